/*
 * Opens InAppActivity, the remove-ads popup, and checks the billing round trip. The product
 * buttons carry titles with prices. A purchase flow that ends without payment writes false for
 * both ad flags and leaves the popup open. A purchase recorded before the popup opens is stored as
 * true for both flags, acknowledged, confirmed with a toast, and closes the popup. Results are
 * read from two SharedPreferences files, one per ad kind, each holding one boolean key.
 */
package renlevia.official.myratingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The remove-ads popup, as the Samsung, Roku and Vizio screens open it, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private static InAppActivity openPopup() {
        // Idling after setup lets the billing connection and product query callbacks fill in the
        // button labels.
        InAppActivity popup = Robolectric.buildActivity(InAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    private static SharedPreferences prefs(InAppActivity popup, String name) {
        return popup.getSharedPreferences(name, 0);
    }

    @Test
    public void showsProductsWithPricesAndAFlowEndsUnpaid() {
        InAppActivity popup = openPopup();
        Button allAds = popup.findViewById(R.id.remove_button_1);
        assertEquals("Remove all ads  $2.99", allAds.getText().toString());
        assertEquals("Remove full screen ads  $1.49", ((Button) popup.findViewById(R.id.remove_button_2)).getText().toString());

        allAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The flow ended cancelled: the code wrote "not removed" for both, and the popup stays.
        SharedPreferences all = prefs(popup, "utrc_tv_remove_native_ads");
        // Checking contains and then reading with a default of true proves that false was actually
        // written, not just absent.
        assertTrue(all.contains("utrc_tv_remove_native_ads_id"));
        assertFalse(all.getBoolean("utrc_tv_remove_native_ads_id", true));
        assertFalse(prefs(popup, "utrc_tv_remove_interstitial_ads").getBoolean("utrc_tv_remove_interstitial_ads_id", true));
        assertFalse(popup.isFinishing());
    }

    @Test
    public void aRecordedPurchaseIsStoredAndAcknowledged() {
        // Recording the purchase first makes the later flow for remove_all_ads_utrc_tv come back
        // as paid.
        Purchase paid = BillingClient.recordPurchase("remove_all_ads_utrc_tv");
        InAppActivity popup = openPopup();

        popup.findViewById(R.id.remove_button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Buying the all-ads product must set both flags, native and interstitial.
        assertTrue(prefs(popup, "utrc_tv_remove_native_ads").getBoolean("utrc_tv_remove_native_ads_id", false));
        assertTrue(prefs(popup, "utrc_tv_remove_interstitial_ads").getBoolean("utrc_tv_remove_interstitial_ads_id", false));
        assertTrue(paid.isAcknowledged());
        assertEquals("Native Ads are removed from the app", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isFinishing());
    }
}
