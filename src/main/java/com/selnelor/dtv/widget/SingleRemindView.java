/*
 * Shows a two-button prompt inside an AlertDialog owned by the caller. Choosing OK turns the
 * backlight and PWM off, sets the single-listener and power-event system properties to true, and
 * broadcasts an audio-only action. Choosing cancel restores the backlight and sets the
 * single-listener property to false. The caller must hand over the dialog through
 * recordParentLayout before either button is clicked, because both handlers dismiss it. The tip
 * text depends on the exit key type passed to the three-argument constructor.
 */
package com.selnelor.dtv.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.PictureInterface;
import com.selnelor.dtv.util.Constant;

public class SingleRemindView extends RelativeLayout {
    /**
     * System property keys written by the button handlers; the single-listener key is set to
     * "true" or "false", while the power-event key is only ever set to "true" here.
     */
    public static final String SINGLE_ENV = "sys.record.single.listener";
    public static final String POWER_EVENT = "persist.sys.power.event";
    private static final String TAG = "SingleRemindView";
    private Button sureBtn;
    private View layout;
    private Button exitBtn;
    private TextView mTvRemindTip;
    private TextView infoTxt;
    private String mExitKeyType;
    private CustomSettingView mCustomSettingView;
    private AlertDialog mAlertDialog;
    private int windowWidth = 0;
    private int windowHeight = 0;
    private Context mContext;
    private static int iBacklight = 100;

    public SingleRemindView(Context context) {
        super(context, null);
        mContext = context;
    }

    /**
     * Calls plain super(context), so the attributes are not applied to this layout, and the exit
     * key type stays null, which selects the default tip text.
     */
    public SingleRemindView(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        initView();
    }

    public SingleRemindView(Context context, AttributeSet attrs, String tipType) {
        super(context);
        mContext = context;
        mExitKeyType = tipType;
        initView();
    }

    public void initView() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.single_remind_view, this);
        sureBtn = (Button) layout.findViewById(R.id.single_ok);
        exitBtn = (Button) layout.findViewById(R.id.single_cancle);
        // Cancel takes initial focus, so a confirm press right after the prompt opens keeps the
        // backlight on rather than turning it off.
        exitBtn.requestFocus();
        mTvRemindTip = (TextView) layout.findViewById(R.id.single_info_txt);

        // The constant is the receiver of equals, so a null mExitKeyType falls through to the
        // default text without throwing.
        if (Constant.AUDIO_ONLY_ANY_KEY.equals(mExitKeyType)) {
            mTvRemindTip.setText(getResources().getText(R.string.single_remind_info_2));
        } else {
            mTvRemindTip.setText(getResources().getText(R.string.single_remind_info));
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PictureInterface.enableBacklight(false);
                PictureInterface.setPwmValueNoSave(0);
                SystemProperties.set(SINGLE_ENV, "true");
                SystemProperties.set(POWER_EVENT, "true");
                Log.d(TAG, "SINGLE_ENV = " + SystemProperties.getBoolean(SINGLE_ENV, false));
                mAlertDialog.dismiss();
                Intent it = new Intent( "xbh.bottombar.audioonly");
		     mContext.sendBroadcast(it);
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PictureInterface.enableBacklight(true);
                // Re-applies the stored backlight level after enabling, which replaces the zero
                // PWM value that the OK handler set without saving.
                PictureInterface.setBacklight(PictureInterface.getBacklight());
                SystemProperties.set(SINGLE_ENV, "false");
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Swaps the dialog content back to the settings view, writes the width and height saved by
     * recordParentLayout into the window's layout params, and refreshes that view.
     */
    private void restoreParentWindow() {
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setContentView(mCustomSettingView);
        lp.width = windowWidth;
        lp.height = windowHeight;
        window.setGravity(Gravity.NO_GRAVITY);
        mCustomSettingView.refreshView();
    }

    /**
     * Stores the dialog and settings view that both button handlers and restoreParentWindow rely
     * on; it must run before any of them.
     */
    public void recordParentLayout(AlertDialog alertDialog, CustomSettingView customSettingView,
            int width, int height) {

        mAlertDialog = alertDialog;
        mCustomSettingView = customSettingView;
        windowWidth = width;
        windowHeight = height;
    }
}
