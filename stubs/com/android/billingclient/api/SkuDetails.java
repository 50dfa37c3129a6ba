/*
 * Stand-in for the Google Play Billing Library's SkuDetails (com.android.billingclient:billing,
 * not served by the registries here): a product the store holds and its price. See BillingClient.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String type;

    SkuDetails(String sku, String price, String type) {
        this.sku = sku;
        this.price = price;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " (" + type + ") " + price;
    }
}
