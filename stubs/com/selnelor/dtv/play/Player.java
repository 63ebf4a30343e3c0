// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.play;

import android.graphics.Rect;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.epg.EPG;
import com.selnelor.dtv.epg.EPGEvent;
import com.selnelor.dtv.hardware.Tuner;

/** A live player: it tunes the set's tuner to the channel's multiplex. */
public class Player {
    private final DTV mDtv;
    private final Tuner mTuner;
    private EnPlayStatus mStatus = EnPlayStatus.STOP;
    private Channel mChannel = null;
    private boolean mVideoShown = true;
    private Rect mWindow = null;
    private final Runnable mPresentFinished = this::presentFinished;

    Player(DTV dtv, Tuner tuner) {
        mDtv = dtv;
        mTuner = tuner;
    }

    /**
     * Plays the channel: play success, then the signal status (1 when its multiplex is on air,
     * else 0); with a signal, the channel's present/following and schedule tables.
     */
    public synchronized int changeChannel(Channel channel) {
        if (channel == null) {
            return -1;
        }
        mChannel = channel;
        mStatus = EnPlayStatus.LIVEPLAY;
        boolean signal = mTuner.connect(channel.getBelongMultiplexe()) == 0;
        mDtv.post(11796483, channel.getChannelID(), 0);
        mDtv.post(11796488, signal ? 1 : 0, 0);
        mDtv.cancel(mPresentFinished);
        if (signal && !EPG.events(channel).isEmpty()) {
            mDtv.post(11927554, channel.getChannelID(), 0);
            mDtv.post(11927558, channel.getChannelID(), 0);
            schedulePresentFinished();
        }
        return 0;
    }

    public synchronized Channel getCurrentChannel() {
        return mChannel;
    }

    public synchronized EnPlayStatus getStatus() {
        return mStatus;
    }

    public synchronized int stop(EnStopType type) {
        mDtv.cancel(mPresentFinished);
        mStatus = EnPlayStatus.STOP;
        return 0;
    }

    public synchronized int releaseResource(int type) {
        mDtv.cancel(mPresentFinished);
        mStatus = EnPlayStatus.RELEASEPLAYRESOURCE;
        return 0;
    }

    /** Takes the resources back; the player stays stopped until a channel is played. */
    public synchronized int resumeResource() {
        if (mStatus == EnPlayStatus.RELEASEPLAYRESOURCE) {
            mStatus = EnPlayStatus.STOP;
        }
        return 0;
    }

    public synchronized int showVideo(boolean show) {
        mVideoShown = show;
        return 0;
    }

    public synchronized int setWindowRect(Rect rect) {
        mWindow = rect;
        return 0;
    }

    /** When the present event ends, its channel's present/following table changes. */
    private void schedulePresentFinished() {
        EPGEvent present = new EPG().getPresentEvent(mChannel);
        if (present != null) {
            mDtv.postDelayed(mPresentFinished,
                    present.getEndTime().getTime() - System.currentTimeMillis());
        }
    }

    private synchronized void presentFinished() {
        if (mStatus == EnPlayStatus.LIVEPLAY) {
            mDtv.post(11927555, mChannel.getChannelID(), 0);
            mDtv.post(11927559, mChannel.getChannelID(), 0);
            schedulePresentFinished();
        }
    }
}
