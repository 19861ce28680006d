/*
 * Holds public integer constants and integer arrays, all assigned in one static initializer; the
 * class has no methods. The scalar constants range from 0 to 8 and several share a value, while
 * the values in each array are in ascending order.
 */
package com.garmin.android.obn.client;

/**
 * Styleable attribute arrays and the indexes of attributes within them.
 */
public final class StyleableIds {

    /**
     * These finals are assigned in the static block rather than in their declarations, so they are
     * not compile-time constants: other classes read them at run time, and they cannot serve as
     * switch case labels.
     */
    public static final int   ORIENT_NONE;
    public static final int   DEFAULT_ENABLED;
    public static final int   DEFAULT_MODE;
    public static final int   ORIENT_AUTO;
    public static final int   ALIGN_START;
    public static final int   SCALE_NONE;
    public static final int   SHOW_NONE;
    public static final int   ALIGN_END;
    public static final int   SHOW_ALWAYS;
    public static final int   SCALE_MODE;
    public static final int   CORNER_RADIUS;
    public static final int   PADDING_SMALL;
    public static final int   PADDING_MEDIUM;
    public static final int   MAX_SIZE;
    public static final int   MIN_SIZE;
    public static final int   TIMER_VIEW_MAX_WIDTH;
    public static final int   TIMER_VIEW_MAX_HEIGHT;
    public static final int   placeDetailIconsExpanded;
    public static final int   placeDetailIconsCollapsed;

    /**
     * Only the array references are final; each array is one shared instance, so a write to an
     * element is seen by every reader.
     */
    public static final int[] ATTRS_PAIR_A;
    public static final int[] ATTRS_PAIR_O;
    public static final int[] ATTRS_PAIR_T;
    public static final int[] ATTRS_DRAWABLE;
    public static final int[] ATTRS_DRAWABLE_LIST;
    public static final int[] ATTRS_PAIR_H;
    public static final int[] ATTRS_PAIR_X;
    public static final int[] ATTRS_PAIR_K;
    public static final int[] ATTRS_TRIPLE_A;
    public static final int[] ATTRS_THEME_L;
    public static final int[] ATTRS_TRIPLE_B;
    public static final int[] ATTRS_SINGLE_C;
    public static final int[] ATTRS_STATES;
    public static final int[] ATTRS_LIST_D;
    public static final int[] ATTRS_LIST_W;
    public static final int[] TIMER_VIEW;
    public static final int[] placeDetailIcons;

    static {
        // DEFAULT_ENABLED, ALIGN_START, ALIGN_END, PADDING_SMALL, MAX_SIZE, TIMER_VIEW_MAX_WIDTH
        // and placeDetailIconsExpanded are all 0, so code cannot tell them apart by value.
        ORIENT_NONE = 1;
        DEFAULT_ENABLED = 0;
        DEFAULT_MODE = 5;
        ORIENT_AUTO = 4;
        ALIGN_START = 0;
        SCALE_NONE = 1;
        SHOW_NONE = 1;
        ALIGN_END = 0;
        // SHOW_ALWAYS is 8, the largest value here; used as an index, it fits only arrays with
        // nine or more entries.
        SHOW_ALWAYS = 8;
        SCALE_MODE = 6;
        CORNER_RADIUS = 5;
        PADDING_SMALL = 0;
        PADDING_MEDIUM = 1;
        MAX_SIZE = 0;
        MIN_SIZE = 1;
        // These two take 0 and 1, the two positions of the two-entry TIMER_VIEW array, as the
        // placeDetailIcons pair does for placeDetailIcons.
        TIMER_VIEW_MAX_WIDTH = 0;
        TIMER_VIEW_MAX_HEIGHT = 1;
        placeDetailIconsExpanded = 0;
        placeDetailIconsCollapsed = 1;
        ATTRS_PAIR_A = new int[]{2130772036, 2130772037};
        // ATTRS_DRAWABLE holds 22 consecutive values and ATTRS_DRAWABLE_LIST the next 30;
        // ATTRS_STATES has 9, ATTRS_LIST_W 23 and ATTRS_LIST_D 6.
        ATTRS_DRAWABLE = new int[]{2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
                2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
                2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
        ATTRS_DRAWABLE_LIST = new int[]{2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
                2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
                2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014,
                2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022};
        ATTRS_PAIR_H = new int[]{2130772034, 2130772035};
        ATTRS_PAIR_K = new int[]{2130771969, 2130771970};
        // ATTRS_THEME_L is the only array whose values come from two separate ranges; its first
        // two are far smaller than the rest.
        ATTRS_THEME_L = new int[]{16843039, 16843040, 2130771968};
        ATTRS_PAIR_O = new int[]{2130772051, 2130772052};
        ATTRS_STATES = new int[]{2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
                2130772029, 2130772030, 2130772031};
        ATTRS_PAIR_T = new int[]{2130772032, 2130772033};
        ATTRS_LIST_W = new int[]{2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058,
                2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066,
                2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074,
                2130772075};
        ATTRS_PAIR_X = new int[]{2130772048, 2130772049};
        ATTRS_TRIPLE_A = new int[]{2130772050, 2130772076, 2130772077};
        ATTRS_TRIPLE_B = new int[]{2130772038, 2130772039, 2130772040};
        ATTRS_SINGLE_C = new int[]{2130772047};
        TIMER_VIEW = new int[]{2130772078, 2130772079};
        placeDetailIcons = new int[]{2130772080, 2130772081};
        ATTRS_LIST_D = new int[]{2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046};
    }
}
