/*
 * A selectable settings row: a label plus a button whose text is one entry of a fixed list of
 * string resources. Left/right keys or taps on the arrow images step through the list, wrapping at
 * both ends, and each step writes the new index back through the widget type's sys-value accessor.
 * The constructor reads the stored index and shows it, then installs focus and key listeners. The
 * focus listener records focus in isFocus, and both the key handler and onClick change the value
 * only while it is true. refreshUI later re-reads the stored index, and getShowColor updates the
 * static USER_MODE that every instance shares.
 */
package com.selnelor.dtv.widget;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.model.WidgetType;

import java.util.List;

public class SelectorView extends RelativeLayout implements WidgetType.Refreshable, View.OnClickListener
{
    private static final String TAG = "SelectorView";

    /**
     * Static, so every SelectorView shares it; getShowColor overwrites it with 0 or 1, so the last
     * instance to call that method decides its value.
     */
    public static int USER_MODE = 1;

    private Context mContext;

    private WidgetType mWidgetType;

    private CustomSettingView mCustomSettingView;

    private TextView menuText;

    private Button menuBtn;

    /**
     * Written only by the button's focus listener; the key and arrow-click handlers step the value
     * only while it is true.
     */
    private boolean isFocus = false;

    /**
     * Position in mDataResIds of the value on the button; it is pushed back through setSysValue
     * after every step.
     */
    private int mItemIndex = 0;

    /**
     * Only its size is read here: with more than one entry, focus highlights the whole row,
     * otherwise only the button gets tom_button_bg.
     */
    private List<WidgetType> mWidgetTypeList = null;

    /**
     * Holds the string resource ids shown on the button. Valid indexes run from 0 to length - 1.
     */
    private int[] mDataResIds;

    private ImageView mLeftIv;

    private ImageView mRightIv;

    /**
     * Stores the context only: no layout is inflated, every view field stays null and the
     * selectorView argument is not read.
     */
    public SelectorView(Context context, SelectorView selectorView)
    {
        super(context);
        mContext = context;
    }

