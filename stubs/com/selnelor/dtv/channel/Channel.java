// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

import com.selnelor.dtv.network.Multiplex;
import com.selnelor.dtv.network.service.EnServiceType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** A service found by a scan, kept in the channel database. */
public class Channel {
    private final int mId;
    private final int mNo;
    private final String mName;
    private final EnServiceType mServiceType;
    private final int mServiceId;
    private final Multiplex mMultiplex;
    private final EnumSet<EnTagType> mTags = EnumSet.noneOf(EnTagType.class);
    /** The FAV_n tags; FAV_ALL is not stored but follows them. */
    private final EnumSet<EnFavTag> mFavTags = EnumSet.noneOf(EnFavTag.class);

    Channel(int id, int no, String name, EnServiceType serviceType, int serviceId, Multiplex multiplex) {
        mId = id;
        mNo = no;
        mName = name;
        mServiceType = serviceType;
        mServiceId = serviceId;
        mMultiplex = multiplex;
    }

    Channel copy() {
        Channel c = new Channel(mId, mNo, mName, mServiceType, mServiceId, mMultiplex);
        c.mTags.addAll(mTags);
        c.mFavTags.addAll(mFavTags);
        return c;
    }

    public int getChannelID() {
        return mId;
    }

    public int getChannelNo() {
        return mNo;
    }

    public String getChannelName() {
        return mName;
    }

    public EnServiceType getServiceType() {
        return mServiceType;
    }

    /** The service id on its multiplex, which ties the channel to the air's events. */
    public int getServiceID() {
        return mServiceId;
    }

    public Multiplex getBelongMultiplexe() {
        return mMultiplex;
    }

    public synchronized boolean getTag(EnTagType tag) {
        return mTags.contains(tag);
    }

    /** The channel's FAV_n tags, with FAV_ALL first while it has any. */
    public synchronized List<EnFavTag> getFavTag() {
        List<EnFavTag> tags = new ArrayList<>();
        if (!mFavTags.isEmpty()) {
            tags.add(EnFavTag.FAV_ALL);
        }
        tags.addAll(mFavTags);
        return tags;
    }

    /** Adds (add true) or removes the given favourite groups; FAV_ALL alone means every group. */
    public synchronized int setFavTag(List<EnFavTag> tags, boolean add) {
        for (EnFavTag tag : tags) {
            EnumSet<EnFavTag> group = tag == EnFavTag.FAV_ALL
                    ? EnumSet.complementOf(EnumSet.of(EnFavTag.FAV_ALL)) : EnumSet.of(tag);
            if (add) {
                mFavTags.addAll(group);
            } else {
                mFavTags.removeAll(group);
            }
        }
        return 0;
    }
}
