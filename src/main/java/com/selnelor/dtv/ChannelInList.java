/*
 * Pairs a channel ID with the channel list it belongs to, so both travel as one value;
 * ChannelHistoryRecorder may return it with a null list or an ID of -1.
 */
package com.selnelor.dtv;

import com.selnelor.dtv.channel.ChannelList;

public class ChannelInList {
    private int mChannelID = 0;
    private ChannelList mChannelList = null;

    public ChannelInList(int channelID, ChannelList channelList) {
        mChannelID = channelID;
        mChannelList = channelList;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public void setChannelID(int channelID) {
        this.mChannelID = channelID;
    }

    public ChannelList getChannelList() {
        return mChannelList;
    }

    public void setChannelList(ChannelList channelList) {
        this.mChannelList = channelList;
    }

}
