/*
 * Creates a SQLite brand table the first time the database is opened, fills it from the raw CSV
 * resource, and serves prefix searches and id lookups over it as BrandItem lists. Both queries
 * select BrandItem.COLUMNS, the column order BrandItem.readAll reads by position.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.List;

/** The brands that have a remote in this app, loaded once from res/raw/brands.csv (name,is_wifi,is_ir). */
public class BrandDatabase extends SQLiteOpenHelper {
    private final Context context;

    public BrandDatabase(Context context) {
        super(context, "brands.db", null, 1);
        // Keeping the application context stops the helper from holding a passed activity alive;
        // onCreate uses it later to open the resource.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE brands (modal_id TEXT PRIMARY KEY, modal_name TEXT NOT NULL, is_wifi TEXT, is_ir TEXT,"
                + " is_wifi_favourite TEXT, is_ir_favourite TEXT)");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.brands), "UTF-8"))) {
            // Ids are assigned 1, 2, 3 in file order counting only data rows, so a brand's id
            // depends on its place in the CSV.
            int id = 0;
            for (String line; (line = in.readLine()) != null; ) {
                String[] cells = line.split(",");
                // Blank lines and the header row, whose first cell is "name", are skipped; every
                // other line needs at least three comma-separated cells.
                if (line.isEmpty() || cells[0].equals("name")) continue;
                ContentValues row = new ContentValues();
                row.put("modal_id", String.valueOf(++id));
                row.put("modal_name", cells[0]);
                row.put("is_wifi", cells[1]);
                row.put("is_ir", cells[2]);
                // Favourite flags start as the string "false".
                row.put("is_wifi_favourite", "false");
                row.put("is_ir_favourite", "false");
                db.insert("brands", null, row);
            }
        } catch (IOException e) {
            // The failure leaves onCreate, so SQLiteOpenHelper's surrounding transaction is not
            // committed and creation is tried again on the next open.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * With version 1 fixed in the constructor there is no schema change to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The brands whose name starts with the search, ignoring case; an empty search gives all. */
    public List<BrandItem> searchBrands(String search) {
        // The database closes after readAll has read every row and closed the cursor, so the
        // returned list stands alone.
        try (SQLiteDatabase db = getReadableDatabase()) {
            // The search is a bound argument with % appended: "ab" becomes "ab%" and matches names
            // starting with ab; SQLite's LIKE ignores case for ASCII letters, and a % or _ typed
            // by the user acts as a wildcard.
            return BrandItem.readAll(db.rawQuery("SELECT " + BrandItem.COLUMNS
                    + " FROM brands WHERE modal_name LIKE ? ORDER BY modal_name COLLATE NOCASE", new String[]{search + "%"}));
        }
    }

    public List<BrandItem> getBrandByModalId(String modalId) {
        // modal_id is the primary key, so the list holds one item for a known id and is empty
        // otherwise.
        try (SQLiteDatabase db = getReadableDatabase()) {
            return BrandItem.readAll(db.rawQuery("SELECT " + BrandItem.COLUMNS
                    + " FROM brands WHERE modal_id = ?", new String[]{modalId}));
        }
    }
}
