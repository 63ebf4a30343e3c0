// Stand-in for the TV platform: the set's input sources (2 is DTMB, 1 DVB-C), the video window
// and the signal on the running source.
package com.selnelor.android.tvapi;

import android.os.Handler;
import android.os.Looper;

import com.selnelor.android.tvapi.listener.OnPlayerListener;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.dtv.DTV;
import com.selnelor.dtv.hardware.EnTunerStatus;

public class SourceManager {
    private static final int SIGNAL_SUPPORT = 0, SIGNAL_NONE = 1;

    private final HitvManager mManager;
    private int mSelectSource = 2;
    private int mCurSource = 2;
    private RectInfo mWindow;

    SourceManager(HitvManager manager) {
        mManager = manager;
    }

    /** The source the user chose last. */
    public int getSelectSourceId() {
        return mSelectSource;
    }

    /** The source running now, -1 between a deselect and the next select. */
    public int getCurSourceId() {
        return mCurSource;
    }

    public void deselectSource(int source, boolean release) {
        if (source == mCurSource) {
            mCurSource = -1;
        }
    }

    /** Runs the source and tells the registered listeners on the main thread when done. */
    public void selectSource(final int source, int type) {
        mSelectSource = source;
        mCurSource = source;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerListener listener : mManager.listeners()) {
                    listener.onSelectSourceComplete(source, 0, 0);
                }
            }
        });
    }

    public void setWindowRect(RectInfo rect, int mainWindow) {
        mWindow = rect;
    }

    public void setFullVideoWindow() {
        mWindow = null;
    }

    /**
     * On a DTV source (1, 2), SIGNAL_SUPPORT while the DTV tuner is locked; no other input has
     * anything plugged in.
     */
    public int getSignalStatus() {
        boolean dtv = mCurSource == 1 || mCurSource == 2;
        return dtv && DTV.getInstance(null).getNetworkManager().getTuner().getTunerStatus()
                == EnTunerStatus.LOCK ? SIGNAL_SUPPORT : SIGNAL_NONE;
    }
}
