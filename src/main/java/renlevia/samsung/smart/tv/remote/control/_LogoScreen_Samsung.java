package renlevia.samsung.smart.tv.remote.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import pl.droidsonroids.gif.GifImageView;

public class _LogoScreen_Samsung extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_screen_samsung);

        /*Gif Imageholder*/
        GifImageView gifImageView = findViewById(R.id.gifImage);


        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                // Start the next activity
                Intent mainIntent = new Intent(_LogoScreen_Samsung.this, MainActivity_Samsung.class);
                startActivity(mainIntent);
                // Close the activity so the user won't able to go back this
                // activity pressing Back button
                finish();
            }
        }, 2000);
    }
}
