/*
 * Holds one fixed integer constant, exposed as resourceId.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

public final class LogoStringIds {
    public static final int resourceId = 2131755013;
}
