/*
 * Shows the exit_scan_dialog layout with a prompt and OK and Cancel buttons, which report to a
 * ChannelEditListener, and can later swap the prompt for a progress bar. The dialog is not
 * cancelable, so the buttons are the way out of it, and clicks made before a listener is set do
 * nothing.
 */
package com.selnelor.dtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelor.dtv.R;

public class FullScanChannelDialog extends Dialog implements View.OnClickListener {

    private Button positiveBtn;
    private Button negativeBtn;
    private ChannelEditListener mChannelEditListener;
    private TextView promptTxt;
    private ProgressBar eixt_progress_bar;
    /**
     * When true, onCreate replaces the prompt with exit_serarch_channel_message; otherwise the
     * layout's own text stays.
     */
    private boolean isMoveFlag = false;
    private Context mContext;

    /**
     * Leaves isMoveFlag false, so the layout's default prompt is shown.
     */
    public FullScanChannelDialog(Context context) {
        super(context);
        mContext = context;
    }

    public FullScanChannelDialog(Context context, int theme,
                                 boolean isMoveFlag) {
        super(context, theme);
        mContext = context;
        this.isMoveFlag = isMoveFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.exit_scan_dialog);
        this.setCancelable(false);

        positiveBtn = (Button) findViewById(R.id.ok_btn);
        negativeBtn = (Button) findViewById(R.id.cancel_btn);
        // Cancel gets the first focus, so pressing select at once picks the negative action.
        negativeBtn.requestFocus();
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);

        promptTxt = (TextView) findViewById(R.id.prompt_txt);
        eixt_progress_bar = (ProgressBar) findViewById(R.id.eixt_progress_bar);
        if (isMoveFlag) {
            promptTxt.setText(mContext.getString(R.string.exit_serarch_channel_message));
        }
    }

    /**
     * Routes by view id, cancel_btn to negativeClick and ok_btn to positiveClick; the dialog does
     * not dismiss itself here.
     */
    @Override
    public void onClick(View v) {
        if (mChannelEditListener != null) {

            if (v.getId() == R.id.cancel_btn) {
                mChannelEditListener.negativeClick();
            } else if (v.getId() == R.id.ok_btn) {

                mChannelEditListener.positiveClick();
            }

        }

    }

    public ChannelEditListener getChannelEditListener() {
        return mChannelEditListener;
    }

    public void setChannelEditListener(
            ChannelEditListener mChannelEditListener) {
        this.mChannelEditListener = mChannelEditListener;
    }

    /**
     * Must be called after onCreate, because the views are looked up there. It hides the prompt
     * and both buttons and leaves only the progress bar visible.
     */
    public void showPrograss() {
        promptTxt.setVisibility(View.GONE);
        positiveBtn.setVisibility(View.GONE);
        negativeBtn.setVisibility(View.GONE);
        eixt_progress_bar.setVisibility(View.VISIBLE);
    }
}
