/*
 * Stand-in for the billing library's AcknowledgePurchaseResponseListener (stubs/): told whether an acknowledgement went through.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
