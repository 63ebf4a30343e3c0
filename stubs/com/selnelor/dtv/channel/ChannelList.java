// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

import java.util.List;

/**
 * A group of the channel database: the channels of a service-type mode, or of one favourite
 * group in it. It reads the database at each call, so it follows deletions and moves.
 */
public class ChannelList {
    private final ChannelManager mManager;
    private final String mName;
    private final EnTVRadioFilter mMode;
    private final EnFavTag mFav;

    ChannelList(ChannelManager manager, String name, EnTVRadioFilter mode, EnFavTag fav) {
        mManager = manager;
        mName = name;
        mMode = mode;
        mFav = fav;
    }

    public String getListName() {
        return mName;
    }

    /** 0 for a whole mode, else the favourite group's tag ordinal. */
    public int getGroupType() {
        return mFav == null ? 0 : mFav.ordinal();
    }

    public int getChannelCount() {
        return channels().size();
    }

    /** Null out of range. */
    public Channel getChannelByIndex(int index) {
        List<Channel> channels = channels();
        return index >= 0 && index < channels.size() ? channels.get(index) : null;
    }

    /** -1 when the channel is not in this list. */
    public int getPosByChannelID(int channelID) {
        List<Channel> channels = channels();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChannelID() == channelID) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the channel at one position of this list to another, in the database's order. */
    public int move(int from, int to) {
        return mManager.move(channels(), from, to);
    }

    /** The air gives one name per service, so every language reads the same name. */
    public int setChannelNameLang(String lang) {
        return 0;
    }

    private List<Channel> channels() {
        return mManager.channelsOf(mMode, mFav);
    }
}
