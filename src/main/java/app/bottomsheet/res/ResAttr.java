/*
 * Holds named public static final int values, grouped by blank lines. All but one are compile-time
 * constants fixed where they are declared. bs_bottomSheetStyle is instead set once when the class
 * is initialized.
 */
package app.bottomsheet.res;

public final class ResAttr {
    public static final int alpha = 2130968619;
    /**
     * This is a blank final with no initializer, so Java requires the static block below to assign
     * it exactly once. As a result it is not a compile-time constant: other classes read it from
     * this class at run time instead of copying the value, and it cannot be a switch case label or
     * an annotation argument.
     */
    public static final int bs_bottomSheetStyle;
    public static final int bs_closeDrawable = 2130968688;
    public static final int bs_collapseListIcons = 2130968689;
    public static final int bs_dialogBackground = 2130968690;
    public static final int bs_dividerColor = 2130968691;
    public static final int bs_gridItemLayout = 2130968692;
    public static final int bs_gridItemTitleTextAppearance = 2130968693;
    public static final int bs_headerLayout = 2130968694;
    public static final int bs_listItemLayout = 2130968695;
    public static final int bs_listItemTitleTextAppearance = 2130968696;
    public static final int bs_listStyle = 2130968697;
    public static final int bs_moreDrawable = 2130968698;
    public static final int bs_moreText = 2130968699;
    public static final int bs_numColumns = 2130968700;
    public static final int bs_titleTextAppearance = 2130968701;

    public static final int coordinatorLayoutStyle = 2130968820;

    public static final int font = 2130968990;
    public static final int fontProviderAuthority = 2130968992;
    public static final int fontProviderCerts = 2130968993;
    public static final int fontProviderFetchStrategy = 2130968994;
    public static final int fontProviderFetchTimeout = 2130968995;
    public static final int fontProviderPackage = 2130968996;
    public static final int fontProviderQuery = 2130968997;
    public static final int fontStyle = 2130968998;
    public static final int fontVariationSettings = 2130968999;
    public static final int fontWeight = 2130969000;

    public static final int keylines = 2130969079;
    public static final int layout_anchor = 2130969088;
    public static final int layout_anchorGravity = 2130969089;
    public static final int layout_behavior = 2130969090;

    public static final int layout_dodgeInsetEdges = 2130969135;
    public static final int layout_insetEdge = 2130969144;
    public static final int layout_keyline = 2130969145;

    public static final int statusBarBackground = 2130969411;
    public static final int ttcIndex = 2130969546;

    static {
        // This is the only assignment of bs_bottomSheetStyle. Removing it fails compilation, and a
        // second assignment is rejected too.
        bs_bottomSheetStyle = 2130968687;
    }
}
