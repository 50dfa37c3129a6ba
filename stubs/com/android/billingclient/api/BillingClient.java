/*
 * Stand-in for the Google Play Billing Library's BillingClient (com.android.billingclient:billing,
 * not served by the registries here): the members the app calls. Nothing on this machine can pay,
 * so it answers unpaid: it holds the app's products and their prices, and a purchase flow ends as
 * cancelled by the user. Only a test's own call (recordPurchase) makes the next flow of a product
 * end paid. Listeners are called on the main thread, as the library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int DEVELOPER_ERROR = 5;
    static final int SERVICE_DISCONNECTED = -1;

    /** The store's products of this app (in-app, one-time): product id and price. */
    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();
    static {
        PRODUCTS.put("remove_all_ads_utrc_tv", "$2.99");
        PRODUCTS.put("remove_interstitial_ads_utrc_tv", "$1.49");
    }

    /** Purchases a test recorded, by product, that the next flow of that product delivers. */
    private static final Map<String, Purchase> PAID = new HashMap<>();
    /** Every purchase delivered, by token, for acknowledgement. */
    private static final Map<String, Purchase> PURCHASES = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: records that the user paid for this product, as if in the store; the next
     * purchase flow of the product ends with this purchase (purchased, not yet acknowledged).
     */
    public static synchronized Purchase recordPurchase(String sku) {
        if (!PRODUCTS.containsKey(sku)) throw new IllegalArgumentException("no such product: " + sku);
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        PAID.put(sku, purchase);
        return purchase;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(OK, "connected"));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result;
        final List<SkuDetails> details = new ArrayList<>();
        if (!ready) {
            result = new BillingResult(SERVICE_DISCONNECTED, "not connected");
        } else {
            for (Map.Entry<String, String> product : PRODUCTS.entrySet()) {
                if ("inapp".equals(params.getType()) && params.getSkusList().contains(product.getKey())) {
                    details.add(new SkuDetails(product.getKey(), product.getValue(), "inapp"));
                }
            }
            result = new BillingResult(OK, "");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, result.getResponseCode() == OK ? details : null);
            }
        });
    }

    /** Starts the purchase flow; it ends, on the main thread, paid only for a recorded purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(SERVICE_DISCONNECTED, "not connected");
        if (params.getSkuDetails() == null) return new BillingResult(DEVELOPER_ERROR, "no product details");
        final Purchase paid;
        synchronized (BillingClient.class) {
            paid = PAID.remove(params.getSkuDetails().getSku());
            if (paid != null) PURCHASES.put(paid.getPurchaseToken(), paid);
        }
        Log.i("BillingClient", "purchase flow for " + params.getSkuDetails().getSku() + (paid == null ? ": not paid" : ": paid"));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paid == null) {
                    listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "no payment on this machine"), null);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(OK, ""), Collections.singletonList(paid));
                }
            }
        });
        return new BillingResult(OK, "flow started");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = PURCHASES.get(params.getPurchaseToken());
            if (!ready) {
                result = new BillingResult(SERVICE_DISCONNECTED, "not connected");
            } else if (purchase == null) {
                result = new BillingResult(DEVELOPER_ERROR, "unknown purchase token");
            } else {
                purchase.acknowledged = true;
                result = new BillingResult(OK, "");
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("a PurchasesUpdatedListener is required");
            return new BillingClient(listener);
        }
    }
}
