/*
 * Wraps a Play Billing client for one-time in-app products, acting as its purchase listener.
 * Callers register product ids with addSku(); buy() connects, queries details for every registered
 * id, finds the requested one and launches the purchase flow. Outcomes from onPurchasesUpdated and
 * from setup or query failures are mapped onto PurchaseComplete, PurchaseError and
 * PurchaseCanceled, whose bodies are empty here, so a subclass must override them to react.
 * Purchased items are acknowledged once. Separately, an int status per product can be stored and
 * read in the activity's private preferences.
 */
package com.dravenex.arlib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class arIAP implements PurchasesUpdatedListener {
	
	Activity activity;
	private SharedPreferences sharedPref;

	BillingClient billing;
	/**
	 * The ids queried by buy(); a product missing from this list cannot be found in the results
	 * and ends in PurchaseError.
	 */
	List <String> skus;
	String key;
	
	public arIAP(Activity ctx, String k)
	{
		activity = ctx;
		key = k;
		billing = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        skus = new ArrayList<>();
        // getPreferences uses a file named after the activity class, so loadSkuStatus reads the
        // same values only with an activity of that class.
        sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
	}

	/**
	 * Opens a new connection on each call. Failed setup, failed or null detail queries and an
	 * unknown product all end in PurchaseError.
	 */
	public void buy(String sku)
	{
		
		billing.startConnection(new BillingClientStateListener() {
		    @Override
		    public void onBillingSetupFinished(BillingResult br) {
		        if ( br.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
		        	

		            SkuDetailsParams.Builder sdp = SkuDetailsParams.newBuilder();
		            sdp.setSkusList( skus ).setType(BillingClient.SkuType.INAPP);
		            billing.querySkuDetailsAsync(sdp.build(),
		                new SkuDetailsResponseListener() {
		                    @Override
		                    public void onSkuDetailsResponse(BillingResult br, List<SkuDetails> skuDetailsList) {
		                   
		                        if (br.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null ) {
		                        	// Failed
    	                        	PurchaseError();
		                        } else {
		                        	
		                        	int index = getSkuIndex(sku, skuDetailsList);
		                        	
		                        	System.out.println("IAP: SkuDetails Len: " + skuDetailsList.size() + " Buy sku: " + sku + " Index: " + index );
		                        	if ( index >= 0 ) {
		                        		
		                        		// The result of the flow arrives later through
		                        		// onPurchasesUpdated.
		                        		BillingFlowParams bfp = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(index)).build();
		                        		billing.launchBillingFlow( activity, bfp );
		                        		
		                        	} else {
		                        		// No IAP configured
		                        		PurchaseError();
		                        	}
		                        }
		                    }
		                });
		        } else {
		        	// No IAP services
		        	PurchaseError();
		        }
		    }
		    @Override
		    public void onBillingServiceDisconnected() {
		    	// Fires whenever the service connection drops, which can report an error after a
		    	// flow has already started.
		    	PurchaseError();
		    }

		});
		
	}
	
	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		System.out.println("IAP: onPurchasesUpdated code: " + result.getResponseCode() + " purchases: " + purchases );
		
    	// An already-owned item counts as a completed purchase.
    	if ( result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED )
    	{
    		// already owned
    		PurchaseComplete();
    	}
		else
        if ( result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null ) {
        	
            // PurchaseComplete can run once for each purchased item in the batch.
            for (Purchase p: purchases) {
                handlePurchase(p);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        	// cancelled
        	PurchaseCanceled();
        } else {
        	// Failed
        	PurchaseError();
        }
		 
	}

	
	void handlePurchase(Purchase purchase) {
		
		
	    // Purchases in other states, such as pending, call no hook.
	    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
	        //if item is purchased
	    	
	    	PurchaseComplete();
	    	
	        if (!purchase.isAcknowledged()) {
	            AcknowledgePurchaseParams acknowledgePurchaseParams =
	                     AcknowledgePurchaseParams.newBuilder()
	                        .setPurchaseToken(purchase.getPurchaseToken())
	                        .build();
	            
	            billing.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		            	// The acknowledgement result is only logged.
		            	if ( billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK ) {
		            		System.out.println("Purchase Ack OK!");
		            		// Ack OK
		            	} else {
		            		System.out.println("Purchase Ack FAIL!");
		            		// Ack Failed
		            	}
		            }
				});
	            
	        }
	        
	    }
	}
	
	/**
	 * Linear search returning the first matching index, or -1; for example, with details [a, b]
	 * and sku b it returns 1.
	 */
	int getSkuIndex(String sku, List<SkuDetails> skufetch )
	{
		for( int i = 0; i < skufetch.size(); ++i )
		{
			if ( skufetch.get(i).getSku().equals(sku) )
				return i;
		}
		return -1;
	}
	
	public void addSku(String sku)
	{
		// Duplicates are not filtered.
		skus.add(sku);
	}
	
	
	public Activity getActivity()
	{
		return activity;
	}
	
	static public int loadSkuStatus(Activity act, String sku)
	{
	    SharedPreferences sharedPref = act.getPreferences(Context.MODE_PRIVATE);
	    
	    // Returns 0 for a product whose status was never saved.
	    return sharedPref.getInt("iap_" + sku, 0);
	}
	
	public void saveSkuStatus(String sku, int status)
	{
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putInt("iap_" + sku, status);
	    // commit() writes synchronously; its boolean result is ignored.
	    editor.commit();
	}
	
	public void PurchaseComplete() { }
	public void PurchaseError() { }
	public void PurchaseCanceled() { }
	
	
}
