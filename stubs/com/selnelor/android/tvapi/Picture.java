// Stand-in for the TV platform: the set's picture values. Each picture mode keeps its own
// brightness, contrast, saturation, hue and sharpness.
package com.selnelor.android.tvapi;

public class Picture {
    private static final int BRIGHTNESS = 0, CONTRAST = 1, SATURATION = 2, HUE = 3, SHARPNESS = 4;

    /** Per mode (standard, dynamic, soft, user): brightness, contrast, saturation, hue, sharpness (0-100). */
    private static final int[][] MODE_DEFAULTS = {
        {50, 50, 50, 50, 50},
        {60, 70, 65, 50, 60},
        {45, 40, 45, 50, 40},
        {50, 50, 50, 50, 50},
    };

    private int mMode;
    private int[][] mModeValues;
    private int mColorTemp;
    private int mAspect;
    private int mDnr;
    private int mBacklight;
    private int mPwm;
    private boolean mBacklightOn;
    private boolean mFreeze;

    Picture() {
        restoreDefault();
    }

    void restoreDefault() {
        mMode = 0;
        mModeValues = new int[MODE_DEFAULTS.length][];
        for (int i = 0; i < MODE_DEFAULTS.length; i++) {
            mModeValues[i] = MODE_DEFAULTS[i].clone();
        }
        mColorTemp = 0;
        mAspect = 0;
        mDnr = 0;
        mBacklight = 100;
        mPwm = 100;
        mBacklightOn = true;
        mFreeze = false;
    }

    public int getPictureMode() {
        return mMode;
    }

    public void setPictureMode(int mode) {
        if (mode < 0 || mode >= mModeValues.length) {
            throw new IllegalArgumentException("picture mode " + mode);
        }
        mMode = mode;
    }

    private int get(int item) {
        return mModeValues[mMode][item];
    }

    private void set(int item, int value) {
        mModeValues[mMode][item] = Math.max(0, Math.min(100, value));
    }

    public int getBrightness() {
        return get(BRIGHTNESS);
    }

    public void setBrightness(int value) {
        set(BRIGHTNESS, value);
    }

    public int getContrast() {
        return get(CONTRAST);
    }

    public void setContrast(int value) {
        set(CONTRAST, value);
    }

    public int getSaturation() {
        return get(SATURATION);
    }

    public void setSaturation(int value) {
        set(SATURATION, value);
    }

    public int getHue() {
        return get(HUE);
    }

    public void setHue(int value) {
        set(HUE, value);
    }

    public int getSharpness() {
        return get(SHARPNESS);
    }

    public void setSharpness(int value) {
        set(SHARPNESS, value);
    }

    public int getColorTemp() {
        return mColorTemp;
    }

    public void setColorTemp(int value) {
        mColorTemp = value;
    }

    public int getAspect() {
        return mAspect;
    }

    public void setAspect(int value) {
        mAspect = value;
    }

    public int getDnr() {
        return mDnr;
    }

    public void setDnr(int value) {
        mDnr = value;
    }

    /** The saved backlight level, 0-100. */
    public int getBacklight() {
        return mBacklight;
    }

    /** Saves the level and drives the panel with it. */
    public void setBacklight(int value) {
        mBacklight = Math.max(0, Math.min(100, value));
        mPwm = mBacklight;
    }

    /** Drives the panel at this level without saving it. */
    public void setPwmValueNoSave(int value) {
        mPwm = Math.max(0, Math.min(100, value));
    }

    public void enableBacklight(boolean on) {
        mBacklightOn = on;
    }

    public void enableFreeze(boolean freeze) {
        mFreeze = freeze;
    }

    public boolean isFreezeEnable() {
        return mFreeze;
    }
}
