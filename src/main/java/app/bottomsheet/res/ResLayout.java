/*
 * Gives int values to layout names. Fifteen are compile-time constants set at declaration, and
 * five are blank finals set by the static block when the class is initialized.
 */
package app.bottomsheet.res;

public final class ResLayout {
    public static final int notification_action = 2131493134;
    public static final int notification_action_tombstone = 2131493135;
    public static final int notification_media_action = 2131493138;
    public static final int notification_media_cancel_action = 2131493139;
    public static final int notification_template_big_media = 2131493140;
    public static final int notification_template_big_media_custom = 2131493141;
    public static final int notification_template_big_media_narrow = 2131493142;
    public static final int notification_template_big_media_narrow_custom = 2131493143;
    public static final int notification_template_custom_big = 2131493144;
    public static final int notification_template_icon_group = 2131493145;
    public static final int notification_template_lines_media = 2131493146;
    public static final int notification_template_media = 2131493147;
    public static final int notification_template_media_custom = 2131493148;
    public static final int notification_template_part_chronometer = 2131493149;
    public static final int notification_template_part_time = 2131493150;
    /**
     * These five have no initializers, so they are not compile-time constants. Any new blank final
     * added here needs one matching assignment in the static block below, or the class will not
     * compile.
     */
    public static final int bottom_sheet_dialog;
    public static final int bs_grid_entry;
    public static final int bs_header;
    public static final int bs_list_divider;
    public static final int bs_list_entry;

    static {
        // Each blank final gets exactly one assignment here; assigning any of them twice is a
        // compile error.
        bottom_sheet_dialog = 2131492907;
        bs_grid_entry = 2131492910;
        bs_header = 2131492911;
        bs_list_divider = 2131492912;
        bs_list_entry = 2131492913;
    }
}
