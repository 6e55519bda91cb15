/*
 * Robolectric tests of arPrivacy's consent dialog: the GDPR status each button stores (1 for OK
 * while ticked, 2 for OK while unticked, 0 after cancel), when the dialog is skipped or forced,
 * whether the ad thread starts, and each mode's text colours. show sets an ad id and company,
 * shows the dialog, drains the main looper and returns the latest dialog, or null if none was
 * shown. Before each test the http proxy points at a closed local port so the ad thread's request
 * fails at once, and getAd().join() waits for that thread to end.
 */
package com.dravenex.arlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravenex.emumdxl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ArPrivacyTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Each test instance gets a fresh activity and arPrivacy. The policy URL given here is what
	 * the privacy button opens, with a query added.
	 */
	private final arPrivacy privacy = new arPrivacy(activity, "https://privacy.example/policy");

	// The ad thread's remote XML request is sent to a closed local port: it fails at once
	@Before
	public void closedAdServer() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
	}

	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private AlertDialog show(boolean force, int mode) {
		return show(privacy, force, mode);
	}

	/**
	 * Takes the arPrivacy as a parameter so that a second instance can be shown in the same test.
	 */
	private AlertDialog show(arPrivacy privacy, boolean force, int mode) {
		privacy.setAdID("ca-app-pub-1");
		privacy.setAdCompany("admob");
		privacy.ShowDialog(R.string.privacy_title, R.string.privacy_message, R.string.privacy_accept,
				R.string.privacy_ok, R.string.privacy_view, R.string.privacy_cancel, force, mode);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void okWhileTickedSavesAcceptAndStartsAd() throws Exception {
		AlertDialog dialog = show(false, arPrivacy.MODE_DEFAULT);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, privacy.loadGDPRStatus());
		assertFalse(dialog.isShowing());
		privacy.getAd().join();
	}

	@Test
	public void okWhileUntickedSavesNotAccept() throws Exception {
		AlertDialog dialog = show(false, arPrivacy.MODE_DEFAULT);
		((CheckBox) ReflectionHelpers.getField(privacy, "check")).setChecked(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(2, privacy.loadGDPRStatus());
		privacy.getAd().join();
	}

	@Test
	public void storedAcceptSkipsDialogButForceShowsItAndNeverStartsAd() throws Exception {
		privacy.saveGDPRStatus(1);
		// A stored status of 1 without force shows no dialog, so show returns null, though an ad
		// thread is still joined.
		assertNull(show(false, arPrivacy.MODE_DEFAULT));
		privacy.getAd().join();

		// A fresh instance with force shows the dialog even though 1 is stored. After OK, getAd is
		// null because no ad thread was started.
		arPrivacy forced = new arPrivacy(activity, "https://privacy.example/policy");
		show(forced, true, arPrivacy.MODE_DEFAULT).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, forced.loadGDPRStatus());
		assertNull(forced.getAd());
	}

	@Test
	public void privacyButtonOpensPolicyWithPackageAndLanguage() {
		show(false, arPrivacy.MODE_DEFAULT).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The opened URL is the policy URL with the app's package and the device language added as
		// query parameters.
		assertEquals("https://privacy.example/policy?app=com.dravenex.emumdxl&l=" + Locale.getDefault().getLanguage(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void cancelFinishesActivity() {
		AlertDialog dialog = show(false, arPrivacy.MODE_DEFAULT);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancel finishes the activity and leaves the stored status at 0.
		assertTrue(activity.isFinishing());
		assertEquals(0, privacy.loadGDPRStatus());
	}

	@Test
	public void darkLightAndDefaultColours() {
		AlertDialog dialog = show(false, arPrivacy.MODE_DARK);
		assertEquals(Color.WHITE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
		assertEquals(Color.LTGRAY, ((TextView) dialog.findViewById(android.R.id.message)).getCurrentTextColor());

		dialog = show(false, arPrivacy.MODE_LIGHT);
		assertEquals(Color.BLACK, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
		assertEquals(Color.DKGRAY, ((TextView) dialog.findViewById(android.R.id.message)).getCurrentTextColor());

		dialog = show(false, arPrivacy.MODE_DEFAULT);
		// The default mode does not apply the light mode's dark grey message colour.
		assertNotEquals(Color.DKGRAY, ((TextView) dialog.findViewById(android.R.id.message)).getCurrentTextColor());
	}
}
