/*
 * A settings row that shows a label, a number and a SeekBar, and keeps them in step with the
 * progress accessor of its WidgetType. The constructor loads the stored progress. When the bar has
 * focus, D-pad left and right step the value by one and write it back. Touch dragging is wired in
 * enableTouchForMouse, which refreshUI calls again on each refresh. The bar and the accessor hold
 * raw progress from 0 to getMaxProgress, while the text shows offset plus progress. Bar and text
 * colours follow SelectorView.USER_MODE and are reapplied on every focus change and refresh.
 */
package com.selnelor.dtv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.ATVChannelInterface;
import com.selnelor.dtv.interfaces.SettingValueMaps;
import com.selnelor.dtv.model.WidgetType;

import java.util.List;

public class ProgressView extends LinearLayout implements WidgetType.Refreshable {
	/**
	 * Bar position captured by the seek listener until it is written to the accessor, then reset
	 * to 0.
	 */
	private int currentProgress = 0;

	private WidgetType mWidgetType = null;
	private TextView progressValueTxt;
	private SeekBar widgetSeekBar;
	private TextView widgetMenuTxt;
	private Context mContext;
	private CustomSettingView mCustomSettingView;
	private static final String TAG = "ProgressView";
  /**
   * Set by the focus listener; the D-pad handler changes the value only while this is true, and
   * getIsFocus reports it.
   */
  private boolean isOnFocus;
  /**
   * Only its size is read, to pick which view gets the focus highlight.
   */
  private List<WidgetType> mWidgetTypes = null;
 

