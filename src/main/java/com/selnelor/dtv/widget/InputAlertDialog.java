/*
 * Shows one line of text with a single OK button that closes the dialog.
 */
package com.selnelor.dtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnelor.dtv.R;

public class InputAlertDialog extends Dialog implements View.OnClickListener {

	private Button positiveBtn;
	private TextView alertTxt;
	/**
	 * Set only by the three-argument constructor; the other constructors leave it null.
	 */
	private String alertInfo;



	public InputAlertDialog(Context context) {
		super(context);	
	}

	public InputAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public InputAlertDialog(Context context, int theme,String text) {
		super(context, theme);
		alertInfo = text;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.input_alert_dialog);
		positiveBtn = (Button) findViewById(R.id.btn_ok);
		positiveBtn.setOnClickListener(this);
		alertTxt = (TextView) findViewById(R.id.alert_txt);
	
	}
	
	/**
	 * The text is set when the window gains focus, after onCreate has found alertTxt, and it is
	 * set again each time focus returns.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		if(hasFocus)
			alertTxt.setText(alertInfo);
		super.onWindowFocusChanged(hasFocus);
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// the back key is swallowed so the dialog can only be closed with the button
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			
			switch(event.getKeyCode()){
			
			case KeyEvent.KEYCODE_BACK:
				return true;
			}			
		}	
		
		// Other keys, and all key-up events, go through normal dispatch.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Any click closes the dialog. The added cancel() also runs an OnCancelListener, such as one
	 * passed to the second constructor.
	 */
	@Override
	public void onClick(View v) {

		dismiss();
		cancel();
	}
}
