/*
 * Hosts a favorite-type widget for managing favorite channels and closes itself after a period of
 * inactivity. Each key restarts a timer whose length comes from
 * SystemSettingInterface.getMenuShowTime, and a value of zero or less turns auto-close off. Two
 * remote key codes close the screen at once, one of them only when
 * Constant.ONLY_ONE_FAVORITES_ENABLE is set.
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
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.widget.FavoriteTypeWidget;

public class FavoriteChannelManageActivity extends Activity {

	private static final String TAG = "FavoriteChannelManageActivity";
	public static final int ACTIVITY_FINISH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritechannel_manage);
		FavoriteTypeWidget favoriteTypeWidget = (FavoriteTypeWidget) findViewById(R.id.fav_widget);
		delay();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		delay();
		return super.dispatchKeyEvent(event);
	}

	public void delay() {
		Log.d(TAG, "delay finish.");
		mDelayHandler.removeMessages(ACTIVITY_FINISH);
		int delaytime = SystemSettingInterface.getMenuShowTime();
		// With a non-positive menu time nothing is posted again, and since the old message was
		// just removed the screen stays open.
		if (delaytime > 0) {
			mDelayHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH, delaytime);
		}
	}

	private Handler mDelayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVITY_FINISH:
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The timer is also re-armed in dispatchKeyEvent, so this runs twice per key press;
		// removing the old message first keeps only one pending.
		delay();
		if (DTVApplication.keyPadFuntion(event)) {
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			Util.sendKeyEvent(KeyEvent.KEYCODE_BACK);
			break;
		// vendor-specific remote key codes
		case 1937:
			if (mDelayHandler != null) {
				// Replaces the delayed close with an immediate one, so the screen finishes on the
				// handler's next message rather than at timeout.
				mDelayHandler.removeMessages(ACTIVITY_FINISH);
				mDelayHandler.sendEmptyMessage(ACTIVITY_FINISH);
			}
			break;
		case 2021:
			if (Constant.ONLY_ONE_FAVORITES_ENABLE) {
				if (mDelayHandler != null) {
					mDelayHandler.removeMessages(ACTIVITY_FINISH);
					mDelayHandler.sendEmptyMessage(ACTIVITY_FINISH);
				}
			}
			break;
		default:

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