	@SuppressLint("ResourceAsColor")
	public ProgressView(CustomSettingView customSettingView, Context context,
			WidgetType widgetType, List<WidgetType> mWidgetTypes) {
		super(context);

        this.mContext = context;
    	this.mCustomSettingView  = customSettingView;
        this.mWidgetTypes = mWidgetTypes;

	    //set widget view
    	this.mWidgetType = widgetType;
    	// Fails at once, because the accessor is used below and on every key press and refresh.
    	if(mWidgetType == null || mWidgetType.getmAccessProgressInterface() == null){
    		throw new NullPointerException("mWidgetType is null || " +
    				"mWidgetType.getmAccessProgressInterface() is null");
    	}
	    LayoutInflater.from(getContext()).inflate(R.layout.progress_view, this);
	    widgetMenuTxt = (TextView) findViewById(R.id.widget_menu_txt);
	    widgetMenuTxt.setText(mWidgetType.getName());

			
	    //progress_value_text
	    progressValueTxt = (TextView) findViewById(R.id.progress_value_txt);
		int progress = mWidgetType.getmAccessProgressInterface().getProgress();
		// Shown number is offset plus raw progress; with an offset of -50, a raw 50 shows as "
		// 0".
		progressValueTxt.setText("  "+(mWidgetType.getOffset() + progress));


		// The second call replaces the first, so the row starts with a transparent background.
		findViewById(R.id.progess_layout). setBackgroundResource(R.drawable.setting_focus_on);
		findViewById(R.id.progess_layout). setBackgroundResource(R.drawable.button_transparent);

      //seek_bar
	    widgetSeekBar = (SeekBar) findViewById(R.id.widget_seekbar);
	    widgetSeekBar.setMax(mWidgetType.getMaxProgress());
	    widgetSeekBar.setProgress(progress);
        widgetSeekBar.setOnKeyListener(new OnKeyListener() {

          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
              // The parent CustomSettingView gets each key-down first; if it consumes the key, the
              // bar is left unchanged.
              if (mCustomSettingView.onKey(v, keyCode, event)) {
                return true;
              }

              int curValue = widgetSeekBar.getProgress();
              switch (keyCode) {
              case KeyEvent.KEYCODE_DPAD_LEFT:
                if(isOnFocus){
                  // At 0, left gives -1, breaks out of the switch and returns false, so the key is
                  // not consumed.
                  if (--curValue < 0) {
                    break;
                  }
                  widgetSeekBar.setProgress(curValue);
                  // The accessor is written on each step, so every press takes effect at once
                  // rather than on release.
                  mWidgetType.getmAccessProgressInterface().setProgress(curValue);
                  progressValueTxt.setText("  "+(mWidgetType.getOffset() + curValue));
                  return true;
                }
                break;
              case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(isOnFocus){
                  // At the maximum, right breaks out the same way and returns false.
                  if (++curValue > mWidgetType.getMaxProgress()) {
                    break;
                  }
                  widgetSeekBar.setProgress(curValue);
                  mWidgetType.getmAccessProgressInterface().setProgress(curValue);
                  progressValueTxt.setText("  "+(mWidgetType.getOffset() + curValue));
                  return true;
                }
                break;

              }
            }
              return false;
          }
        });
      widgetSeekBar.setOnFocusChangeListener(new OnFocusChangeListener() {

        @SuppressLint("NewApi")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          isOnFocus = hasFocus;
          if (hasFocus) {
            // With several rows the whole layout is highlighted; a single row only sets the bar's
            // own background to transparent.
            if(mWidgetTypes.size()>1){
              findViewById(R.id.progess_layout).
                  setBackgroundResource(R.drawable.setting_focus_on);
            } else {
              findViewById(R.id.widget_seekbar).
                  setBackgroundResource(R.drawable.button_transparent);

            }
          }else {
            findViewById(R.id.progess_layout).
                setBackgroundResource(R.drawable.button_transparent);
          }

          setColorDrawable(widgetSeekBar);
          setColorInt(progressValueTxt);
          setColorInt(widgetMenuTxt);

        }
      });
	    
	}
	
	public void enableTouchForMouse(){
		// USER_MODE 1 disables the brightness, contrast, saturation and sharpness rows and
		// USER_MODE 0 enables them; any other value leaves the enable flag as it is.
		if(SelectorView.USER_MODE  == 1){
			int id = mWidgetType.getID();
			if(id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Brightness.ordinal() 
					|| id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Contrast.ordinal()
						|| id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Saturation.ordinal()
							|| id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Sharpness.ordinal()){
				mWidgetType.setEnable(false);
			}
		}else if(SelectorView.USER_MODE  == 0){
			int id = mWidgetType.getID();
			if(id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Brightness.ordinal() 
					|| id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Contrast.ordinal()
						|| id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Saturation.ordinal()
							|| id == SettingValueMaps.WIDGET_TYPE_ID.PICTURE_MODE_Sharpness.ordinal()){
				mWidgetType.setEnable(true);
			}			
		}
		
		
		// A disabled row consumes every touch so the bar cannot be dragged; an enabled row returns
		// false and lets the SeekBar handle touches itself.
		if(!mWidgetType.isEnable()){
			widgetSeekBar.setOnTouchListener(new OnTouchListener() {		
			
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});	
		} else {
			widgetSeekBar.setOnTouchListener(new OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					return false;
				}
			});
			
			// Replaced on every refreshUI call, so only one seek listener is active at a time.
			widgetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar sb) {
					// Commits here only when the bar lacks focus; while focused, onProgressChanged
					// commits each move instead.
					if(!widgetSeekBar.isFocused()){
						// The Balance row also updates its text directly; other rows get their
						// text from refreshUI.
						if(mWidgetType.getID() == SettingValueMaps.WIDGET_TYPE_ID.SOUND_Balance.ordinal()){
							mWidgetType.getmAccessProgressInterface().setProgress(currentProgress);
							progressValueTxt.setText("  "+(currentProgress + mWidgetType.getOffset()));
						} else {
						  Log.i(TAG, "xxxxxxxxxxxxx currentProgress = "+currentProgress);
							mWidgetType.getmAccessProgressInterface().setProgress(currentProgress);
							if(progressValueTxt == null)
								Log.i(TAG, "xxxxxxxxxxxxx null ");
						}
						// After the reset, refreshUI reloads the bar and text from the accessor,
						// so the display shows what was stored.
						currentProgress = 0;
						refreshUI();
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar sb) {
	               // Taking focus when a drag starts makes onProgressChanged commit each movement.
	               widgetSeekBar.setFocusable(true);
	               widgetSeekBar.setFocusableInTouchMode(true);
	               widgetSeekBar.requestFocus();
				}
				@Override
				public void onProgressChanged(SeekBar sb, int arg1,
						boolean arg2) {
					// The fromUser flag is ignored, so this also runs when setProgress changes the
					// value while the bar is focused.
					currentProgress = sb.getProgress();
					if(widgetSeekBar.isFocused()){
						if(mWidgetType.getID() == SettingValueMaps.WIDGET_TYPE_ID.SOUND_Balance.ordinal()){
							mWidgetType.getmAccessProgressInterface().setProgress(currentProgress);
							progressValueTxt.setText("  "+(currentProgress + mWidgetType.getOffset()));
						} else {
							Log.i(TAG, "xxxxxxxxxxxxx currentProgress = "+currentProgress);
							mWidgetType.getmAccessProgressInterface().setProgress(currentProgress);
							if(progressValueTxt == null)
								Log.i(TAG, "xxxxxxxxxxxxx null ");
						}
						currentProgress = 0;
						refreshUI();
					}
				}
			});		
		}

	}

	@Override
	public void refreshUI() {
		// Rechecks the enable state and re-registers the touch listeners on every refresh.
		enableTouchForMouse();
		int progress = mWidgetType.getmAccessProgressInterface().getProgress();
		Log.d(TAG,"refreshUI this = "+this + "-------------"+"progress = "+progress);
		widgetSeekBar.setProgress(progress);
		progressValueTxt.setText("  "+(mWidgetType.getOffset() + progress));
		 // For the row whose label matches the fifth entry of picture_mode_setting, colours are
		 // updated only when the colour system is 2; otherwise the method returns and the previous
		 // colours stay.
		 if(widgetMenuTxt.getText().equals(mContext.getResources().getStringArray(R.array.picture_mode_setting)[4])){
		     if(ATVChannelInterface.getColorSystem() !=2){
		          return;
		        }
		    setColorDrawable(widgetSeekBar);
		    setColorInt(progressValueTxt);
		    setColorInt(widgetMenuTxt);
		 }
		setColorDrawable(widgetSeekBar);
		setColorInt(progressValueTxt);
		setColorInt(widgetMenuTxt);
	}

	@Override
	public WidgetType getWidgetType() {
		return mWidgetType;
	}
	
  @Override
  public boolean getIsFocus(){
    return isOnFocus;
  }

  /**
   * USER_MODE 0 selects seek_bar_progress; any other mode selects the focus drawable.
   */
  private void setColorDrawable(SeekBar progressViewSeekbar){
    progressViewSeekbar.setProgressDrawable(getResources().getDrawable(SelectorView.USER_MODE == 0?R.drawable.seek_bar_progress:R.drawable.seek_bar_progress_focus));
    
  }

    /**
     * Uses entry 0 of text_colorchange for USER_MODE 0 and entry 1 otherwise; Color.parseColor
     * throws if the string is not a valid colour.
     */
    private void setColorInt(TextView tv){
        tv.setTextColor(Color.parseColor(mContext.getResources().
            getStringArray(R.array.text_colorchange)[SelectorView.USER_MODE == 0?0:1]));
    }
}
