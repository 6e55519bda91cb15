/*
 * Stand-in for the billing library's BillingClientStateListener (stubs/): told when the connection is set up.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
