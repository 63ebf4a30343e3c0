/*
 * Runs the full-scan screen with remote keys over two muxes: 474000 carries News (TV) and Music
 * (radio), and 858000 carries Sport (TV). Each test presses OK and waits until the first mux has
 * been counted. One test then waits for the scan to finish; the other cancels through the exit
 * prompt. Channels are checked in the database after the screen is destroyed.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.widget.FullScanChannelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Full scan on DTMB with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
public class FullScanActivityTest {
    private ActivityController<FullScanActivity> mScan;

    @Before
    public void freshSet() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nservice 2 RADIO Music\n"
                + "mux 858000 60 70\nservice 3 TV Sport\n");
    }

    private String text(int id) {
        return ((TextView) mScan.get().findViewById(id)).getText().toString();
    }

    /** OK starts the scan; the screen counts what it finds. */
    private void startScan() {
        mScan = Robolectric.buildActivity(FullScanActivity.class).setup();
        Host.press(mScan.get().getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        // The scan posts from its own thread, so the looper runs until the TV count reaches 1,
        // which is News from the first mux, with Music as the one radio channel.
        Host.idleUntil(() -> text(R.id.full_tvcount_txt).equals("1"));
        assertEquals("1", text(R.id.full_broadcastcount_txt));
    }

    @Test
    public void okScansThePlanSavesItAndHandsTheFirstChannelToLiveTv() {
        startScan();
        Host.idleUntil(mScan.get()::isFinishing);
        // Final counts are News and Sport as TV and Music as radio; the frequency shows the last
        // mux, 858000 as 858 MHZ.
        assertEquals("2", text(R.id.full_tvcount_txt));
        assertEquals("1", text(R.id.full_broadcastcount_txt));
        assertEquals("858 MHZ", text(R.id.full_freq_txt));
        assertEquals("100%", text(R.id.seekbar_value_txt));
        DTVApplication app = (DTVApplication) mScan.get().getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is the scan-complete one.
        assertEquals("lango.dtv.scan.complete", sent.get(sent.size() - 1).getAction());
        mScan.pause().stop().destroy();
        // Order follows the scan: the first mux's News and Music, then Sport.
        assertEquals("News,Music,Sport", Host.channels());
        ChannelManager manager = DTV.getInstance(null).getChannelManager();
        // The channel handed to live TV is the first one found, News.
        int play = new ChannelHistoryRecorder(manager, app).getCurrentChannelID().getChannelID();
        assertEquals("News", manager.getChannelByID(play).getChannelName());
    }

    @Test
    public void cancelAsksAndOkStopsTheScanKeepingWhatWasFound() {
        startScan();
        // DOWN moves focus to the cancel button, and OK on it raises the exit prompt.
        Host.press(mScan.get().getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN);
        Host.press(mScan.get().getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof FullScanChannelDialog);
        assertEquals(mScan.get().getString(R.string.exit_serarch_channel_message),
                ((TextView) ask.findViewById(R.id.prompt_txt)).getText().toString());
        // LEFT moves to the confirming button, and OK then stops the scan.
        Host.press(ask.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT);
        Host.press(ask.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        Host.idleUntil(() -> {
            // Each round also advances the looper clock by 10 ms, so delayed posts on the way to
            // finishing run as well.
            Host.idleFor(10);
            return mScan.get().isFinishing();
        });
        mScan.pause().stop().destroy();
        // Sport, on the second mux, was never reached, and what the first mux gave is kept.
        assertEquals("News,Music", Host.channels());
    }
}
