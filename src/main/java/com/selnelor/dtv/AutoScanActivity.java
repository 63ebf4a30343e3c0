/*
 * Runs a cable auto-scan settings screen. The user picks a location and a QAM mode from two
 * drop-down popups and types a symbol rate, and OK checks the rate before swapping the settings
 * layout for the searching layout. Every key event, every symbol-rate edit and every gain of
 * window focus calls delay(), which restarts a 20-second timer. When that timer fires, mHandler
 * finishes the activity. Losing focus and each outcome of the OK button cancel the pending finish
 * until the next key or focus change arms it again.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.adapter.QamSpinnerAdapter;
import com.selnelor.dtv.widget.InputAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AutoScanActivity extends Activity implements View.OnClickListener {
    protected static final String TAG = "AutoScanActivity";
    /**
     * What code of the only message posted to mHandler; delivering it finishes the activity.
     */
    private static final int ACTIVITY_FINISH = 0;

    private RelativeLayout autoSearchWholeLay;
    private LinearLayout spinnerDropDownLay;
    private EditText symbolRateEdit;
    private Button autoOkBtn;
    private Button autoCancelBtn;
    private LinearLayout locationSpinnerLay;
    private LinearLayout QAMSpinnerLay;
    private TextView locationTxt;
    private TextView QAMTxt;
    private PopupWindow mPopupWindow;
    private ListView spinnerListView;
    private ArrayList<String> mLocationList;
    private ArrayList<String> mQAMList;
    private QamSpinnerAdapter mQamSpinnerAdapter;
    private QamSpinnerAdapter mLocationSpinnerAdapter;
    /**
     * Choices for the QAM drop-down; the first entry is shown as the initial selection.
     */
    private String[] mQAMStrings = {
        "QAM16", "QAM32", "QAM64", "QAM128", "QAM256"
    };
    private String[] mLocStrings = {
        "其他", "广州省网", "广州市网", "湖南省网"
    };
    /**
     * Symbol-rate text read when OK is pressed; it is only checked for being empty or containing a
     * '.', never parsed as a number.
     */
    private String mSymbolRateValue;
    private Button searchingCancelBtn;
    private RelativeLayout searchingWholeLay;

    /**
     * Gaining focus arms the auto-finish and losing it cancels it, so the 20 s countdown only runs
     * while this window has focus, not while a dialog is in front.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            delay();
        } else {
            mHandler.removeMessages(ACTIVITY_FINISH);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_scan);
        initView();
    }

    /**
     * Binds the views, copies the two string arrays into lists, shows entry 0 of each as the
     * default and wires all listeners; the adapters wrap these list instances.
     */
    private void initView() {
        autoSearchWholeLay = (RelativeLayout) this.findViewById(R.id.auto_whole_lay);
        searchingWholeLay = (RelativeLayout) this.findViewById(R.id.searchingwhole_layout);
        symbolRateEdit = (EditText) this.findViewById(R.id.auto_symbolRate_edit);
        locationSpinnerLay = (LinearLayout) this.findViewById(R.id.auto_location_spinner_lay);
        QAMSpinnerLay = (LinearLayout) this.findViewById(R.id.auto_qam_spinner_lay);
        locationTxt = (TextView) this.findViewById(R.id.auto_location_txt);
        QAMTxt = (TextView) this.findViewById(R.id.auto_qam_txt);

        mLocationList = new ArrayList<String>();
        mQAMList = new ArrayList<String>();
        for (int i = 0; i < mLocStrings.length; i++) {
            mLocationList.add(mLocStrings[i]);
        }
        for (int i = 0; i < mQAMStrings.length; i++) {
            mQAMList.add(mQAMStrings[i]);
        }
        mLocationSpinnerAdapter = new QamSpinnerAdapter(AutoScanActivity.this, mLocationList);
        mQamSpinnerAdapter = new QamSpinnerAdapter(AutoScanActivity.this, mQAMList);
        locationTxt.setText(mLocationList.get(0));
        QAMTxt.setText(mQAMList.get(0));
        locationSpinnerLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoScanActivity.this.showWindow(locationSpinnerLay,
                        locationTxt,
                        mLocationSpinnerAdapter,
                        mLocationList);
            }
        });

        QAMSpinnerLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoScanActivity.this.showWindow(QAMSpinnerLay,
                        QAMTxt,
                        mQamSpinnerAdapter,
                        mQAMList);
            }
        });
        // Each character typed or deleted restarts the 20 s countdown, so editing the rate keeps
        // the screen open.
        symbolRateEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                delay();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoOkBtn = (Button) this.findViewById(R.id.auot_btn_ok);
        autoOkBtn.setOnClickListener(this);
        // OK and both cancel buttons share onClick, which tells them apart by their label text.
        autoCancelBtn = (Button) findViewById(R.id.auto_btn_cancle);
        autoCancelBtn.setOnClickListener(this);

        searchingCancelBtn = (Button) this.findViewById(R.id.searching_cancel_btn);
        searchingCancelBtn.setOnClickListener(this);

    }

    /**
     * Builds a fresh popup on every call, replacing mPopupWindow and spinnerListView, sized to the
     * anchor's width and dropped below it. Choosing row n writes list.get(n) into txt, so the
     * adapter and list passed in must hold the same rows in the same order.
     */
    public void showWindow(View anchor, final TextView txt, BaseAdapter adapter, final List<String> list) {
        spinnerDropDownLay = (LinearLayout) LayoutInflater.from(AutoScanActivity.this)
                .inflate(R.layout.mypinner_dropdown, null);
        spinnerListView = (ListView) spinnerDropDownLay.findViewById(R.id.spinner_listView);
        spinnerListView.setAdapter(adapter);

        mPopupWindow = new PopupWindow(anchor);
        mPopupWindow.setWidth(anchor.getWidth());
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_list_bg));
        mPopupWindow.setOutsideTouchable(true);
        // A focusable popup receives the D-pad keys, so the list can be navigated; with a
        // background set, touching outside it dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(spinnerDropDownLay);
        mPopupWindow.showAsDropDown(anchor);
        spinnerListView.setSelector(R.drawable.drop_item_bg);
        spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txt.setText(list.get(position));
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        });

    }

    /**
     * HOME, BACK and key code 2002 are swallowed only when the settings layout is GONE or
     * INVISIBLE, which is the case after OK has shown the searching layout; while settings are
     * visible they fall through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: // home
            case KeyEvent.KEYCODE_BACK: // back
            case 2002:
                // consumed only while the scan settings layout is hidden
                if (autoSearchWholeLay.getVisibility() != View.GONE
                        && autoSearchWholeLay.getVisibility() != View.INVISIBLE) {
                    break;
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any button whose label equals R.string.cancel finishes the activity; every other click is
     * treated as OK. For example, "6875" passes and shows the searching layout, "6875.0" shows the
     * wrong-rate dialog, and "" shows the enter-rate dialog; all three outcomes remove the pending
     * finish.
     */
    @Override
    public void onClick(View v) {
        String txt = ((Button) v).getText().toString();
        if (txt.equals(this.getResources().getString(R.string.cancel))) {
            this.finish();
        } else {
            mSymbolRateValue = symbolRateEdit.getText().toString();
            if (mSymbolRateValue == null || mSymbolRateValue.equals("")) {
                Dialog alertDialog = new InputAlertDialog(this, R.style.MyDialog, this.getResources().getString(
                        R.string.input_symbol_rate));
                alertDialog.show();
                mHandler.removeMessages(ACTIVITY_FINISH);
            } else {
                if (mSymbolRateValue.contains(".")) {
                    Dialog alertDialog = new InputAlertDialog(this, R.style.MyDialog, this.getResources().getString(
                            R.string.input_right_symbol_rate));
                    alertDialog.show();
                    mHandler.removeMessages(ACTIVITY_FINISH);
                } else {
                    // INVISIBLE counts as hidden in onKeyDown, so from here on BACK and HOME are
                    // swallowed.
                    autoSearchWholeLay.setVisibility(View.INVISIBLE);
                    searchingWholeLay.setVisibility(View.VISIBLE);
                    // Focus moves to the searching layout's cancel button so D-pad input lands on
                    // a visible control.
                    findViewById(R.id.searching_cancel_btn).requestFocus();
                    mHandler.removeMessages(ACTIVITY_FINISH);
                }
            }

        }
    }

    /**
     * Every key event, both down and up, restarts the countdown before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("dispatchKeyEvent", "dispatchKeyEvent" + event.getAction());
        delay();
        return super.dispatchKeyEvent(event);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTIVITY_FINISH:
                    Log.d("ACTIVITY_FINISH", "0");
                    finish();
                    break;
            }
        }
    };

    /**
     * Removing first keeps at most one finish message queued, so the activity closes 20000 ms
     * after the last call, not after the first.
     */
    public void delay() {

        mHandler.removeMessages(ACTIVITY_FINISH);
        mHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 20000);
    }
}
