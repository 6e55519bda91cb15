/*
 * Stand-in for the billing library's AcknowledgePurchaseParams (stubs/): the token of the purchase to acknowledge.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchase_token;

    public static Builder newBuilder() { return new Builder(); }

    String getPurchaseToken() { return purchase_token; }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) { params.purchase_token = token; return this; }
        public AcknowledgePurchaseParams build() { return params; }
    }
}
