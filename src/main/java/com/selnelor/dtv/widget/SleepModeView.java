/*
 * Shows a single menu row for the sleep timer. The title and values come from the first widget
 * type supplied by InterfaceQuickLogic, and left/right keys cycle through its entries, writing the
 * chosen index back through that type's system-value interface. The starting index is read from
 * HitvManager's sleep-time query. Every key event and onKeyDown restart a countdown of
 * Constant.DISAPPEAR_TIME on mHandler, after which the view removes itself from the DTVActivity,
 * so the row stays up only while the user keeps pressing keys.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.DTVActivity;
import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.ViewAddableInterface;
import com.selnelor.dtv.logic.factory.InterfaceQuickLogic;
import com.selnelor.dtv.model.WidgetType;
import com.selnelor.dtv.util.Constant;

import java.util.List;

public class SleepModeView extends RelativeLayout implements ViewAddableInterface {

    private Context mMainContext;
    private InterfaceQuickLogic mInterfaceLogic;
    private List<WidgetType> mWidgetTypeList;
    public WidgetType mWidgetType;
    private TextView menuTxt;
    private Button menuBtn;
    /**
     * Holds string resource ids, since setText(int) resolves them as resources; mWidgetIndex
     * indexes into it and must stay within its bounds.
     */
    private int[] mWidgetData;
    private boolean isAddedToWmanager = false;
    private int mWidgetIndex = 0;

    /**
     * Exposed via getHandler; msg.what is stored, but refreshUI then reloads the index from the
     * sleep-time query, so the shown entry follows that value.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mWidgetIndex = msg.what;
            refreshUI();
        };
    };

    /**
     * Any message that reaches this handler removes the view; delay and sendDisappearMsg post what
     * 0, and removeMsg cancels it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            ((DTVActivity) mMainContext).removeView(SleepModeView.this);
        };
    };

    public void refreshUI() {
        setWidgetIndex();
        menuBtn.setText(mWidgetData[mWidgetIndex]);
    }

    public void setWidgetIndex() {
        mWidgetIndex = HitvManager.getInstance().getCusEx().cus_get_sleep_time();
    }

    public Handler getHandler() {
        return refreshHandler;
    }

    public SleepModeView(Context context, InterfaceQuickLogic logic) {
        super(context);
        // The context is cast to DTVActivity, so constructing the view with any other context
        // throws ClassCastException.
        mMainContext = (DTVActivity) context;
        mInterfaceLogic = logic;
        LayoutInflater.from(getContext()).inflate(R.layout.menu_view, this);
        menuTxt = (TextView) findViewById(R.id.menu_title_txt);
        menuBtn = (Button) findViewById(R.id.menu_value_btn);
        initData();
    }

    public void initData() {
        mWidgetTypeList = mInterfaceLogic.getWidgetTypeList();
        // Only the first entry of the list is used, and an empty list makes get(0) throw.
        mWidgetType = mWidgetTypeList.get(0);
        mWidgetData = mWidgetType.getData();
        menuTxt.setText(mWidgetType.getName());
        setWidgetIndex();
        menuBtn.setText(mWidgetData[mWidgetIndex]);
        menuBtn.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Called for both down and up events, so pressing or releasing any key keeps the
                // row on screen.
                delay();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        ((DTVActivity) mMainContext).removeAllViews();

                    } else {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            mWidgetIndex--;
                            if (mWidgetIndex < 0) {
                                // Wraps around: with four entries, left at index 0 gives -1, which
                                // becomes 3.
                                mWidgetIndex = mWidgetData.length - 1;
                            }
                        }

                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length - 1) {
                                mWidgetIndex = 0;
                            }
                        }
                        // vendor remote key that also steps forward
                        if (keyCode == 2032) {
                            mWidgetIndex++;
                            if (mWidgetIndex > mWidgetData.length - 1) {
                                mWidgetIndex = 0;
                            }
                        }
                        menuBtn.setText(mWidgetData[mWidgetIndex]);
                        // Writes each new index immediately, without waiting for a confirm key.
                        mWidgetType.getmAccessSysValueInterface().setSysValue(mWidgetIndex);
                    }
                }
                // Returning false leaves the event unconsumed, so other listeners and default
                // handling still see it.
                return false;
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        delay();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void sendDisappearMsg() {
        mHandler.sendEmptyMessageDelayed(0, Constant.DISAPPEAR_TIME);
    }

    @Override
    public void removeMsg() {
        mHandler.removeMessages(0);
    }

    public void delay() {
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, Constant.DISAPPEAR_TIME);
    }

    /**
     * The flag is set and read only through these accessors, for whoever adds this view to a
     * window manager.
     */
    public boolean isAddedToWmanager() {
        return isAddedToWmanager;
    }

    public void setAddedToWmanager(boolean isAddedToWmanager) {
        this.isAddedToWmanager = isAddedToWmanager;
    }

    /**
     * Position and size come from dimension resources, truncated to int for the window layout.
     */
    @Override
    public int getViewAddableX() {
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

}
