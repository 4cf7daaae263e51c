/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served: only the
 * members the app calls. There is no store here: setup, queries and purchases all answer
 * BILLING_UNAVAILABLE, nothing is ever paid or owned.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A purchase as the store reports it (never created here: nothing is bought). */
public class Purchase {
    private final String originalJson;
    private final String purchaseToken;
    private final int purchaseState;

    Purchase(String originalJson, String purchaseToken, int purchaseState) {
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return json().optString("orderId");
    }

    public long getPurchaseTime() {
        return json().optLong("purchaseTime");
    }

    /** The product ids bought ("productIds", or the single "productId" of older answers). */
    public ArrayList<String> getSkus() {
        JSONObject json = json();
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public int getQuantity() {
        return json().optInt("quantity", 1);
    }

    private JSONObject json() {
        try {
            return new JSONObject(originalJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The owned purchases of one type. */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
