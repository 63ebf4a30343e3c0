// Stand-in for the TV platform: the maker's custom extensions (sleep timer, menu time, touch and
// LEDs).
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HitvManager;

public class CusExImpl {
    /** The menu-time index after a reset: the third row of the app's menu hold times. */
    private static final int MENU_TIME_DEFAULT = 2;

    private int mSleepTime;
    private int mMenuTime;
    private boolean mTouchToAndroid;
    private boolean mLedOn = true;
    private boolean mLedRed;

    public CusExImpl() {
        restoreDefault();
    }

    /** The set's instance, the one HitvManager.getCusEx() returns. */
    public static CusExImpl getInstance() {
        return HitvManager.getInstance().getCusEx();
    }

    public void restoreDefault() {
        mSleepTime = 0;
        mMenuTime = MENU_TIME_DEFAULT;
    }

    /** The sleep-time index, 0 when no sleep timer runs. */
    public int cus_get_sleep_time() {
        return mSleepTime;
    }

    public void cus_set_sleep_time(int index) {
        mSleepTime = index;
    }

    /** The menu-time index. */
    public int cus_get_menu_time() {
        return mMenuTime;
    }

    public void cus_set_menu_time(int index) {
        mMenuTime = index;
    }

    /** Routes the touch frame to Android. */
    public void cus_set_tp_to_android() {
        mTouchToAndroid = true;
    }

    public void cus_led_on() {
        mLedOn = true;
    }

    public void cus_led_r_off() {
        mLedRed = false;
    }
}
