/*
 * Fixed layout resource ids; OneScreenActivity passes activityOneScreen to setContentView.
 */
package renlevia.official.myratingview;

public final class LayoutIds {

    public static final int activityOneScreen = 2131623981;

    public static final int layoutAltOne = 2131624037;
    public static final int layoutAltTwo = 2131624038;
}
