/*
 * Drives the programme guide with remote keys over a three-channel air. It checks the channel
 * list, event rows, day tabs, description popup, channel change, booking and the idle close. Each
 * test starts from playing(1): a fresh scan with Sport as the current channel, which the guide
 * opens on. Keys go through Host.press so focus moves between views as on the set, and event rows
 * are read back as names only. playing is also the setup step of ChannelManageActivityTest.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.ChannelList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The programme guide over a scanned air with events, used with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = Host.TvResources.class)
public class EPGActivityTest {
    private EPGActivity mGuide;

    /** The air scanned and live TV playing the given channel of the TV list, as DTVActivity leaves it. */
    static void playing(int index) {
        // News carries two events for today plus Tomorrow, which shows on the second day tab;
        // Sport carries Match and Results, and Quiet has none. The text after | is what the
        // description popup shows, as the popup test checks.
        Host.air("mux 474000 80 90\nservice 1 TV News\nevent -30 60 Headlines | Now.\n"
                + "event 30 60 Weather\nevent 1500 60 Tomorrow | Later.\n"
                + "service 2 TV Sport\nevent -10 60 Match | Live.\nevent 50 30 Results\nservice 3 TV Quiet\n");
        DTV dtv = Host.scan();
        dtv.getPlayerManager().createPlayer();
        ChannelList tv = dtv.getChannelManager().getUseGroups().get(0);
        // The channel at index is recorded as the player's current one, which is what the guide
        // selects when it opens.
        new ChannelHistoryRecorder(dtv.getChannelManager(), (DTVApplication) RuntimeEnvironment.getApplication())
                .setChannelInListForPlayer(new ChannelInList(tv.getChannelByIndex(index).getChannelID(), tv), index);
    }

    @Before
    public void open() {
        playing(1);
        mGuide = Robolectric.buildActivity(EPGActivity.class).setup().get();
        Host.idleFor(0);
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            Host.press(mGuide.getWindow().getDecorView(), keyCode);
        }
    }

    private ListView list(int id) {
        return (ListView) mGuide.findViewById(id);
    }

    /** The event list's rows as the screen shows them: "start-end name". */
    private String events() {
        StringBuilder rows = new StringBuilder();
        ListView events = list(R.id.epg_list);
        for (int i = 0; i < events.getChildCount(); i++) {
            View row = events.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.epg_time_txt)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.epg_name_txt)).getText()).append(';');
        }
        // Drops each HH:MM-HH:MM time span and its space, leaving the name and a ; per row; an
        // empty list gives an empty string.
        return rows.toString().replaceAll("\\d\\d:\\d\\d-\\d\\d:\\d\\d ", "");
    }

    @Test
    public void listsTheChannelsWithThePlayingOneSelectedAndItsEvents() {
        assertEquals(3, list(R.id.epg_program_list).getCount());
        // Sport, at index 1, is selected because playing(1) made it the current channel.
        assertEquals(1, list(R.id.epg_program_list).getSelectedItemPosition());
        assertEquals("Match;Results;", events());
        press(KeyEvent.KEYCODE_DPAD_UP);
        // UP moves to News; Tomorrow is not listed because it belongs to the second day tab.
        assertEquals("Headlines;Weather;", events());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two DOWNs reach Quiet, which has no events, so there are no rows.
        assertEquals("", events());
    }

    @Test
    public void sevenDayTabsShowEachDaysEvents() {
        ViewGroup tabs = (ViewGroup) mGuide.findViewById(R.id.weeklist);
        SimpleDateFormat day = new SimpleDateFormat("EEE yyyy.MM.dd", Locale.US);
        for (int i = 0; i < 7; i++) {
            View tab = tabs.getChildAt(i);
            // Tab i shows today plus i times 86,400,000 ms, one day each; for example, tab 1 shows
            // tomorrow's weekday and date.
            assertEquals(day.format(new Date(System.currentTimeMillis() + i * 86400000L)),
                    ((TextView) tab.findViewById(R.id.program_weekday_txt)).getText() + " "
                            + ((TextView) tab.findViewById(R.id.program_date_txt)).getText());
        }
        // UP selects News, RIGHT enters its events at Headlines, and UP from the first event lifts
        // focus to today's tab.
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tabs.getChildAt(0).isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT moves to the second tab, and the list shows only that day's event for News.
        assertEquals("Tomorrow;", events());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        // Leaving the tab row and coming back lands on the tab last chosen, tab 1, not tab 0.
        assertTrue(tabs.getChildAt(1).isFocused());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Headlines;Weather;", events());
    }

    @Test
    public void okOnAnEventShowsItsDescriptionAndBackClosesItFirst() {
        // RIGHT focuses Match, Sport's first event, and OK opens its description.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Live.", ((TextView) popup.getContentView().findViewById(R.id.program_info)).getText());
        // The first BACK only closes the popup; the guide stays open.
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(popup.isShowing());
        assertFalse(mGuide.isFinishing());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Results has no text after a |, so the popup falls back to the No_Introduction string.
        assertEquals(mGuide.getString(R.string.No_Introduction),
                ((TextView) popup.getContentView().findViewById(R.id.program_info)).getText());
        // Of the two BACKs, the first closes the popup and the second closes the guide.
        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertTrue(mGuide.isFinishing());
    }

    @Test
    public void okOnAChannelPlaysItOnLiveTvAndClosesTheGuide() {
        // UP selects News, index 0 of the TV list, and OK hands it to live TV in a broadcast.
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.selnelor.dtv.ischangechannel", sent.get(sent.size() - 1).getAction());
        // The -1 default makes a missing channelIndex extra fail this check.
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("channelIndex", -1));
        assertTrue(mGuide.isFinishing());
    }

    @Test
    public void redBooksTheSelectedEventOnce() {
        // With focus on the channel list no event is selected, so RED only shows the select-first
        // toast.
        press(KeyEvent.KEYCODE_PROG_RED);
        assertEquals(mGuide.getString(R.string.select_then_book), ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_PROG_RED);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // A second RED on the same event gives a different toast and adds no second booking, as
        // the size check shows.
        press(KeyEvent.KEYCODE_PROG_RED);
        assertEquals("已经预约", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((DTVApplication) RuntimeEnvironment.getApplication()).getMbookList().size());
    }

    @Test
    public void closesAfterThirtySecondsWithoutAKey() {
        // At 20 s, UP restarts the count; 29 s after it the guide is still open, and the 30th
        // second closes it.
        Host.idleFor(20000);
        press(KeyEvent.KEYCODE_DPAD_UP);
        Host.idleFor(29000);
        assertFalse(mGuide.isFinishing());
        Host.idleFor(1000);
        assertTrue(mGuide.isFinishing());
    }
}
