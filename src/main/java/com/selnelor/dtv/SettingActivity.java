/*
 * Hosts the settings menu inside a SettingLayout and forwards key events to it. On resume the
 * selected panel slides up and, when that ends, the menu list fades in. MENU, BACK, key code 2006
 * or a tap on blankView runs the reverse chain and finishes the activity when the slide-down ends.
 * disHandle also finishes the activity after an idle time. Every key press restarts that timer,
 * focus loss cancels it, and focus gain re-reads the menu time index from the TV API.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.widget.SettingLayout;

public class SettingActivity extends Activity {
	/**
	 * Message code of the auto-close timer in disHandle.
	 */
	private static final int ACTIVITY_FINISH = 0;
	private String TAG = "SettingActivity";
	private DTV mDtv = null;
	private RelativeLayout selectedlayout;
	private LinearLayout menuContainerLayout;
	private SettingLayout mAllSettingLay;
	/**
	 * Uptime of the last accepted blankView tap, used to ignore rapid repeats.
	 */
	private long delayTimer = 0;
	private EnNetworkType mNetWorkType;
	private ImageView blankView;
	
	public int getSourceId(){
		return SourceManagerInterface.getCurSourceId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Log.d(TAG, "oncreate");
		mDtv = DTV.getInstance(Constant.DTV_PLUGIN_NAME);
		// The network type is read once at creation and handed to the layout.
		mNetWorkType = mDtv.getNetworkManager().getCurrentNetworkType();
		mAllSettingLay = (SettingLayout) findViewById(R.id.settingLayout);
		mAllSettingLay.setNetworyType(mNetWorkType);
		selectedlayout = (RelativeLayout) mAllSettingLay.findViewById(R.id.selected_lay);
		menuContainerLayout = (LinearLayout) mAllSettingLay.findViewById(R.id.menu_container_lay);
		blankView = (ImageView) findViewById(R.id.blankView);
		blankView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignore repeated taps within one second
				if (SystemClock.uptimeMillis() - delayTimer > 1000) {
					// With delayTimer at 5000 ms, a tap at 5600 is dropped (600 is not above 1000)
					// and a tap at 6100 starts the exit animation.
					doExitAnim();
					delayTimer = SystemClock.uptimeMillis();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The exit animation leaves the layout GONE, so it is made visible again before the enter
		// animation runs.
		mAllSettingLay.setVisibility(View.VISIBLE);
		// Uses the current menuDispTime; while it is still 0 no timer is set until focus arrives
		// and reads it.
		delay();
		doEnterAnim();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Both panels are hidden here so the enter animations start from an invisible state on the
		// next resume.
		menuContainerLayout.setVisibility(View.INVISIBLE);
		selectedlayout.setVisibility(View.INVISIBLE);
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// When the application flag is set, the activity clears it and finishes; this check runs
		// on every focus change, before the hasFocus branch.
		boolean pauseisShow = ((DTVApplication)getApplication()).isShowAgain();
		if (pauseisShow) {
			((DTVApplication)getApplication()).setIsShowAgain(false);
			finish();
		}
		if (hasFocus) {
			menuDispTime = HitvManager.getInstance().getCusEx().cus_get_menu_time();
			// A zero or negative menu time becomes 0, which disables the auto-close timer in
			// delay().
			if (menuDispTime <= 0) {
				menuDispTime = 0;
			}
			delay();
		} else {
			// The timer is cancelled while another window holds focus, so the activity is not
			// finished during that time.
			disHandle.removeMessages(ACTIVITY_FINISH);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press restarts the idle timer, and the layout sees each key before the switch
		// below.
		delay();
		mAllSettingLay.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BACK:
		case 2006:
			// The exit animation finishes the activity; BACK is not passed on, or its key-up
			// would finish at once.
			doExitAnim();
			return true;
		// DPAD_DOWN is only logged and then falls through to the default handling.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Log.d(TAG, "case KeyEvent.KEYCODE_DPAD_DOWN:" + keyCode);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		mAllSettingLay.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	private Handler disHandle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ACTIVITY_FINISH) {
				finish();
			}
		}

	};
	/**
	 * Static, so the last value read is shared by all instances and survives when the activity is
	 * recreated.
	 */
	private static int menuDispTime;

	public void doEnterAnim() {

		// The enter chain slides the selected panel up, then doEnterList fades the menu in once
		// the slide ends.
		Animation enterAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.up_in);
		enterAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				selectedlayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				doEnterList();
			}
		});
		selectedlayout.startAnimation(enterAnimation);
	}

	public void doExitAnim() {
		Animation exitAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.down_out);
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The list fade-out begins together with the slide-down, so both run at the same
				// time.
				doExitList();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAllSettingLay.setVisibility(View.GONE);
				// The activity finishes only when the slide-down has ended.
				finish();
			}
		});
		selectedlayout.startAnimation(exitAnimation);
	}

	public void doEnterList() {

		Animation enterAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.fade_in);
		enterAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				menuContainerLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		menuContainerLayout.startAnimation(enterAnimation);
	}

	public void doExitList() {

		Animation exitAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.fade_out);
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE keeps the list's layout space while it is hidden.
				menuContainerLayout.setVisibility(View.INVISIBLE);
			}
		});
		menuContainerLayout.startAnimation(exitAnimation);
	}

	// Restarts the auto-close timer for the configured menu hold time
	public void delay() {
		// Clearing first leaves at most one pending finish message.
		disHandle.removeMessages(ACTIVITY_FINISH);

		Message msg = new Message();
		msg.what = ACTIVITY_FINISH;
		// Index 0 means no auto close. Any other value selects that row's third column as the
		// delay in ms; e.g. index 2, the value the reset screen sets, uses menu_hold_time[2][2].
		if (menuDispTime > 0) {
			int time = InterfaceValueMaps.menu_hold_time[menuDispTime][2];
			disHandle.sendMessageDelayed(msg, time);
		}
	}

	@Override
	protected void onDestroy() {
		if (null != mAllSettingLay){
			// The layout gets its own onDestroy call before the activity is torn down.
			mAllSettingLay.onDestroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Public wrapper so code holding this activity can close it without the exit animation.
	 */
	public void finishActivity(){
		finish();
	}

}
