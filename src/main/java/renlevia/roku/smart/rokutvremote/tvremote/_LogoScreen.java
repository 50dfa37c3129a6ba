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
        setContentView(LayoutIds.logoScreen);
        GifImageView gifImageView = (GifImageView)findViewById(ViewIds.logoGif);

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
