/*
 * Scans four services from an air description and marks the channels at index 1 and 3 as FAV_1. It
 * then steps to the next or previous favourite from several current channels. Each step is checked
 * only through the broadcasts recorded on the application, each carrying the channel-change action
 * and the index of the favourite chosen.
 */
package com.selnelor.dtv.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.Host;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.EnFavTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Previous and next favourite skip the other channels and wrap round the list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesChannelManagerTest {

    @Test
    public void stepsToTheNeighbouringFavouriteWrappingRound() {
        // Four services give channel indexes 0 to 3 in the first use group.
        Host.air("mux 474000 80 90\nservice 1 TV A\nservice 2 TV B\nservice 3 TV C\nservice 4 TV D\n");
        DTVApplication app = (DTVApplication) RuntimeEnvironment.getApplication();
        DTV dtv = Host.scan();
        ChannelList list = dtv.getChannelManager().getUseGroups().get(0);
        app.setCurrentChannelList(list);
        list.getChannelByIndex(1).setFavTag(Collections.singletonList(EnFavTag.FAV_1), true);
        list.getChannelByIndex(3).setFavTag(Collections.singletonList(EnFavTag.FAV_1), true);
        FavoritesChannelManager favourites = FavoritesChannelManager.getSingleton();
        // initFavList is called after both tags are set, so the list it builds can hold the
        // favourites at 1 and 3.
        favourites.initFavList(app);

        // From 2, which is not a favourite, next gives 3. The broadcast does not move the current
        // channel, so previous also starts from 2 and gives 1. Next from 3 wraps to 1, and
        // previous from 1 wraps to 3, which makes 3, 1, 1, 3.
        app.setCurrentChannelID(list.getChannelByIndex(2).getChannelID());
        favourites.nextFavProgram();
        favourites.prevFavProgram();
        app.setCurrentChannelID(list.getChannelByIndex(3).getChannelID());
        favourites.nextFavProgram();
        app.setCurrentChannelID(list.getChannelByIndex(1).getChannelID());
        favourites.prevFavProgram();

        // The default of -1 makes an intent with no channelIndex extra fail the compare.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int[] expected = {3, 1, 1, 3};
        assertEquals(expected.length, sent.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("com.selnelor.dtv.ischangechannel", sent.get(i).getAction());
            assertEquals(expected[i], sent.get(i).getIntExtra("channelIndex", -1));
        }
    }
}
