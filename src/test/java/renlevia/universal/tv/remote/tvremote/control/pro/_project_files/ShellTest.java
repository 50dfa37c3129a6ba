/*
 * Robolectric tests that drive the app's shell screens through real view clicks: the splash, the
 * home screen, the theme picker, the IR and Wi-Fi brand lists and the favourites screen. After
 * each click they check the result in SharedPreferences, started intents, toasts, dialogs or view
 * visibility. Static helpers read a named preferences file, drain the main looper, read the
 * colorPrimary an activity's theme resolves to, and find or tap brand-list rows by their
 * product_name text. Several tests rely on preferences written earlier in the same test. For
 * example, the favourites panel only shows devices on a FirstScreen built after the brand taps.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.aiwa.AiwaTV_Models;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.WifiTv;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.Wifi_ListTv;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Opens the same private preferences file the screens use, so a test can seed values before
     * building an activity and read back what the activity wrote.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper. A dialog button's handler is delivered through
        // a message rather than inline, so the quit test calls this before checking isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int themeOf(android.app.Activity activity) {
        // The colour of colorPrimary in the activity's current theme tells which theme was
        // applied; getColor falls back to 0 if the attribute doesn't resolve, and the TypedArray
        // is recycled once read.
        android.content.res.TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        int colour = a.getColor(0, 0);
        a.recycle();
        return colour;
    }

    @Test
    public void splashCountsTheLaunchAppliesTheThemeAndOpensTheHomeScreen() {
        // Seeds the theme choice and a use count of 3 before the splash is built, so both effects
        // of the launch can be observed.
        prefs("SelectThemePrefsFile").edit().putString("selected_theme", "themePink").commit();
        prefs("user_use_count_inappReview").edit().putInt("user_use_count_inappReview_id", 3).commit();
        LogoScreen splash = Robolectric.buildActivity(LogoScreen.class).setup().get();

        // One splash launch moves the stored count from 3 to 4.
        assertEquals(4, prefs("user_use_count_inappReview").getInt("user_use_count_inappReview_id", 0));
        assertEquals(splash.getColor(R.color.pink_primary), themeOf(splash));
        // The home screen reached from the splash must carry the same pink theme, and the splash
        // must be finishing.
        FirstScreen home = AppHost.follow(3000);
        assertTrue(splash.isFinishing());
        assertEquals(home.getColor(R.color.pink_primary), themeOf(home));
    }

    @Test
    public void homeScreenButtonsOpenTheirScreens() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();

        home.findViewById(R.id.info_help).performClick();
        assertEquals(Info_help.class.getName(), AppHost.nextStarted(0).getComponent().getClassName());

        home.findViewById(R.id.rl_rate_us_fs).performClick();
        assertEquals("market://details?id=com.example.tvremote.pro", AppHost.nextStarted(0).getDataString());

        home.findViewById(R.id.rl_share_fs).performClick();
        Intent chooser = AppHost.nextStarted(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tvremote", shared.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.my_favourites).performClick();
        assertEquals(MyFavourites.class.getName(), AppHost.nextStarted(0).getComponent().getClassName());
    }

    @Test
    public void emailPicksOneOfTheTwoAddressesAndWithoutAMailAppShowsTheToast() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Repeated clicks: whichever of the two addresses a click uses, every started intent's
        // data must begin with one of the two accepted mailto prefixes.
        for (int i = 0; i < 20; i++) {
            home.findViewById(R.id.rl_email_us_fs).performClick();
            String mail = AppHost.nextStarted(0).getDataString();
            assertTrue(mail, mail.startsWith("mailto:contact@remoteapp.example?") || mail.startsWith("mailto:support@remoteapp.example?"));
        }
        // With activity checking on, Robolectric resolves started intents against installed
        // activities, so the mailto intent finds no handler and the screen has to show its
        // fallback toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.rl_email_us_fs).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheThreeWayDialogWhoseQuitClosesTheScreen() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Back doesn't finish the screen on its own; it opens a dialog whose positive and negative
        // buttons lead elsewhere and whose neutral button quits.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Email us", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("More Apps", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateUsAndEmailRowsSwapAsTheStoredRatingFlagsSay() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // With no stored rating flag, the rate-us row is hidden and the email row shown; storing 3
        // under roku_rate_us_id swaps them.
        assertEquals(View.GONE, home.findViewById(R.id.rl_rate_us_fs).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_email_us_fs).getVisibility());

        prefs("roku_rate_us").edit().putInt("roku_rate_us_id", 3).commit();
        // Visibility is decided when the screen is set up, so a new FirstScreen is built to see
        // the changed flag.
        home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_rate_us_fs).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_email_us_fs).getVisibility());
    }

    @Test
    public void selectThemeStoresTheChoiceAndTheScreensApplyIt() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        home.findViewById(R.id.select_theme).performClick();
        Select_Theme themes = AppHost.follow(0);
        // imageButton2 stores "themeChoco", then returns to a home screen; both it and a freshly
        // built GoToRemote must use the chocolate primary colour.
        themes.findViewById(R.id.imageButton2).performClick();

        assertEquals("themeChoco", prefs("SelectThemePrefsFile").getString("selected_theme", null));
        FirstScreen again = AppHost.follow(0);
        assertEquals(again.getColor(R.color.choco_primary), themeOf(again));
        GoToRemote list = Robolectric.buildActivity(GoToRemote.class).setup().get();
        assertEquals(list.getColor(R.color.choco_primary), themeOf(list));
    }

    /**
     * Builds each row through the adapter, so it searches the current filtered contents rather
     * than rows on screen; it needs an exact match and returns the row's name view or null.
     */
    private static TextView rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.product_name)).getText().toString().equals(name)) {
                return (TextView) row.findViewById(R.id.product_name);
            }
        }
        return null;
    }

    /**
     * Matches by prefix, so a favourites row labelled "Aiwa" plus a suffix is still found. It
     * clicks the first matching row and fails the test if none matches.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.product_name)).getText().toString().startsWith(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void brandListsSearchOnEveryKeystrokeAndATapStoresTheDeviceAsAFavourite() {
        GoToRemote irList = Robolectric.buildActivity(GoToRemote.class).setup().get();
        ListView brands = irList.findViewById(R.id.list_view);
        // The unfiltered IR list holds more than 60 brands; this count is used later to check that
        // clearing the search restores the full list.
        int all = brands.getAdapter().getCount();
        assertTrue(all > 60);
        EditText search = irList.findViewById(R.id.inputSearch);
        // Filtering happens on each text change with no submit: "so" leaves fewer rows than "s",
        // keeps Soniq and drops Aiwa, and empty text brings back every row.
        search.setText("s");
        int withS = brands.getAdapter().getCount();
        search.setText("so");
        assertTrue(withS > brands.getAdapter().getCount());
        assertNotNull(rowNamed(brands, "Soniq"));
        assertNull(rowNamed(brands, "Aiwa"));
        search.setText("");
        assertEquals(all, brands.getAdapter().getCount());

        // SAMSUNG has no IR remote here, so the tap only shows a toast, yet the home screen below
        // still lists it as a favourite.
        tap(brands, "SAMSUNG");
        assertEquals("No IR remote for SAMSUNG in this app", ShadowToast.getTextOfLatestToast());

        Wifi_ListTv wifiList = Robolectric.buildActivity(Wifi_ListTv.class).setup().get();
        ListView wifiBrands = wifiList.findViewById(R.id.wifitv_list_view);
        ((EditText) wifiList.findViewById(R.id.inputSearch_wifi)).setText("Smart");
        assertEquals(1, wifiBrands.getAdapter().getCount());
        tap(wifiBrands, "Smart TV");
        assertEquals(WifiTv.class.getName(), AppHost.nextStarted(0).getComponent().getClassName());

        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        ListView favourites = home.findViewById(R.id.listview_favourite_devices);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_listview_fs).getVisibility());
        // The favourites panel is visible and holds both tapped devices, labelled with two spaces
        // before "(IR)" or "(Wi-Fi)"; rowNamed needs these exact labels.
        assertEquals(2, favourites.getAdapter().getCount());
        assertNotNull(rowNamed(favourites, "SAMSUNG  (IR)"));
        assertNotNull(rowNamed(favourites, "Smart TV  (Wi-Fi)"));
    }

    @Test
    public void favouritesPanelOpensTheStoredDevicesRemote() {
        GoToRemote irList = Robolectric.buildActivity(GoToRemote.class).setup().get();
        ((EditText) irList.findViewById(R.id.inputSearch)).setText("Aiwa");
        tap(irList.findViewById(R.id.list_view), "Aiwa");
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Discards the intent started by the Aiwa brand tap, so the next check sees only the one
        // from the favourites tap.
        AppHost.nextStarted(0);

        tap(home.findViewById(R.id.listview_favourite_devices), "Aiwa");
        assertEquals(AiwaTV_Models.class.getName(), AppHost.nextStarted(0).getComponent().getClassName());
    }

    @Test
    public void myFavouritesTicksAndUnticksABrand() {
        ActivityController<FirstScreen> home = Robolectric.buildActivity(FirstScreen.class).setup();
        home.get().findViewById(R.id.my_favourites).performClick();
        MyFavourites favourites = AppHost.follow(0);
        // MyFavourites puts its list directly as the first child of the content view, so it is
        // reached by position rather than by id.
        ListView list = (ListView) ((android.view.ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0);
        // The favourites screen lists 134 brands, with Aiwa at position 2.
        assertEquals(134, list.getAdapter().getCount());

        View row = list.getAdapter().getView(2, null, list);
        CheckBox box = row.findViewById(R.id.checkBox1);
        // A tick stores CheckBoxAiwa as true with an "added" toast, and a second click stores
        // false with a "removed" toast; each read uses the opposite default so a missing key
        // fails.
        box.performClick();
        assertTrue(prefs("UniversalTvRemotePrefsFile").getBoolean("CheckBoxAiwa", false));
        assertEquals("Aiwa added to favourites", ShadowToast.getTextOfLatestToast());
        box.performClick();
        assertFalse(prefs("UniversalTvRemotePrefsFile").getBoolean("CheckBoxAiwa", true));
        assertEquals("Aiwa removed from favourites", ShadowToast.getTextOfLatestToast());
    }
}
