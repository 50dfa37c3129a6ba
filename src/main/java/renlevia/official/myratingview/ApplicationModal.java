/*
 * Holds two string values, one tied to removing native ads and one to removing interstitial ads,
 * as a Firebase Realtime Database record; the no-argument constructor and the getter/setter pairs
 * let the database mapper build and fill it.
 */
package renlevia.official.myratingview;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class ApplicationModal {

    private String utrc_remove_native_ads_id;

    public String getUTRC_remove_interstitial_ads_id() {
        return utrc_remove_interstitial_ads_id;
    }

    private String utrc_remove_interstitial_ads_id;

    public ApplicationModal() {
        // Default constructor required for calls to DataSnapshot.getValue(ApplicationModal.class)
    }

    public ApplicationModal(String utrc_remove_native_ads_id, String utrc_remove_interstitial_ads_id) {
        this.utrc_remove_native_ads_id = utrc_remove_native_ads_id;
        this.utrc_remove_interstitial_ads_id = utrc_remove_interstitial_ads_id;
    }

    public String getUTRC_remove_native_ads_id() {
        return utrc_remove_native_ads_id;
    }


    public void setUTRC_remove_interstitial_ads_id(String utrc_remove_interstitial_ads_id) {
        this.utrc_remove_interstitial_ads_id = utrc_remove_interstitial_ads_id;
    }

    public void setUTRC_remove_native_ads_id(String utrc_remove_native_ads_id) {
        this.utrc_remove_native_ads_id = utrc_remove_native_ads_id;
    }



}
