/*
 * Collects remote-control digit keys into a channel number of up to three digits, shows it, and
 * asks the hosting DTVActivity to refresh for that number after each nonzero result. The first
 * digit starts an entry and later digits append while the entry is active. A 1200 ms idle message
 * on TimeHandler ends the entry, so the next digit starts a new number. Use the attribute
 * constructor, which inflates the layout and casts the context to DTVActivity.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.DTVActivity;
import com.selnelor.dtv.R;

public class ChannelEditView extends RelativeLayout {
	private static final String TAG = "ChannelEditView";
	private DTVActivity mContext;
	// 当前频道
	private int mCurChannel;
	private TextView mChannelNumTxt;
	private boolean isChangingChannel;

	// 倒计时
	Handler TimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Arrives after 1200 ms without a digit; the next digit then starts a fresh number.
			isChangingChannel = false;
			super.handleMessage(msg);
		};
	};

	public ChannelEditView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = ((DTVActivity) context);
		LayoutInflater.from(getContext()).inflate(R.layout.channel_edit_view,this);
		this.mChannelNumTxt = ((TextView) findViewById(R.id.channelnum_txt));
		mCurChannel = 0;
		isChangingChannel = false;
		
	}

	public ChannelEditView(Context context) {
		super(context);
	}

	// 侦听按键输入频道数字
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown keycode = " + keyCode + "; event = "
				+ event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_3: // 输入频道号池
		case KeyEvent.KEYCODE_2: // 输入频道号池
		case KeyEvent.KEYCODE_4: // 输入频道号池
		case KeyEvent.KEYCODE_1: // 输入频道号池
		case KeyEvent.KEYCODE_0: // 输入频道号池
		case KeyEvent.KEYCODE_5: // 输入频道号池
		case KeyEvent.KEYCODE_9: // 输入频道号池
		case KeyEvent.KEYCODE_8: // 输入频道号池
		case KeyEvent.KEYCODE_7: // 输入频道号池
		case KeyEvent.KEYCODE_6: // 输入频道号池
			if (isChangingChannel) // 判断是否频道连续切换中
			{
				// Example: active entry 12 plus key 7 gives 127; then key 5 gives 1275, which is
				// over 999, so the entry restarts as just 5 with isChangingChannel false, meaning
				// the digit after that replaces it.
				int tmpChannel = mCurChannel * 10 + (keyCode - KeyEvent.KEYCODE_0);// 频道连续切换中，备份频道号
				if (tmpChannel > 999) {
					// 频道号池最大为999
					isChangingChannel = false;
					tmpChannel = keyCode - KeyEvent.KEYCODE_0;
				}
				mCurChannel = tmpChannel; // 频道号进行切换
			} else {
				mCurChannel = (keyCode - KeyEvent.KEYCODE_0); // 频道非连续切换,频道号赋值
				isChangingChannel = true; // 频道连续切换进行
			}
			// A leading 0 is held but not shown or sent, and no timer is posted, so the entry
			// stays active: 0 then 5 gives 5.
			if (mCurChannel != 0) // 频道不为0时进行切换
			{
				mChannelNumTxt.setText(String.valueOf(mCurChannel));
				Log.d(TAG, "  RefreshSignalShow  mCurChannel: " + mCurChannel);
				mContext.RefreshSignalShow(mCurChannel); // 刷新画面
				// Removing the pending message first restarts the 1200 ms window from this key
				// press.
				TimeHandler.removeMessages(0);
				TimeHandler.sendEmptyMessageDelayed(0, 1200); // 1200毫秒未输入则结束连续输入
			}
			break;
		default:
			break;
		}
		// Digit keys are not consumed here; the result always comes from the superclass handler.
		return super.onKeyDown(keyCode, event);
	}
}
