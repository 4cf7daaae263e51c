/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served: only the
 * members the app calls. There is no store here: setup, queries and purchases all answer
 * BILLING_UNAVAILABLE, nothing is ever paid or owned.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    SkuDetails skuDetails;
    String obfuscatedAccountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            params.obfuscatedAccountId = id;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
