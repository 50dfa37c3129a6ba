/*
 * Holds the integer that SsdpDevice passes to the address label's setText.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

public final class StatusStringIds {
    public static final int resourceId = 2131886246;
}
