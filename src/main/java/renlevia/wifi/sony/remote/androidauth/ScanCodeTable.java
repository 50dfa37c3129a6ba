/*
 * Holds a fixed 37-entry short table, filled once when the class loads and read by index within
 * the package.
 */
package renlevia.wifi.sony.remote.androidauth;

public class ScanCodeTable {

    final static short table[] = new short[37];

    // Entries not set here stay 0
    static {
        table[0] = 12;
        table[2] = 16;
        table[3] = 5;
        table[5] = 0;
        table[6] = 0;
        table[7] = 0;
        table[8] = 4;
        table[9] = 1;
        table[10] = 1;
    }
}
