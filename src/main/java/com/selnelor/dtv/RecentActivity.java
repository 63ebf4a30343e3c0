/*
 * Shows the channel list screen and closes it by itself once the set's menu time passes with no
 * key. Opening the screen starts the countdown, every key event restarts it, and a menu time of 0
 * leaves no countdown pending, so the screen then stays until left.
 */
package com.selnelor.dtv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.base.DTVBaseActivity;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.util.Util;

/**
 * Hosts RecentPlayListLayout, the channel list with favourite, move and delete editing; the
 * layout takes the keys while it has the focus. The screen closes after the menu show time passes
 * with no key. As a DTVBaseActivity it has the shared player that the layout's guide data needs.
 */
public class RecentActivity extends DTVBaseActivity {

    /**
     * The what code of the delayed message that finishes this screen.
     */
    private static final int ACTIVITY_FINISH = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        delay();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs for every key event, both down and up, before the focused layout sees it, so keys
        // that the layout consumes still restart the countdown.
        delay();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DTVApplication.keyPadFuntion(event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // MENU makes a BACK key that leaves this screen, and the MENU event itself still goes
            // on to super.
            Util.sendKeyEvent(KeyEvent.KEYCODE_BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void delay() {
        // Drops any pending finish first, so only the latest countdown stays queued.
        mHandler.removeMessages(ACTIVITY_FINISH);
        int delaytime = SystemSettingInterface.getMenuShowTime();
        if (delaytime > 0) {
            mHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH, delaytime);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ACTIVITY_FINISH) {
                finish();
            }
        }
    };
}
