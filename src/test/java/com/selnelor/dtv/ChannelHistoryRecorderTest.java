/*
 * Checks which list and channel ChannelHistoryRecorder starts on after a full scan of two
 * multiplexes that hold News and Sport on TV and Music on radio. It covers the first TV channel on
 * a fresh start, the radio list when radio played last, the turn to radio when TV empties, and no
 * channel when nothing is stored.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelFilter;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnTVRadioFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list and channel to play, over a database that a full scan of the air filled. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHistoryRecorderTest {
    private DTVApplication mApp;
    private ChannelManager mChannels;

    @Before
    public void scan() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nservice 2 RADIO Music\n"
                + "mux 482000 60 70\nservice 3 TV Sport\n");
        mApp = (DTVApplication) RuntimeEnvironment.getApplication();
        mChannels = Host.scan().getChannelManager();
    }

    @Test
    public void firstStartPlaysTheFirstTVChannel() {
        ChannelHistoryRecorder recorder = new ChannelHistoryRecorder(mChannels, mApp);
        ChannelList list = recorder.getCurrentChannelList();
        assertEquals("TV", list.getListName());
        // News and Sport, the two TV services across both multiplexes.
        assertEquals(2, list.getChannelCount());
        assertEquals(channel("News").getChannelID(), recorder.getCurrentChannelID().getChannelID());
    }

    @Test
    public void lastPlayedRadioChannelReopensInTheRadioList() {
        // Stored as the channel to open, Music brings up the radio list and switches the manager's
        // mode to radio.
        mChannels.setDefaultOpenChannel(channel("Music"), 0);
        ChannelInList play = new ChannelHistoryRecorder(mChannels, mApp).getCurrentChannelID();
        assertEquals(channel("Music").getChannelID(), play.getChannelID());
        assertEquals("Radio", play.getChannelList().getListName());
        assertEquals(EnTVRadioFilter.RADIO, mChannels.getChannelServiceTypeMode());
    }

    @Test
    public void emptiedTVListTurnsToRadio() {
        ChannelHistoryRecorder recorder = new ChannelHistoryRecorder(mChannels, mApp);
        // The first call fixes the TV list; after both TV channels go, the next call turns to the
        // radio list.
        recorder.getCurrentChannelList();
        mChannels.deleteChannelByID(channel("News").getChannelID());
        mChannels.deleteChannelByID(channel("Sport").getChannelID());
        ChannelList list = recorder.getCurrentChannelList();
        assertEquals("Radio", list.getListName());
        assertEquals("Music", list.getChannelByIndex(0).getChannelName());
    }

    @Test
    public void withNoGroupsNoChannelIsCurrentAndAChosenOneIsKept() {
        // Taken before deleteAll, so a list and an id survive the delete.
        ChannelList chosen = mChannels.getChannelList(new ChannelFilter());
        int sport = channel("Sport").getChannelID();
        mChannels.deleteAll();
        ChannelHistoryRecorder recorder = new ChannelHistoryRecorder(mChannels, mApp);
        // With every channel deleted, the current id is -1.
        assertEquals(-1, recorder.getCurrentChannelID().getChannelID());
        // A list chosen by the caller is stored as it is: the application returns the same object
        // and its id.
        recorder.setChannelInListForPlayer(new ChannelInList(sport, chosen), 2);
        assertEquals(sport, mApp.getCurrentChannelID());
        assertSame(chosen, mApp.getCurrentChannelList());
    }

    private Channel channel(String name) {
        ChannelList all = mChannels.getChannelList(new ChannelFilter());
        for (int i = 0; i < all.getChannelCount(); i++) {
            if (all.getChannelByIndex(i).getChannelName().equals(name)) {
                return all.getChannelByIndex(i);
            }
        }
        // A name that is not found fails the test rather than returning null.
        throw new AssertionError("no channel " + name);
    }
}
