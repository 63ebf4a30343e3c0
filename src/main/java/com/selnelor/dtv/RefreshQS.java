/*
 * Keeps a signal-strength seek bar and its percent label in step with a tuner. tunerConnectState
 * stores the tuner, the multiplex and an optional notify handler, then posts a connect message;
 * TunerCntMsgHandler runs tunerConnect only while open() is in effect. tunerConnect disconnects
 * when there is no multiplex. Otherwise it connects on a worker thread that drives dialog messages
 * through the notify handler, or, with no notify handler, connects inline and retries every 2000
 * ms on failure. Once connected, RefreshQualityThread reposts itself every 1000 ms until close()
 * or a failed read stops it.
 */
package com.selnelor.dtv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelor.dtv.hardware.Tuner;
import com.selnelor.dtv.network.Multiplex;
import com.selnelor.dtv.util.LogTool;

import java.lang.ref.WeakReference;

public class RefreshQS {
    /**
     * Delay in ms between signal readings, and before the first reading after a connect.
     */
    private static int REFRESH_INTERVAL = 1000;
    /**
     * Delay in ms before retrying a failed inline connect.
     */
    private static int CONNECT_INTERVAL = 2000;
    private static int HANDLE_CONNECT_MESSAGE = 1;
    
    /**
     * The show-dialog message fires after this many ms unless the connect finishes first and
     * removes it.
     */
    public static final int DELAY_SHOW_DIALOG_SPACE = 1000 ;
    /**
     * These codes go to the caller's notify handler, so sharing the value 1 with
     * HANDLE_CONNECT_MESSAGE, which goes to mMsgHandler, causes no clash.
     */
    public static final int HANDLE_SHOWDIALOG_MESSAGE = 1 ;
    public static final int HANDLE_CLOSEDIALOG_MESSAGE = 2 ;
    /**
     * When null, tunerConnect connects inline with retries instead of on a worker thread.
     */
    private Handler mConnectNotifyHandler = null;
    
    private View mParentView = null;
    private SeekBar signalStrengthSeekBar = null;
    private TextView signalSeekBarTxt = null;
    
    private Tuner mTuner = null;
    private Multiplex mCrtMultiplex = null;
    /**
     * Set by open() and cleared by close(); both the connect handler and the refresh loop check it
     * before doing any work.
     */
    private boolean isStartRefresh = false;
    private boolean isConnected = false;
    private boolean isConnecting = false;
    private RefreshQualityThread mRefreshThread = null;
    private TunerCntMsgHandler mMsgHandler = null;
    /** Counts the tunerConnectState calls; a connect thread of an earlier one drops its result. */
    private volatile int mConnectId = 0;
    /**
     * Holds RefreshQS only weakly, so a pending message does not keep it alive; a message for a
     * collected or stopped parent is dropped.
     */
    static class TunerCntMsgHandler extends Handler {
        WeakReference<RefreshQS> mParent;
        
        TunerCntMsgHandler(RefreshQS parent) {
            mParent = new WeakReference<RefreshQS>(parent);
        }
        
        public void handleMessage(Message msg) {
            if (HANDLE_CONNECT_MESSAGE == msg.what && null != mParent
                    && null != mParent.get() && mParent.get().isStartRefresh()) {
                mParent.get().tunerConnect();
            }
        }
    }
    
    public class RefreshQualityThread implements Runnable
    {
        /**
         * Clamps a reading into 0..100, e.g. 130 becomes 100 and -5 becomes 0.
         */
        private int getValidateValue(int nValue) {
            if (nValue < 0) {
                nValue = 0;
            } else if (nValue > 100) {
                nValue = 100;
            }
            return nValue;
        }

        @Override
        public void run() {
            // Both flags are re-checked on each run, so clearing either one ends the
            // self-reposting loop on its next tick.
            if (isStartRefresh && isConnected) {
                try {
                    getValidateValue(mTuner.getSignalQuality());
                    int nS = getValidateValue(mTuner.getSignalStrength());
                    signalStrengthSeekBar.setProgress(nS);
                    // Single-digit values get two leading spaces, e.g. 7 shows as "  7%" next to
                    // "42%".
                    if (nS < 10) {
                        signalSeekBarTxt.setText("  " +nS + "%");
                    } else {
                        signalSeekBarTxt.setText(nS + "%");
                    }
                    // It reposts only after a successful read; an exception is logged and the loop
                    // stays stopped until the next successful connect posts it again.
                    mMsgHandler.postDelayed(this, REFRESH_INTERVAL);
                } catch (Exception e) {
                    LogTool.e(LogTool.MSCAN, " ==== RefreshQualityThread === e=" + e);
                }
            }

        }
    }

    /**
     * The parent view must contain both ids; the display starts at 0%.
     */
    public RefreshQS(View parent) {
        mParentView = parent;
        signalStrengthSeekBar = (SeekBar) mParentView
                .findViewById(R.id.signalStrength_seekbar);
        signalSeekBarTxt = (TextView) mParentView
                .findViewById(R.id.signalSeekbar_value_txt);
        signalSeekBarTxt.setText("  0%");
        signalStrengthSeekBar.setProgress(0);
        mMsgHandler = new TunerCntMsgHandler(this);
        mRefreshThread = new RefreshQualityThread();
    }

     /**
      * Only sets the flag and does not connect by itself; a connect message handled before open()
      * is dropped.
      */
     public void open() {
         isStartRefresh = true;
         LogTool.d(LogTool.MSCAN, " ==== RefreshQS open === ");
     }

