// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.epg;

import com.selnelor.dtv.channel.Channel;

import java.util.Date;

/** The events of a channel that overlap a time window. */
public class EPGEventFilter {
    Channel mChannel;
    Date mStart;
    Date mEnd;
    EnWeekDay mWeekday;

    public void setChannel(Channel channel) {
        mChannel = channel;
    }

    public void setStartTime(Date start) {
        mStart = start;
    }

    public void setEndTime(Date end) {
        mEnd = end;
    }

    /** The window's times already fix its days. */
    public void setWeekday(EnWeekDay weekday) {
        mWeekday = weekday;
    }
}