    /**
     * The owning cusView gets first refusal on each key-down and its delay() runs on every click,
     * so it must be non-null.
     */
    public SelectorView(final CustomSettingView cusView, Context context, WidgetType widgetType,
            List<WidgetType> li)
    {
        super(context);
        Log.d(TAG, "SelectorView");
        mContext = context;
        mCustomSettingView = cusView;
        mWidgetType = widgetType;
        mWidgetTypeList = li;

        // Checked before any inflation, so a missing widget type or accessor fails before any view
        // is built.
        if (mWidgetType == null || mWidgetType.getmAccessSysValueInterface() == null)
        {
            throw new NullPointerException("mWidgetType is null || mWidgetType.getmAccessDataInterface() is null");

        }

        LayoutInflater.from(getContext()).inflate(R.layout.button_view, this);
        mLeftIv = (ImageView) findViewById(R.id.left_arrow_img);
        mLeftIv.setOnClickListener(this);

        mRightIv = (ImageView) findViewById(R.id.right_arrow_img);
        mRightIv.setOnClickListener(this);

        menuText = (TextView) findViewById(R.id.menu_name_txt);

        menuText.setText(mWidgetType.getName());
        Log.i(TAG, mWidgetType.getName() + "length=" + mWidgetType.getName().length());

        menuBtn = (Button) findViewById(R.id.data_btn);

        // A disabled widget's button cannot take focus, so isFocus stays false and neither keys
        // nor arrow taps change its value.
        menuBtn.setFocusable(mWidgetType.isEnable());
        menuBtn.setFocusableInTouchMode(mWidgetType.isEnable());
        ChangeSRSState(mWidgetType.isEnable());
        ChangeSWSState(mWidgetType.isEnable());

        findViewById(R.id.button_layout).setBackgroundResource(R.drawable.setting_focus_on);
        // This replaces the background set just above, so the row starts transparent.
        findViewById(R.id.button_layout).setBackgroundResource(R.drawable.button_transparent);

        // The stored value must lie in 0..mDataResIds.length - 1, or the setText below throws
        // ArrayIndexOutOfBoundsException.
        mItemIndex = mWidgetType.getmAccessSysValueInterface().getSysValue();
        mDataResIds = mWidgetType.getData();

        Log.d("mItemIndex", "" + mItemIndex);
        // display text
        menuBtn.setText(mDataResIds[mItemIndex]);
        // The unfocused button starts in colour index 1 of text_colorchange.
        menuBtn.setTextColor(Color.parseColor(mContext.getResources().getStringArray(R.array.text_colorchange)[1]));
        menuBtn.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Stored first because the key handler and onClick read it to decide whether a
                // step is allowed.
                isFocus = hasFocus;
                if (isFocus)
                {

                    if (mWidgetTypeList.size() > 1)
                    {

                        findViewById(R.id.button_layout).setBackgroundResource(R.drawable.setting_focus_on);

                        menuBtn.setTextColor(Color.parseColor(mContext.getResources().getStringArray(
                                R.array.text_colorchange)[0]));
                    }
                    else
                    {
                        findViewById(R.id.data_btn).setBackgroundResource(R.drawable.tom_button_bg);

                        menuBtn.setTextColor(Color.parseColor(mContext.getResources().getStringArray(
                                R.array.text_colorchange)[2]));
                    }
                    menuText.setTextColor(Color.parseColor(mContext.getResources().getStringArray(
                            R.array.text_colorchange)[0]));
                }
                else
                {
                    // The label and button use the colour index from getShowColor: 0 when the
                    // button shows the user picture-mode string, 1 otherwise.
                    menuText.setTextColor(Color.parseColor(mContext.getResources().getStringArray(
                            R.array.text_colorchange)[getShowColor()]));
                    menuBtn.setTextColor(Color.parseColor(mContext.getResources().getStringArray(
                            R.array.text_colorchange)[getShowColor()]));
                    findViewById(R.id.button_layout).setBackgroundResource(R.drawable.button_transparent);
                    findViewById(R.id.data_btn).setBackgroundResource(R.drawable.button_transparent);
                }
                Log.d(TAG, "onFocusChange isFocus = " + isFocus);
            }
        });
        menuBtn.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                Log.d(TAG, "" + keyCode);
                // Only ACTION_DOWN is handled; key-up and other actions fall to the final return
                // false.
                switch (event.getAction())
                {
                    case KeyEvent.ACTION_DOWN:
                        // When the owner consumes the key, the selector neither steps nor reports
                        // it as handled a second time.
                        if (mCustomSettingView.onKey(v, keyCode, event))
                        {
                            return true;
                        }

                        Log.d(TAG, "keycode = " + keyCode + "; event = " + event);
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (isFocus)
                                {
                                    findViewById(R.id.right_arrow_img).setVisibility(View.VISIBLE);
                                    // Wraps backwards, e.g. with 4 entries index 0 becomes -1 and
                                    // then 3.
                                    mItemIndex--;
                                    if (mItemIndex < 1)
                                    {
                                    }
                                    if (mItemIndex < 0)
                                    {
                                        mItemIndex = mDataResIds.length - 1;
                                    }

                                    menuBtn.setText(mDataResIds[mItemIndex]);
                                    Log.d(TAG,
                                            "KEYCODE_DPAD_LEFT  menuBtn.setText = " + mDataResIds[mItemIndex]);

                                    // Persisting the index lets refreshUI and later constructions
                                    // show the same entry.
                                    mWidgetType.getmAccessSysValueInterface().setSysValue(mItemIndex);
                                    // The result is discarded; the call is made so USER_MODE
                                    // matches the new text.
                                    getShowColor();

                                    return true;
                                }
                                // not focused: falls through to the right-key branch, which also needs focus

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (isFocus)
                                {

                                    // Wraps forwards, e.g. with 4 entries index 3 becomes 4 and
                                    // then 0.
                                    mItemIndex++;

                                    if (mItemIndex >= mDataResIds.length - 1)
                                    {
                                    }
                                    if (mItemIndex >= mDataResIds.length)
                                    {
                                        mItemIndex = 0;
                                    }
                                    menuBtn.setText(mDataResIds[mItemIndex]);
                                    Log.d(TAG,
                                            "KEYCODE_DPAD_RIGHT  menuBtn.setText = " + mDataResIds[mItemIndex]);
                                    mWidgetType.getmAccessSysValueInterface().setSysValue(mItemIndex);
                                    getShowColor();

                                    return true;
                                }
                                // An unfocused right key breaks out, logs and returns false,
                                // leaving the key to other handlers.
                                break;

                            // Back is not consumed: it breaks out and ends in return false.
                            case KeyEvent.KEYCODE_BACK:
                                break;

                            default:
                                // Keys other than left, right and back are passed on unhandled.
                                return false;
                        }
                        Log.d(TAG, "back !!!");
                        break;
                }
                return false;
            }
        });

        // Set last, after the button text is in place, so getShowColor compares against the
        // initial value.
        menuText.setTextColor(Color.parseColor(mContext.getResources().getStringArray(R.array.text_colorchange)[getShowColor()]));
    }

    /**
     * Compares the button text with the user picture-mode string using equals, returns 0 on a
     * match and 1 otherwise, and stores the result in USER_MODE.
     */
    private int getShowColor()
    {
        int showColorINT;
        if (menuBtn.getText().equals(
                mContext.getResources().getText(R.string.picmode_user_string)))
        {
            showColorINT = 0;
        }
        else
        {
            showColorINT = 1;
        }
        USER_MODE = showColorINT;
        return showColorINT;
    }

    /**
     * setFocusable in these listeners acts on this SelectorView. For a disabled widget each arrow
     * touch clears the row's focusability and returns true, which consumes the touch so onClick is
     * not reached. For an enabled widget each touch makes the row focusable and returns false, so
     * the tap still reaches onClick.
     */
    public void enableTouchForMouse()
    {
        if (!mWidgetType.isEnable())
        {
            mLeftIv.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    setFocusable(false);
                    setFocusableInTouchMode(false);
                    return true;
                }
            });
            mRightIv.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    setFocusable(false);
                    setFocusableInTouchMode(false);
                    return true;
                }
            });
        }
        else
        {

            mLeftIv.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    return false;
                }
            });
            mRightIv.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    return false;
                }
            });
        }
    }

    /**
     * The re-read index must lie within mDataResIds as in the constructor; only setFocusable is
     * updated here, not focusable-in-touch-mode.
     */
    @Override
    public void refreshUI()
    {
        Log.d(TAG, "refreshUI");
        mItemIndex = mWidgetType.getmAccessSysValueInterface().getSysValue();
        menuBtn.setText(mDataResIds[mItemIndex]);
        menuBtn.setFocusable(mWidgetType.isEnable());
        ChangeSRSState(mWidgetType.isEnable());
        ChangeSWSState(mWidgetType.isEnable());
        getShowColor();
    }

    /**
     * Chooses the live arrow images for an enabled widget and the fixed ones for a disabled
     * widget.
     */
    private void ChangeSRSState(boolean isenable)
    {
        if (isenable)
        {
            findViewById(R.id.left_arrow_img).setBackgroundResource(R.drawable.zuo);
            findViewById(R.id.right_arrow_img).setBackgroundResource(R.drawable.you);
        }
        else
        {
            findViewById(R.id.left_arrow_img).setBackgroundResource(R.drawable.left_forever);
            findViewById(R.id.right_arrow_img).setBackgroundResource(R.drawable.right_forever);
        }
    }

    /**
     * Applies the same pair of arrow backgrounds for the given state as ChangeSRSState.
     */
    private void ChangeSWSState(boolean isenable)
    {
        if (isenable)
        {
            findViewById(R.id.left_arrow_img).setBackgroundResource(R.drawable.zuo);
            findViewById(R.id.right_arrow_img).setBackgroundResource(R.drawable.you);
        }
        else
        {
            findViewById(R.id.left_arrow_img).setBackgroundResource(R.drawable.left_forever);
            findViewById(R.id.right_arrow_img).setBackgroundResource(R.drawable.right_forever);
        }
    }

    /**
     * The button is made focusable and asked for focus first. The step only happens if the focus
     * listener has set isFocus by the time it is checked, and it then follows the same wrap rules
     * as the key handler.
     */
    @Override
    public void onClick(View view)
    {
        // Runs for every click, whichever view was tapped.
        mCustomSettingView.delay();
        Log.d(TAG, "-------------click left----------------");
        switch (view.getId())
        {
            case R.id.left_arrow_img:
                menuBtn.setFocusable(true);
                menuBtn.setFocusableInTouchMode(true);
                menuBtn.requestFocus();
                if (isFocus)
                {
                    findViewById(R.id.right_arrow_img).setVisibility(View.VISIBLE);
                    mItemIndex--;
                    if (mItemIndex < 1)
                    {
                    }
                    if (mItemIndex < 0)
                    {
                        mItemIndex = mDataResIds.length - 1;
                    }

                    menuBtn.setText(mDataResIds[mItemIndex]);
                    Log.d(TAG, "KEYCODE_DPAD_LEFT  menuBtn.setText = " + mDataResIds[mItemIndex]);

                    mWidgetType.getmAccessSysValueInterface().setSysValue(mItemIndex);
                    getShowColor();

                }
                break;
            case R.id.right_arrow_img:
                menuBtn.setFocusable(true);
                menuBtn.setFocusableInTouchMode(true);
                menuBtn.requestFocus();
                if (isFocus)
                {
                    mItemIndex++;

                    if (mItemIndex >= mDataResIds.length - 1)
                    {
                    }
                    if (mItemIndex >= mDataResIds.length)
                    {
                        mItemIndex = 0;
                    }
                    menuBtn.setText(mDataResIds[mItemIndex]);
                    Log.d(TAG, "KEYCODE_DPAD_RIGHT  menuBtn.setText = " + mDataResIds[mItemIndex]);
                    mWidgetType.getmAccessSysValueInterface().setSysValue(mItemIndex);
                    getShowColor();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public WidgetType getWidgetType()
    {
        return mWidgetType;
    }

    @Override
    public boolean getIsFocus()
    {
        return isFocus;
    }

    /**
     * Instrumentation.sendKeyDownUpSync must not run on the main thread, so the down/up key pair
     * is sent from a new thread, and any exception is only logged.
     */
    void notModifySendKeyEvent(final int keyCode)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                }
                catch (Exception e)
                {
                    Log.e("Exception when setOffTime", e.toString());
                }
            }
        }.start();
    }
}
