/*
 * Runs a full automatic channel scan on the current DTV network and, when it ends, saves the
 * result, tunes the first found channel and closes the screen. onCreate picks the network and scan
 * settings, onStart subscribes gScanListener to scanner events, and the OK button starts run() on
 * a worker thread that blanks the player, starts the scan and re-saves while scanStart stays set.
 * Scanner events update the frequency, progress and TV/radio counters, and one event id leads
 * through startNextScan to finishAndPlayChannel. A user abort goes through the confirm dialog to
 * finishFullScan, whose timer thread stops and saves the scan before delayHandler finishes on the
 * handler's thread.
 */
package com.selnelor.dtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.base.DTVBaseActivity;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnScrambleFilter;
import com.selnelor.dtv.channel.EnTVRadioFilter;
import com.selnelor.dtv.message.IDTVListener;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.Network;
import com.selnelor.dtv.network.NetworkManager;
import com.selnelor.dtv.network.ScanType;
import com.selnelor.dtv.network.service.EnServiceType;
import com.selnelor.dtv.play.EnStopType;
import com.selnelor.dtv.play.PlayerManager;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.LogTool;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.widget.ChannelEditListener;
import com.selnelor.dtv.widget.FullScanChannelDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable so that the activity itself is the worker body handed to new Thread by the
 * OK button.
 */
public class FullScanActivity extends DTVBaseActivity implements Runnable {

    private static final String TAG = "FullScanActivity";

    // #########################parameter################################
    // #################define view variable#############################
    private Button fullOkBtn;
    /**
     * Holds the OK and Cancel buttons shown before a scan; the OK handler hides it and shows
     * searchingBtnLay in its place.
     */
    private LinearLayout mFullSearchLayout;
    /**
     * Visible only once OK was pressed, so onKeyDown reads its visibility to tell whether a scan
     * screen is active.
     */
    private LinearLayout searchingBtnLay;
    private Button fullCancelBtn;

    private Button searchingCancelBtn;

    private TextView radioCountTxt;
    private TextView fullCountTxt;
    private TextView fullFreqTxt;

    private TextView fullPercentTxt;

    private SeekBar widgetSeekBar;
    // #################define parameter for program#######################
    private ChannelManager mChannelManager = null;
    private NetworkManager mNetworkManager = null;
    private PlayerManager mPlayerManager;

    private Network mNetwork = null;
    private ScanType mScantype = null;

    private DTV mDtv = null;
    private int mFreqCount = 0;
    /**
     * True only when the latest saveNetworks call returned 0; onPause calls recoverNetworks while
     * it is false.
     */
    private boolean mIsResultSaved = false;

    /**
     * Non-null once any TV or radio channel has been reported; finishAndPlayChannel uses it only
     * as a flag before picking the channel to play from the groups.
     */
    private Channel mFirstScanChannel = null;
    private final List<String> mTVDataList = new ArrayList<String>();
    private final List<String> mRadioDataList = new ArrayList<String>();

    /**
     * These counters are bumped by getChanelById; startNextScan saves only if either is above
     * zero, and run() re-saves when mTVCount changes.
     */
    private int mTVCount = 0;
    private int mRadioCount = 0;
    private EnNetworkType mNetWorkType = EnNetworkType.TERRESTRIAL;
    /**
     * Set by run() after it blanks the player, so that onPause releases the player resource only
     * after a scan was actually started.
     */
    private boolean haveScanedChannel = false;
    /**
     * At most one timer is kept; finishFullScan cancels any earlier timer and its task before
     * making a new one.
     */
    private Timer switchSourceTimer = null;
    private TimerTask timerTask = null;

    private FullScanChannelDialog fullScanChannelDialog;

    /**
     * -------LOG DEBUG-----------
     */
    private static boolean DEBUG = true;
    /**
     * Shows up to two decimals and no trailing zeros, for example 474.25 or 474.
     */
    private static final DecimalFormat FREQ_DF = new DecimalFormat("#######.##");
    /**
     * Divisor that turns the raw frequency value into MHz for the display.
     */
    private static final int TP_UNIT_RATE = 1000;
    /**
     * pause in milliseconds after stopping the scan before finishing.
     */

