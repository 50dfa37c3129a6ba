/*
 * Splash screen that shows a GIF layout, then moves on to the main Vizio screen after a fixed
 * delay. Two ad-removal flags are read from preferences before the layout is set.
 */
package renlevia.vizio.remote.control.smartcast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import pl.droidsonroids.gif.GifImageView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

public class _LogoScreen_Vizio extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences vizioNativeRemove = getSharedPreferences("vizio_remove_native_ads", 0);
        boolean vizio_remove_native = vizioNativeRemove.getBoolean("vizio_remove_native_ads_id", false);
        SharedPreferences vizioInterstitialRemove = getSharedPreferences("vizio_remove_interstitial_ads", 0);
        boolean vizio_remove_interstitial = vizioInterstitialRemove.getBoolean("vizio_remove_interstitial_ads_id", false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vizio_logo_screen);
        GifImageView gifImageView = findViewById(R.id.vizio_logo_gif);

        // After 2500 ms the main activity is started on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(_LogoScreen_Vizio.this, MainActivity_Vizio.class);
                startActivity(intent);
                // Finishing the splash screen removes it from the back stack, so Back from the
                // main screen does not return here.
                finish();
            }
        }, 2500);
    }
}
