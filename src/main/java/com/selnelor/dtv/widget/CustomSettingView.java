/*
 * Builds the body of a settings dialog as a vertical column with one row view for each WidgetType
 * that the given InterfaceLogic supplies, plus a title row when there is more than one. The logic
 * object is given mRefreshHandler, so it can ask for named rows to be refreshed, close the menu,
 * or switch to a remind window; rows are matched to names through mWidgetViewList. An auto-close
 * timer posts DIALOG_CLOSE to mHandler after the menu show time, and each key, touch or onKey call
 * restarts it through delay(). Up and down navigation wraps between the first and last rows, and a
 * picture-settings title sets the static SelectorView.USER_MODE, which can block that movement.
 */
package com.selnelor.dtv.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.logic.factory.InterfaceLogic;
import com.selnelor.dtv.model.WidgetType;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomSettingView extends LinearLayout
{

    private static final String TAG = "CustomSettingView";

    /**
     * Dialog that hosts this view; it is dismissed by the timer, by EXIT_MUNE, before a remind
     * window opens, and in onDestroy.
     */
    private AlertDialog mAlertDialog;

    private Context mContext;

    /**
     * The what code of the auto-close message that is posted to mHandler.
     */
    public final static int DIALOG_CLOSE = 100;

    private boolean isShowDialog = false;

    /**
     * Row views in the order they were added, which is mWidgetTypeList filtered to the three
     * handled types; onKey uses its first and last entries, and getViewByName searches it.
     */
    private List<WidgetType.Refreshable> mWidgetViewList;

    private List<WidgetType> mWidgetTypeList;

    /**
     * Stays true when the title is null or empty, because setPicMode runs only for a non-empty
     * title.
     */
    private boolean isPicMode = true;

    /**
     * Given to InterfaceLogic in the constructor. SETTING_UI_REFRESH_VIEWS refreshes the named
     * rows, EXIT_MUNE closes the dialog and its Activity, and the two AUDIO_ONLY_*_REMINDE
     * messages replace the dialog with a remind window.
     */
    private Handler mRefreshHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case Constant.SETTING_UI_REFRESH_VIEWS:
                    // The sender must put a List<String> of row names in obj; the cast is
                    // unchecked.
                    List<String> list = (List<String>) msg.obj;
                    Log.d(TAG, "mRefreshHandler list size = " + list.size());
                    refreshUI(list);
                    break;
                case Constant.EXIT_MUNE:
                    mAlertDialog.dismiss();
                    ((Activity) mContext).finish();
                    break;
                case Constant.AUDIO_ONLY_POWER_REMINDE:
                    // The remind window opens before the settings dialog is dismissed, and it
                    // receives this view as its parent layout.
                    startRemindWindow(Constant.AUDIO_ONLY_POWER);
                    mAlertDialog.dismiss();
                    break;
                case Constant.AUDIO_ONLY_ANYKEY_REMINDE:
                    startRemindWindow(Constant.AUDIO_ONLY_ANY_KEY);
                    mAlertDialog.dismiss();
                    break;
            }
        }
    };

    public boolean isShowDialog()
    {
        return isShowDialog;
    }

    public void setShowDialog(boolean isShowDialog)
    {
        this.isShowDialog = isShowDialog;
    }

    public List<WidgetType> getList()
    {
        return mWidgetTypeList;
    }

    public void setList(List<WidgetType> list)
    {
        this.mWidgetTypeList = list;
    }

    /**
     * Handles only DIALOG_CLOSE, which delay() and sendDispearMsg() post; other what codes are
     * ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case DIALOG_CLOSE:
                    if (mAlertDialog != null)
                    {
                        mAlertDialog.dismiss();
                    }
                    break;
            }
        };
    };

    /**
     * Registers mRefreshHandler with interfaceLogic and takes its widget list, which must be
     * non-null because init calls size() on it. It then builds the rows, which also starts the
     * auto-close timer.
     */
    public CustomSettingView(AlertDialog dlg, Context context, String title,
            InterfaceLogic interfaceLogic)
    {
        super(context);
        mAlertDialog = dlg;
        mContext = context;
        interfaceLogic.setHandler(mRefreshHandler);

        mWidgetTypeList = interfaceLogic.getWidgetTypeList();
        Log.d(TAG, "this.list = interfaceLogic.getWidgetTypeList()");
        init(title);
    }

    private void init(String title)
    {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        if (title != null && !"".equals(title))
        {

            // A single-row menu gets no TitleView: a one-item list shows only its row, while two
            // or more items show the title above them.
            if (mWidgetTypeList.size() > 1)
                addView(new TitleView(mContext, title),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            setPicMode(title);
        }

        Log.d(TAG, mWidgetTypeList.toString());

        mWidgetViewList = new ArrayList<WidgetType.Refreshable>();
        SelectorView selectorView;
        ProgressView progress;
        VGASelectorView mVGASelectorView;
        // Each type is tested on its own, so a WidgetType that matches none of the three values is
        // skipped and gets no row; mWidgetViewList can then be shorter than mWidgetTypeList.
        for (WidgetType widgetType : mWidgetTypeList)
        {
            Log.i(TAG, "enter");
            if (widgetType.getType() == WidgetType.TYPE_SELECTOR)
            {
                selectorView = new SelectorView(this, mContext, widgetType,mWidgetTypeList);

                addView(selectorView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                mWidgetViewList.add(selectorView);

            }

            if (widgetType.getType() == WidgetType.TYPE_PROGRESS)
            {
                progress = new ProgressView(this, mContext, widgetType,
                        mWidgetTypeList);

                addView(progress, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                mWidgetViewList.add(progress);
                // Progress rows are refreshed as soon as they are added; the other row kinds are
                // not refreshed here.
                progress.refreshUI();
            }
            if (widgetType.getType() == 2)
            {
                mVGASelectorView = new VGASelectorView(this, mContext, widgetType,mWidgetTypeList);                

                addView(mVGASelectorView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mWidgetViewList.add(mVGASelectorView);
            }
        }
        
        int size = mWidgetTypeList.size();

        // The background depends on the item count: more than one uses custom_view_bg, exactly one
        // uses custom_view_one_bg with a fixed height of 100 pixels, and an empty list keeps the
        // default background.
        if(size>1)
        	 setBackgroundResource(R.drawable.custom_view_bg);
        else if(size==1)
        {
        	setBackgroundResource(R.drawable.custom_view_one_bg);
        	setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 100));
        }
        delay();
    }

    /**
     * Unlike delay(), this posts DIALOG_CLOSE without removing one that is already pending, so
     * after two calls both messages stay queued. A show time of zero or less posts nothing.
     */
    public void sendDispearMsg()
    {
        int delaytime = SystemSettingInterface.getMenuShowTime();
        if (delaytime > 0)
            mHandler.sendEmptyMessageDelayed(DIALOG_CLOSE, delaytime );
    }
    
    public void removeMsg()
    {
        mHandler.removeMessages(DIALOG_CLOSE);
    }

    /**
     * Restarts the countdown. Any pending DIALOG_CLOSE is removed first, so the dialog closes
     * getMenuShowTime() milliseconds after the latest call; for example, 5000 closes it 5 s after
     * the last key. A value of 0 or less leaves no timer, so the dialog stays open.
     */
    public void delay()
    {
        mHandler.removeMessages(DIALOG_CLOSE);

        int delaytime = SystemSettingInterface.getMenuShowTime();
        if (delaytime > 0)
            mHandler.sendEmptyMessageDelayed(DIALOG_CLOSE, delaytime);
    }

    /**
     * A null or empty list does nothing. Names with no matching row are skipped, and a matching
     * row is refreshed once for each time its name appears in the list.
     */
    public void refreshUI(List<String> list)
    {
        if (list == null || list.size() <= 0)
            return;

        for (int i = 0; i < list.size(); i++)
        {
            String name = list.get(i);
            WidgetType.Refreshable mRefreshable = getViewByName(name);
            if (mRefreshable != null)
            {
                Log.d(TAG, "refreshUI " + i + " = "
                        + mRefreshable.getWidgetType().getName());
                mRefreshable.refreshUI();
            }
        }

    }

    /**
     * Returns the first row whose WidgetType name equals name, or null when name is null or no row
     * matches.
     */
    private WidgetType.Refreshable getViewByName(String name)
    {
        if (name == null)
            return null;
        if (mWidgetViewList != null && mWidgetViewList.size() > 0)
        {
            for (int i = 0; i < mWidgetViewList.size(); i++)
            {
                if (mWidgetViewList.get(i).getWidgetType().getName()
                        .equals(name))
                {
                    return mWidgetViewList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Not an override, so callers must route keys here; it returns true when the key is consumed.
     * Each call restarts the timer, key-up events included, but only ACTION_DOWN is acted on.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
    	delay();
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
        	// keys from the front panel keypad are remapped to navigation keys
        	switch (keyCode)
        	{
        		case KeyEvent.KEYCODE_DPAD_UP:
        			 // In picture mode with USER_MODE equal to 1, up is consumed and focus does
        			 // not move.
        			 if(isPicMode){
                     	if(SelectorView.USER_MODE==1)
                     		return true;
                     }
        			// Wraps focus so that up on the first row moves to the last row; this needs at
        			// least one row.
        			if (mWidgetViewList.get(0).getIsFocus())
                     {
                         ((View) mWidgetViewList.get(mWidgetViewList.size() - 1))
                                 .requestFocus();
                     return true;
                     }
        			break;
        		case KeyEvent.KEYCODE_DPAD_DOWN:
        	            // The wrap check comes before the USER_MODE check, so down on the last row
        	            // wraps to the first even in picture mode with USER_MODE 1, while up is
        	            // blocked before its wrap check.
        	            if(mWidgetViewList.get(mWidgetViewList.size()-1).getIsFocus())
        	            {
        	            	((View) mWidgetViewList.get(0)).requestFocus();
        	            	return true;
        	            }
        	            if(isPicMode){
                        	if(SelectorView.USER_MODE==1)
                        		return true;
                        }
        	        	break;
        		case KeyEvent.KEYCODE_VOLUME_UP:
        			// A key is remapped and consumed only when the event's input device name
        			// equals Constant.KEY_PAD; from any other device it falls through to return
        			// false.
        			if(Constant.KEY_PAD.equals(event.getDevice().getName())){
        				Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
        				return true;
        			}
        			break;
        		case KeyEvent.KEYCODE_VOLUME_DOWN:
        			if(Constant.KEY_PAD.equals(event.getDevice().getName())){
        				Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
        				return true;
        			}
        			break;
        		case KeyEvent.KEYCODE_CHANNEL_UP:
        			if(Constant.KEY_PAD.equals(event.getDevice().getName())){
        				Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
        				return true;
        			}
        			break;
        		case KeyEvent.KEYCODE_CHANNEL_DOWN:
        			if(Constant.KEY_PAD.equals(event.getDevice().getName())){
        				Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
        				return true;
        			}
        			break;
        		// Key code 2002 is compared as a literal; from KEY_PAD it becomes DPAD_CENTER.
        		case 2002:
        			if(Constant.KEY_PAD.equals(event.getDevice().getName())){
        				Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
        				return true;
        			}
        			break;
        			default:
        	}
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Any key that reaches this view or its children restarts the timer before normal
        // dispatch.
        delay();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        delay();
        return super.dispatchTouchEvent(ev);
    }

    public void onDestroy()
    {
        // Dismisses the dialog only when it is showing.
        if (mAlertDialog != null && mAlertDialog.isShowing())

        {
            mAlertDialog.dismiss();
        }

    }

    /**
     * Refreshes every row, in list order.
     */
    public void refreshSRSUI()
    {
        for (int i = 0;i<mWidgetViewList.size();i++)
        {
            mWidgetViewList.get(i).refreshUI();
        }
    }

    /**
     * Runs the same loop as refreshSRSUI, so every row is refreshed.
     */
    public void refreshSWSUI()
    {
        for (int i = 0;i<mWidgetViewList.size();i++)
        {
            mWidgetViewList.get(i).refreshUI();
        }
    }

    /**
     * The dialog is shown before its window attributes are read, and its current width and height
     * go to SingleRemindView along with the dialog and this view. The window is then placed at
     * offset 0,0 and centered.
     */
    private void startRemindWindow(String exitKeyType)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext,
                R.style.Translucent_NoTitle).create();
        alertDialog.show();
        
        Window window = alertDialog.getWindow();  
        WindowManager.LayoutParams lp = window.getAttributes();
        
        SingleRemindView mSingleRemindView = new SingleRemindView(mContext,null,exitKeyType);
        mSingleRemindView.recordParentLayout(alertDialog, this, lp.width, lp.height);
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        window.setContentView(mSingleRemindView);
        window.setGravity(Gravity.CENTER);
    }


    /**
     * Requires the first row to be a SelectorView; any other row type at index 0 makes the cast
     * throw.
     */
    public void refreshView()
    {
        this.requestFocus();
        ((SelectorView) mWidgetViewList.get(0)).notModifySendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
    }
    
    /**
     * Compares the title with the first entry of the pic_setting string array. A match selects
     * picture mode and sets SelectorView.USER_MODE to 1, and any other title sets it to 0.
     * USER_MODE is a static field, so the value set here is shared and not held per view.
     */
    private void setPicMode(String title)
    {
    	if(title.equals(mContext.getResources().getStringArray(R.array.pic_setting)[0]))
    	{
    		isPicMode=true; 
    		SelectorView.USER_MODE=1;
    	}
    	else
    	{
    		isPicMode=false;
    		SelectorView.USER_MODE=0;
    	}
    }
   
}
