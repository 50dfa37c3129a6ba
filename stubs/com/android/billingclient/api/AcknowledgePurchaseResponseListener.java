/*
 * Stand-in for the Google Play Billing Library's AcknowledgePurchaseResponseListener (com.android.billingclient:billing,
 * not served by the registries here): told how an acknowledgement ended. See BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
