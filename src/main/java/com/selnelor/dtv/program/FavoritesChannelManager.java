/*
 * Tracks which positions of the playing channel list hold favourites and moves playback between
 * them. initFavList binds the application, whose current list and channel id every lookup reads.
 * Until it runs, the position list stays empty and both moves do nothing. Each move rebuilds the
 * positions first, so edits made to the list since then are seen.
 */
package com.selnelor.dtv.program;

import android.content.Context;
import android.content.Intent;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.util.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite channels (FAV_ALL) of the list being played. Previous and next favourite change
 * channel the way the channel list does: by the change-channel broadcast with the list index.
 */
public class FavoritesChannelManager {
    /**
     * Created lazily under the class lock in getSingleton.
     */
    private static FavoritesChannelManager sSingleton = null;

    private DTVApplication mApplication = null;

    /**
     * Positions in the current list of its favourite channels, ascending.
     */
    private List<Integer> mFavPositions = new ArrayList<Integer>();

    private FavoritesChannelManager() {
    }

    public static synchronized FavoritesChannelManager getSingleton() {
        if (sSingleton == null) {
            sSingleton = new FavoritesChannelManager();
        }
        return sSingleton;
    }

    public void initFavList(Context context) {
        mApplication = (DTVApplication) context.getApplicationContext();
        updateFavChannelList();
    }

    /**
     * Reads the favourites of the current list again, after a favourite tag, a move or a delete.
     */
    public void updateFavChannelList() {
        // Cleared first, so a missing application or list leaves no positions from an earlier
        // list.
        mFavPositions.clear();
        ChannelList list = (mApplication != null) ? mApplication.getCurrentChannelList() : null;
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getChannelCount(); i++) {
            Channel channel = list.getChannelByIndex(i);
            // Only channels whose tags contain FAV_ALL count; null entries are skipped.
            if (channel != null && channel.getFavTag().contains(EnFavTag.FAV_ALL)) {
                mFavPositions.add(i);
            }
        }
    }

    public void prevFavProgram() {
        changeFavProgram(false);
    }

    public void nextFavProgram() {
        changeFavProgram(true);
    }

    /**
     * Goes to the favourite after (or before) the playing channel, wrapping round the list; from
     * a channel that is no favourite, to the first (or last) favourite.
     */
    private void changeFavProgram(boolean isNext) {
        // Rebuilt on every move, so the positions match the list as it is now.
        updateFavChannelList();
        if (mFavPositions.isEmpty()) {
            LogTool.d(LogTool.MPLAY, "no favourite channel");
            return;
        }
        ChannelList list = mApplication.getCurrentChannelList();
        int current = list.getPosByChannelID(mApplication.getCurrentChannelID());
        int target;
        if (isNext) {
            // Starts at the first favourite so that a current position past every favourite wraps
            // round: with favourites at 1, 4 and 7, next from 4 gives 7 and next from 7 gives 1.
            target = mFavPositions.get(0);
            for (int position : mFavPositions) {
                if (position > current) {
                    target = position;
                    break;
                }
            }
        } else {
            // Starts at the last favourite and keeps the last position below the current one:
            // previous from 4 gives 1, while from 1 or 0 it wraps to 7.
            target = mFavPositions.get(mFavPositions.size() - 1);
            for (int position : mFavPositions) {
                if (position < current) {
                    target = position;
                }
            }
        }
        // With one favourite that is already playing, the target is the current position and no
        // broadcast goes out.
        if (target == current) {
            return;
        }
        Intent intent = new Intent("com.selnelor.dtv.ischangechannel");
        intent.putExtra("channelIndex", target);
        mApplication.sendBroadcast(intent);
    }
}
