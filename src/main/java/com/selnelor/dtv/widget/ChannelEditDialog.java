/*
 * Shows the scan confirmation dialog with a delete prompt in place of its own.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.selnelor.dtv.R;

/**
 * The delete confirmation: the scan's confirmation dialog, prompting for the delete. The buttons
 * forward to the ChannelEditListener.
 */
public class ChannelEditDialog extends FullScanChannelDialog {

    public ChannelEditDialog(Context context, int theme, boolean isMoveFlag) {
        super(context, theme, isMoveFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after the parent's onCreate, so the delete prompt replaces whatever text the parent
        // set.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.prompt_txt)).setText(R.string.dialog_delete_title);
    }
}
