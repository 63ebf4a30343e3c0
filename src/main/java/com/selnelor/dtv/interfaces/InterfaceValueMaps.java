/*
 * Static lookup tables that turn between platform values, selector positions and shown strings.
 * Column 0 is the value the platform stores, column 1 the label, and an optional column 2 a
 * derived amount. Where column 0 equals the row number, selector index and platform value are the
 * same. Where it does not, getIndexFromArray has to search, as in sound_mode.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.dtv.R;

/**
 * The app's value tables. Each row is {platform value, string id[, more]}:
 * Util.createArrayOfParameters(table) gives a selector's data and Util.getIndexFromArray(value,
 * table) the row of a platform value.
 */
public class InterfaceValueMaps
{
    /**
     * Column 0 equals the row number, so selector index 3 writes platform value 3, the user mode.
     */
    public static final int[][] picture_mode = {
        {0, R.string.picmode_standard_string},
        {1, R.string.picmode_dynamic_string},
        {2, R.string.picmode_softness_string},
        {3, R.string.picmode_user_string},
    };

    public static final int[][] color_temperature = {
        {0, R.string.clrtmp_nature_string},
        {1, R.string.clrtmp_warm_string},
        {2, R.string.clrtmp_cool_string},
    };

    public static final int[][] aspect_ratio = {
        {0, R.string.aspect_16_9_string},
        {1, R.string.aspect_4_3_string},
        {2, R.string.aspect_auto_string},
        {3, R.string.aspect_zoom1_string},
        {4, R.string.aspect_zoom2_string},
    };

    /**
     * Shares the off label with avc; only the row values tell the two tables apart.
     */
    public static final int[][] dnr = {
        {0, R.string.off_string},
        {1, R.string.low_string},
        {2, R.string.high_string},
        {3, R.string.auto_string},
    };

    /** Value 8 is the user mode, the only one whose treble and bass can be changed. */
    public static final int[][] sound_mode = {
        {0, R.string.sndmode_standard_string},
        {1, R.string.sndmode_music_string},
        {2, R.string.sndmode_movie_string},
        {3, R.string.sndmode_dialog_string},
        {4, R.string.sndmode_classroom_string},
        {5, R.string.sndmode_meeting_string},
        {6, R.string.sndmode_custom_string},
        {AudioInterface.SOUND_MODE_USER, R.string.sndmode_user_string},
    };

    /**
     * The off row uses the same string id as dnr row 0.
     */
    public static final int[][] avc = {
        {0, R.string.off_string},
        {1, R.string.open_string},
    };

    /**
     * Column 0 is the value AudioInterface.setSPDIFOutput writes.
     */
    public static final int[][] SPDIF_OUTPUT = {
        {0, R.string.spdif_off_string},
        {1, R.string.spdif_pcm_string},
        {2, R.string.spdif_rawdata_string},
    };

    /** {menu-time index, string id, milliseconds a menu stays up}; row 0 never closes menus. */
    public static final int[][] menu_hold_time = {
        {0, R.string.menu_hold_time_close, 0},
        {1, R.string.five_second, 5000},
        {2, R.string.ten_second, 10000},
        {3, R.string.fifteen_second, 15000},
        {4, R.string.twenty_second, 20000},
        {5, R.string.twenty_five_second, 25000},
        {6, R.string.thirty_second, 30000},
    };

    /** {sleep-time index, string id, minutes until the set goes to sleep}; row 0 is off. */
    public static final int[][] sleep_time = {
        {0, R.string.sleep_close, 0},
        {1, R.string.fifteen_min, 15},
        {2, R.string.thirty_min, 30},
        {3, R.string.forty_five_min, 45},
        {4, R.string.sixty_min, 60},
        {5, R.string.ninety_min, 90},
        {6, R.string.one_hundred_twenty_min, 120},
        {7, R.string.two_hundred_forty_min, 240},
    };
}
