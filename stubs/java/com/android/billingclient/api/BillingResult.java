/*
 * Stand-in for the billing library's BillingResult (stubs/): the response code of a billing call.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int response_code;

    BillingResult(int code) { response_code = code; }

    public int getResponseCode() { return response_code; }
}
