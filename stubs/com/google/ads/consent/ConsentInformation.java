// Stand-in for ConsentInformation of Google's ads consent library (not served): the screens only
// take its instance; this one holds the application context and asks nobody.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation(context.getApplicationContext());
        return instance;
    }
}
