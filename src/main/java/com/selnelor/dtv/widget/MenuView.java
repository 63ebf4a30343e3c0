/*
 * Shows one quick setting as a row with its name and current value, and lets the user step through
 * that setting's value list with the left and right arrow images, D-pad left and right, or certain
 * other key codes that each act only for one logic id. Each step wraps around the list and writes
 * the new index back through the setting's sys-value accessor. The row removes itself from the
 * activity when a delayed message on mHandler fires; every key press and click calls delay() to
 * push that removal back by Constant.DISAPPEAR_TIME. Its position and size for the window manager
 * come from dimension resources.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.DTVActivity;
import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.ViewAddableInterface;
import com.selnelor.dtv.logic.factory.InterfaceQuickLogic;
import com.selnelor.dtv.model.WidgetType;
import com.selnelor.dtv.util.Constant;

import java.util.List;

/**
 * @descriptor:菜单列表
 */
public class MenuView extends RelativeLayout implements ViewAddableInterface, View.OnClickListener {

    /**
     * 是否已经被添加到wmanager上
     */
    private boolean isAddedToWmanager = false;
    /**
     * Holds the constructor's context after a cast to DTVActivity, so the context passed in must
     * be a DTVActivity or construction throws; later used to remove this view or all views.
     */
    private Context mMainContext;

    private ImageView mLeftIv;
    private ImageView mRightIv;
    /**
     * Only the first entry of mWidgetTypeList is ever shown or edited.
     */
    public WidgetType mWidgetType;
    private List<WidgetType> mWidgetTypeList;
    private Button menuBtn;
    private TextView menuTxt;
    /**
     * Entries are passed to setText(int), so each is a string resource id for one selectable
     * value.
     */
    private int[] mWidgetData;
    /**
     * Position in mWidgetData, kept within 0 to length-1 by wrap-around; the same number is what
     * gets written as the sys value.
     */
    private int mWidgetIndex = 0;
    private InterfaceQuickLogic mInterfaceLogic;

