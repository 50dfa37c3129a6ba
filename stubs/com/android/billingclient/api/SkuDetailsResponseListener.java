/*
 * Stand-in for the Google Play Billing Library's SkuDetailsResponseListener (com.android.billingclient:billing,
 * not served by the registries here): told the products a query found. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
