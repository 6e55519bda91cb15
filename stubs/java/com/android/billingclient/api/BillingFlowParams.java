/*
 * Stand-in for the billing library's BillingFlowParams (stubs/): the SKU a purchase flow buys.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails sku_details;

    public static Builder newBuilder() { return new Builder(); }

    SkuDetails getSkuDetails() { return sku_details; }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails details) { params.sku_details = details; return this; }
        public BillingFlowParams build() { return params; }
    }
}
