/*
 * Robolectric tests of arIAP's purchase flow. Each test records which of the three outcome
 * callbacks fires in outcomes. BillingClient.setPaid marks an item as paid before it is bought.
 * Every test gets a fresh activity and arIAP, and the last test checks the stored item status.
 */
package com.dravenex.arlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArIAPTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> outcomes = new ArrayList<>();

	private final arIAP iap = new arIAP(activity, "key") {
		@Override public void PurchaseComplete() { outcomes.add("complete"); }
		@Override public void PurchaseCanceled() { outcomes.add("canceled"); }
		@Override public void PurchaseError() { outcomes.add("error"); }
	};

	@Test
	public void unpaidBuyerCancels() {
		// The item is registered before buy. Because it was never marked paid, the purchase ends
		// as canceled.
		iap.addSku("remove_ads");
		iap.buy("remove_ads");
		assertEquals(List.of("canceled"), outcomes);
	}

	@Test
	public void skuNotAddedIsAnError() {
		iap.addSku("remove_ads");
		// Buying an id that was never added reports an error, not a cancel.
		iap.buy("other");
		assertEquals(List.of("error"), outcomes);
	}

	@Test
	public void paidCompletesAndIsAcknowledgedSoBuyingAgainIsAlreadyOwned() {
		BillingClient.setPaid("full_version");
		iap.addSku("full_version");
		iap.buy("full_version");
		assertEquals(List.of("complete"), outcomes);
		// acknowledged: the store now answers ITEM_ALREADY_OWNED, which completes too
		iap.buy("full_version");
		assertEquals(List.of("complete", "complete"), outcomes);
	}

	@Test
	public void skuStatusReadsBack() {
		// Reads 0 before anything is saved. The status is saved through the instance and read back
		// through the static method by activity and item name.
		assertEquals(0, arIAP.loadSkuStatus(activity, "full_version"));
		iap.saveSkuStatus("full_version", 1);
		assertEquals(1, arIAP.loadSkuStatus(activity, "full_version"));
	}
}
