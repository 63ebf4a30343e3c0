/*
 * Shows a shutdown countdown text that starts as soon as the view is built. A 60-second
 * CountDownTimer ticks once a second, and each tick updates the remaining-seconds message. When
 * the timer ends, a TIME_UP message goes to the handler given by setHandler, if one has been set
 * by then.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.selnelor.dtv.R;

public class TipsTextView extends TextView {
	private final int SHOW_TIME = 10*1000;// 显示时间.
	private Handler timerDescreaseHandle;
	private Handler showDialogHandler;
	private TimerDescrease timerDescrease;
	private boolean display;
	private Resources resources;
    private static final long  A_SECOND    = 1000;
    private static final int TIME_UP  = 567;
    private long currentTime = 10000;
	public TipsTextView(Context context) {
		super(context);
		timerDescreaseHandle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				resources = getResources();
				StringBuffer buffer = new StringBuffer();
				buffer.append(resources.getString(R.string.remain_have));
				// Pre-decrement: currentTime starts at 60, so the first tick shows 59.
				buffer.append(" " + (--currentTime) + " ");
				buffer.append(resources.getString(R.string.system_will_shutdown));
				setText(buffer.toString());
			};
		};
		setGravity(Gravity.CENTER_VERTICAL);
		timerDescrease = new TimerDescrease(60 * 1000, A_SECOND, timerDescreaseHandle);
		timerDescrease.start();
	}
	
	/** 
	 * 设置Handler
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler){
		showDialogHandler = handler;
	}

	/** 
	 * 获得倒计时
	 * 
	 * @return
	 */
	public TimerDescrease getTimerDescrease() {
		return timerDescrease;
	}
	
	/**
	 * 倒计时
	 */
	public class TimerDescrease extends CountDownTimer{
		private Handler handler;

		public TimerDescrease(long millisInFuture, long countDownInterval,Handler handler) {
			super(millisInFuture, countDownInterval);
			this.handler = handler;
			// Converts the duration to whole seconds, so 60000 ms gives 60, overwriting the
			// field's initial 10000.
			currentTime = millisInFuture/A_SECOND;
			
		}
		
		public void onFinish() {
			if(showDialogHandler!= null){
				showDialogHandler.sendEmptyMessage(TIME_UP);
				Log.i("TipsTextView", "xxxxxxxxxxxxx 关机时间到  ");
			}
		}

		public void onTick(long arg0) {
			// Sends message what 0; the handler ignores the value and only decrements the counter
			// and rewrites the text.
			handler.sendEmptyMessage(0);
			
		}
		
	}

}
