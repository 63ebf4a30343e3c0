// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.epg;

import java.util.Date;

/** An event that the air file gives for a service. */
public class EPGEvent {
    private final int mId;
    private final String mName;
    private final String mDescription;
    private final Date mStart;
    private final Date mEnd;

    EPGEvent(int id, String name, String description, long startMillis, long endMillis) {
        mId = id;
        mName = name;
        mDescription = description;
        mStart = new Date(startMillis);
        mEnd = new Date(endMillis);
    }

    public int getEventId() {
        return mId;
    }

    public String getEventName() {
        return mName;
    }

    public Date getStartTime() {
        return mStart;
    }

    public Date getEndTime() {
        return mEnd;
    }

    /** Null when the air gives no description. */
    public IExtendedDescription getExtendedDescription() {
        return mDescription.isEmpty() ? null : () -> mDescription;
    }
}
