/*
 * Scans three TV channels on one multiplex and opens channel edit from live TV. It then marks a
 * favourite, moves it to the top, cancels one delete and confirms another. After each step it
 * checks the rows shown, the list live TV plays, the stored group and the player's channel.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.interfaces.SettingValueMaps;
import com.selnelor.dtv.logic.factory.LogicFactory;
import com.selnelor.dtv.play.Player;
import com.selnelor.dtv.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Channel edit (RecentActivity, from the channel tab) over the list that live TV plays. */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {
    private RecentActivity mEdit;

    private void key(int keyCode) {
        mEdit.dispatchKeyEvent(Host.key(KeyEvent.ACTION_DOWN, keyCode));
        mEdit.dispatchKeyEvent(Host.key(KeyEvent.ACTION_UP, keyCode));
        // Each key is a full press, down then up, and queued work runs before the next assertion.
        Host.idleFor(0);
    }

    /** Row i as shown: number, name, then "*" for the favourite mark and "x" for the delete mark. */
    private String row(int i) {
        View row = ((ListView) mEdit.findViewById(R.id.channel_list)).getChildAt(i);
        // Reads from the visible rows only, so i must be a laid-out child.
        return ((TextView) row.findViewById(R.id.channel_num_txt)).getText() + " "
                + ((TextView) row.findViewById(R.id.channel_name_txt)).getText()
                + (row.findViewById(R.id.favorite_img).getVisibility() == View.VISIBLE ? "*" : "")
                + (row.findViewById(R.id.delete_img).getVisibility() == View.VISIBLE ? "x" : "");
    }

    private static String names(ChannelList list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChannelCount(); i++) {
            names.append(list.getChannelByIndex(i).getChannelName()).append(' ');
        }
        // Trimmed so there is no trailing space: News, Sport and Movies give "News Sport Movies".
        return names.toString().trim();
    }

    @Test
    public void favouriteMoveAndDeleteChangeTheListLiveTvPlays() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nservice 2 TV Sport\nservice 3 TV Movies\n");
        Host.launcherProvider();
        DTVActivity.mResumeFromSettingActivity = false;
        ReflectionHelpers.setStaticField(DTVActivity.class, "isStartService", false);
        DTV dtv = Host.scan();
        DTVActivity tv = Robolectric.buildActivity(DTVActivity.class).setup().get();
        Host.idleFor(0);
        // Asking the channel-edit row's logic for its widget types starts RecentActivity, as the
        // next started activity shows.
        new LogicFactory(tv).createLogic(Constant.CHANNEL_SETTING,
                SettingValueMaps.CHANNEL_SETTING.CHANNEL_edit.ordinal(), "").getWidgetTypeList();
        Intent open = shadowOf(tv).getNextStartedActivity();
        assertEquals(RecentActivity.class.getName(), open.getComponent().getClassName());
        mEdit = Robolectric.buildActivity(RecentActivity.class, open).setup().get();
        Host.idleFor(0);
        assertEquals("0001 News", row(0));
        assertEquals("0003 Movies", row(2));

        // Down to Sport, then red marks it a favourite.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_PROG_RED);
        assertEquals("0002 Sport*", row(1));
        // Green, up and centre move Sport above News; numbers follow position, so Sport becomes
        // 0001.
        key(KeyEvent.KEYCODE_PROG_GREEN);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The move reaches the application's current list, the one live TV plays.
        ChannelList playing = ((DTVApplication) tv.getApplication()).getCurrentChannelList();
        assertEquals("Sport News Movies", names(playing));
        assertEquals("0001 Sport*", row(0));

        // Yellow marks row 0 for deletion; cancelling the dialog removes the mark without
        // deleting.
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        assertEquals("0001 Sport*x", row(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        Host.idleFor(0);
        assertEquals("0001 Sport*", row(0));
        // Down to News and confirm: the stored first group loses it, and Movies becomes row 1,
        // numbered 0002.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Host.idleFor(1000);
        assertEquals("Sport Movies", names(dtv.getChannelManager().getUseGroups().get(0)));
        assertEquals("0002 Movies", row(1));
        Player player = dtv.getPlayerManager().getPlayers().get(0);
        assertEquals("Movies", player.getCurrentChannel().getChannelName());
        Host.stopSourceSwitch(tv);
    }
}
