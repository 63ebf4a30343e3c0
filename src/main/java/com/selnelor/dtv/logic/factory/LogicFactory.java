/*
 * Maps a settings tab and row, or a quick menu number, to the logic object that builds its widget
 * types. The same logic classes serve both; they are told apart by the value passed where a menu
 * row passes SettingLogic.MENU_ROW. Each call builds a fresh object over the context held since
 * construction.
 */
package com.selnelor.dtv.logic.factory;

import android.content.Context;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.SettingValueMaps.PIC_SETTING;
import com.selnelor.dtv.interfaces.SettingValueMaps.SOUND_SETTING;
import com.selnelor.dtv.interfaces.SettingValueMaps.TIME_SETTING;
import com.selnelor.dtv.logic.ChannelLogic;
import com.selnelor.dtv.logic.PictureLogic;
import com.selnelor.dtv.logic.SettingLogic;
import com.selnelor.dtv.logic.SoundLogic;
import com.selnelor.dtv.logic.TimeLogic;
import com.selnelor.dtv.util.Constant;

/** Makes the logic of a settings row or of a quick menu. */
public class LogicFactory
{
    /**
     * Passed to every logic made, and used for the quick menus' name strings.
     */
    private Context mContext;

    public LogicFactory(Context context)
    {
        mContext = context;
    }

    /**
     * The logic of row itemId (its ordinal in the tab's enum) of settings tab tab, named name;
     * null for the tabs the menu does not show (guide and advanced) and for the VGA and HDMI
     * picture rows, which show on those sources only, never on the DTV sources.
     */
    public InterfaceLogic createLogic(int tab, int itemId, String name)
    {
        // Picture, sound and time logic get the row kind, the row ordinal and the name; channel
        // logic gets only the ordinal.
        switch (tab)
        {
            case Constant.PICTURE_SETTING:
                // Relies on PIC_vga and the rows after it coming last in PIC_SETTING: any row
                // ordered at or after it gives null, so a row added after it would never show.
                if (itemId >= PIC_SETTING.PIC_vga.ordinal())
                {
                    return null;
                }
                return new PictureLogic(mContext, SettingLogic.MENU_ROW, itemId, name);
            case Constant.SOUND_SETTING:
                return new SoundLogic(mContext, SettingLogic.MENU_ROW, itemId, name);
            case Constant.CHANNEL_SETTING:
                return new ChannelLogic(mContext, itemId);
            case Constant.TIME_SETTING:
                return new TimeLogic(mContext, SettingLogic.MENU_ROW, itemId, name);
            default:
                return null;
        }
    }

    /** The logic of quick menu n: picture mode, sound mode, sleep timer or aspect; else null. */
    public InterfaceQuickLogic createLogicQuickly(int n)
    {
        // Each quick menu opens at one fixed row of its tab, with that row's own string as name;
        // the menu number n goes where a settings row passes MENU_ROW.
        switch (n)
        {
            case Constant.QUICK_PICTURE_MODE:
                return new PictureLogic(mContext, n, PIC_SETTING.PIC_mode.ordinal(),
                        mContext.getString(R.string.pic_mode));
            case Constant.QUICK_SOUND_MODE:
                return new SoundLogic(mContext, n, SOUND_SETTING.SOUND_mode.ordinal(),
                        mContext.getString(R.string.sound_mode));
            case Constant.QUICK_SLEEP_MODE:
                return new TimeLogic(mContext, n, TIME_SETTING.TIME_sleep_mode.ordinal(),
                        mContext.getString(R.string.time_sleep_mode));
            // Display mode is the picture tab's aspect row, so it shares PictureLogic with picture
            // mode.
            case Constant.QUICK_DISPLAY_MODE:
                return new PictureLogic(mContext, n, PIC_SETTING.PIC_aspect.ordinal(),
                        mContext.getString(R.string.pic_aspect));
            default:
                return null;
        }
    }
}
