/*
 * Shows the logo_screen_roku layout for two seconds, then opens MainActivity_Roku and finishes
 * itself, so Back does not return here.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import pl.droidsonroids.gif.GifImageView;

public class _LogoScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_screen_roku);
        GifImageView gifImageView = findViewById(R.id.logo_gif_roku);

        // The Handler binds to the main looper here, so the switch runs on the UI thread after the
        // 2000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(_LogoScreen.this, MainActivity_Roku.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }
}
