// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.epg;

import com.selnelor.dtv.Air;
import com.selnelor.dtv.channel.Channel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The events on air for a channel's service, by start time. */
public class EPG {
    /** The air file gives one language, so the preferred languages change nothing. */
    public int setEventLang(String first, String second) {
        return 0;
    }

    /** The channel's events that overlap the filter's window, at most max of them from offset. */
    public List<EPGEvent> getEvents(EPGEventFilter filter, int offset, int max) {
        ArrayList<EPGEvent> list = new ArrayList<>();
        for (EPGEvent event : events(filter.mChannel)) {
            if ((filter.mEnd == null || event.getStartTime().before(filter.mEnd))
                    && (filter.mStart == null || event.getEndTime().after(filter.mStart))) {
                list.add(event);
            }
        }
        return new ArrayList<>(list.subList(Math.min(offset, list.size()),
                Math.min(offset + max, list.size())));
    }

    /** The event running now, null for none or a null channel. */
    public EPGEvent getPresentEvent(Channel channel) {
        long now = System.currentTimeMillis();
        for (EPGEvent event : events(channel)) {
            if (event.getStartTime().getTime() <= now && now < event.getEndTime().getTime()) {
                return event;
            }
        }
        return null;
    }

    /** The first event starting after now, null for none or a null channel. */
    public EPGEvent getFollowEvent(Channel channel) {
        long now = System.currentTimeMillis();
        for (EPGEvent event : events(channel)) {
            if (event.getStartTime().getTime() > now) {
                return event;
            }
        }
        return null;
    }

    /** The channel's events from the air, by start time; none when its service is not on air. */
    public static List<EPGEvent> events(Channel channel) {
        List<EPGEvent> events = new ArrayList<>();
        Air.Mux mux = channel == null ? null
                : Air.get().mux(channel.getBelongMultiplexe().getFrequency());
        for (Air.Service service : mux == null ? new ArrayList<Air.Service>() : mux.services) {
            if (service.serviceId == channel.getServiceID()) {
                for (Air.Event e : service.events) {
                    events.add(new EPGEvent(events.size() + 1, e.name, e.description,
                            e.startMillis, e.endMillis));
                }
            }
        }
        events.sort(Comparator.comparing(EPGEvent::getStartTime));
        return events;
    }
}
