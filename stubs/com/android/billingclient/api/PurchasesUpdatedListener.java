/*
 * Stand-in for the Google Play Billing Library's PurchasesUpdatedListener (com.android.billingclient:billing,
 * not served by the registries here): told how a purchase flow ended. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
