/*
 * Provides a static 37-entry short table, filled once when the class loads.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

public class KeyCodeTable {

    // Key code lookup table; entries not set stay 0
    static final short[] keyTable = new short[37];

    static {
        // Only indexes 0, 2, 3 and 5 to 10 are assigned here.
        keyTable[0] = 12;
        keyTable[2] = 16;
        keyTable[3] = 5;
        keyTable[5] = 0;
        keyTable[6] = 0;
        keyTable[7] = 0;
        keyTable[8] = 4;
        keyTable[9] = 1;
        keyTable[10] = 1;
    }
}
