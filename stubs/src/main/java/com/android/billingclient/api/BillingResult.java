/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served: only the
 * members the app calls. There is no store here: setup, queries and purchases all answer
 * BILLING_UNAVAILABLE, nothing is ever paid or owned.
 */
package com.android.billingclient.api;

/** A response code and its debug message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
