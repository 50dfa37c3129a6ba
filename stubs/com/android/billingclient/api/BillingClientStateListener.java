/*
 * Stand-in for the Google Play Billing Library's BillingClientStateListener
 * (com.android.billingclient:billing, not served by the registries here): told when the client is
 * connected or lost. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
