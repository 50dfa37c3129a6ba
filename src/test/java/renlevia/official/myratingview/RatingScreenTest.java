/*
 * Drives OneScreenActivity through each star range and checks what each path leaves behind. One or
 * two stars show a checkbox feedback form whose submission writes a record into the app's JSON
 * database file. Three stars show a free-text review, four or five offer the store page and a
 * share chooser, and the help button opens Info_help, which sends mail. Every action is followed
 * by draining the main looper, so posted work and toasts settle before the asserts. Records are
 * read back from the file under Remote, the review group and the install's user key, then compared
 * with the token AppPrefs holds.
 */
package renlevia.official.myratingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;
import renlevia.official.myratingview.FirebaseFolder.AppPrefs;
import renlevia.official.myratingview.FirebaseFolder.IrRemoteFragment;

/** The star-rating screen as the host starts it by name, over the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RatingScreenTest {
    private OneScreenActivity screen;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // whatever those steps posted, including the token fetch whose result the stored records
        // later carry.
        screen = Robolectric.buildActivity(OneScreenActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Robolectric's paused looper queues posted runnables; idle runs everything that is due
        // now without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        // Each tap drains the looper, so click handlers that post their work have finished before
        // the caller asserts.
        screen.findViewById(id).performClick();
        idle();
    }

    private void tick(int box, int field, String text) {
        // Ticking a box must both check it and reveal its text field before the text is typed in.
        tap(box);
        assertTrue(((CheckBox) screen.findViewById(box)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(field).getVisibility());
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The record the app's database file holds under Remote/<reviews>/<this install's key>. */
    private JSONObject stored(String reviews) throws Exception {
        // The database lives in a single JSON file in the app's files dir. The user key comes from
        // a fresh IrRemoteFragment, so it must be the same across instances for this lookup to
        // find the record.
        File file = new File(screen.getFilesDir(), "firebase-database.json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return root.getJSONObject("Remote").getJSONObject(reviews).getJSONObject(new IrRemoteFragment(screen).getUserKey());
    }

    private int starBackground(int star) {
        // Returns the drawable resource id the background was created from, so a star can be
        // matched against the StarDrawables ids.
        return shadowOf(screen.findViewById(star).getBackground()).getCreatedFromResId();
    }

    @Test
    public void oneOrTwoStarsSubmitTheFeedbackForm() throws Exception {
        // The tapped star must show starOn while the star after it stays starOff.
        tap(R.id.rating_star_2);
        assertEquals(StarDrawables.starOn, starBackground(R.id.rating_star_2));
        assertEquals(StarDrawables.starOff, starBackground(R.id.rating_star_3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rating_panel_feedback_form).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rating_panel_review).getVisibility());

        tick(R.id.rating_option_one_box, R.id.rating_option_one_input, "Brand X 2019");
        tick(R.id.rating_option_three_box, R.id.rating_option_three_input, "Sleep timer");
        tick(R.id.rating_option_four_box, R.id.rating_option_four_input, "Bigger keys");
        tap(R.id.rating_submit_button);

        // Two stars file under Reviews_1_2. Each option string is the box's label, a comma, then
        // the typed text, with the label spacing exactly as asserted. The third box lands in
        // optionTwo and the fourth in optionOther.
        JSONObject record = stored("Reviews_1_2");
        assertEquals("The remote doesn't work with my TV , Brand X 2019", record.getString("optionOne"));
        assertEquals("A feature is missing ,  Sleep timer", record.getString("optionTwo"));
        assertEquals("Other , Bigger keys", record.getString("optionOther"));
        // The instance id's token, fetched at start, goes with the record.
        assertTrue(record.getString("token").length() >= 15);
        assertEquals(AppPrefs.getInstance(screen).getToken(), record.getString("token"));
        assertEquals("1", record.getString("status"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeStarsSendTheTextReview() throws Exception {
        // Three stars swap the panels the other way: the review panel is visible and the feedback
        // form is gone.
        tap(R.id.rating_star_3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rating_panel_review).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rating_panel_feedback_form).getVisibility());
        ((EditText) screen.findViewById(R.id.rating_review_input)).setText("Works, but slow to pair");
        tap(R.id.rating_send_button);

        // The record under Reviews_3 holds the review and the token, with none of the option
        // fields.
        JSONObject record = stored("Reviews_3");
        assertEquals("Works, but slow to pair", record.getString("review"));
        assertEquals(AppPrefs.getInstance(screen).getToken(), record.getString("token"));
        assertFalse(record.has("optionOne"));
        assertEquals("Successfully reviewd", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourOrFiveStarsOfferTheStorePageAndSharing() {
        tap(R.id.rating_star_4);
        assertEquals(StarDrawables.starOff, starBackground(R.id.rating_star_5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rating_panel_follow_up).getVisibility());

        // The store button must start ACTION_VIEW on a URL built from the package name. The share
        // chooser then wraps an intent whose EXTRA_TEXT is that same URL.
        tap(R.id.rating_prime_button);
        Intent store = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), store.getDataString());

        tap(R.id.rating_alt_button);
        Intent chooser = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store.getDataString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpOpensInfoHelpWhichSendsMail() {
        tap(R.id.rating_star_1);
        // With one star the help button starts hidden; ticking option two comes before the help
        // tap.
        assertEquals(View.GONE, screen.findViewById(R.id.rating_help_button).getVisibility());
        tap(R.id.rating_option_two_box);
        tap(R.id.rating_help_button);
        Info_help help = AppHost.follow(1000);

        // No mail app: the toast instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        help.findViewById(R.id.help).performClick();
        idle();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // Registering an activity with a SENDTO mailto filter lets the same click resolve, so the
        // mail intent is started. The address is checked as the part of the mailto data before its
        // query.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, mailto);
        help.findViewById(R.id.help).performClick();
        Intent sent = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("feedback@mail.example", sent.getData().getSchemeSpecificPart().split("\\?")[0]);
    }
}
