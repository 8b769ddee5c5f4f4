/*
 * Maps names to int values for other code to look up. The first group are compile-time constants
 * set at declaration. The last nine fields are blank finals that get their values in one static
 * initializer, which runs once, the first time the class is initialized.
 */
package app.bottomsheet.res;

public final class ResId {
    public static final int action0 = 2131296307;
    public static final int action_container = 2131296315;
    public static final int action_divider = 2131296317;
    public static final int action_image = 2131296319;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296330;
    public static final int async = 2131296363;
    public static final int blocking = 2131296419;
    public static final int bottom = 2131296421;
    public static final int cancel_action = 2131296449;
    public static final int chronometer = 2131296469;
    public static final int end = 2131296600;
    public static final int end_padder = 2131296601;
    public static final int forever = 2131296659;
    public static final int icon = 2131296769;
    public static final int icon_group = 2131296770;
    public static final int info = 2131296787;
    public static final int italic = 2131296795;
    public static final int left = 2131296858;
    public static final int line1 = 2131296873;
    public static final int line3 = 2131296874;
    public static final int media_actions = 2131296954;
    public static final int none = 2131297090;
    public static final int normal = 2131297091;
    public static final int notification_background = 2131297098;
    public static final int notification_main_column = 2131297099;
    public static final int notification_main_column_container = 2131297100;
    public static final int right = 2131297219;
    public static final int right_icon = 2131297227;
    public static final int right_side = 2131297228;
    public static final int start = 2131297376;
    public static final int status_bar_latest_event_content = 2131297387;
    public static final int tag_transition_group = 2131297406;
    public static final int tag_unhandled_key_event_manager = 2131297407;
    public static final int tag_unhandled_key_listeners = 2131297408;
    public static final int text = 2131297435;
    public static final int text2 = 2131297436;
    public static final int time = 2131297451;
    public static final int title = 2131297454;
    public static final int top = 2131297464;
    /**
     * From here on the fields have no initializer, so each must be assigned exactly once in the
     * static block. They are not constant expressions, so they are read from this class at run
     * time and cannot be used as switch case labels.
     */
    public static final int bottom_sheet_gridview;
    public static final int bottom_sheet_title;
    public static final int bottom_sheet_title_image;
    public static final int bs_list_image;
    public static final int bs_list_title;
    public static final int bs_main;
    public static final int bs_more;

    static {
        // Assigns all nine blank finals. The block can assign header and headerlayout before their
        // declarations below because Java allows a forward reference on the left side of a simple
        // assignment; reading either of them here would not compile.
        bottom_sheet_gridview = 2131296422;
        bottom_sheet_title = 2131296423;
        bottom_sheet_title_image = 2131296424;
        bs_list_image = 2131296433;
        bs_list_title = 2131296434;
        bs_main = 2131296435;
        bs_more = 2131296436;
        header = 2131296736;
        headerlayout = 2131296739;
    }
    /**
     * These are declared after the static block. Moving them above it leaves their values
     * unchanged, since their only initialization happens in that block.
     */
    public static final int header;
    public static final int headerlayout;
}
