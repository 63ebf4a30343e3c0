/*
 * Builds one selector for the menu-time row or the sleep row, and maps it to the indexes in
 * SystemSettingInterface. Both tables have column 0 equal to the row number, so the selector
 * position, the stored index and the table row are the same number. Only a sleep change leads to a
 * broadcast.
 */
package com.selnelor.dtv.logic;

import android.content.Context;
import android.content.Intent;

import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.interfaces.SettingValueMaps.TIME_SETTING;
import com.selnelor.dtv.interfaces.SettingValueMaps.WIDGET_TYPE_ID;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.util.Util;

/**
 * Time rows: how long menus stay up, and the sleep timer. A new sleep time is also broadcast in
 * minutes (-1 for off) to the set's sleep service, as MenuResetActivity does.
 */
public class TimeLogic extends SettingLogic
{
    public TimeLogic(Context context, int logicId, int itemId, String name)
    {
        super(context, logicId);
        if (itemId == TIME_SETTING.TIME_menu_time.ordinal())
        {
            // The selector reads and writes the index; the milliseconds are looked up from column
            // 2 only when a screen asks getMenuShowTime.
            addSelector(name, WIDGET_TYPE_ID.TIME_MenuTime.ordinal(), InterfaceValueMaps.menu_hold_time);
        }
        else if (itemId == TIME_SETTING.TIME_sleep_mode.ordinal())
        {
            addSelector(name, WIDGET_TYPE_ID.TIME_Sleep.ordinal(), InterfaceValueMaps.sleep_time);
        }
    }

    @Override
    protected int getValue(int id)
    {
        if (id == WIDGET_TYPE_ID.TIME_MenuTime.ordinal())
        {
            // Returns the stored index, which is also the row number in menu_hold_time.
            return SystemSettingInterface.getMenuTimeIndex();
        }
        // Every id other than the menu time reads the sleep index.
        return SystemSettingInterface.getSleepTimeIndex();
    }

    @Override
    protected void setValue(int id, int value)
    {
        if (id == WIDGET_TYPE_ID.TIME_MenuTime.ordinal())
        {
            SystemSettingInterface.setMenuTimeIndex(value);
            // Returns early, so a menu-time change sends no broadcast.
            return;
        }
        SystemSettingInterface.setSleepTimeIndex(value);
        // Stored index → row → minutes; for example, value 2 gives 30, and value 0 gives 0.
        int minutes = InterfaceValueMaps.sleep_time[Util.getIndexFromArray(value,
                InterfaceValueMaps.sleep_time)][2];
        Intent timeSleepIntent = new Intent("aly.rock.msg.sleep.time");
        // A stored 0 minutes is sent as -1; for example, value 0 sends -1 and value 5 sends 90.
        timeSleepIntent.putExtra("SLEEP_TIME", minutes > 0 ? minutes : -1);
        mContext.sendBroadcast(timeSleepIntent);
    }
}
