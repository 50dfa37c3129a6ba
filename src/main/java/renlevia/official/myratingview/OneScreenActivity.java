/*
 * Runs a five-star rating screen. Tapping a star fills that star and the ones before it, empties
 * the rest, and shows one of three panels. One or two stars open a checkbox feedback form, three
 * stars open a free-text review box, and four or five stars open a panel whose buttons hand off to
 * firebaseHelper. Both forms write an UpdateReview_1_2 record to the Realtime Database, under
 * Remote/Reviews_1_2 or Remote/Reviews_3, keyed by firebaseHelper's user key and carrying the
 * token stored in AppPrefs. onCreate must run first, because it builds the helper and finds the
 * panels that every handler uses.
 */
package renlevia.official.myratingview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import renlevia.official.myratingview.FirebaseFolder.AppPrefs;
import renlevia.official.myratingview.FirebaseFolder.IrRemoteFragment;
import renlevia.official.myratingview.FirebaseFolder.UpdateReview_1_2;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class OneScreenActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Created in onCreate; it supplies the database key for both forms and the two actions on the
     * high-rating panel.
     */
    IrRemoteFragment firebaseHelper;
    LinearLayout panelRating, panelReview, panelFeedback;
    Button submitButton, sendButton, helpButton;
    /**
     * These hold the text of the checked options and are filled only at submit time. A detail
     * string that was never set is still null, and string concatenation turns it into the text
     * "null" in the record.
     */
    String optionOneText, optionTwoText, optionThreeText, optionOneDetail, optionThreeDetail, optionFourDetail;
    CheckBox optionOneBox, optionTwoBox, optionThreeBox, optionFourBox;
    EditText optionOneInput, reviewInput, optionThreeInput, optionFourInput;
    TextView optionThreeLabel;
    ImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;

    // One or two stars: show the feedback form
    private void showLowRatingPanel() {

        panelRating.setVisibility(View.VISIBLE);
        panelReview.setVisibility(View.GONE);
        panelFeedback.setVisibility(View.GONE);

        // Sets the two label strings to "no_check", so an option left unchecked is reported that
        // way instead of as null.
        resetSelections();

        // Views are found again each time a low star is tapped; each set...Listener call replaces
        // the previous listener, so tapping twice does not stack handlers.
        submitButton = findViewById(R.id.rating_submit_button);
        optionOneInput = findViewById(R.id.rating_option_one_input);

        helpButton = findViewById(R.id.rating_help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OneScreenActivity.this, Info_help.class);
                startActivity(intent);
            }
        });

        // optionThreeLabel and optionThreeInput are the same view, so checkbox three shows and
        // hides the very input that is read on submit.
        optionThreeLabel = findViewById(R.id.rating_option_three_input);
        optionThreeInput = findViewById(R.id.rating_option_three_input);
        optionFourInput = findViewById(R.id.rating_option_four_input);
        optionOneBox = findViewById(R.id.rating_option_one_box);
        optionOneBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cBox, boolean isChecked) {
                optionOneInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        optionTwoBox = findViewById(R.id.rating_option_two_box);
        // Checking box two shows the help button instead of a text field.
        optionTwoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cBox, boolean isChecked) {
                helpButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        optionThreeBox = findViewById(R.id.rating_option_three_box);
        optionThreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cBox, boolean isChecked) {
                optionThreeLabel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        optionFourBox = findViewById(R.id.rating_option_four_box);
        optionFourBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cBox, boolean isChecked) {
                optionFourInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds one record from the boxes checked at the moment of the tap. Example: only
                // box one is checked and "slow" is typed. The fields become "<box one label> ,
                // slow", then "no_check ,  null", then "Other , null", plus the token and "1".
                final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Remote/Reviews_1_2");
                String forFirebaseToken = AppPrefs.getInstance(OneScreenActivity.this).getToken();
                // setValue on child(userKey) replaces whatever is already stored under that key,
                // so a second submit overwrites the first.
                String userKey = firebaseHelper.getUserKey();

                if(optionOneBox.isChecked()) {
                    optionOneText = optionOneBox.getText().toString();
                    optionOneDetail = optionOneInput.getText().toString();
                }
                if(optionThreeBox.isChecked()) {
                    optionTwoText = optionThreeBox.getText().toString();
                    optionThreeDetail = optionThreeInput.getText().toString();
                }
                if(optionFourBox.isChecked()) {
                    optionFourDetail = optionFourInput.getText().toString();
                }

                final UpdateReview_1_2 updateReview = new UpdateReview_1_2(
                        optionOneText + " , " + optionOneDetail, optionTwoText + " ,  " + optionThreeDetail,
                        "Other , " + optionFourDetail, forFirebaseToken, String.valueOf(1));

                databaseReference.child(userKey).setValue(updateReview).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The toast reflects only whether the write finished; nothing else on
                        // screen changes.
                        if (task.isSuccessful())
                            Toast.makeText(OneScreenActivity.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();

                        else
                            Toast.makeText(OneScreenActivity.this, "Oops something went wrong. Please try again", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    // Three stars: show the free-text review form
    private void showMidRatingPanel() {

        // Unlike the low panel, this one does not call resetSelections.
        panelRating.setVisibility(View.GONE);
        panelFeedback.setVisibility(View.GONE);
        panelReview.setVisibility(View.VISIBLE);

        sendButton = findViewById(R.id.rating_send_button);
        reviewInput = findViewById(R.id.rating_review_input);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Remote/Reviews_3");
                String forFirebaseToken = AppPrefs.getInstance(OneScreenActivity.this).getToken();
                String userKey = firebaseHelper.getUserKey();

                EditText editText = reviewInput;

                // This guards only against a missing view. An empty box is still sent as an empty
                // string.
                if (editText != null) {

                    // This constructor takes three values: the review text, the stored token and
                    // the string "1".
                    final UpdateReview_1_2 updateReview_two_feedback = new UpdateReview_1_2(editText.getText().toString(),
                            forFirebaseToken, String.valueOf(1));

                    // This is keyed by the same user key as the low-rating form but stored under a
                    // different path, so the two records do not overwrite each other.
                    databaseReference.child(userKey).setValue(updateReview_two_feedback).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            if (task.isSuccessful())
                                Toast.makeText(OneScreenActivity.this, "Successfully reviewd", Toast.LENGTH_SHORT).show();

                            else
                                Toast.makeText(OneScreenActivity.this, "Sorry, there seems to be some issue. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }


        });
    }

    // Four or five stars: show the panel with the two follow-up actions
    private void showHighRatingPanel() {

        // Nothing is written to the database here; the two buttons only call methods on
        // firebaseHelper.
        panelRating.setVisibility(View.GONE);
        panelReview.setVisibility(View.GONE);
        panelFeedback.setVisibility(View.VISIBLE);

        Button primeButton = findViewById(R.id.rating_prime_button);
        Button altButton = findViewById(R.id.rating_alt_button);

        primeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseHelper.openPrimary();
            }
        });

        altButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.openSecondary();
            }
        });
    }

    /**
     * Runs only when the low panel is shown. The detail strings are never cleared, so a later
     * submit with a box unchecked still sends the detail text saved by an earlier submit.
     */
    public void resetSelections() {
        optionOneText = "no_check";
        optionTwoText = "no_check";
    }

    /**
     * Logs the stored token's length and requests a new token only when that length is under 15.
     * For example, an empty stored token (length 0) triggers the request.
     */
    public void refreshFcmToken() {

        Log.d("MyFirebaseIIDService", "Fcm_toakn length " +
                AppPrefs.getInstance(this).getToken().length());
        // Fetch a new token when the stored one is missing or too short
        if(AppPrefs.getInstance(this).getToken().length() < 15) {
            // The new token is saved later, when the request succeeds. A submit made before then
            // sends the old stored value; on failure nothing is saved. The listener is tied to
            // this activity, so it is dropped if the activity stops first.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String mToken = instanceIdResult.getToken();
                    AppPrefs.getInstance(OneScreenActivity.this).saveToken(mToken);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below can find its views.
        setContentView(LayoutIds.activityOneScreen);

        // The helper and the three panels must exist before any star can be tapped, because every
        // panel method uses them.
        firebaseHelper = new IrRemoteFragment(this);
        panelRating = findViewById(R.id.rating_panel_feedback_form);
        panelReview = findViewById(R.id.rating_panel_review);
        panelFeedback = findViewById(R.id.rating_panel_follow_up);

        refreshFcmToken();

        ratingStar1 = findViewById(R.id.rating_star_1);
        ratingStar2 = findViewById(R.id.rating_star_2);
        ratingStar3 = findViewById(R.id.rating_star_3);
        ratingStar4 = findViewById(R.id.rating_star_4);
        ratingStar5 = findViewById(R.id.rating_star_5);
        // Local final copies of the drawable ids, so the anonymous listeners below can use them.
        final int starOn = StarDrawables.starOn;
        final int starOff = StarDrawables.starOff;

        // Each star handler fills its own star and every lower star, empties the higher ones, then
        // picks a panel. Tapping star 3, for example, fills stars 1 to 3, empties 4 and 5 and
        // opens the review box.
        ratingStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingStar1.setBackgroundResource(starOn);
                ratingStar2.setBackgroundResource(starOff);
                ratingStar3.setBackgroundResource(starOff);
                ratingStar4.setBackgroundResource(starOff);
                ratingStar5.setBackgroundResource(starOff);
                showLowRatingPanel();
            }
        });
        // Star two opens the same feedback form as star one; only the filled stars differ.
        ratingStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingStar1.setBackgroundResource(starOn);
                ratingStar2.setBackgroundResource(starOn);
                ratingStar3.setBackgroundResource(starOff);
                ratingStar4.setBackgroundResource(starOff);
                ratingStar5.setBackgroundResource(starOff);
                showLowRatingPanel();
            }
        });
        ratingStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingStar1.setBackgroundResource(starOn);
                ratingStar2.setBackgroundResource(starOn);
                ratingStar3.setBackgroundResource(starOn);
                ratingStar4.setBackgroundResource(starOff);
                ratingStar5.setBackgroundResource(starOff);
                showMidRatingPanel();
            }
        });
        // Stars four and five both open the follow-up panel.
        ratingStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingStar1.setBackgroundResource(starOn);
                ratingStar2.setBackgroundResource(starOn);
                ratingStar3.setBackgroundResource(starOn);
                ratingStar4.setBackgroundResource(starOn);
                ratingStar5.setBackgroundResource(starOff);
                showHighRatingPanel();
            }
        });
        ratingStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingStar1.setBackgroundResource(starOn);
                ratingStar2.setBackgroundResource(starOn);
                ratingStar3.setBackgroundResource(starOn);
                ratingStar4.setBackgroundResource(starOn);
                ratingStar5.setBackgroundResource(starOn);
                showHighRatingPanel();
            }
        });
    }
}
