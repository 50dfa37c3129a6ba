/*
 * Stand-in for the consent library's ConsentInformation (Google's ads consent SDK, not served by
 * the registries here): the member the app calls. It keeps one instance per process and asks
 * nobody anything.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }
}
