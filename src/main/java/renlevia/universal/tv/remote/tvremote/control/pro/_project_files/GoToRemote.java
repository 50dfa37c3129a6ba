/*
 * Lets the user search brands and pick one for the infrared remote. Each edit to the search box
 * re-queries BrandDatabase and replaces the list adapter. A tap copies the chosen brand's row into
 * DeviceDatabase with fixed favourite flags, selects it as the infrared device through
 * FavouriteManager and logs the choice to Firebase Analytics. Leaving with back requests an in-app
 * review when the device has an infrared emitter.
 */
package renlevia.universal.tv.remote.tvremote.control.pro._project_files;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import renlevia.official.myratingview.InAppReviewManager;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import data.BrandDatabase;
import data.BrandItem;
import data.DeviceDatabase;
import data.DeviceListAdapter;
import data.FavouriteManager;

import com.google.android.gms.tasks.Task;

import java.util.List;

public class GoToRemote extends Activity {
    /**
     * Read side: brand search and lookup by modal id.
     */
    BrandDatabase deviceFinder;
    /**
     * Write side: picked brands are added through the same DeviceDatabase class that FirstScreen
     * reads favourites from.
     */
    DeviceDatabase database;

    EditText searchInput;
    ListView brandList;

    Boolean hasIrEmitter;

    FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same saved-theme lookup as the home screen. It runs before super.onCreate so the
        // inflated views use it, and unknown values fall back to black.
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

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_to_remote);

        analytics = FirebaseAnalytics.getInstance(this);
        // Consulted only on back, to decide whether to request a review.
        hasIrEmitter = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        brandList = (ListView) findViewById(R.id.list_view);
        searchInput = (EditText) findViewById(R.id.inputSearch);
        // Only onTextChanged acts. It reads the whole current text rather than the changed span,
        // so every keystroke runs a full search.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterBrands(searchInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        deviceFinder = new BrandDatabase(this);
        database = new DeviceDatabase(this);

        // Initial fill with an empty query. It must come after deviceFinder is assigned, since
        // filterBrands queries it.
        filterBrands("");
    }

    /**
     * Completion listener that fires whether the review flow succeeded or failed. The content type
     * marks this screen as the source.
     */
    private void logReviewShown(Task<Void> task) {
        Bundle params = new Bundle();
        params.putString("content_type", "UTRC_Review_GTO");
        analytics.logEvent("InAppReview_Shown", params);
    }

    /** FX to show In-App Review */
    private void showInAppReview() {
         // Does nothing unless the shared InAppReviewManager already holds a ReviewInfo.
         if (InAppReviewManager.getInstance(this).reviewInfo != null) {
             ReviewManager manager = InAppReviewManager.getInstance(this).reviewManager;

            manager.launchReviewFlow(this, InAppReviewManager.getInstance(this).reviewInfo).addOnCompleteListener(task -> {
                logReviewShown(task);
            });
        }
     }

    /**
     * This will handle Back navigation
     */
    @Override
    public void onBackPressed() {
        // The review flow is only launched here. super.onBackPressed then finishes the activity
        // straight away. Without infrared it simply goes back.
        if (hasIrEmitter) {
            showInAppReview();
        }
        super.onBackPressed();
    }

    /**
     * Replaces both the adapter and the click listener on every call, so the listener always reads
     * from the current list's rows.
     */
    public void filterBrands(String searchString) {
        List<BrandItem> list = deviceFinder.searchBrands(searchString);
        brandList.setAdapter(new DeviceListAdapter(this, list, false));

        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                /**
                 * first get the modal id
                 */
                TextView modal_name = (TextView) view.findViewById(R.id.txt_modal_id);
                // The hidden id keys the database lookup, while the displayed product name is what
                // gets selected and logged.
                TextView product_name = (TextView) view.findViewById(R.id.product_name);

                String modal_id = modal_name.getText().toString();
                String product_modal_name = product_name.getText().toString();
                /**
                 * now load all the data of the specific modal id
                 */
                List<BrandItem> list = deviceFinder.getBrandByModalId(modal_id);


                /**
                 * extract the fields of the requested modal id
                 */
                String Id = list.get(0).getId();
                // Only the first match is used. An empty lookup result throws on get(0).
                String modal_name1 = list.get(0).getModalName();
                String is_wifi = list.get(0).getIsWifi();
                String is_ir = list.get(0).getIsIr();
                String is_wifi_favourite = list.get(0).getIsWifiFavourite();
                String is_ir_favourite = list.get(0).getIsIrFavourite();


                // Literal "false" and "true" fill the last two argument positions in place of the
                // row's own favourite flags.
                database.addDevice(Id, modal_name1, is_wifi, is_ir, "false", "true");
                FavouriteManager ifv = new FavouriteManager(GoToRemote.this);
                // Selects by the displayed product name, not by the modal name read from the
                // database.
                ifv.selectIrDevice(product_modal_name);

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, product_modal_name);
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TV_Brand_Selected");
                // The user property tags later analytics events with the most recently chosen
                // brand.
                analytics.setUserProperty("TV_Brand", product_modal_name);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
