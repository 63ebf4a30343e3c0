/*
 * Plain bean for one booked programme, with no checks on what is set.
 */
package com.selnelor.dtv.info;

import java.util.Date;

/**
 * A booked programme: its channel, event name and start, and whether it is marked for deletion.
 */
public class BookChannelInfo {
    private String channelName;
    private String eventName;
    /**
     * The same Date object is stored and returned, so changing that object later also changes this
     * booking's start.
     */
    private Date startDate;
    /**
     * Starts false, so a new booking is not marked for deletion until setDeleteState(true) is
     * called.
     */
    private boolean deleteState = false;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public boolean isDeleteState() {
        return deleteState;
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }
}
