/*
 * Lets the user search a local brand database, pick a TV brand, store that choice and report it to
 * Firebase Analytics, and may show a Google Play in-app review when the user leaves. onCreate
 * themes the screen, attaches a search watcher, opens BrandDatabase and DeviceDatabase, and calls
 * searchBrands with an empty query. Each keystroke reruns searchBrands, which installs a new
 * DeviceListAdapter and click listener. A tap reads the id text from the row, looks the brand up
 * again, stores it through DeviceDatabase.addDevice and FavouriteManager.selectWifiDevice, and
 * logs select_content. onBackPressed reads six rate-us flags from separate preference files to
 * choose the toast and whether to prompt.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import renlevia.official.myratingview.InAppReviewManager;
import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import data.BrandDatabase;
import data.BrandItem;
import data.DeviceDatabase;
import data.DeviceListAdapter;
import data.FavouriteManager;

import java.util.ArrayList;
import java.util.List;

public class Wifi_ListTv extends Activity {
    BrandDatabase brandDatabase;
    /**
     * Receives each selected brand through addDevice when a row is tapped.
     */
    DeviceDatabase tvSettingsStore;
    ListView brandList;
    EditText searchInput;
    FirebaseAnalytics analytics;
    /**
     * These six flags are reloaded from their preference files on every back press, and each is
     * compared with its own expected value.
     */
    int smartRateUsId;
    int androidRateUsId;
    int sonyRateUsId;
    int rokuRateUsId;
    int samsungRateUsId;
    int vizioRateUsId;

    static {
        new ArrayList<String>();
    }

    /**
     * Logs an InAppReview_Shown event when the review flow's task completes; the task's outcome is
     * not read, so the event is logged whatever the result.
     */
    private void logReviewShown(Task<Void> reviewTask) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "UTRC_Review_fs");
        analytics.logEvent("InAppReview_Shown", bundle);
    }

    private void showRatingPrompt() {
        // The values returned by getInstance are discarded, and the fields used are static on
        // InAppReviewManager; the flow is launched only when reviewInfo is already set, otherwise
        // nothing happens.
        InAppReviewManager.getInstance(this);
        if (InAppReviewManager.reviewInfo != null) {
            InAppReviewManager.getInstance(this);
            ReviewManager reviewManager = InAppReviewManager.reviewManager;
            InAppReviewManager.getInstance(this);
            reviewManager.launchReviewFlow(this, InAppReviewManager.reviewInfo).addOnCompleteListener(completedReviewTask -> {
                logReviewShown(completedReviewTask);
            });
        }
    }

    /**
     * Rebuilds the list from brandDatabase.searchBrands(query) and reattaches the click handler
     * each time; onCreate calls it once with an empty query to fill the list first.
     */
    public void searchBrands(String query) {
        List<BrandItem> selected = brandDatabase.searchBrands(query);
        brandList.setAdapter(new DeviceListAdapter(this, selected, false));
        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                                                 // The display name and the id are both read from
                                                 // TextViews inside the tapped row, so the row layout
                                                 // must contain both product_name and txt_modal_id.
                                                 TextView TV_TextViewId = (TextView) v.findViewById(R.id.txt_modal_id);
                                                 TextView TV_TextView = (TextView) v.findViewById(R.id.product_name);
                                                 String brand = TV_TextView.getText().toString();
                                                 String brandId = TV_TextViewId.getText().toString();

                                                 List<BrandItem> selectedDevices = brandDatabase.getBrandByModalId(brandId);
                                                 // Uses the first BrandItem returned for the id;
                                                 // these reads need getBrandByModalId to return at
                                                 // least one item.
                                                 String brandKey = selectedDevices.get(0).getId();
                                                 String selectedDeviceItemId = selectedDevices.get(0).getModalName();
                                                 String deviceCodes = selectedDevices.get(0).getIsWifi();
                                                 String deviceBrandName = selectedDevices.get(0).getIsIr();

                                                 // Arguments passed in order: id, modal name, the
                                                 // getIsWifi value, the getIsIr value, then the
                                                 // literal strings "true" and "false".
                                                 tvSettingsStore.addDevice(brandKey, selectedDeviceItemId, deviceCodes, deviceBrandName, "true", "false");

                                                 FavouriteManager favouriteManager = new FavouriteManager(Wifi_ListTv.this);
                                                 favouriteManager.selectWifiDevice(brand);

                                                 Bundle params = new Bundle();
                                                 params.putString("item_id", selectedDeviceItemId);
                                                 params.putString("content_type", "TV_Brand_Selected");
                                                 // The modal name is logged as item_id and also set
                                                 // as a user property, so later analytics events
                                                 // carry the last selected brand.
                                                 analytics.setUserProperty("Smart_TV_Brand_Selected", selectedDeviceItemId);
                                                 analytics.logEvent("select_content", params);


                                             }
                                         }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences prefs = getSharedPreferences("smart_rate_us", MODE_PRIVATE);
        smartRateUsId = prefs.getInt("smart_rate_us_id", 0);

        SharedPreferences prefsAndroid = getSharedPreferences("android_rate_us", MODE_PRIVATE);
        androidRateUsId = prefsAndroid.getInt("android_rate_us_id", 0);

        SharedPreferences prefsRoku = getSharedPreferences("roku_rate_us", MODE_PRIVATE);
        rokuRateUsId = prefsRoku.getInt("roku_rate_us_id", 0);

        SharedPreferences prefsSony = getSharedPreferences("sony_rate_us", MODE_PRIVATE);
        sonyRateUsId = prefsSony.getInt("sony_rate_us_id", 0);

        SharedPreferences prefsVizio = getSharedPreferences("vizio_rate_us", MODE_PRIVATE);
        vizioRateUsId = prefsVizio.getInt("vizio_rate_us_id", 0);

        SharedPreferences prefsSamsung = getSharedPreferences("samsung_rate_us", MODE_PRIVATE);
        samsungRateUsId = prefsSamsung.getInt("samsung_rate_us_id", 0);

        // Each flag must equal its own number: smart 1, android 2, roku 3, sony 4, samsung 5,
        // vizio 6. Any other stored value, or a missing one read as 0, does not count. One match
        // shows the review prompt and the gto_back_press_toast message; otherwise the
        // gto_back_press_toast_non_ir message appears.
        if (smartRateUsId == 1 || androidRateUsId == 2 || rokuRateUsId == 3 || sonyRateUsId == 4 || samsungRateUsId == 5 || vizioRateUsId == 6) {
            showRatingPrompt();

            Toast gtoast = Toast.makeText(getApplicationContext(),
                    getString(R.string.gto_back_press_toast), Toast.LENGTH_SHORT);

            gtoast.setGravity(Gravity.CENTER, 0, 0);
            gtoast.show();
        } else {
            Toast gtoast = Toast.makeText(getApplicationContext(),
                    getString(R.string.gto_back_press_toast_non_ir), Toast.LENGTH_SHORT);

            gtoast.setGravity(Gravity.CENTER, 0, 0);
            gtoast.show();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences pref = getSharedPreferences("SelectThemePrefsFile", Activity.MODE_PRIVATE);

        int t = !pref.getString("selected_theme", "themeBlack").equals("themeChoco") ? !pref.getString("selected_theme", "themeBlack").equals("themeGray") ? !pref.getString("selected_theme", "themeBlack").equals("themePink") ? R.style.BlackTheme : R.style.PinkTheme : R.style.GrayTheme : R.style.ChocoTheme;

        setTheme(t);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_list_tv);

        analytics = FirebaseAnalytics.getInstance(this);
        brandList = findViewById(R.id.wifitv_list_view);
        searchInput = findViewById(R.id.inputSearch_wifi);
        // Only onTextChanged acts, and it reruns the search with the field's full text rather than
        // the changed characters alone.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchBrands(searchInput.getText().toString());
            }
        });
        // The databases are opened after the watcher is attached but before the first searchBrands
        // call, which needs brandDatabase to fill the list.
        brandDatabase = new BrandDatabase(this);
        tvSettingsStore = new DeviceDatabase(this);
        searchBrands("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
