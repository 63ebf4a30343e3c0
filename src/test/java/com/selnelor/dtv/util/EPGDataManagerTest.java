/*
 * Builds an EPGDataManager over a scanned channel and reads the public fields its constructor
 * fills in: channel name, the present and following events, and the event list. A second test
 * switches the channel group and checks which channel the guide then shows. Events in the air text
 * are placed relative to the present moment.
 */
package com.selnelor.dtv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.Host;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.epg.EPGEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The programme guide's data for the channel a scan found, from the events on air. */
@RunWith(RobolectricTestRunner.class)
public class EPGDataManagerTest {

    @Test
    public void guideShowsThePresentAndTheComingEvents() {
        // Each event line gives a start offset, a length, then name | description. With length 60,
        // Yesterday (-200) has ended, Headlines (-30) runs now, Weather (30) follows and Sport
        // (90) comes after.
        Host.air("mux 474000 80 90\nservice 1 TV News\n"
                + "event -200 60 Yesterday | Over.\nevent -30 60 Headlines | Now.\n"
                + "event 30 60 Weather | Next.\nevent 90 60 Sport | Later.\n");
        DTV dtv = Host.scan();
        dtv.getPlayerManager().createPlayer();
        DTVApplication app = (DTVApplication) RuntimeEnvironment.getApplication();

        EPGDataManager guide = new EPGDataManager(app, app);

        assertEquals("News", guide.mCurrentChannelName);
        assertEquals("Headlines", guide.mPresentEPGEventName);
        assertEquals("Weather", guide.mFollowEPGEventName);
        assertTrue(guide.mHasProgramEvent);
        // The event that has ended is left out, so the list holds three events and begins with the
        // present one.
        assertEquals(3, guide.mEventListAdapter.getCount());
        assertEquals("Headlines", ((EPGEvent) guide.mEventListAdapter.getItem(0)).getEventName());
        // Index 1 is Weather, whose description is Next.
        guide.setCurrentEPGEventByIndex(1);
        assertEquals("Next.", guide.getProgramInfo());
    }

    @Test
    public void switchingToAGroupWithoutTheChannelSelectsThatGroupsFirstChannel() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nservice 2 TV Sport\n");
        DTV dtv = Host.scan();
        // Only Sport, at index 1, is tagged FAV_1, so the FAV_1 group holds Sport alone.
        dtv.getChannelManager().getUseGroups().get(0).getChannelByIndex(1).setFavTag(Arrays.asList(EnFavTag.FAV_1), true);
        DTVApplication app = (DTVApplication) RuntimeEnvironment.getApplication();
        EPGDataManager guide = new EPGDataManager(app, app);
        assertEquals("News", guide.mCurrentChannelName);

        // The switch moves to FAV_1, which does not hold News. The current channel therefore
        // becomes that group's first and only channel, Sport.
        guide.switchChannelGroup();

        assertEquals("FAV_1", guide.mCurrentChannelGroupName);
        assertEquals("Sport", guide.mCurrentChannelName);
        assertEquals("Sport", ((Channel) guide.mChannelListAdapter.getItem(0)).getChannelName());
    }
}
