/*
 * Reads and writes the menu-time and sleep indexes through the platform's custom extension. It
 * also turns the menu index into milliseconds through the menu_hold_time table. Only row indexes
 * are stored; minutes and milliseconds always come from the tables.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.util.Util;

/**
 * The set's menu time and sleep timer, both kept as indexes into the rows of
 * InterfaceValueMaps.menu_hold_time and InterfaceValueMaps.sleep_time.
 */
public class SystemSettingInterface
{
    /** How long a menu stays up with no input, in milliseconds; 0 when menus never close. */
    public static int getMenuShowTime()
    {
        // Stored index → table row → column 2; for example, index 2 finds row 2 and returns 10000.
        // RecentActivity schedules nothing when this is 0.
        int row = Util.getIndexFromArray(getMenuTimeIndex(), InterfaceValueMaps.menu_hold_time);
        return InterfaceValueMaps.menu_hold_time[row][2];
    }

    public static int getMenuTimeIndex()
    {
        // Returns the stored row index, not milliseconds.
        return HitvManager.getInstance().getCusEx().cus_get_menu_time();
    }

    public static void setMenuTimeIndex(int index)
    {
        HitvManager.getInstance().getCusEx().cus_set_menu_time(index);
    }

    public static int getSleepTimeIndex()
    {
        // Returns the stored row index, not minutes; TimeLogic looks the minutes up in sleep_time.
        return HitvManager.getInstance().getCusEx().cus_get_sleep_time();
    }

    public static void setSleepTimeIndex(int index)
    {
        HitvManager.getInstance().getCusEx().cus_set_sleep_time(index);
    }
}
