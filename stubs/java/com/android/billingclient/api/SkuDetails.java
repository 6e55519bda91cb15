/*
 * Stand-in for the billing library's SkuDetails (stubs/): a SKU the store sells.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) { this.sku = sku; }

    public String getSku() { return sku; }
}
