/*
 * Stores each device the user has picked in its own SQLite table, with the same columns as the
 * brand table and one row per modal_id, and returns the favourites for the favourites panel.
 * addDevice reads any existing row first, so replacing it keeps favourite flags already set.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** The devices the user picked, one row per brand id; the favourites panel lists them. */
public class DeviceDatabase extends SQLiteOpenHelper {

    public DeviceDatabase(Context context) {
        super(context, "devices.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devices (modal_id TEXT PRIMARY KEY, modal_name TEXT NOT NULL, is_wifi TEXT, is_ir TEXT,"
                + " is_wifi_favourite TEXT, is_ir_favourite TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a picked device; picked again, its row stays one and a favourite flag once "true" stays so. */
    public void addDevice(String id, String modalName, String isWifi, String isIr, String isWifiFavourite, String isIrFavourite) {
        // This lookup opens and closes its own database before the write below opens another.
        List<BrandItem> old = getDeviceByModalId(id);
        ContentValues row = new ContentValues();
        row.put("modal_id", id);
        row.put("modal_name", modalName);
        row.put("is_wifi", isWifi);
        row.put("is_ir", isIr);
        // Example: stored "true" and passed "false" give "true", so this method can set a flag but
        // never clear it.
        row.put("is_wifi_favourite", either(isWifiFavourite, old.isEmpty() ? null : old.get(0).getIsWifiFavourite()));
        row.put("is_ir_favourite", either(isIrFavourite, old.isEmpty() ? null : old.get(0).getIsIrFavourite()));
        try (SQLiteDatabase db = getWritableDatabase()) {
            // CONFLICT_REPLACE deletes the row with this modal_id and inserts the new one, so name
            // and kind flags take the latest values.
            db.insertWithOnConflict("devices", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private static String either(String flag, String oldFlag) {
        // Only exactly "true" counts, null included as false; the result is always the string
        // "true" or "false".
        return String.valueOf("true".equals(flag) || "true".equals(oldFlag));
    }

    /** The favourite devices whose name starts with the search; an empty search gives all. */
    public List<BrandItem> searchFavourites(String search) {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // A device is listed when either flag is "true"; the name prefix matches as in
            // BrandDatabase.searchBrands.
            return BrandItem.readAll(db.rawQuery("SELECT " + BrandItem.COLUMNS + " FROM devices"
                    + " WHERE (is_wifi_favourite = 'true' OR is_ir_favourite = 'true') AND modal_name LIKE ?"
                    + " ORDER BY modal_name COLLATE NOCASE", new String[]{search + "%"}));
        }
    }

    public List<BrandItem> getDeviceByModalId(String modalId) {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // Empty list for an id that was never picked.
            return BrandItem.readAll(db.rawQuery("SELECT " + BrandItem.COLUMNS
                    + " FROM devices WHERE modal_id = ?", new String[]{modalId}));
        }
    }
}
