package data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** One brand or stored device. The flags are the strings "true" and "false", as the callers compare them. */
public class BrandItem {
    static final String COLUMNS = "modal_id, modal_name, is_wifi, is_ir, is_wifi_favourite, is_ir_favourite";

    private final String id, modalName, isWifi, isIr, isWifiFavourite, isIrFavourite;

    public BrandItem(String id, String modalName, String isWifi, String isIr, String isWifiFavourite, String isIrFavourite) {
        this.id = id;
        this.modalName = modalName;
        this.isWifi = isWifi;
        this.isIr = isIr;
        this.isWifiFavourite = isWifiFavourite;
        this.isIrFavourite = isIrFavourite;
    }

    public String getId() { return id; }
    public String getModalName() { return modalName; }
    public String getIsWifi() { return isWifi; }
    public String getIsIr() { return isIr; }
    public String getIsWifiFavourite() { return isWifiFavourite; }
    public String getIsIrFavourite() { return isIrFavourite; }

    /** Reads every row of a query over COLUMNS, and closes the cursor. */
    static List<BrandItem> readAll(Cursor cursor) {
        List<BrandItem> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                items.add(new BrandItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
