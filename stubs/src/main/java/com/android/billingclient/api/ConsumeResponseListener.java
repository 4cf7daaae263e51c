/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served: only the
 * members the app calls. There is no store here: setup, queries and purchases all answer
 * BILLING_UNAVAILABLE, nothing is ever paid or owned.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
