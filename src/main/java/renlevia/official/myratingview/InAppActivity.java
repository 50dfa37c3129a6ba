/*
 * Shows a popup that sells two one-time purchases, one removing all ads and one removing only
 * full-screen ads, through the Play Billing client. onCreate sizes the window and finds the two
 * buttons, then setupBillingClient connects; once connected, querySkuDetails fetches both
 * products, stores their SkuDetails and puts the prices on the buttons, whose clicks launch the
 * purchase flow with those details. Results come back to onPurchasesUpdated, which records
 * ownership as booleans in two SharedPreferences files, one per ad kind, and acknowledges new
 * purchases through handlePurchase. The all-ads product always sets both flags, the full-screen
 * one only its own.
 */
package renlevia.official.myratingview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class InAppActivity extends Activity implements PurchasesUpdatedListener {
    /**
     * Static, so its entries outlive this activity; querySkuDetails appends both ids each time
     * billing setup succeeds.
     */
    static List<String> skuList = new ArrayList<>();
    static String removeAllAdsSku = "remove_all_ads_utrc_tv";
    static String removeInterstitialAdsSku = "remove_interstitial_ads_utrc_tv";
    SkuDetails removeAllAdsDetails, interstitialAdsDetails;
    private BillingFlowParams nativeAdsFlowParams, interstitialFlowParams;
    private BillingClient billingClient;
    private BillingResult billingResult;
    Button nativeAdsButton;
    Button interstitialAdsButton;
    /**
     * Set by the button clicks and never cleared, so they tell which product was asked for when an
     * already-owned result or an acknowledgement arrives; once both are set, the all-ads case wins
     * in onPurchasesUpdated.
     */
    boolean nativeAdsRequested, interstitialRequested;
    FirebaseAnalytics purchaseAnalytics, buttonAnalytics;
    private Vibrator vibrator;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Window width is 94% of the screen width, truncated to whole pixels (1080 px gives 1015);
        // height wraps the content.
        getWindow().setLayout((int) (width * .94), LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.subscription_popup);
        purchaseAnalytics = FirebaseAnalytics.getInstance(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        buttonAnalytics = FirebaseAnalytics.getInstance(this);
        Button purchase = (Button) findViewById(R.id.utrc_purchase);
        Button restore = (Button) findViewById(R.id.utrc_restore);
        nativeAdsButton = (Button) findViewById(R.id.remove_button_1);
        interstitialAdsButton = (Button) findViewById(R.id.remove_button_2);
        setupBillingClient();
    }

    private void setupBillingClient() {
        // The activity itself is the purchases listener, so every purchase result lands in
        // onPurchasesUpdated.
        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(this);
        billingClientBuilder.setListener(this);
        billingClientBuilder.enablePendingPurchases();
        billingClient = billingClientBuilder.build();
        // Setup is asynchronous; only a result code of 0 (BillingResponseCode.OK) goes on to query
        // product details, so until then the buttons keep the text from the layout.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // response code 0: OK
                if (billingResult.getResponseCode() == 0) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // Launches the purchase flow with the all-ads details stored by querySkuDetails and logs a
        // select_content analytics event; the outcome arrives later in onPurchasesUpdated.
        nativeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdsRequested = true;
                vibrator.vibrate(5);
                nativeAdsFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(removeAllAdsDetails)
                        .build();
                billingResult = billingClient.launchBillingFlow(InAppActivity.this, nativeAdsFlowParams);
                // item_id and content_type are the standard parameters of the select_content
                // event; the two click handlers differ only in the product and these labels.
                Bundle purchaseAllAds = new Bundle();
                purchaseAllAds.putString("item_id", "InApp_ALL_Ads");
                purchaseAllAds.putString("content_type", "InApp_ALL_Ads_UTRC_tv");
                buttonAnalytics.logEvent("select_content", purchaseAllAds);
            }
        });
        // Same as the all-ads handler but with the full-screen product; a click before
        // querySkuDetails has stored its details passes null details to the builder.
        interstitialAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialRequested = true;
                vibrator.vibrate(5);
                interstitialFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(interstitialAdsDetails)
                        .build();
                billingResult = billingClient.launchBillingFlow(InAppActivity.this, interstitialFlowParams);
                Bundle purchaseInterstitialAds = new Bundle();
                purchaseInterstitialAds.putString("item_id", "InApp_Interstitials");
                purchaseInterstitialAds.putString("content_type", "InApp_Interstitials_utrc_tv");
                buttonAnalytics.logEvent("select_content", purchaseInterstitialAds);
            }
        });
    }


    /**
     * The response listener matches each returned product by id, keeps its SkuDetails for the
     * click handlers and shows its localized price on the matching button; a non-zero code or a
     * null list leaves both unchanged.
     */
    private void querySkuDetails() {
        skuList.add(removeInterstitialAdsSku);
        skuList.add(removeAllAdsSku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");
        // leverage querySkuDetailsAsync method
        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            // Matching by id makes the result independent of the order of the
                            // returned list.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                if (removeInterstitialAdsSku.equals(sku)) {
                                    interstitialAdsDetails = skuDetails;
                                    interstitialAdsButton.setText("Remove full screen ads  " + price);
                                }
                                if (removeAllAdsSku.equals(sku)) {
                                    removeAllAdsDetails = skuDetails;
                                    nativeAdsButton.setText("Remove all ads  " + price);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Called by the billing client for the purchase flows this activity started. Code 0 hands each
     * purchase to handlePurchase; 1 (user cancelled) writes false to both flags whatever they held
     * and whichever button was pressed; 7 (already owned) restores the flag or flags for the
     * requested product, shows a toast and closes the popup; other codes are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
                Log.d("TAG", "User OK" + billingResult);
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            SharedPreferences sharedPreference1 = getSharedPreferences("utrc_tv_remove_native_ads", 0);
            SharedPreferences.Editor editNativeAdPreference = sharedPreference1.edit();
            editNativeAdPreference.putBoolean("utrc_tv_remove_native_ads_id", false);
            editNativeAdPreference.apply();

            SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
            SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
            editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", false);
            editInterstitialAdPreference.apply();
            Log.d("TAG", "User Canceled" + billingResult);
        } else if (billingResult.getResponseCode() == 7) {


            if (nativeAdsRequested) {
                SharedPreferences sharedPreference1 = getSharedPreferences("utrc_tv_remove_native_ads", 0);
                SharedPreferences.Editor editNativeAdPreference = sharedPreference1.edit();
                editNativeAdPreference.putBoolean("utrc_tv_remove_native_ads_id", true);
                editNativeAdPreference.apply();

                SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
                SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
                editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", true);
                editInterstitialAdPreference.apply();
                // Built on the application context and centred with a 200 px vertical offset.
                Toast toast = Toast.makeText(getApplicationContext(), "Already Purchased Previously. Ads are removed", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 200);
                toast.show();
            } else if (interstitialRequested) {
                SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
                SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
                editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", true);
                editInterstitialAdPreference.apply();
                Toast toast2 = Toast.makeText(getApplicationContext(), "Already Purchased Previously. Full Screen Ads are removed", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 200);
                toast2.show();
            }

            finish();
            // Handle an error caused by a user trying to purchase an item
            // that's already been purchased.
        } else {
            // Handle any other error codes.
            Log.d("TAG", "Other code" + billingResult);
        }
    }

    /**
     * Purchase state 1 is PurchaseState.PURCHASED; purchases in any other state set no flags and
     * are not acknowledged. The all-ads product sets both flags and the full-screen product only
     * its own, each logging a purchase analytics event; finish() only schedules closing, so the
     * acknowledgement below still runs.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1 && purchase.getSku().equals(removeAllAdsSku)) {
            // Mode 0 is MODE_PRIVATE. The native flag lives in file utrc_tv_remove_native_ads
            // under key utrc_tv_remove_native_ads_id and the interstitial flag in the matching
            // interstitial file and key; every write in this class uses these same pairs.
            SharedPreferences sharedPreference1 = getSharedPreferences("utrc_tv_remove_native_ads", 0);
            SharedPreferences.Editor editNativeAdPreference = sharedPreference1.edit();
            editNativeAdPreference.putBoolean("utrc_tv_remove_native_ads_id", true);
            editNativeAdPreference.apply();

            SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
            SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
            editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", true);
            editInterstitialAdPreference.apply();
            Bundle purchaseAllAds = new Bundle();
            purchaseAllAds.putString("item_id", "Utrc_All_Ads_purchased");
            purchaseAnalytics.logEvent("purchase", purchaseAllAds);
            finish();

        }

        if (purchase.getPurchaseState() == 1 && purchase.getSku().equals(removeInterstitialAdsSku)) {
            SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
            SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
            editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", true);
            editInterstitialAdPreference.apply();
            Bundle purchaseInterstitialAds = new Bundle();
            purchaseInterstitialAds.putString("item_id", "Utrc_Interstitials_purchased");
            purchaseAnalytics.logEvent("purchase", purchaseInterstitialAds);
            finish();
        }

        // purchase state 1: purchased
        if (purchase.getPurchaseState() == 1) {
            // Only purchases not yet acknowledged are sent, so a purchase seen again is not
            // acknowledged twice. The toasts pick their text from the request flags rather than
            // the product, and both show when both buttons were pressed; the application context
            // lets them show after the activity has finished.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgeParams = acknowledgePurchaseParams.build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                        if (result.getResponseCode() == 0) {
                            if (nativeAdsRequested) {
                                Toast toastPurchase1 = Toast.makeText(getApplicationContext(), "Native Ads are removed from the app", Toast.LENGTH_LONG);
                                toastPurchase1.setGravity(Gravity.CENTER, 0, 200);
                                toastPurchase1.show();
                            }
                        }
                        if (result.getResponseCode() == 0) {
                            if (interstitialRequested) {
                                Toast toastPurchase2 = Toast.makeText(getApplicationContext(), "Full Screen Ads are removed from the app", Toast.LENGTH_LONG);
                                toastPurchase2.setGravity(Gravity.CENTER, 0, 200);
                                toastPurchase2.show();
                            }
                        }
                    }
                };
                billingClient.acknowledgePurchase(acknowledgeParams, acknowledgePurchaseResponseListener);
            }
        } else {
            purchase.getPurchaseState();
        }
    }
}
