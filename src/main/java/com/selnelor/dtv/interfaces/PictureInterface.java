/*
 * Passes each picture value straight to the platform's Picture object, with no range or mode
 * checks. The object is looked up on every call, so nothing is cached here. Backlight has a saving
 * setter and a non-saving one, and enableBacklight and enableFreeze switch the light and the
 * freeze on and off.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Picture;

/**
 * The set's picture values. Modes, colour temperatures, aspects and noise reductions are the
 * platform values of the rows in InterfaceValueMaps; the adjustments run from 0 to 100.
 */
public class PictureInterface
{
    /**
     * Fetched afresh on each call, so no Picture reference is kept between calls.
     */
    private static Picture picture()
    {
        return HitvManager.getInstance().getPicture();
    }

    public static int getPictureMode()
    {
        return picture().getPictureMode();
    }

    public static void setPictureMode(int mode)
    {
        // PictureLogic asks for the five adjustment rows to be shown again after this call, since
        // each mode keeps its own values.
        picture().setPictureMode(mode);
    }

    public static int getBrightness()
    {
        return picture().getBrightness();
    }

    public static void setBrightness(int value)
    {
        // PictureLogic shows brightness and the other adjustments with offset 0, so the bar
        // position equals the stored value.
        picture().setBrightness(value);
    }

    public static int getContrast()
    {
        return picture().getContrast();
    }

    public static void setContrast(int value)
    {
        picture().setContrast(value);
    }

    public static int getSaturation()
    {
        return picture().getSaturation();
    }

    public static void setSaturation(int value)
    {
        picture().setSaturation(value);
    }

    public static int getHue()
    {
        return picture().getHue();
    }

    public static void setHue(int value)
    {
        // Written whatever the colour system is; the NTSC-only rule in ATVChannelInterface is not
        // checked here.
        picture().setHue(value);
    }

    public static int getSharpness()
    {
        return picture().getSharpness();
    }

    public static void setSharpness(int value)
    {
        picture().setSharpness(value);
    }

    public static int getColorTemp()
    {
        return picture().getColorTemp();
    }

    public static void setColorTemp(int value)
    {
        picture().setColorTemp(value);
    }

    public static int getAspect()
    {
        return picture().getAspect();
    }

    public static void setAspect(int value)
    {
        picture().setAspect(value);
    }

    public static int getDnr()
    {
        return picture().getDnr();
    }

    public static void setDnr(int value)
    {
        picture().setDnr(value);
    }

    /** The saved backlight level. */
    public static int getBacklight()
    {
        return picture().getBacklight();
    }

    public static void setBacklight(int value)
    {
        // Saves the level, unlike setPwmValueNoSave below.
        picture().setBacklight(value);
    }

    /** Drives the backlight at this level without saving it. */
    public static void setPwmValueNoSave(int value)
    {
        // getBacklight keeps returning the saved level, not this one.
        picture().setPwmValueNoSave(value);
    }

    public static void enableBacklight(boolean on)
    {
        picture().enableBacklight(on);
    }

    public static boolean isFreezeEnable()
    {
        return picture().isFreezeEnable();
    }

    public static void enableFreeze(boolean freeze)
    {
        // isFreezeEnable reads back the state this call sets.
        picture().enableFreeze(freeze);
    }
}
