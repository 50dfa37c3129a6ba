/*
 * Runs the app's home screen. onCreate applies the saved theme, reads six stored rate-us markers
 * and whether the device has an infrared emitter, and wires each tile and button to an activity, a
 * store link, the share sheet or an email. It also fills the favourites list from DeviceDatabase.
 * onResume reloads the favourites, rebuilds the brand list, and then chooses between the rate-us
 * and email tiles from the markers and from whether the tile was already shown. The static brand
 * list, adapter, database and favourites views are shared state set here and read by the static
 * loadFavourites, so that method depends on onCreate having run first.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import renlevia.official.myratingview.InAppReviewManager;
import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.Wifi_ListTv;

import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import data.BrandDatabase;
import data.BrandItem;
import data.DeviceDatabase;
import data.DeviceListAdapter;
import data.FavouriteManager;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FirstScreen extends Activity {
    /**
     * Static and reachable from anywhere. buildBrandList only appends to it, so every caller
     * clears it first to keep entries from doubling.
     */
    public static ArrayList<ProductItem> brands = new ArrayList<>();
    /**
     * Recreated over brands in onCreate and in each onResume. Nothing in this class attaches it to
     * a view.
     */
    public static ProductAdapter brandAdapter;

    Random random;
    /**
     * Pool of support addresses. emailSupport picks one at random on each tap.
     */
    String[] supportEmails = {"contact@remoteapp.example", "support@remoteapp.example"};

    Button infoButton;

    RelativeLayout smartRemoteLayout, irRemoteLayout, rateUsLayout, emailLayout, shareLayout;

    /**
     * Static so that loadFavourites can reach these views without an instance. Each onCreate
     * overwrites them with the newest screen's views.
     */
    private static LinearLayout favouriteListLayout;
    static ListView favouriteList;
    static DeviceDatabase database;

    /**
     * Reset to false in every onCreate and set to true the first time onResume takes its
     * email-tile branch. Together with hasIrEmitter it decides which tile later resumes show.
     */
    Boolean rateUsShown;

    /**
     * Whether the device reports the consumer infrared feature. It gates the in-app review request
     * and the rate-us tile.
     */
    Boolean hasIrEmitter;
    /**
     * Markers read from six separate preference files, each defaulting to 0. The rate-us logic
     * compares each against its own expected value: 1 for smart, 2 android, 3 roku, 4 sony, 5
     * samsung and 6 vizio.
     */
    int smartRateUsId, androidRateUsId, rokuRateUsId, sonyRateUsId, vizioRateUsId, samsungRateUsId;
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView inflate the views, or
        // they keep the default theme. A missing or unrecognised value falls through to the black
        // theme.
        SharedPreferences themeSetting = getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        String sTheme = themeSetting.getString("selected_theme", "themeBlack");

        if (sTheme.equals("themeChoco")) {
            setTheme(R.style.ChocoTheme);
        } else if (themeSetting.getString("selected_theme", "themeBlack").equals("themeGray")) {
            setTheme(R.style.GrayTheme);
        } else if (themeSetting.getString("selected_theme", "themeBlack").equals("themePink")) {
            setTheme(R.style.PinkTheme);
        } else {
            setTheme(R.style.BlackTheme);
        }

        // Extra-large screens are locked to landscape. Every other size class keeps the system
        // default.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        rateUsShown = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen);

        analytics = FirebaseAnalytics.getInstance(this);

        // Asks the package manager for the consumer infrared feature. Any exception is only
        // printed and logged.
        try {
            hasIrEmitter = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("fs_hasIR_exception", String.valueOf(e));
        }

        // Each marker lives in its own file under its own key. A missing entry reads as 0, which
        // matches none of the expected values 1 to 6.
        SharedPreferences src_pref_smart = getSharedPreferences("smart_rate_us", MODE_PRIVATE);
        smartRateUsId = src_pref_smart.getInt("smart_rate_us_id", 0);

        SharedPreferences src_pref_android = getSharedPreferences("android_rate_us", MODE_PRIVATE);
        androidRateUsId = src_pref_android.getInt("android_rate_us_id", 0);

        SharedPreferences src_pref_roku = getSharedPreferences("roku_rate_us", MODE_PRIVATE);
        rokuRateUsId = src_pref_roku.getInt("roku_rate_us_id", 0);

        SharedPreferences src_pref_sony = getSharedPreferences("sony_rate_us", MODE_PRIVATE);
        sonyRateUsId = src_pref_sony.getInt("sony_rate_us_id", 0);

        SharedPreferences src_pref_samsung = getSharedPreferences("samsung_rate_us", MODE_PRIVATE);
        samsungRateUsId = src_pref_samsung.getInt("samsung_rate_us_id", 0);

        SharedPreferences src_pref_vizio = getSharedPreferences("vizio_rate_us", MODE_PRIVATE);
        vizioRateUsId = src_pref_vizio.getInt("vizio_rate_us_id", 0);

        // The review is requested only from the second recorded use onwards, and only when an
        // infrared emitter is present. LogoScreen.useCount is read as it stands.
        if (LogoScreen.useCount > 1) {
            if (hasIrEmitter){
                showInAppReview();
            }
        }

        random = new Random();
        // Clear before rebuilding, because buildBrandList appends to the shared static list. A
        // second onCreate would otherwise list every brand twice.
        brands.clear();
        brandAdapter = new ProductAdapter(this, buildBrandList());

        try {
            hasIrEmitter = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("fs_hasIR_exception",String.valueOf(e));
        }

        rateUsLayout = (RelativeLayout)findViewById(R.id.rl_rate_us_fs);

        // Opens the store page through a market URI. If no app can handle it, the tap only shows a
        // toast. The analytics event is logged in both cases.
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("market://details?id=com.example.tvremote.pro");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(FirstScreen.this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
                }

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Feedback");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RateUs_Button");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });

        emailLayout = (RelativeLayout)findViewById(R.id.rl_email_us_fs);
        // Fires the email intent first and then logs a customer-support selection.
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailSupport();

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Customer_Support");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Email_Button");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });

        infoButton = (Button)findViewById(R.id.info_help);

        // Logs the tap, then opens the help screen.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Info");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Info_Button");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


                Intent intent = new Intent(FirstScreen.this, Info_help.class);
                startActivity(intent);
            }
        });

        shareLayout = (RelativeLayout)findViewById(R.id.rl_share_fs);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final Intent Shareint = new Intent(Intent.ACTION_SEND);
                // setFlags replaces any existing flags with NEW_TASK, and addFlags then adds
                // RESET_TASK_IF_NEEDED on top of it.
                Shareint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Shareint.setType("text/plain");
                Shareint.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Shareint.putExtra(Intent.EXTRA_TEXT, "The TOP TV Remote App, Download NOW!");
                Shareint.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.tvremote");


                // On API 19 and lower the send intent is started directly. Newer versions wrap it
                // in a chooser titled "share".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    startActivity(Shareint);
                } else {
                    startActivity(Intent.createChooser(Shareint, "share"));
                }
            }
        });

        favouriteList = (ListView) findViewById(R.id.listview_favourite_devices);
        favouriteListLayout = (LinearLayout) findViewById(R.id.ll_listview_fs);
        // The BrandDatabase object is built and not kept. The DeviceDatabase goes into the static
        // field that loadFavourites queries.
        new BrandDatabase(this);
        database = new DeviceDatabase(this);

        // Loads favourites with an empty search string. This needs database and both favourites
        // views, which are assigned just above.
        loadFavourites(this, "");

        // Opens theme selection. This screen picks up a new theme only when it is recreated,
        // because setTheme runs in onCreate.
        findViewById(R.id.select_theme).setOnClickListener(v -> startActivity(new Intent(this, Select_Theme.class)));

        Button myFavourites = (Button) findViewById(R.id.my_favourites);
        myFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myTVSelectIntent = new Intent(getApplicationContext(), MyFavourites.class);
                startActivity(myTVSelectIntent);
            }
        });

        // The rate-us tile stays as laid out only when infrared is present and all six markers
        // hold their expected values 1 to 6. Any other combination hides it and shows the email
        // tile. A fresh install reads all zeros, so it starts on the email tile.
        if (hasIrEmitter && (smartRateUsId == 1) && (androidRateUsId == 2) && (rokuRateUsId == 3) && (sonyRateUsId == 4) && (samsungRateUsId == 5) && vizioRateUsId == 6) {
        } else {
            rateUsLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
        }

        irRemoteLayout = (RelativeLayout) findViewById(R.id.rl_select_ir_remote);

        // Logs the IR selection, then opens the brand search screen.
        irRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "IR_Remote");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "fs_IR_button");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                Intent myTVSelectIntent = new Intent(FirstScreen.this, GoToRemote.class);
                startActivity(myTVSelectIntent);
            }
        });

        smartRemoteLayout = (RelativeLayout)findViewById(R.id.rl_select_smart_remote);
        // Opens the Wi-Fi TV list first, then logs the selection.
        smartRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myTVSelectIntent = new Intent(FirstScreen.this, Wifi_ListTv.class);
                startActivity(myTVSelectIntent);

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Wifi_Remote");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "fs_Wifi_button");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            }
        });
    }

    /**
     * Queries favourites matching searchString and shows the container only when at least one row
     * comes back. INVISIBLE still keeps the container's space. Each call installs a fresh adapter
     * and click listener. Because it reads the static database and views, it needs a FirstScreen
     * onCreate to have run before it.
     */
    public static void loadFavourites(Context con, String searchString) {
        List<BrandItem> list = database.searchFavourites(searchString);

        if (list.size() > 0)
            favouriteListLayout.setVisibility(View.VISIBLE);
        else
            favouriteListLayout.setVisibility(View.INVISIBLE);

        favouriteList.setAdapter(new DeviceListAdapter(con, list, true));

        // The click looks the device up by the text of the row's txt_modal_id view, not by the
        // list position.
        favouriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                /**
                 * first get the modal id
                 */
                TextView modal_id = (TextView) view.findViewById(R.id.txt_modal_id);
                String modalId = modal_id.getText().toString();

                /**
                 * now load all the data of the specific modal id
                 */
                List<BrandItem> list = database.getDeviceByModalId(modalId);


                /**
                 * extract the fields of the requested modal id
                 */
                String Id = list.get(0).getId();
                // Only the first matching row is used. An empty result makes get(0) throw
                // IndexOutOfBoundsException.
                String modal_name = list.get(0).getModalName();
                String is_wifi = list.get(0).getIsWifi();
                String is_ir = list.get(0).getIsIr();
                String is_wifi_favourite = list.get(0).getIsWifiFavourite();
                String is_ir_favourite = list.get(0).getIsIrFavourite();

                // Flags are stored as the strings "true" or "false". A row flagged for both gets
                // selectWifiDevice and then selectIrDevice, each through its own FavouriteManager.
                if (is_wifi_favourite.equals("true")) {
                    FavouriteManager fvt = new FavouriteManager(con);
                    fvt.selectWifiDevice(modal_name);
                }

                if (is_ir_favourite.equals("true")) {
                    FavouriteManager fvt = new FavouriteManager(con);
                    fvt.selectIrDevice(modal_name);
                }


                // Debug trace of the picked row under the RemoteLog tag.
                Log.d("RemoteLog", "==============Dashboard==================");
                Log.d("RemoteLog", "Id : " + Id);
                Log.d("RemoteLog", "modal_name1 : " + modal_name);
                Log.d("RemoteLog", "is_wifi1 : " + is_wifi);
                Log.d("RemoteLog", "is_ir1 : " + is_ir);
                Log.d("RemoteLog", "is_wifi_favourite1 : " + is_wifi_favourite);
                Log.d("RemoteLog", "is_ir_favourite1 : " + is_ir_favourite);
            }
        });
    }

    /**
     * Runs as the review flow's completion listener, which fires on success and on failure. The
     * event therefore records that the flow ended, not that a review was left.
     */
    private void logReviewShown(Task<Void> task) {
        Bundle params = new Bundle();
        params.putString("content_type", "UTRC_Review_fs");
        analytics.logEvent("InAppReview_Shown", params);
    }

    /** FX to show In-App Review */
    private void showInAppReview() {
        // Proceeds only when the shared InAppReviewManager already holds a ReviewInfo. Otherwise
        // the call does nothing.
        if (InAppReviewManager.getInstance(this).reviewInfo != null) {
            ReviewManager manager = InAppReviewManager.getInstance(this).reviewManager;

            manager.launchReviewFlow(this, InAppReviewManager.getInstance(this).reviewInfo).addOnCompleteListener(task -> {
                logReviewShown(task);
            });
        }
    }
    /**
     * Fills the shared brand list with all supported brands.
     *
     * @return ArrayList containing the brands.
     */
    public ArrayList<ProductItem> buildBrandList() {

        // Appends to the static list without clearing it, so calling it twice without clear()
        // doubles every entry. It returns the same list object it filled.
        brands.add(new ProductItem("Acer"));
        brands.add(new ProductItem("Admiral"));
        brands.add(new ProductItem("Aiwa"));
        brands.add(new ProductItem("Akai"));
        brands.add(new ProductItem("Alba"));
        brands.add(new ProductItem("AOC"));
        brands.add(new ProductItem("Apex"));
        brands.add(new ProductItem("ASUS"));
        brands.add(new ProductItem("Atec"));
        brands.add(new ProductItem("Atlanta DTH/STB"));
        brands.add(new ProductItem("AudioSonic"));
        brands.add(new ProductItem("AudioVox"));
        brands.add(new ProductItem("Bahun"));
        brands.add(new ProductItem("BBK"));
        brands.add(new ProductItem("Beko"));
        brands.add(new ProductItem("BGH"));
        brands.add(new ProductItem("Blaupunkt"));
        brands.add(new ProductItem("Broksonic"));
        brands.add(new ProductItem("Bush"));
        brands.add(new ProductItem("CCE"));
        brands.add(new ProductItem("Changhong"));
        brands.add(new ProductItem("Challenger STB"));
        brands.add(new ProductItem("Challenger TV"));
        brands.add(new ProductItem("Coby"));
        brands.add(new ProductItem("Colby"));
        brands.add(new ProductItem("Comcast STB"));
        brands.add(new ProductItem("Condor"));
        brands.add(new ProductItem("Continental"));
        brands.add(new ProductItem("Daewoo"));
        brands.add(new ProductItem("Dell"));
        brands.add(new ProductItem("Denon"));
        brands.add(new ProductItem("Dick Smith"));
        brands.add(new ProductItem("Durabrand"));
        brands.add(new ProductItem("Dynex"));
        brands.add(new ProductItem("Ecco"));
        brands.add(new ProductItem("EchoStar STB"));
        brands.add(new ProductItem("Elekta"));
        brands.add(new ProductItem("Element"));
        brands.add(new ProductItem("Emerson"));
        brands.add(new ProductItem("Fujitsu"));
        brands.add(new ProductItem("Funai"));
        brands.add(new ProductItem("GoldMaster STB"));
        brands.add(new ProductItem("GoldStar"));
        brands.add(new ProductItem("Grundig"));
        brands.add(new ProductItem("Haier"));
        brands.add(new ProductItem("Hisense"));
        brands.add(new ProductItem("Hitachi"));
        brands.add(new ProductItem("Horizon STB"));
        brands.add(new ProductItem("Humax"));
        brands.add(new ProductItem("Hyundai"));
        brands.add(new ProductItem("Ilo"));
        brands.add(new ProductItem("Insignia"));
        brands.add(new ProductItem("ISymphony"));
        brands.add(new ProductItem("Jensen"));
        brands.add(new ProductItem("JVC"));
        brands.add(new ProductItem("Kendo"));
        brands.add(new ProductItem("Kogan"));
        brands.add(new ProductItem("Kolin"));
        brands.add(new ProductItem("Konka"));
        brands.add(new ProductItem("LG"));
        brands.add(new ProductItem("Logik"));
        brands.add(new ProductItem("Loewe"));
        brands.add(new ProductItem("Magnavox"));
        brands.add(new ProductItem("Mascom"));
        brands.add(new ProductItem("Medion STB"));
        brands.add(new ProductItem("Medion TV"));
        brands.add(new ProductItem("Micromax"));
        brands.add(new ProductItem("Mitsai"));
        brands.add(new ProductItem("Mitsubishi"));
        brands.add(new ProductItem("Mystery"));
        brands.add(new ProductItem("NEC"));
        brands.add(new ProductItem("Next STB"));
        brands.add(new ProductItem("Nexus"));
        brands.add(new ProductItem("NFusion STB"));
        brands.add(new ProductItem("Nikai"));
        brands.add(new ProductItem("Niko"));
        brands.add(new ProductItem("Noblex"));
        brands.add(new ProductItem("OKI"));
        brands.add(new ProductItem("Olevia"));
        brands.add(new ProductItem("Onida"));
        brands.add(new ProductItem("Orange STB"));
        brands.add(new ProductItem("Orion"));
        brands.add(new ProductItem("Palsonic"));
        brands.add(new ProductItem("Panasonic"));
        brands.add(new ProductItem("Philco"));
        brands.add(new ProductItem("PHILIPS"));
        brands.add(new ProductItem("Pioneer"));
        brands.add(new ProductItem("Polaroid"));
        brands.add(new ProductItem("Polytron"));
        brands.add(new ProductItem("Prima"));
        brands.add(new ProductItem("Promac"));
        brands.add(new ProductItem("Proscan"));
        brands.add(new ProductItem("RCA"));
        brands.add(new ProductItem("Reliance STB"));
        brands.add(new ProductItem("Rubin"));
        brands.add(new ProductItem("Saba"));
        brands.add(new ProductItem("SAMSUNG"));
        brands.add(new ProductItem("Sansui"));
        brands.add(new ProductItem("Sanyo"));
        brands.add(new ProductItem("Scott"));
        brands.add(new ProductItem("SEG"));
        brands.add(new ProductItem("Seiki"));
        brands.add(new ProductItem("SHARP"));
        brands.add(new ProductItem("Shivaki"));
        brands.add(new ProductItem("Singer"));
        brands.add(new ProductItem("Sinotec"));
        brands.add(new ProductItem("Skyworth"));
        brands.add(new ProductItem("Soniq"));
        brands.add(new ProductItem("SONY"));
        brands.add(new ProductItem("Supra"));
        brands.add(new ProductItem("Sylvania"));
        brands.add(new ProductItem("Symphonic"));
        brands.add(new ProductItem("TataSKY STB"));
        brands.add(new ProductItem("TelStar STB"));
        brands.add(new ProductItem("TCL"));
        brands.add(new ProductItem("Teac"));
        brands.add(new ProductItem("Technika"));
        brands.add(new ProductItem("Telefunken"));
        brands.add(new ProductItem("Thomson"));
        brands.add(new ProductItem("Toshiba"));
        brands.add(new ProductItem("Venturer"));
        brands.add(new ProductItem("Veon"));
        brands.add(new ProductItem("Vestel"));
        brands.add(new ProductItem("Videocon"));
        brands.add(new ProductItem("Videocon STB"));
        brands.add(new ProductItem("Viore"));
        brands.add(new ProductItem("Vivax"));
        brands.add(new ProductItem("Vizio"));
        brands.add(new ProductItem("VU"));
        brands.add(new ProductItem("UMC"));
        brands.add(new ProductItem("Wansa"));
        brands.add(new ProductItem("Westinghouse"));
        brands.add(new ProductItem("Wharfedale"));
        brands.add(new ProductItem("Zenith"));

        return brands;
    }

    protected void emailSupport() {
        // nextInt(n) yields 0 to n-1. With the two entries, index 0 or 1 comes up with equal
        // chance.
        int randomNumber = random.nextInt(supportEmails.length);
        String email = supportEmails[randomNumber];
        String subject = "";
        String text = "";

        // ACTION_SENDTO with a mailto URI limits handlers to email apps. Uri.encode escapes the
        // subject and body, so spaces or & in them would not break the query.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email
                + "?subject=" + Uri.encode(subject)
                + "&body=" + Uri.encode(text)));

        // Without an email app, startActivity throws and the user sees a toast instead.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(FirstScreen.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This will handle Back navigation
     */
    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen stays open until the user taps Quit, which calls
        // finish(). The other two buttons leave it open.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialog.setTitle("Share your experience by:");
        dialog.setMessage(getString(R.string.request) + "\n\n" + getString(R.string.requestTV) + "\n\n" + getString(R.string.feedback))
                .setPositiveButton("Email us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emailSupport();
                    }
                })
                .setNeutralButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("More Apps", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens a store search for the publisher's apps. If no store app is
                        // installed, a toast is shown.
                        Uri uri = Uri.parse(
                                "market://search?q=pub:" + "Sample Studio Apps");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(FirstScreen.this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        dialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads favourites so that entries added or changed on other screens appear when
        // returning here.
        loadFavourites(this, "");

        // Same clear-then-rebuild as in onCreate, for the same reason.
        brands.clear();
        brandAdapter = new ProductAdapter(this, buildBrandList());
        brandAdapter.notifyDataSetChanged();

        Log.d("rate", String.valueOf(sonyRateUsId));
        // The first branch needs every marker to differ from its expected value, and either no
        // infrared or the tile not yet shown. Example with infrared and all markers 0: on the
        // first resume rateUsShown is false, so the email tile shows and rateUsShown becomes true.
        // On the next resume both !rateUsShown and !hasIrEmitter are false, so the else branch
        // shows the rate-us tile and shakes it and the share tile. Without infrared the first
        // branch repeats on every resume. If any single marker matches, for example smartRateUsId
        // equals 1, the else branch runs.
        if ((!rateUsShown || !hasIrEmitter) && (smartRateUsId != 1) && (androidRateUsId != 2) && (rokuRateUsId != 3) && (sonyRateUsId != 4) && (samsungRateUsId != 5) && (vizioRateUsId != 6)) {
            rateUsLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(FirstScreen.this, R.anim.shake);
            rateUsLayout.startAnimation(anim);
            rateUsShown = true;
        } else {
            emailLayout.setVisibility(View.GONE);
            rateUsLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(FirstScreen.this, R.anim.shake);
            rateUsLayout.startAnimation(anim);

            Animation animShare = AnimationUtils.loadAnimation(FirstScreen.this, R.anim.shake_share_button);
            shareLayout.startAnimation(animShare);
        }
    }
}
