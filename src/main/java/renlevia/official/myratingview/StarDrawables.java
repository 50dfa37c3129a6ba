/*
 * Fixed drawable ids for the filled and empty star images used by the rating row.
 */
package renlevia.official.myratingview;

public final class StarDrawables {
    public static final int starOn = 2131231935;
    public static final int starOff = 2131231936;
}
