// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

import com.selnelor.dtv.network.Multiplex;
import com.selnelor.dtv.network.service.EnServiceType;

import java.util.ArrayList;
import java.util.List;

/** The channel database, in memory, in its channel order. */
public class ChannelManager {
    private List<Channel> mChannels = new ArrayList<>();
    private List<Channel> mSaved = new ArrayList<>();
    private int mNextId = 1;
    private EnTVRadioFilter mMode = EnTVRadioFilter.TV;
    private int mDefaultId = -1;

    /** Adds a found service, or returns its channel when the multiplex already has it. */
    public synchronized Channel addChannel(Multiplex multiplex, int serviceId, String name,
            EnServiceType serviceType) {
        int no = 0;
        for (Channel c : mChannels) {
            if (c.getServiceID() == serviceId
                    && c.getBelongMultiplexe().getFrequency() == multiplex.getFrequency()) {
                return c;
            }
            no = Math.max(no, c.getChannelNo());
        }
        Channel channel = new Channel(mNextId++, no + 1, name, serviceType, serviceId, multiplex);
        mChannels.add(channel);
        return channel;
    }

    public synchronized int deleteAll() {
        mChannels.clear();
        return 0;
    }

    /** Deletes the channels on the multiplex's frequency. */
    public synchronized int deleteChannelsBySIElement(Multiplex multiplex) {
        mChannels.removeIf(c -> c.getBelongMultiplexe().getFrequency() == multiplex.getFrequency());
        return 0;
    }

    public synchronized int deleteChannelByID(int channelID) {
        return mChannels.removeIf(c -> c.getChannelID() == channelID) ? 0 : -1;
    }

    /** Null when no channel has that id. */
    public synchronized Channel getChannelByID(int channelID) {
        for (Channel c : mChannels) {
            if (c.getChannelID() == channelID) {
                return c;
            }
        }
        return null;
    }

    /** Every channel, TV and radio. */
    public ChannelList getChannelList(ChannelFilter filter) {
        return new ChannelList(this, "All", EnTVRadioFilter.ALL, null);
    }

    public synchronized EnTVRadioFilter getChannelServiceTypeMode() {
        return mMode;
    }

    public synchronized int setChannelServiceTypeMode(EnTVRadioFilter mode) {
        mMode = mode;
        return 0;
    }

    /** The channel last played, null before any or once it is deleted. */
    public synchronized Channel getDefaultOpenChannel() {
        return getChannelByID(mDefaultId);
    }

    public synchronized int setDefaultOpenChannel(Channel channel, int groupType) {
        mDefaultId = channel.getChannelID();
        return 0;
    }

    /**
     * The groups of the current mode: first every channel of it ("TV", "Radio" or "All"), then
     * each favourite group that holds one of them. Empty while the database is.
     */
    public synchronized List<ChannelList> getUseGroups() {
        ArrayList<ChannelList> groups = new ArrayList<>();
        if (mChannels.isEmpty()) {
            return groups;
        }
        String name = mMode == EnTVRadioFilter.TV ? "TV" : mMode == EnTVRadioFilter.RADIO ? "Radio" : "All";
        groups.add(new ChannelList(this, name, mMode, null));
        for (EnFavTag fav : EnFavTag.values()) {
            if (fav != EnFavTag.FAV_ALL && !channelsOf(mMode, fav).isEmpty()) {
                groups.add(new ChannelList(this, fav.name(), mMode, fav));
            }
        }
        return groups;
    }

    /** The groups read the database at each call; there is nothing to rebuild. */
    public int rebuildAllGroup() {
        return 0;
    }

    /** Keeps a snapshot of the database that recover() restores. */
    public synchronized int save() {
        mSaved = copy(mChannels);
        return 0;
    }

    public synchronized void recover() {
        mChannels = copy(mSaved);
    }

    synchronized List<Channel> channelsOf(EnTVRadioFilter mode, EnFavTag fav) {
        List<Channel> list = new ArrayList<>();
        for (Channel c : mChannels) {
            boolean radio = EnServiceType.getRadioServiceTypes().contains(c.getServiceType());
            if ((mode == EnTVRadioFilter.ALL || radio == (mode == EnTVRadioFilter.RADIO))
                    && (fav == null || c.getFavTag().contains(fav))) {
                list.add(c);
            }
        }
        return list;
    }

    synchronized int move(List<Channel> view, int from, int to) {
        if (from < 0 || to < 0 || from >= view.size() || to >= view.size()) {
            return -1;
        } else if (from == to) {
            return 0;
        }
        Channel moved = view.get(from);
        Channel target = view.get(to);
        mChannels.remove(moved);
        mChannels.add(mChannels.indexOf(target) + (from < to ? 1 : 0), moved);
        return 0;
    }

    private static List<Channel> copy(List<Channel> channels) {
        List<Channel> copy = new ArrayList<>();
        for (Channel c : channels) {
            copy.add(c.copy());
        }
        return copy;
    }
}
