// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv;

import android.os.Handler;
import android.os.Looper;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.book.BookManager;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.config.DTVConfig;
import com.selnelor.dtv.epg.EPG;
import com.selnelor.dtv.message.IDTVListener;
import com.selnelor.dtv.network.NetworkManager;
import com.selnelor.dtv.play.PlayerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The middleware: its managers, and its events, which reach the listeners on the main looper. */
public class DTV {
    private static DTV sInstance = new DTV();

    private final ChannelManager mChannelManager = new ChannelManager();
    private final NetworkManager mNetworkManager = new NetworkManager(this);
    private final PlayerManager mPlayerManager =
            new PlayerManager(this, mNetworkManager.getTuner());
    private final EPG mEPG = new EPG();
    private final BookManager mBookManager = new BookManager();
    private final DTVConfig mConfig = new DTVConfig();
    private final Map<Integer, IDTVListener> mListeners = new HashMap<>();
    private Handler mHandler = null;

    /** The one middleware, whatever plugins the path names. */
    public static synchronized DTV getInstance(String path) {
        return sInstance;
    }

    /**
     * Starts a fresh set, for the host's part (the start, tests): forgets the channel database,
     * networks, players, subscriptions and bookings, reads the air (tv.signal) again and puts the
     * TV settings back to their defaults.
     */
    public static synchronized void freshSet() {
        sInstance.mNetworkManager.stopScans();
        sInstance.handler().removeCallbacksAndMessages(null);
        Air.reset();
        sInstance = new DTV();
        HitvManager.freshSet();
    }

    public int prepareDTV() {
        return 0;
    }

    public ChannelManager getChannelManager() {
        return mChannelManager;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public PlayerManager getPlayerManager() {
        return mPlayerManager;
    }

    public EPG getEPG() {
        return mEPG;
    }

    public BookManager getBookManager() {
        return mBookManager;
    }

    public DTVConfig getConfig() {
        return mConfig;
    }

    /** One listener per event; a new one replaces the last. */
    public synchronized int subScribeEvent(int event, IDTVListener listener, int flag) {
        mListeners.put(event, listener);
        return 0;
    }

    public synchronized int unSubScribeEvent(int event) {
        mListeners.remove(event);
        return 0;
    }

    /** Sends an event to its listener (the one subscribed when it arrives) on the main looper. */
    public void post(int event, int param1, int param2) {
        post(event, param1, param2, new AtomicBoolean(false));
    }

    /** As post, but dropped if the flag is set before it arrives (a scan's events after stopScan). */
    public void post(int event, int param1, int param2, AtomicBoolean dropped) {
        handler().post(() -> {
            IDTVListener listener;
            synchronized (this) {
                listener = mListeners.get(event);
            }
            if (listener != null && sInstance == this && !dropped.get()) {
                listener.notifyMessage(event, param1, param2, null);
            }
        });
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }

    private synchronized Handler handler() {
        if (mHandler == null || mHandler.getLooper() != Looper.getMainLooper()) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }
}
