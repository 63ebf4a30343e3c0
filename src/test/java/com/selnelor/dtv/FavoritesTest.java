/*
 * Checks the favourite list screen and live TV's previous and next favourite keys over a
 * four-channel air. In that air Sport and Kids, indices 1 and 3, carry FAV_1. Setup scans, tags
 * the favourites, then starts DTVActivity, which plays News; each test ends by cancelling that
 * activity's source-switch timer. Keys go straight to Activity.dispatchKeyEvent, with the looper
 * run after each half of the press. A screen that live TV asks for is built from the intent it
 * started, since Robolectric only records started activities.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.dtv.adapter.FavoriteChannelListAdapter;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.play.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The favourite list and previous/next favourite on live TV; Sport and Kids are favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private DTVActivity mTv;

    @Before
    public void startLiveTv() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nservice 2 TV Sport\nservice 3 TV Movies\n"
                + "service 4 TV Kids\n");
        Host.launcherProvider();
        // These DTVActivity statics are set before each start, so values left by an earlier test
        // cannot change how live TV starts.
        DTVActivity.mResumeFromSettingActivity = false;
        ReflectionHelpers.setStaticField(DTVActivity.class, "isStartService", false);
        DTV dtv = Host.scan();
        ChannelList all = dtv.getChannelManager().getUseGroups().get(0);
        // Tags are set after the scan and before live TV starts, so both the favourite keys and
        // the list see them.
        all.getChannelByIndex(1).setFavTag(Collections.singletonList(EnFavTag.FAV_1), true);
        all.getChannelByIndex(3).setFavTag(Collections.singletonList(EnFavTag.FAV_1), true);
        mTv = Robolectric.buildActivity(DTVActivity.class).setup().get();
        Host.idleFor(0);
    }

    @After
    public void stopSourceSwitch() {
        Host.stopSourceSwitch(mTv);
    }

    /** A press of the remote: the looper runs between its down and up. */
    private static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(Host.key(KeyEvent.ACTION_DOWN, keyCode));
        Host.idleFor(0);
        activity.dispatchKeyEvent(Host.key(KeyEvent.ACTION_UP, keyCode));
        Host.idleFor(0);
    }

    private static String playing() {
        Player player = DTV.getInstance(null).getPlayerManager().getPlayers().get(0);
        return player.getCurrentChannel().getChannelName();
    }

    /** Opens the favourite list with the key, as Android starts the activity that live TV asks for. */
    private Activity open(int keyCode) {
        key(mTv, keyCode);
        // The recorded intent is used to build the screen, so the list gets the same extras that
        // live TV put in it.
        Intent open = shadowOf(mTv).getNextStartedActivity();
        assertEquals(FavoriteChannelManageActivity.class.getName(), open.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(FavoriteChannelManageActivity.class, open).setup().get();
        Host.idleFor(0);
        return list;
    }

    private static String row(Activity list, int i) {
        View row = ((ListView) list.findViewById(R.id.channel_list)).getChildAt(i);
        // Gives the zero-padded channel number, a space and the name, for example 0002 Sport.
        return ((TextView) row.findViewById(R.id.favorite_channel_txt)).getText() + " "
                + ((TextView) row.findViewById(R.id.favorite_channel_name_txt)).getText();
    }

    @Test
    public void favouriteListPlaysTheChosenOneAndClosesOnItsKeyOrAfterTheMenuTime() {
        // Key code 2021 on live TV opens the list, which holds only the two favourites in channel
        // order.
        Activity list = open(2021);
        assertEquals(2, ((ListView) list.findViewById(R.id.channel_list)).getCount());
        assertEquals("0002 Sport", row(list, 0));
        assertEquals("0004 Kids", row(list, 1));
        key(list, KeyEvent.KEYCODE_DPAD_DOWN);
        key(list, KeyEvent.KEYCODE_DPAD_CENTER);
        // DOWN then OK plays Kids while the list stays open for another choice.
        assertEquals("Kids", playing());
        assertFalse(list.isFinishing());
        // Key code 1937 closes the list here, and the next open shows that the same code also
        // opens it from live TV.
        key(list, 1937);
        assertTrue(list.isFinishing());

        list = open(1937);
        // With no key, the list closes 10 s after opening: it is still open at 9 s and finishing
        // at 10 s.
        Host.idleFor(9000);
        assertFalse(list.isFinishing());
        Host.idleFor(1000);
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyingTheFavouriteRowsTellsTheListShowingThem() {
        FavoriteChannelListAdapter adapter = new FavoriteChannelListAdapter(mTv);
        ChannelList all = DTV.getInstance(null).getChannelManager().getUseGroups().get(0);
        // Channels and indices go in as matching lists: Sport with its index 1.
        adapter.setList(Collections.singletonList(all.getChannelByIndex(1)), Collections.singletonList(1));
        int[] changes = {0};
        // The observer is registered after the first setList, so only the emptying call is
        // counted.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.setList(Collections.emptyList(), Collections.emptyList());
        assertEquals(0, adapter.getCount());
        // Exactly one change notice shows that emptying the list notifies once.
        assertEquals(1, changes[0]);
    }

    @Test
    public void previousAndNextFavouriteKeysPlayTheNeighbouringFavourite() {
        assertEquals("News", playing());
        // Key code 1933 plays the next favourite: from News, which is not a favourite, it goes to
        // Sport, then skips Movies to reach Kids. Key code 1932 goes back to Sport.
        key(mTv, 1933);
        assertEquals("Sport", playing());
        key(mTv, 1933);
        assertEquals("Kids", playing());
        key(mTv, 1932);
        assertEquals("Sport", playing());
    }
}
