/*
 * Stand-in for the Google Play Billing Library's Purchase (com.android.billingclient:billing, not
 * served by the registries here): one paid product. Only BillingClient.recordPurchase, a test's
 * own call, makes one. See BillingClient.
 */
package com.android.billingclient.api;

public class Purchase {
    /** Purchase.PurchaseState.PURCHASED of the library. */
    static final int PURCHASED = 1;

    private final String sku;
    private final String purchaseToken;
    volatile boolean acknowledged;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PURCHASED;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
