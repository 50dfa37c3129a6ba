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

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class InAppActivity extends Activity implements h_2 {
    static List<String> skuList = new ArrayList<>();
    static String removeAllAdsSku = "remove_all_ads_utrc_tv";
    static String removeInterstitialAdsSku = "remove_interstitial_ads_utrc_tv";
    SkuDetails removeAllAdsDetails, interstitialAdsDetails;
    private f_2 nativeAdsFlowParams, interstitialFlowParams;
    private com.android.billingclient.api.c billingClient;
    private g_2 billingResult;
    Button nativeAdsButton;
    Button interstitialAdsButton;
    boolean nativeAdsRequested, interstitialRequested;
    FirebaseAnalytics purchaseAnalytics, buttonAnalytics;
    private Vibrator vibrator;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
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
        com.android.billingclient.api.c.a billingClientBuilder = com.android.billingclient.api.c.c(this);
        billingClientBuilder.c(this);
        billingClientBuilder.b();
        billingClient = billingClientBuilder.a();
        billingClient.e(new com.android.billingclient.api.e_2() {
            @Override
            public void a(g_2 billingResult) {
                // response code 0: OK
                if (billingResult.a() == 0) {
                    querySkuDetails();
                }
            }

            @Override
            public void b() {

            }
        });

        nativeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdsRequested = true;
                vibrator.vibrate(5);
                nativeAdsFlowParams = f_2.e()
                        .b(removeAllAdsDetails)
                        .a();
                billingResult = billingClient.b(InAppActivity.this, nativeAdsFlowParams);
                Bundle purchaseAllAds = new Bundle();
                purchaseAllAds.putString("item_id", "InApp_ALL_Ads");
                purchaseAllAds.putString("content_type", "InApp_ALL_Ads_UTRC_tv");
                buttonAnalytics.a("select_content", purchaseAllAds);
            }
        });
        interstitialAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialRequested = true;
                vibrator.vibrate(5);
                interstitialFlowParams = f_2.e()
                        .b(interstitialAdsDetails)
                        .a();
                billingResult = billingClient.b(InAppActivity.this, interstitialFlowParams);
                Bundle purchaseInterstitialAds = new Bundle();
                purchaseInterstitialAds.putString("item_id", "InApp_Interstitials");
                purchaseInterstitialAds.putString("content_type", "InApp_Interstitials_utrc_tv");
                buttonAnalytics.a("select_content", purchaseInterstitialAds);
            }
        });
    }


    private void querySkuDetails() {
        skuList.add(removeInterstitialAdsSku);
        skuList.add(removeAllAdsSku);
        i_2.a params = i_2.c();
        params.b(skuList);
        params.c("inapp");
        // leverage querySkuDetailsAsync method
        billingClient.d(
                params.a(),
                new j_2() {
                    @Override
                    public void a(g_2 billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.a() == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.c();
                                String price = skuDetails.b();
                                if (removeInterstitialAdsSku.equals(sku)) {
                                    interstitialAdsDetails = skuDetails;
                                }
                                if (removeAllAdsSku.equals(sku)) {
                                    removeAllAdsDetails = skuDetails;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void a(g_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
                Log.d("TAG", "User OK" + billingResult);
            }
        } else if (billingResult.a() == 1) {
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
        } else if (billingResult.a() == 7) {


            if (nativeAdsRequested) {
                SharedPreferences sharedPreference1 = getSharedPreferences("utrc_tv_remove_native_ads", 0);
                SharedPreferences.Editor editNativeAdPreference = sharedPreference1.edit();
                editNativeAdPreference.putBoolean("utrc_tv_remove_native_ads_id", true);
                editNativeAdPreference.apply();

                SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
                SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
                editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", true);
                editInterstitialAdPreference.apply();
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

    public void handlePurchase(Purchase purchase) {
        if (purchase.b() == 1 && purchase.e().equals(removeAllAdsSku)) {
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
            purchaseAnalytics.a("purchase", purchaseAllAds);
            finish();

        }

        if (purchase.b() == 1 && purchase.e().equals(removeInterstitialAdsSku)) {
            SharedPreferences sharedPreference2 = getSharedPreferences("utrc_tv_remove_interstitial_ads", 0);
            SharedPreferences.Editor editInterstitialAdPreference = sharedPreference2.edit();
            editInterstitialAdPreference.putBoolean("utrc_tv_remove_interstitial_ads_id", true);
            editInterstitialAdPreference.apply();
            Bundle purchaseInterstitialAds = new Bundle();
            purchaseInterstitialAds.putString("item_id", "Utrc_Interstitials_purchased");
            purchaseAnalytics.a("purchase", purchaseInterstitialAds);
            finish();
        }

        // purchase state 1: purchased
        if (purchase.b() == 1) {
            if (!purchase.f()) {
                a.a_2 acknowledgePurchaseParams =
                        a.b();
                acknowledgePurchaseParams.b(purchase.c());
                a acknowledgeParams = acknowledgePurchaseParams.a();
                com.android.billingclient.api.b acknowledgePurchaseResponseListener = new com.android.billingclient.api.b() {
                    @Override
                    public void a(g_2 result) {
                        if (result.a() == 0) {
                            if (nativeAdsRequested) {
                                Toast toastPurchase1 = Toast.makeText(getApplicationContext(), "Native Ads are removed from the app", Toast.LENGTH_LONG);
                                toastPurchase1.setGravity(Gravity.CENTER, 0, 200);
                                toastPurchase1.show();
                            }
                        }
                        if (result.a() == 0) {
                            if (interstitialRequested) {
                                Toast toastPurchase2 = Toast.makeText(getApplicationContext(), "Full Screen Ads are removed from the app", Toast.LENGTH_LONG);
                                toastPurchase2.setGravity(Gravity.CENTER, 0, 200);
                                toastPurchase2.show();
                            }
                        }
                    }
                };
                billingClient.a(acknowledgeParams, acknowledgePurchaseResponseListener);
            }
        } else {
            purchase.b();
        }
    }
}
