/*
 * Hosts a ChannelManageListView and passes key events to it, closing itself after the menu display
 * time with no key input. Every dispatched key event restarts that timer, and a time of zero or
 * less turns auto-close off. Key-down events reach the list through onKeyDown and key-up events
 * through dispatchEvent.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.widget.ChannelManageListView;

public class ChannelManageActivity extends Activity {
    private final static String TAG = "ChannelManageActivity";
    private ChannelManageListView mChannelManageListView;

    private static final int ACTIVITY_FINISH = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        mChannelManageListView = (ChannelManageListView) this.findViewById(R.id.channelmanagelistview);
        delay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DTVApplication applicationContext;
        boolean consume;
        applicationContext = (DTVApplication) this.getApplicationContext();

        // When DTVApplication.keyPadFuntion returns true for the event, it is consumed here and
        // neither the list view nor default handling sees it.
        if (DTVApplication.keyPadFuntion(event)) {
            consume = true;
        } else {
            Log.d(TAG, "onKeyDown= keyCode:" + keyCode);
            // The list view sees every other key-down, but its result is ignored; default handling
            // decides whether the key is consumed.
            mChannelManageListView.onKeyDown(keyCode, event);
            // MENU is answered by sending KEYCODE_BACK through Util.sendKeyEvent.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                Util.sendKeyEvent(KeyEvent.KEYCODE_BACK);
            }

            consume = super.onKeyDown(keyCode, event);

        }
        return consume;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        delay();
        Log.d(TAG, "onKeyDown= keyCode:dispatchKeyEvent");

        // Only key-up events are forwarded here, because key-down events already reach the list
        // through onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_UP)
            mChannelManageListView.dispatchEvent(event);

        return super.dispatchKeyEvent(event);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ACTIVITY_FINISH:
                Log.d(TAG, "0");
                finish();
                break;
            }

        }
    };

    /**
     * If getMenuShowTime returns 15000, the activity finishes 15 s after the last key; with 0 or
     * less any pending finish is cancelled and none is queued.
     */
    public void delay() {
        mHandler.removeMessages(ACTIVITY_FINISH);
        int delaytime = SystemSettingInterface.getMenuShowTime();
        if (delaytime > 0) {
            mHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH, delaytime);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the queued message so finish() is not delivered to a destroyed activity.
        mHandler.removeMessages(ACTIVITY_FINISH);
        super.onDestroy();
    }
}
