/*
 * Stand-in for the billing library's Purchase (stubs/): a paid SKU, acknowledged or not.
 */
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    boolean acknowledged;

    Purchase(String sku) { this.sku = sku; }

    public String getPurchaseToken() { return "token." + sku; }
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }
}
