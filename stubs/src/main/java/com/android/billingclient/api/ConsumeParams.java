/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served: only the
 * members the app calls. There is no store here: setup, queries and purchases all answer
 * BILLING_UNAVAILABLE, nothing is ever paid or owned.
 */
package com.android.billingclient.api;

public final class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            params.purchaseToken = token;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
