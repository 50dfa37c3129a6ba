/*
 * Shows the info screen and makes its help button start a feedback email: a click opens an email
 * compose screen through a mailto link, and a toast appears when no app can handle it. Large
 * screens are locked to landscape.
 */
package renlevia.official.myratingview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Info_help extends Activity {
    private Button helpButton;

    protected void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                "mailto:feedback@mail.example?subject=" + Uri.encode("") + "&body=" + Uri.encode("")));
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The mask isolates the screen size class; only exactly LARGE locks landscape, while
        // XLARGE and smaller sizes keep the default, and the request is made before
        // super.onCreate.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        helpButton = findViewById(R.id.help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });
    }
}
