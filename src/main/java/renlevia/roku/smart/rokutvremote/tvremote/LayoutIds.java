package renlevia.roku.smart.rokutvremote.tvremote;

/** The layouts of the splash and the apps list. */
public final class LayoutIds {
    public static final int logoScreen = R.layout.logo_screen_roku;
    public static final int appsList = R.layout.apps_list_roku;
    public static final int appRow = R.layout.app_row_roku;
}
