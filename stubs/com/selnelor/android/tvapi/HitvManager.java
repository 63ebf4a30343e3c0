// Stand-in for the TV set's hardware API (not served by any registry): keeps the set's state in memory.
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.listener.OnPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class HitvManager {
    private static HitvManager sInstance = new HitvManager();

    private final Picture mPicture = new Picture();
    private final Audio mAudio = new Audio();
    private final SourceManager mSourceManager = new SourceManager(this);
    private final SystemSetting mSystemSetting = new SystemSetting(this);
    private final CusExImpl mCusEx = new CusExImpl();
    private final Factory mFactory = new Factory();
    private final Cec mCec = new Cec();
    private final AtvChannel mAtvChannel = new AtvChannel();

    /** Registered listeners as {type, listener} pairs, in registration order. */
    private final List<Object[]> mListeners = new ArrayList<>();

    public static HitvManager getInstance() {
        return sInstance;
    }

    /** Starts a fresh set: every value back to its default. For the host's part (start, tests). */
    public static void freshSet() {
        sInstance = new HitvManager();
    }

    public Picture getPicture() {
        return mPicture;
    }

    public Audio getAudio() {
        return mAudio;
    }

    public SourceManager getSourceManager() {
        return mSourceManager;
    }

    public SystemSetting getSystemSetting() {
        return mSystemSetting;
    }

    public CusExImpl getCusEx() {
        return mCusEx;
    }

    public Factory getFactory() {
        return mFactory;
    }

    public Cec getCec() {
        return mCec;
    }

    public AtvChannel getAtvChannel() {
        return mAtvChannel;
    }

    public synchronized void registerListener(int type, OnPlayerListener listener) {
        mListeners.add(new Object[] {type, listener});
    }

    public synchronized void unregisterListener(int type, OnPlayerListener listener) {
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            if ((Integer) mListeners.get(i)[0] == type && mListeners.get(i)[1] == listener) {
                mListeners.remove(i);
            }
        }
    }

    /** Each listener once, however many types it is registered for. */
    synchronized List<OnPlayerListener> listeners() {
        List<OnPlayerListener> result = new ArrayList<>();
        for (Object[] pair : mListeners) {
            if (!result.contains(pair[1])) {
                result.add((OnPlayerListener) pair[1]);
            }
        }
        return result;
    }
}
