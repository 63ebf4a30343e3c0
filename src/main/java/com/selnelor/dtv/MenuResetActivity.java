/*
 * Runs a confirmation screen for restoring defaults. Confirming first resets the custom values,
 * then asks the TV API to restore defaults, and shows a progress bar. After a fixed delay,
 * delayHandler swaps in a success message with Exit and Reboot buttons. Reboot starts a shell
 * command through Runtime.exec. Every key press is offered to the application's keypad handler
 * before the activity sees it.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.util.SharedPreHelper;

import java.io.IOException;

public class MenuResetActivity extends Activity implements View.OnClickListener{
		
	protected static final String TAG = "MenuResetActivity";
	/**
	 * Message code that onClick posts to delayHandler after the reset; handleMessage reacts only
	 * to this value.
	 */
	private final int resetSuccessMsg = 2;
	
	private Button mCancel;
	private Button mEnsure;
	private Button  menu_reset_reboot = null;
	private TextView reset_success_tips_txt = null;
	private TextView menu_reset_info_txt = null;
	private TextView reset_tips_txt = null;
	private ProgressBar reset_progressBar = null;
	private SharedPreHelper mSharedPreHelper;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would return null
		// otherwise.
		setContentView(R.layout.menu_reset_view);
		
		mCancel = (Button)findViewById(R.id.menu_reset_cancle);
		mCancel.setOnClickListener(this);
		mEnsure = (Button)findViewById(R.id.menu_reset_ok);
		mEnsure.setOnClickListener(this);
		
		reset_success_tips_txt = (TextView)findViewById(R.id.reset_success_tips_txt);
		menu_reset_info_txt = (TextView)findViewById(R.id.menu_reset_info_txt);
		
		menu_reset_reboot = (Button)findViewById(R.id.menu_reset_reboot);
		menu_reset_reboot.setOnClickListener(this);
		
		reset_tips_txt = (TextView)findViewById(R.id.reset_tips_txt);
		reset_progressBar = (ProgressBar)findViewById(R.id.reset_progressBar);
		
		mSharedPreHelper = new SharedPreHelper(this);
	}
	
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go first to the application-wide keypad handler; when it returns true the event is
		// consumed here and never reaches the default Activity handling.
		DTVApplication dtvApp = (DTVApplication) (MenuResetActivity.this).getApplicationContext();
	    if(dtvApp.keyPadFuntion(event) == true)
		    return true;
	    else
		    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.menu_reset_cancle:
			finish();
			Log.d(TAG, "menu_reset_cancle");
			break;
		case R.id.menu_reset_ok:
			Log.d(TAG, "menu_reset_ok");
			// Custom values are written first and then the TV API restores its defaults; both
			// calls run on the UI thread before the screen switches to its progress state.
			restoreCusData();
			HitvManager.getInstance().getSystemSetting().restoreDefault();
			menu_reset_info_txt.setVisibility(View.GONE);
			reset_tips_txt.setVisibility(View.VISIBLE);
			reset_progressBar.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
			mEnsure.setVisibility(View.GONE);
				
			// The success screen follows a fixed 1500 ms delay, not a completion signal from
			// restoreDefault.
			delayHandler.sendEmptyMessageDelayed(resetSuccessMsg, 1500);
			
			break;
		case R.id.menu_reset_reboot:
			
			reset_success_tips_txt.setVisibility(View.INVISIBLE);
			// The bar moves 20 pixels up from wherever it is now; the reboot button is hidden just
			// below, so this shift cannot repeat on a second click.
			reset_progressBar.setY(reset_progressBar.getY()-20);
			reset_progressBar.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
			menu_reset_reboot.setVisibility(View.GONE);
			
			// If exec throws IOException, the stack trace is printed and the screen stays as set
			// above.
			try {
				String ComdReboot = "reboot";
				Runtime runtime = Runtime.getRuntime();
		    runtime.exec(ComdReboot);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The Handler is created while the activity is constructed, so messages are handled on the
	 * thread that built the activity.
	 */
	Handler delayHandler = new Handler(){
		
		public void handleMessage(Message msg){
			
			// Moves to the result state: the cancel button becomes Exit and the reboot button
			// takes focus. Messages with any other what value are ignored.
			if(msg.what == resetSuccessMsg)
			{
				
			    reset_tips_txt.setVisibility(View.GONE);
				reset_success_tips_txt.setVisibility(View.VISIBLE);
				mCancel.setVisibility(View.VISIBLE);
				mCancel.setText(getResources().getString(R.string.exit));
				menu_reset_reboot.setVisibility(View.VISIBLE);
				menu_reset_reboot.requestFocus();
				reset_progressBar.setVisibility(View.GONE);
				
				mEnsure.setVisibility(View.GONE);
				
			}
			
			super.handleMessage(msg);
		}
		
	};
	
	// Restores custom values (volume, menu time, sleep time) to their defaults
	private void restoreCusData()
	{
		
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Flags of 0 request no volume UI or sound for this change.
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 30, 0);  
		
		Log.d(TAG, "AudioManager");
		
		HitvManager.getInstance().getCusEx().cus_set_menu_time(2);
		HitvManager.getInstance().getCusEx().cus_set_sleep_time(0);
		
		// Listeners of this action receive SLEEP_TIME -1 together with the sleep time set to 0
		// above.
		Intent timeSleepIntent = new Intent("aly.rock.msg.sleep.time");  
		timeSleepIntent.putExtra("SLEEP_TIME", -1);  
		MenuResetActivity.this.sendBroadcast(timeSleepIntent);  
		
	}
	
}
