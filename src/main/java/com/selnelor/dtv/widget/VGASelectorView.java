/*
 * Draws one VGA settings row and turns arrow clicks and left and right keys into steps through the
 * widget's entries. mItemIndex mirrors the set's value: refreshUI reads it from the system-value
 * accessor, and each step writes the new index back at once. Keys go to the owning
 * CustomSettingView first, which can claim them before the row steps.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.model.WidgetType;

import java.util.List;

/**
 * The VGA row of a settings panel (widget type 2): the name, and between two arrows a button
 * whose text steps through the string ids of the widget type's data. Each step is written through
 * the widget's system-value accessor at once.
 */
public class VGASelectorView extends RelativeLayout implements WidgetType.Refreshable, View.OnClickListener
{
    /**
     * Owning settings view: it sees every key and every arrow click first.
     */
    private CustomSettingView mCustomSettingView;

    private WidgetType mWidgetType;

    private Button menuBtn;

    private boolean isFocus = false;

    /**
     * Index into the widget type's data, kept equal to the system value by refreshUI and step.
     */
    private int mItemIndex = 0;

    public VGASelectorView(CustomSettingView cusView, Context context, WidgetType widgetType,
            List<WidgetType> li)
    {
        super(context);
        mCustomSettingView = cusView;
        mWidgetType = widgetType;
        // Fails at construction rather than on the first refresh or step, since both need the
        // accessor.
        if (mWidgetType == null || mWidgetType.getmAccessSysValueInterface() == null)
        {
            throw new NullPointerException("mWidgetType is null || mWidgetType.getmAccessSysValueInterface() is null");
        }

        LayoutInflater.from(context).inflate(R.layout.vga_view, this);
        ((TextView) findViewById(R.id.menu_name_txt)).setText(mWidgetType.getName());
        findViewById(R.id.vga_left_img).setOnClickListener(this);
        findViewById(R.id.right_vga_img).setOnClickListener(this);
        menuBtn = (Button) findViewById(R.id.menu_btn);
        // Tracks focus for getIsFocus and the key checks, and moves the highlight onto the whole
        // row.
        menuBtn.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                isFocus = hasFocus;
                findViewById(R.id.vga_selector).setBackgroundResource(
                        hasFocus ? R.drawable.setting_focus_on : R.drawable.button_transparent);
            }
        });
        menuBtn.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Key ups pass through untouched, so each press steps once.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                {
                    return false;
                }
                // The settings view sees each key first, as for the other rows.
                if (mCustomSettingView.onKey(v, keyCode, event))
                {
                    return true;
                }
                // Left and right step only when the settings view did not take the key.
                if (isFocus && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    step(-1);
                    return true;
                }
                if (isFocus && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    step(1);
                    return true;
                }
                return false;
            }
        });
        // Shows the set's current value as soon as the row is built.
        refreshUI();
    }

    /**
     * Moves to the next (1) or previous (-1) entry, wrapping at both ends.
     */
    private void step(int direction)
    {
        // Data must hold at least one entry; a zero length would make the modulo throw.
        int length = mWidgetType.getData().length;
        // Adding length keeps the sum non-negative, as Java's % keeps the dividend's sign: with 3
        // entries, index 0 stepping back gives (0 - 1 + 3) % 3 = 2, and index 2 stepping on gives
        // 0.
        mItemIndex = (mItemIndex + direction + length) % length;
        menuBtn.setText(mWidgetType.getData()[mItemIndex]);
        mWidgetType.getmAccessSysValueInterface().setSysValue(mItemIndex);
    }

    @Override
    public void onClick(View view)
    {
        // Called on every click, enabled or not, before the enable check.
        mCustomSettingView.delay();
        if (mWidgetType.isEnable())
        {
            // The left arrow steps back; any other clicked view, here only the right arrow, steps
            // on.
            step(view.getId() == R.id.vga_left_img ? -1 : 1);
        }
    }

    @Override
    public void refreshUI()
    {
        // The system value must lie inside data's bounds, or the next line throws.
        mItemIndex = mWidgetType.getmAccessSysValueInterface().getSysValue();
        menuBtn.setText(mWidgetType.getData()[mItemIndex]);
        // A disabled row cannot take focus, and its arrows switch to the other pair of drawables.
        menuBtn.setFocusable(mWidgetType.isEnable());
        findViewById(R.id.vga_left_img).setBackgroundResource(
                mWidgetType.isEnable() ? R.drawable.zuo : R.drawable.left_forever);
        findViewById(R.id.right_vga_img).setBackgroundResource(
                mWidgetType.isEnable() ? R.drawable.you : R.drawable.right_forever);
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
}
