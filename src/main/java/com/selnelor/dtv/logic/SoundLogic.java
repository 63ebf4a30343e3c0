/*
 * Builds one widget for one sound row and maps its widget id to AudioInterface getters and
 * setters. The item id decides whether the row is a selector over a value table or a 0–100 bar.
 * Values are read and written straight through, with no caching and no mode checks.
 */
package com.selnelor.dtv.logic;

import android.content.Context;

import com.selnelor.dtv.interfaces.AudioInterface;
import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.interfaces.SettingValueMaps.SOUND_SETTING;
import com.selnelor.dtv.interfaces.SettingValueMaps.WIDGET_TYPE_ID;

/** Sound rows, one widget each; balance shows from -50 (left) to 50 (right). */
public class SoundLogic extends SettingLogic
{
    public SoundLogic(Context context, int logicId, int itemId, String name)
    {
        super(context, logicId);
        // An itemId outside SOUND_SETTING throws here, and each value adds exactly one widget.
        switch (SOUND_SETTING.values()[itemId])
        {
            case SOUND_mode:
                addSelector(name, WIDGET_TYPE_ID.SOUND_MODE.ordinal(), InterfaceValueMaps.sound_mode);
                break;
            case SOUND_treble:
                // Treble and bass use offset 0, so the bar shows the stored value.
                addProgress(name, WIDGET_TYPE_ID.SOUND_Treble.ordinal(), 0);
                break;
            case SOUND_bass:
                addProgress(name, WIDGET_TYPE_ID.SOUND_Bass.ordinal(), 0);
                break;
            case SOUND_balance:
                // With -50 added, a stored 0 shows as -50, 50 as 0 and 100 as 50.
                addProgress(name, WIDGET_TYPE_ID.SOUND_Balance.ordinal(), -50);
                break;
            case SOUND_avc:
                addSelector(name, WIDGET_TYPE_ID.SOUND_AVC.ordinal(), InterfaceValueMaps.avc);
                break;
            case SOUND_spdif:
                addSelector(name, WIDGET_TYPE_ID.SOUND_SPDIF.ordinal(), InterfaceValueMaps.SPDIF_OUTPUT);
                break;
        }
    }

    @Override
    protected int getValue(int id)
    {
        // Any id without its own case reads the SPDIF output.
        switch (WIDGET_TYPE_ID.values()[id])
        {
            case SOUND_MODE:
                return AudioInterface.getSoundMode();
            case SOUND_Treble:
                return AudioInterface.getTreble();
            case SOUND_Bass:
                return AudioInterface.getBass();
            case SOUND_Balance:
                // Returns the stored 0–100 value; the -50 offset is only added for display.
                return AudioInterface.getBalance();
            case SOUND_AVC:
                return AudioInterface.getAvc();
            default:
                return AudioInterface.getSPDIFOutput();
        }
    }

    @Override
    protected void setValue(int id, int value)
    {
        switch (WIDGET_TYPE_ID.values()[id])
        {
            case SOUND_MODE:
                AudioInterface.setSoundMode(value);
                break;
            case SOUND_Treble:
                AudioInterface.setTreble(value);
                break;
            case SOUND_Bass:
                AudioInterface.setBass(value);
                break;
            case SOUND_Balance:
                // Receives the stored 0–100 value, not the shown one.
                AudioInterface.setBalance(value);
                break;
            case SOUND_AVC:
                AudioInterface.setAvc(value);
                break;
            // Any id without its own case writes the SPDIF output.
            default:
                AudioInterface.setSPDIFOutput(value);
                break;
        }
    }
}
