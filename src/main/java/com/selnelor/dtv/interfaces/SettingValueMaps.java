/*
 * Static tables and enums that define which rows each settings tab has and how they are numbered.
 * Each tab has an enum whose ordinals are both the row IDs in its table and the item ids passed to
 * the logic classes. WIDGET_TYPE_ID gives a separate numbering for the widgets inside those rows.
 * Reordering an enum changes every ID stored from it.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.dtv.R;

/**
 * The rows of the settings tabs. Each table row is {ID, VAL} (columns named by I): ID is the
 * row's ordinal in its tab's enum and VAL the string id of its name. SettingLayout drops rows by
 * ID and LogicFactory builds a row's logic from its tab and ID.
 */
public class SettingValueMaps
{
    /**
     * Column positions within a row: I.ID.ordinal() is 0 and I.VAL.ordinal() is 1, so
     * row[I.VAL.ordinal()] is the string id.
     */
    public enum I
    {
        ID, VAL
    }

    public enum PROGRAM_GUIDE
    {
        GUIDE_program_guide
    }

    public enum PIC_SETTING
    {
        /**
         * PictureLogic builds widgets only for mode, colour temperature, aspect and dnr; it adds
         * none for the vga and HDMI mode rows.
         */
        PIC_mode, PIC_color_temperature, PIC_aspect, PIC_dnr, PIC_vga, PIC_HDMI_mode
    }

    /** SettingLayout and SettingListAdapter use these ordinals as list positions. */
    public enum SOUND_SETTING
    {
        SOUND_mode, SOUND_treble, SOUND_bass, SOUND_balance, SOUND_avc, SOUND_spdif
    }

    public enum CHANNEL_SETTING
    {
        /**
         * The ordinals index ChannelLogic.SCREENS, so adding or reordering a value must move the
         * matching screen there too.
         */
        CHANNEL_full_scan, CHANNEL_manual_scan, CHANNEL_edit, CHANNEL_favorite, CHANNEL_book
    }

    public enum ADV_SETTING
    {
        /**
         * ADV_menu_resotre keeps its spelling, and the R.string id of its row uses the same
         * spelling.
         */
        ADV_cec, ADV_menu_resotre, ADV_blue_screen, ADV_signal_listener
    }

    public enum TIME_SETTING
    {
        /**
         * TimeLogic sorts its rows only by these two ordinals.
         */
        TIME_menu_time, TIME_sleep_mode
    }

    /** The ids of the widget rows the logics list. */
    public enum WIDGET_TYPE_ID
    {
        /**
         * The logics' getValue and setValue switch on values()[id], and their default branches
         * take the last id of each group (PICTURE_DNR, SOUND_SPDIF, TIME_Sleep). A new id added to
         * a group therefore falls to that default unless a case is added.
         */
        PICTURE_MODE, PICTURE_MODE_Brightness, PICTURE_MODE_Contrast, PICTURE_MODE_Saturation,
        PICTURE_MODE_Hue, PICTURE_MODE_Sharpness, PICTURE_ColorTemperature, PICTURE_Aspect,
        PICTURE_DNR, SOUND_MODE, SOUND_Treble, SOUND_Bass, SOUND_Balance, SOUND_AVC, SOUND_SPDIF,
        TIME_MenuTime, TIME_Sleep
    }

    /**
     * Rows follow enum order, so each row's ID equals its position; for example, pic_setting[2][0]
     * is 2, the aspect row.
     */
    public static final int[][] program_guide = {
        {PROGRAM_GUIDE.GUIDE_program_guide.ordinal(), R.string.program_guide},
    };

    /**
     * Row IDs here match PIC_SETTING ordinals, which PictureLogic compares against its itemId.
     */
    public static final int[][] pic_setting = {
        {PIC_SETTING.PIC_mode.ordinal(), R.string.pic_mode},
        {PIC_SETTING.PIC_color_temperature.ordinal(), R.string.pic_color_temperature},
        {PIC_SETTING.PIC_aspect.ordinal(), R.string.pic_aspect},
        {PIC_SETTING.PIC_dnr.ordinal(), R.string.pic_dnr},
        {PIC_SETTING.PIC_vga.ordinal(), R.string.pic_vga},
        {PIC_SETTING.PIC_HDMI_mode.ordinal(), R.string.pic_HDMI_mode},
    };

    /**
     * Row positions equal the SOUND_SETTING ordinals, which SettingLayout and SettingListAdapter
     * use as list positions.
     */
    public static final int[][] sound_setting = {
        {SOUND_SETTING.SOUND_mode.ordinal(), R.string.sound_mode},
        {SOUND_SETTING.SOUND_treble.ordinal(), R.string.sound_treble},
        {SOUND_SETTING.SOUND_bass.ordinal(), R.string.sound_bass},
        {SOUND_SETTING.SOUND_balance.ordinal(), R.string.sound_balance},
        {SOUND_SETTING.SOUND_avc.ordinal(), R.string.sound_avc},
        {SOUND_SETTING.SOUND_spdif.ordinal(), R.string.sound_spdif},
    };

    /**
     * Row IDs equal CHANNEL_SETTING ordinals and so pick the ChannelLogic screen; for example, row
     * 4 starts SCREENS[4].
     */
    public static final int[][] channel_scan_setting = {
        {CHANNEL_SETTING.CHANNEL_full_scan.ordinal(), R.string.channel_scan_all_freq_scan},
        {CHANNEL_SETTING.CHANNEL_manual_scan.ordinal(), R.string.channel_scan_manual_scan},
        {CHANNEL_SETTING.CHANNEL_edit.ordinal(), R.string.channel_manage_channel_list},
        {CHANNEL_SETTING.CHANNEL_favorite.ordinal(), R.string.channel_manage_fav_channel_list},
        {CHANNEL_SETTING.CHANNEL_book.ordinal(), R.string.channel_manage_order_program},
    };

    /**
     * No logic in this document builds widgets for these rows.
     */
    public static final int[][] adv_setting = {
        {ADV_SETTING.ADV_cec.ordinal(), R.string.adv_cec},
        {ADV_SETTING.ADV_menu_resotre.ordinal(), R.string.adv_menu_resotre},
        {ADV_SETTING.ADV_blue_screen.ordinal(), R.string.adv_blue_screen},
        {ADV_SETTING.ADV_signal_listener.ordinal(), R.string.adv_signal_listener},
    };

    /**
     * Row IDs match the TIME_SETTING ordinals that TimeLogic compares against.
     */
    public static final int[][] time_setting = {
        {TIME_SETTING.TIME_menu_time.ordinal(), R.string.time_menu_show},
        {TIME_SETTING.TIME_sleep_mode.ordinal(), R.string.time_sleep_mode},
    };
}