     /**
      * Cancels pending retries and refresh ticks. A running worker thread is not stopped, but any
      * refresh it posts sees the cleared flag and ends at once.
      */
     public void close() {
         isStartRefresh = false;
         mMsgHandler.removeMessages(HANDLE_CONNECT_MESSAGE);
         mMsgHandler.removeCallbacks(mRefreshThread);
         LogTool.d(LogTool.MSCAN, " ==== RefreshQS close === ");
     }
     
     public boolean isConnecting() {
        return isConnecting;
    }

    private void tunerConnect() {
         // The display and isConnected reset to zero before any new attempt, so stale readings
         // never remain during a connect.
         signalSeekBarTxt.setText("  0%");
         signalStrengthSeekBar.setProgress(0);
         isConnected = false;
         if (null != mTuner) {
            if (null == mCrtMultiplex) {
                 // With no multiplex, the tuner is only disconnected; no connect or retry is
                 // scheduled.
                 mTuner.disconnect();
            } else {
                if (null != mConnectNotifyHandler) {
                    mConnectNotifyHandler.removeMessages(HANDLE_SHOWDIALOG_MESSAGE);
                    mConnectNotifyHandler.removeMessages(HANDLE_CLOSEDIALOG_MESSAGE);
                    // Connect on a worker thread; the notify handler shows a dialog if it takes long.
                    // The thread keeps its own tuner, multiplex and handler, and drops its result
                    // once a later tunerConnectState has asked for another connect.
                    final int connectId = mConnectId;
                    final Tuner tuner = mTuner;
                    final Multiplex multiplex = mCrtMultiplex;
                    final Handler notifyHandler = mConnectNotifyHandler;
                    new Thread(new Runnable() {
                        public void run() {
                            LogTool.v(LogTool.MSCAN, "start  connect" );
                            isConnecting = true;
                            notifyHandler.sendEmptyMessageDelayed(HANDLE_SHOWDIALOG_MESSAGE, DELAY_SHOW_DIALOG_SPACE) ;
                            // A return value of 0 from connect means success.
                            boolean connected = tuner.connect(multiplex) == 0 ? true : false;
                            // Example: tunerConnectState runs twice and mConnectId becomes 2; the
                            // first thread, holding connectId 1, returns here without touching
                            // flags or its notify handler.
                            if (connectId != mConnectId) {
                                return;
                            }
                            isConnected = connected;
                            LogTool.v(LogTool.MSCAN, "start  connect end");
                            isConnecting = false;
                            notifyHandler.removeMessages(HANDLE_SHOWDIALOG_MESSAGE) ;
                            // Close-dialog is sent whether or not the connect succeeded; this path
                            // schedules no retry.
                            notifyHandler.sendEmptyMessage(HANDLE_CLOSEDIALOG_MESSAGE) ;
                            if (isConnected) {
                                mMsgHandler.postDelayed(mRefreshThread, REFRESH_INTERVAL);
                            }
                        }
                    }).start();
                } else{
                    // The inline path blocks the handler's thread for the whole connect.
                    isConnecting = true;
                    isConnected = mTuner.connect(mCrtMultiplex) == 0 ? true : false;
                    isConnecting = false;
                    if (isConnected) {
                        LogTool.d(LogTool.MSCAN, " ==== send refresh message === ");
                        mMsgHandler.postDelayed(mRefreshThread, REFRESH_INTERVAL);
                    } else {
                        LogTool.d(LogTool.MSCAN, " ==== send connect message === ");
                        // Retries stay chained through HANDLE_CONNECT_MESSAGE until a connect
                        // succeeds, close() runs, or tunerConnectState replaces the target.
                        mMsgHandler.sendEmptyMessageDelayed(HANDLE_CONNECT_MESSAGE, CONNECT_INTERVAL);
                    }
                }
            }
         }
    }
     
     public boolean isConnected() {
	    return isConnected;
	 }
	 
	 public void disConnected() {
		// Needs a tuner set earlier by tunerConnectState; mTuner starts out null.
		mTuner.disconnect();
	 }
     
     /**
      * Cancels pending retries and refresh ticks, and the previous notify handler's dialog
      * messages, before storing the new target.
      */
     public void tunerConnectState(Tuner tuner, Multiplex multiplex, Handler connectNotifyHandler) {
         isConnecting = false;
         mMsgHandler.removeMessages(HANDLE_CONNECT_MESSAGE);
         mMsgHandler.removeCallbacks(mRefreshThread);
         if (null != mConnectNotifyHandler) {
            mConnectNotifyHandler.removeMessages(HANDLE_SHOWDIALOG_MESSAGE);
            mConnectNotifyHandler.removeMessages(HANDLE_CLOSEDIALOG_MESSAGE);
         }
         mConnectNotifyHandler = connectNotifyHandler;
         mCrtMultiplex = multiplex;
         mTuner = tuner;
         // Bumping the id makes any worker thread still connecting to an earlier target drop its
         // result.
         mConnectId++;
         LogTool.d(LogTool.MSCAN, " ==== tunerConnectState === multiplex=" + multiplex);
         // The connect runs through the handler instead of directly, so it happens on the
         // handler's thread and only if open() is in effect then.
         mMsgHandler.sendEmptyMessage(HANDLE_CONNECT_MESSAGE);
     }
    
    private boolean isStartRefresh() {
        return isStartRefresh;
    }
}