    private static final int STOPSCAN_STARTSCAN_MIN_SPACE = 1000;
    /**
     * Static, so its value outlives an instance; it is read and written by the UI thread, the
     * worker in run() and the finishFullScan timer thread.
     */
    private static boolean scanStart = false;
    /**
     * Receives every event id that onStart subscribes; ids without a case here, such as 12058628
     * and 12058632, fall to default and do nothing.
     */
    IDTVListener gScanListener = new IDTVListener() {
        /**
         * message event handler
         */
        @Override
        public void notifyMessage(int messageID, int param1, int param2, Object data) {
            switch (messageID) {
                case 12058627:
                    EnNetworkType networkType = mNetwork.getNetworkType();
                    mFreqCount++;
                    if (EnNetworkType.TERRESTRIAL == networkType) {
                        if (DEBUG) {
                            Log.d(TAG, "notifyMessage  EnNetworkType.TERRESTRIAL == networkType");
                        }
                        // For example param1 = 474000 gives 474000 / 1000.0 = 474.0, shown as "474
                        // MHz"; this text is set only for terrestrial networks.
                        String strTip = FREQ_DF.format(param1 / 1000.0f) + " MHz";
                        fullFreqTxt.setText(strTip);

                    }
                    break;
                case 12058634:
                    // param2 carries the id of the channel to look up and count.
                    getChanelById(param2);
                    break;
                case 12058630:
                    if (DEBUG) {
                        Log.d(TAG, "param1 / TP_UNIT_RATE = " + (param1 / TP_UNIT_RATE) + " param1 = " + param1 + " TP_UNIT_RATE = " + TP_UNIT_RATE);
                    }
                    // Values below 1000 give 0 after integer division and leave the text
                    // unchanged; 474500 passes and is shown as "474.5 MHZ".
                    if (0 != (param1 / TP_UNIT_RATE)) {
                        Float rate = Float.parseFloat("" + param1);
                        rate = rate / TP_UNIT_RATE;
                        DecimalFormat df = new DecimalFormat("#.#");
                        fullFreqTxt.setText(df.format(rate) + " MHZ");
                    }
                    break;
                case 12058633:
                    startNextScan();
                    break;
                case 12058631: {
                    // Maps param1 to 0..100 using the remainder: 250 gives 50, 100 or 200 give 0
                    // but are above 99, so they are shown as 100, while 0 stays 0.
                    int fullScanProgress = param1 % 100;
                    if (fullScanProgress == 0 && param1 > 99) {
                        fullScanProgress = 100;
                    }
                    widgetSeekBar.setProgress(fullScanProgress);
                    fullPercentTxt.setText(fullScanProgress + "%");

                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* intercept hot keys while this screen is shown */
        android.os.SystemProperties.set("sys.hotkey.intercept", "true");
        setContentView(R.layout.full_scan);
        mDtv = DTV
                .getInstance(Constant.DTV_PLUGIN_NAME);
        // Reset here because the static flag may still be true from an earlier instance, which
        // would stop the OK button from starting a new worker.
        scanStart = false;
        android.os.SystemProperties.set("sys.dtv.scanning", "false");
        initView();
        // Needs mDtv, which is set above; it fixes mNetwork and mScantype before the user can
        // press OK.
        prepareforScan();
        registerUserBroadcast();
    }

    private void initView() {
        mFullSearchLayout = (LinearLayout) findViewById(R.id.full_btn_lay);
        searchingBtnLay = (LinearLayout) findViewById(R.id.searching_btn_lay);
        fullOkBtn = (Button) findViewById(R.id.full_btn_ok);
        fullOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView prompTextView = (TextView) findViewById(R.id.promp_text);
                prompTextView.setText(getResources().getString(
                        R.string.autoscaning));
                mFullSearchLayout.setVisibility(View.GONE);
                searchingBtnLay.setVisibility(View.VISIBLE);
                fullPercentTxt.setText("0%");
                // Guards against a second worker thread when OK is pressed again while a scan
                // runs.
                if (scanStart == false) {
                    scanStart = true;
                    new Thread(FullScanActivity.this).start();
                }
            }

        });
        fullCancelBtn = (Button) findViewById(R.id.full_btn_cancel);
        fullCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        searchingCancelBtn = (Button) findViewById(R.id.searching_cancel_btn);
        searchingCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DEBUG) {
                    Log.d(TAG, "searchingCancelBtn");
                }
                showExitDialog();
            }

        });

        radioCountTxt = (TextView) findViewById(R.id.full_broadcastcount_txt);
        fullCountTxt = (TextView) findViewById(R.id.full_tvcount_txt);
        fullFreqTxt = (TextView) findViewById(R.id.full_freq_txt);
        fullPercentTxt = (TextView) findViewById(R.id.seekbar_value_txt);
        widgetSeekBar = (SeekBar) findViewById(R.id.widget_seekbar);
        widgetSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the progress bar driven only by the scan events.
                return true;// not move progress bar
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        DTVApplication mApp = (DTVApplication) getApplicationContext();
        // Keys handled by the application key pad hook or the hot key filter are consumed before
        // any screen logic.
        if (mApp.keyPadFuntion(event)) {
            ret = true;
            return ret;
        }

        if (Util.hotKeyEventIntercept(event)) {
            ret = true;
            return ret;
        }

        switch (keyCode) {
            case 2002:
            case KeyEvent.KEYCODE_HOME:
                // While the scanning buttons are visible these keys are swallowed so the scan
                // screen cannot be left this way.
                if (searchingBtnLay.getVisibility() == View.VISIBLE) {
                    ret = true;
                    break;
                }
                ret = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                // During a scan the user must confirm through the dialog; otherwise the screen
                // closes at once.
                if (scanStart) {
                    showExitDialog();
                } else {
                    finish();
                    finishFullScan();
                }
                if (searchingBtnLay.getVisibility() == View.VISIBLE) {
                    ret = true;
                    break;
                }
                ret = super.onKeyDown(keyCode, event);
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    public void prepareforScan() {
        haveScanedChannel = false;
        NetworkManager networkManager = mDtv.getNetworkManager();
        mNetWorkType = networkManager.getCurrentNetworkType();

        // The three cable types all take the first network of the CABLE list, while other types
        // pick from the DTMB or TERRESTRIAL list.
        if ((mNetWorkType == EnNetworkType.CABLE)
                || (mNetWorkType == EnNetworkType.ATSC_CAB)
                || (mNetWorkType == EnNetworkType.ISDB_CAB)) {

            List<Network> lstCNetwork = networkManager
                    .getNetworks(EnNetworkType.CABLE);
            mNetwork = lstCNetwork.get(0);
            mNetwork.stopScan(false);
        } else {
            List<Network> lstTNetwork;
            if (mNetWorkType == EnNetworkType.DTMB) {
                lstTNetwork = networkManager.getNetworks(EnNetworkType.DTMB);
            } else {
                lstTNetwork = networkManager
                        .getNetworks(EnNetworkType.TERRESTRIAL);

            }

            // The last selected network wins. If none is selected, the first is selected and used.
            // If the list is empty, mNetwork stays null and startScan returns without scanning.
            mNetwork = null;
            for (int i = 0; i < lstTNetwork.size(); i++) {

                Network network = lstTNetwork.get(i);
                if (network.isSelected()) {
                    mNetwork = network;
                }
            }
            if (mNetwork == null) {
                if (lstTNetwork.size() > 0) {
                    mNetwork = lstTNetwork.get(0);
                    mNetwork.setSelect(true);
                    mNetwork.stopScan(false);
                }
            }
        }

        // Settings for an automatic full scan that ignores NIT data and keeps free and scrambled,
        // TV and radio services.
        mScantype = new ScanType();
        mScantype.setBaseType(ScanType.EnBaseScanType.AUTO_FULL);
        mScantype.enableNit(false);
        mScantype.setFTAFilter(EnScrambleFilter.ALL);
        mScantype.setTVRadioFilter(EnTVRadioFilter.ALL);

    }

    private void startScan() {
        Log.d(TAG, "====>startScan");
        // The existing channel list is cleared and saved before the null check, so it is emptied
        // even when no scan starts. When none starts, scanStart is cleared so run() ends.
        mChannelManager.deleteAll();
        // Saving the emptied list means the old channels are gone even when the scan start below
        // fails.
        mChannelManager.save();
        DTVActivity.ChackChannelDalogIsShow = false;
        if (mNetwork == null || mScantype == null) {
            scanStart = false;
            return;
        }
        // These system properties tell other parts of the system a scan is active; every stop path
        // in this class sets them back to false.
        android.os.SystemProperties.set("sys.dtv.scanning", "true");
        android.os.SystemProperties.set("sys.dtv.scanning.bluescreen", "true");
        // A nonzero return means the scan did not start: it is stopped, scanStart is cleared so
        // run() ends, and the properties are reset.
        if (0 != mNetwork.startScan(mScantype)) {
            Log.d(TAG, "====>startScan error==>stop");
            mNetwork.stopScan(false);
            scanStart = false;
            android.os.SystemProperties.set("sys.dtv.scanning", "false");
            android.os.SystemProperties.set("sys.dtv.scanning.bluescreen", "false");
        } else {
            DTVApplication mApp = (DTVApplication) getApplication();
            // Reached only on a successful scan start.
            mApp.setEnabledBook(false);
        }
    }

    private void startNextScan() {
        if (DEBUG) {
            Log.d(TAG, "startNextScan");
        }
        // Clearing scanStart here ends the polling loop in run().
        scanStart = false;
        stopScan();
        try {
            // Waits for the stopped scan to settle before the result is saved and the screen is
            // finished.
            Thread.sleep(STOPSCAN_STARTSCAN_MIN_SPACE);
        } catch (InterruptedException e) {
            LogTool.e(LogTool.MSCAN, "startNextScan sleep error :" + e);
        }
        // With no TV or radio channel found, nothing is saved here and mIsResultSaved keeps its
        // last value.
        if (mTVCount > 0 || mRadioCount > 0) {
            saveScanResult();
        }

        finishAndPlayChannel();
    }

    @Override
    protected void onResume() {
        // Announces that the full scan screen is showing each time it comes to the foreground.
        Intent tmpTntent = new Intent("com.xbh.shown.fullscan");
        sendBroadcast(tmpTntent);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The managers are fetched on every start, so they are in place before the subscriptions
        // below can deliver events.
        mNetworkManager = mDtv.getNetworkManager();
        mChannelManager = mDtv.getChannelManager();
        mPlayerManager = mDtv.getPlayerManager();
        // Reuses the first existing player or creates one, and resumes its resource so the screen
        // starts with a working player.
        if (mPlayerManager.getPlayers().size() > 0) {
            mPlayerManager.getPlayers().get(0).resumeResource();
        } else
            mPlayerManager.createPlayer().resumeResource();
        /**
         * subscribe scan events to receive scan result
         */
        mDtv.subScribeEvent(12058627, gScanListener, 0);
        // The same seven event ids are unsubscribed in onStop.
        mDtv.subScribeEvent(12058628, gScanListener, 0);
        mDtv.subScribeEvent(12058630, gScanListener, 0);
        mDtv.subScribeEvent(12058631, gScanListener, 0);
        mDtv.subScribeEvent(12058632, gScanListener, 0);
        mDtv.subScribeEvent(12058633, gScanListener, 0);
        mDtv.subScribeEvent(12058634, gScanListener, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {

        // Released only when run() has blanked the player; the flag is cleared so a later pause
        // does not release it again.
        if (mPlayerManager.getPlayers().size() > 0 && haveScanedChannel) {
            mPlayerManager.getPlayers().get(0)
                    .releaseResource(0);
            haveScanedChannel = false;
        }
        // Rolls the networks back when the scan result was not saved successfully.
        if (mIsResultSaved == false) {
            mNetworkManager.recoverNetworks();
        }
        if (mPlayer != null) {
            mPlayer.resumeResource();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        // stopScan nulls mNetwork, so a teardown that has already stopped the scan is not repeated.
        if (mNetwork != null) {
            finishFullScan();
        }
        // Matches the subscriptions made in onStart so no events reach the listener after the
        // screen stops.
        mDtv.unSubScribeEvent(12058627);
        mDtv.unSubScribeEvent(12058628);
        mDtv.unSubScribeEvent(12058630);
        mDtv.unSubScribeEvent(12058631);
        mDtv.unSubScribeEvent(12058632);
        mDtv.unSubScribeEvent(12058633);
        mDtv.unSubScribeEvent(12058634);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Undoes the hot key interception turned on in onCreate.
        android.os.SystemProperties.set("sys.hotkey.intercept", "false");
        unRegisterUserBroadcast();
        super.onDestroy();
    }

    /**
     * mNetwork is nulled, so later calls only reset the scanning properties.
     */
    private void stopScan() {
        if (mNetwork != null) {
            mNetwork.stopScan(false);
            mNetwork = null;
        }
        android.os.SystemProperties.set("sys.dtv.scanning", "false");
        android.os.SystemProperties.set("sys.dtv.scanning.bluescreen", "false");
    }

    private void saveScanResult() {
        if (DEBUG) {
            Log.d(TAG, "====>saveScanResult");
        }
        // A return of 0 counts as success; any other value leaves mIsResultSaved false.
        int result = mNetworkManager.saveNetworks();
        if (result != 0) {
            mIsResultSaved = false;
        } else {
            mIsResultSaved = true;
        }

    }

    private void finishAndPlayChannel() {
        if (DEBUG) {
            Log.d(TAG, "finishAndPlayChannel");
        }
        if (mFirstScanChannel != null) {
            EnTVRadioFilter type = EnTVRadioFilter.ALL;
            mChannelManager.setChannelServiceTypeMode(type);
            // The first channel of the first used group becomes the channel to play, replacing the
            // one recorded during the scan.
            ArrayList<ChannelList> groupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
            if (groupsList != null && !groupsList.isEmpty()) {
                ChannelHistoryRecorder historyRecorder = new ChannelHistoryRecorder(mChannelManager,
                        (DTVApplication) getApplication());
                mFirstScanChannel = groupsList.get(0).getChannelByIndex(0);
                historyRecorder.setChannelInListForPlayer(new ChannelInList(mFirstScanChannel.getChannelID(),
                        groupsList.get(0)), 0);

            }
        }
        // Runs after the history entry is set, and also when no channel was found.
        mDTV.prepareDTV();

        android.os.SystemProperties.set("sys.dtv.scanning", "false");
        android.os.SystemProperties.set("sys.dtv.scanning.bluescreen", "false");
        // Announces that the scan has completed before the screen closes.
        Intent intent = new Intent("lango.dtv.scan.complete");
        sendBroadcast(intent);
        finish();

    }

    private void getChanelById(int id) {
        if (DEBUG) {
            Log.d(TAG, "getChanelById");
        }
        // Channels with an unknown id are only logged and change no counter.
        Channel chl = mChannelManager.getChannelByID(id);
        String s = " not find channel id=" + id;
        if (chl != null) {
            s = "find channel name=" + chl.getChannelName();
            // A TV channel always replaces a radio channel as the first found channel, but never
            // an earlier TV channel.
            if (EnServiceType.getTVServiceTypes().contains(chl.getServiceType())) {
                mTVDataList.add(chl.getChannelName());
                mTVCount++;
                fullCountTxt.setText("" + mTVCount);
                if (mFirstScanChannel == null) {
                    mFirstScanChannel = chl;
                } else if (!EnServiceType.getTVServiceTypes().contains(mFirstScanChannel.getServiceType())) {
                    mFirstScanChannel = chl;
                }
            } else if (EnServiceType.getRadioServiceTypes().contains(chl.getServiceType())) {
                mRadioDataList.add(chl.getChannelName());
                mRadioCount++;
                radioCountTxt.setText("" + mRadioCount);
                // A radio channel is kept only if nothing was recorded yet; for example radio then
                // TV ends with the TV channel.
                if (mFirstScanChannel == null) {
                    mFirstScanChannel = chl;
                }
            }
        }
    }

    /**
     * Runs on a worker thread started by the OK button. It blanks the player, starts the scan and
     * saves once. It then polls every second until scanStart is cleared by startNextScan, the
     * finishFullScan timer, or startScan when no scan starts.
     */
    public void run() {
        // Holds mTVCount at the last save, so a save happens only when the TV count changed since
        // the previous poll.
        int mCount = 0;
        enStopType = EnStopType.BLACKSCREEN;
        mPlayer.stop(enStopType);
        // Marks that the player was blanked here, so onPause knows to release it.
        haveScanedChannel = true;
        startScan();

        // Saves once right after the start attempt, before any channel is reported.
        saveScanResult();

        while (scanStart) {
            Log.d(TAG, "====>> scanStart, mCount =" + mCount + ",mTVCount="
                    + mTVCount);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }

            // For example after three TV channels the next poll saves and sets mCount to 3;
            // channels found only as radio do not trigger a save here.
            if (mCount != mTVCount) {
                if (DEBUG) {
                    Log.d(TAG, "saveScanResult + run");
                }
                saveScanResult();
                mCount = mTVCount;
            }
        }
    }

    private void showExitDialog() {
        // A new dialog is built on each call; the field keeps the latest so delayHandler can
        // dismiss it.
        fullScanChannelDialog = new FullScanChannelDialog(FullScanActivity.this,
                R.style.Translucent_NoTitle, true);
        fullScanChannelDialog.setChannelEditListener(new ChannelEditListener() {
            @Override
            public boolean positiveClick() {
                // Shows progress in the dialog while finishFullScan stops and saves on its timer
                // thread.
                fullScanChannelDialog.showPrograss();
                finishFullScan();

                return true;

            }

            @Override
            public boolean negativeClick() {
                fullScanChannelDialog.dismiss();
                return true;
            }
        });
        fullScanChannelDialog.show();
        fullScanChannelDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                DTVApplication mApp = (DTVApplication) getApplicationContext();
                // Key pad and hot key events are consumed inside the dialog; all other keys go to
                // the dialog's default handling.
                if (mApp.keyPadFuntion(event)) {
                } else if (Util.hotKeyEventIntercept(event)) {
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    private static final int DISMISS_REMIND_DIALOG_MSG = 1;

    private void finishFullScan() {
        if (switchSourceTimer != null) {
            switchSourceTimer.cancel();
            timerTask.cancel();
            switchSourceTimer = null;
            timerTask = null;
        }
        // A fresh Timer runs the task on its own thread, so stopping and saving the scan do not
        // block the caller.
        switchSourceTimer = new Timer();
        // A final local is captured so the task cancels the timer it ran on, even if
        // switchSourceTimer is later replaced.
        final Timer timer = switchSourceTimer;
        timerTask = new TimerTask() {
            public void run() {
                // Clearing the flag first ends the polling loop in run() before the network is
                // stopped and saved.
                scanStart = false;
                stopScan();
                saveScanResult();
                // The dialog and the finish must happen through the handler, so the timer thread
                // posts a message instead of calling them.
                delayHandler.sendEmptyMessageDelayed(DISMISS_REMIND_DIALOG_MSG, 10);
                // Its one task done, the timer ends its thread.
                timer.cancel();
            }
        };
        // A delay of 0 runs the task as soon as the timer thread starts.
        switchSourceTimer.schedule(timerTask, 0);

    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the looper of the thread that created the activity.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DISMISS_REMIND_DIALOG_MSG) {
                if (fullScanChannelDialog != null) {
                    fullScanChannelDialog.dismiss();
                }
                finishAndPlayChannel();
            }
        }
    };

    // closes this screen when the file manager opens or the screen gets locked
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a screen lock broadcast whose "show" extra is true closes the screen; a missing
            // extra counts as false.
            if (action.equals("com.xbh.open.FileManager") || (action.equals("com.xbh.screen.lock") && intent.getBooleanExtra("show", false))) {
                Log.i(TAG, "finish AutoScanActivity");
                finish();

            }
        }
    };

    // register itself broadcast called by onCreate()
    private void registerUserBroadcast() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xbh.open.FileManager");
        filter.addAction("com.xbh.screen.lock");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // whole activity.
        registerReceiver(mBroadcastReceiver, filter);
    }

    // unregister itselft broadcast, called by onDestroy()
    private void unRegisterUserBroadcast() {
        unregisterReceiver(mBroadcastReceiver);
    }

}