    public MenuView(Context context, InterfaceQuickLogic interfaceLogic) {
        super(context);
        this.mMainContext = (DTVActivity) context;
        this.mInterfaceLogic = interfaceLogic;
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.menu_view, this);
        this.menuTxt = (TextView) this.findViewById(R.id.menu_title_txt);
        this.menuBtn = (Button) this.findViewById(R.id.menu_value_btn);
        this.mLeftIv = (ImageView) this.findViewById(R.id.left_img);
        this.mLeftIv.setOnClickListener(this);
        this.mRightIv = (ImageView) this.findViewById(R.id.right_img);
        this.mRightIv.setOnClickListener(this);
        // Must run after the views are looked up, because initData writes into menuTxt and
        // menuBtn.
        this.initData();
    }

    public void initData() {
        mWidgetTypeList = this.mInterfaceLogic.getWidgetTypeList();
        // Throws if the logic returns an empty list.
        mWidgetType = mWidgetTypeList.get(0);
        mWidgetData = mWidgetType.getData();
        menuTxt.setText(mWidgetType.getName());
        // start cycling from the value currently shown
        mWidgetIndex = mWidgetType.getmAccessSysValueInterface().getSysValue();
        // The stored sys value is used directly as an array index, so it must already lie within 0
        // to length-1.
        menuBtn.setText(mWidgetData[mWidgetIndex]);
        menuBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs before the action check, so both the down and the up event of a key restart
                // the hide timer.
                delay();
                boolean flag = false;
                // Only down events change the value, so one press steps once; held keys send
                // repeated down events and keep stepping.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        ((DTVActivity) mMainContext).removeAllViews();
                    } else {
                        // Wraps backwards, e.g. with three values index 0 becomes 2.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            mWidgetIndex--;
                            if (mWidgetIndex < 0) {
                                mWidgetIndex = mWidgetData.length - 1;
                            }
                        }
                        // Wraps forwards, e.g. with three values index 2 becomes 0.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length - 1) {
                                mWidgetIndex = 0;
                            }
                        }

                        // vendor-specific remote keys, each cycling the value of one logic
                        if (keyCode == 2027 && mInterfaceLogic.getLogicId() == Constant.QUICK_NICAM_MODE) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length-1) {
                                mWidgetIndex = 0;
                            }
                        }

                        // Like the block above, these keys only step forward and only when the
                        // logic id matches; any other key leaves the index as it was.
                        if (keyCode == 2000 && mInterfaceLogic.getLogicId() == Constant.QUICK_PICTURE_MODE) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length-1) {
                                mWidgetIndex = 0;
                            }
                        }

                        if (keyCode == 2004 && mInterfaceLogic.getLogicId() == Constant.QUICK_SOUND_MODE) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length-1) {
                                mWidgetIndex = 0;
                            }
                        }


                        if (keyCode == 1942 && mInterfaceLogic.getLogicId() == Constant.QUICK_FREEZE_MODE) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length-1) {
                                mWidgetIndex = 0;
                            }
                        }


                        if (keyCode == 2005 && mInterfaceLogic.getLogicId() == Constant.QUICK_DISPLAY_MODE) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length-1) {
                                mWidgetIndex = 0;
                            }
                        }

                        // Reached for every down key except back, so the text and sys value are
                        // rewritten even when the index did not change.
                        menuBtn.setText(mWidgetData[mWidgetIndex]);
                        mWidgetType.getmAccessSysValueInterface().setSysValue(mWidgetIndex);
                    }
                }
                // flag is never set, so the key is reported as not consumed and the button and its
                // parents still get it.
                return flag;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses that reach the layout itself also restart the hide timer.
        delay();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any message on this handler removes the row; every caller uses what 0.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            ((DTVActivity) mMainContext).removeView(MenuView.this);
        }
    };

    @Override
    public void sendDisappearMsg() {
        // Does not clear an earlier pending message, so calling it twice queues two removals.
        mHandler.sendEmptyMessageDelayed(0, Constant.DISAPPEAR_TIME);
    }

    @Override
    public void removeMsg() {
        mHandler.removeMessages(0);
    }

    public void delay() {
    	// Clearing first leaves at most one pending removal, timed from the latest interaction.
    	mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, Constant.DISAPPEAR_TIME);
    }

    @Override
    public boolean isAddedToWmanager() {
        return isAddedToWmanager;
    }

    @Override
    public void setAddedToWmanager(boolean isAddedToWmanager) {
        this.isAddedToWmanager = isAddedToWmanager;
    }

    @Override
    public int getViewAddableX() {
        // The dimension is in pixels and the cast truncates, e.g. 120.7 becomes 120.
        return (int) getResources().getDimension(R.dimen.menu_view_x);
    }

    @Override
    public int getViewAddableY() {
        return (int) getResources().getDimension(R.dimen.menu_view_y);
    }

    @Override
    public int getViewAddableWidth() {
        return (int) getResources().getDimension(R.dimen.menu_view_weidth);
    }

    @Override
    public int getViewAddableHeight() {
        return (int) getResources().getDimension(R.dimen.menu_view_height);
    }

	@Override
	public void onClick(View v) {
		delay();
        // Other view ids leave the index unchanged, but the text and sys value below are still
        // rewritten.
        switch (v.getId()) {
            case R.id.left_img:
                mWidgetIndex--;
                if (mWidgetIndex < 0) { 
                    mWidgetIndex = mWidgetData.length-1;
                }
                break;
            case R.id.right_img:
                mWidgetIndex++;
                if (mWidgetIndex > mWidgetData.length-1) {
                    mWidgetIndex = 0;
                }
                break;
        }
        menuBtn.setText(mWidgetData[mWidgetIndex]);
        mWidgetType.getmAccessSysValueInterface().setSysValue(mWidgetIndex);
	}
}
