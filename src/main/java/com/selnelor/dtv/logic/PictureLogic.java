/*
 * Builds the widgets for one picture row and maps their widget ids to PictureInterface getters and
 * setters. The constructor picks the widgets from the item id, and from whether the logic is a
 * menu row or a quick menu. Changing the mode asks the panel, through SettingLogic.refresh, to
 * read the adjustment rows again.
 */
package com.selnelor.dtv.logic;

import android.content.Context;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.interfaces.PictureInterface;
import com.selnelor.dtv.interfaces.SettingValueMaps.PIC_SETTING;
import com.selnelor.dtv.interfaces.SettingValueMaps.WIDGET_TYPE_ID;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture rows. The picture mode row of the settings menu also lists the mode's adjustments
 * (named by R.array.picture_mode_setting), which the panel shows again when the mode changes.
 */
public class PictureLogic extends SettingLogic
{
    /**
     * Filled only for the mode row in the settings menu; otherwise it stays empty, and a mode
     * change then sends an empty refresh list.
     */
    private List<String> mAdjustmentNames = new ArrayList<String>();

    public PictureLogic(Context context, int logicId, int itemId, String name)
    {
        super(context, logicId);
        if (itemId == PIC_SETTING.PIC_mode.ordinal())
        {
            // A quick menu gets only the mode selector, under the name passed in.
            if (logicId != MENU_ROW)
            {
                addSelector(name, WIDGET_TYPE_ID.PICTURE_MODE.ordinal(), InterfaceValueMaps.picture_mode);
                return;
            }
            // Needs at least six names: names[0] labels the mode, and names[1..5] label the five
            // adjustments in the order of the adjustments array. A shorter array throws.
            String[] names = context.getResources().getStringArray(R.array.picture_mode_setting);
            addSelector(names[0], WIDGET_TYPE_ID.PICTURE_MODE.ordinal(), InterfaceValueMaps.picture_mode);
            WIDGET_TYPE_ID[] adjustments = {WIDGET_TYPE_ID.PICTURE_MODE_Brightness,
                    WIDGET_TYPE_ID.PICTURE_MODE_Contrast, WIDGET_TYPE_ID.PICTURE_MODE_Saturation,
                    WIDGET_TYPE_ID.PICTURE_MODE_Hue, WIDGET_TYPE_ID.PICTURE_MODE_Sharpness};
            for (int i = 0; i < adjustments.length; i++)
            {
                // Offset 0, so each bar shows the stored 0–100 value unchanged.
                addProgress(names[i + 1], adjustments[i].ordinal(), 0);
                // These are the names that refresh sends, so they must match the widget names
                // exactly.
                mAdjustmentNames.add(names[i + 1]);
            }
        }
        else if (itemId == PIC_SETTING.PIC_color_temperature.ordinal())
        {
            addSelector(name, WIDGET_TYPE_ID.PICTURE_ColorTemperature.ordinal(),
                    InterfaceValueMaps.color_temperature);
        }
        else if (itemId == PIC_SETTING.PIC_aspect.ordinal())
        {
            addSelector(name, WIDGET_TYPE_ID.PICTURE_Aspect.ordinal(), InterfaceValueMaps.aspect_ratio);
        }
        else if (itemId == PIC_SETTING.PIC_dnr.ordinal())
        {
            addSelector(name, WIDGET_TYPE_ID.PICTURE_DNR.ordinal(), InterfaceValueMaps.dnr);
        }
    }

    @Override
    protected int getValue(int id)
    {
        // An id outside WIDGET_TYPE_ID throws here. Any id without its own case, not only
        // PICTURE_DNR, reads DNR.
        switch (WIDGET_TYPE_ID.values()[id])
        {
            case PICTURE_MODE:
                return PictureInterface.getPictureMode();
            case PICTURE_MODE_Brightness:
                return PictureInterface.getBrightness();
            case PICTURE_MODE_Contrast:
                return PictureInterface.getContrast();
            case PICTURE_MODE_Saturation:
                return PictureInterface.getSaturation();
            case PICTURE_MODE_Hue:
                return PictureInterface.getHue();
            case PICTURE_MODE_Sharpness:
                return PictureInterface.getSharpness();
            case PICTURE_ColorTemperature:
                return PictureInterface.getColorTemp();
            case PICTURE_Aspect:
                return PictureInterface.getAspect();
            default:
                return PictureInterface.getDnr();
        }
    }

    @Override
    protected void setValue(int id, int value)
    {
        switch (WIDGET_TYPE_ID.values()[id])
        {
            case PICTURE_MODE:
                // The mode is written before the refresh message goes out, so the rows shown again
                // read the new mode's adjustments.
                PictureInterface.setPictureMode(value);
                // each mode has its own adjustments
                refresh(mAdjustmentNames);
                break;
            case PICTURE_MODE_Brightness:
                PictureInterface.setBrightness(value);
                break;
            case PICTURE_MODE_Contrast:
                PictureInterface.setContrast(value);
                break;
            case PICTURE_MODE_Saturation:
                PictureInterface.setSaturation(value);
                break;
            case PICTURE_MODE_Hue:
                PictureInterface.setHue(value);
                break;
            case PICTURE_MODE_Sharpness:
                PictureInterface.setSharpness(value);
                break;
            case PICTURE_ColorTemperature:
                PictureInterface.setColorTemp(value);
                break;
            case PICTURE_Aspect:
                PictureInterface.setAspect(value);
                break;
            default:
                // Like getValue, every id without its own case writes DNR.
                PictureInterface.setDnr(value);
                break;
        }
    }
}
