/*
 * Stand-in for ConsentInformation of Google's ads consent library (com.google.ads.consent, not
 * served by Maven Central): the app's record of the user's ad consent. The code calls
 * getInstance and h(); nothing reads what h() answers. No ads are shown, so no consent is ever asked
 * or stored here: h() answers whether the user's consent is still unknown.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ads_consent", Context.MODE_PRIVATE);
    }

    /** The record lives in the app's preferences, so every instance reads the same one. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** True while no consent status is stored. */
    public boolean h() {
        return !prefs.contains("consent_status");
    }
}
