/*
 * Drives ManualScanActivity with remote keys over a scripted signal, on both a DTMB network and a
 * cable network. start() builds the activity with window focus and idles for one second so the
 * first signal reading reaches the strength views. The tests pick or type a multiplex, move focus
 * to the OK button with Host.moveTo, and press OK. They then wait until the activity finishes and
 * read the resulting channels through Host.channels. okAlerts covers the paths where OK rejects
 * the input, shows an alert and starts no scan.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.dtv.network.DVBCChannelDot;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.Multiplex;
import com.selnelor.dtv.network.Network;
import com.selnelor.dtv.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Manual scan of one multiplex, on DTMB and on cable, with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
public class ManualScanActivityTest {
    private ActivityController<ManualScanActivity> mController;
    private ManualScanActivity mScan;

    private void start() {
        // Window focus is given explicitly because the activity's key handling depends on having
        // it. The controller is kept so tests can pause and resume the activity.
        mController = Robolectric.buildActivity(ManualScanActivity.class).setup().windowFocusChanged(true);
        mScan = mController.get();
        Host.idleFor(1000);
    }

    private String text(int id) {
        return ((TextView) mScan.findViewById(id)).getText().toString();
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            Host.press(mScan.getWindow().getDecorView(), keyCode);
        }
    }

    private static View popup() {
        // The channel-number picker is a PopupWindow, so its list is reached through the
        // application's latest popup rather than through the activity's own views.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Sport, channel ID 2, is playing before the screen opens, so its multiplex 2 at 482000 is
     * preselected and shows 60%. The picker has 49 entries ending at "49", and two UPs end on
     * entry 1, which tunes 474000 at 80%. The assertions pin the exact spacing of each frequency
     * label. Scanning only that multiplex finds one service, and the channel list then reads just
     * News.
     */
    @Test
    public void dtmbPreselectsThePlayingMultiplexTunesThePickedOneAndScansItAlone() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nmux 482000 60 70\nservice 2 TV Sport\nservice 3 RADIO Music\n");
        DTV dtv = Host.scan();
        dtv.getPlayerManager().createPlayer().changeChannel(dtv.getChannelManager().getChannelByID(2));

        start();
        assertEquals("2", text(R.id.dtmb_channel_num));
        assertEquals("482  MHZ", text(R.id.manualSymbol_input));
        assertEquals("60%", text(R.id.signalSeekbar_value_txt));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        ListView list = popup().findViewById(R.id.spinner_listView);
        // The picker offers 49 channel numbers; its last item is the string "49".
        assertEquals(49, list.getCount());
        assertEquals("49", list.getAdapter().getItem(48));
        Host.press(list, KeyEvent.KEYCODE_DPAD_UP);
        Host.press(list, KeyEvent.KEYCODE_DPAD_UP);
        Host.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.idleFor(1000);
        assertEquals("1", text(R.id.dtmb_channel_num));
        assertEquals("474 MHZ", text(R.id.manualSymbol_input));
        assertEquals("80%", text(R.id.signalSeekbar_value_txt));

        // DOWN moves focus from the channel picker to the OK button before OK is pressed.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.idleUntil(mScan::isFinishing);
        assertEquals("1", text(R.id.searching_tvcount_txt));
        assertEquals("News", Host.channels());
    }

    @Test
    public void cableChecksTheFieldsAndScansTheFrequencyTyped() {
        Host.air("mux 474000 80 90\nservice 1 TV News\n");
        NetworkManager networks = DTV.getInstance(null).getNetworkManager();
        networks.setNetworkType(networks.getNetworks(EnNetworkType.CABLE).get(0), EnNetworkType.CABLE);
        start();
        okAlerts(R.string.input_frequency);
        Host.moveTo(mScan, R.id.manualSymbol_input, KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5);
        Host.moveTo(mScan, R.id.manualfreq_input_edit, KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_4);
        okAlerts(R.string.input_right_symbol_rate);
        Host.moveTo(mScan, R.id.manualSymbol_input, KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        Host.moveTo(mScan, R.id.maunalBtn_ok, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.idleFor(1000);
        assertEquals("80%", text(R.id.signalSeekbar_value_txt));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Host.idleUntil(mScan::isFinishing);
        assertEquals("474  MHZ", text(R.id.searching_freq_txt));
        assertEquals("News", Host.channels());
    }

    @Test
    public void afterAPauseOkStillScansThePickedMultiplex() {
        Host.air("mux 474000 80 90\nservice 1 TV News\nmux 482000 60 70\nservice 2 TV Sport\n");
        Host.scan();
        start();
        // Pausing and resuming must not lose the preselected multiplex; OK still scans it, and the
        // result is News.
        mController.pause().resume();
        Host.idleFor(1000);
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.idleUntil(mScan::isFinishing);
        assertEquals("News", Host.channels());
    }

    @Test
    public void aDtmbNetworkWithoutMultiplexesOpensAndOkScansNothing() {
        Host.air("mux 474000 80 90\nservice 1 TV News\n");
        Network dtmb = Host.scan().getNetworkManager().getNetworks(EnNetworkType.DTMB).get(0);
        // Every multiplex is removed from the DTMB network, so the picker has nothing to show and
        // its number field is empty.
        for (Multiplex multiplex : dtmb.getMultiplexes()) {
            dtmb.removeMultiplex(multiplex);
        }
        start();
        assertEquals("", text(R.id.dtmb_channel_num));
        Host.moveTo(mScan, R.id.maunalBtn_ok, KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The searching layout stays GONE, and the channel list still holds the News channel from
        // the earlier scan.
        assertEquals(View.GONE, mScan.findViewById(R.id.searchingwhole_layout).getVisibility());
        assertEquals("News", Host.channels());
    }

    @Test
    public void leavingCableGivesATunedMultiplexBackItsOwnSymbolRate() {
        Host.air("");
        NetworkManager networks = DTV.getInstance(null).getNetworkManager();
        Network cable = networks.getNetworks(EnNetworkType.CABLE).get(0);
        networks.setNetworkType(cable, EnNetworkType.CABLE);
        DVBCChannelDot mux = (DVBCChannelDot) cable.getMultiplexes().get(0);
        // The stored symbol rate is set to 6900000 so it differs from the 6875000 the screen
        // applies while tuning. That lets the test see which value the multiplex holds.
        mux.setSymbolRate(6900000);
        start();
        Host.moveTo(mScan, R.id.manualfreq_input_edit, KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_4);
        Host.moveTo(mScan, R.id.maunalBtn_ok, KeyEvent.KEYCODE_DPAD_DOWN);
        // While the screen has the multiplex tuned, it carries the screen's symbol rate. Pausing
        // the screen must put the stored 6900000 back.
        assertEquals(6875000, mux.getSymbolRate());
        mController.pause();
        assertEquals(6900000, mux.getSymbolRate());
    }

    @Test
    public void closesAfterTwentySecondsWithoutInput() {
        Host.air("");
        start();
        // The UP key at 14 s restarts the inactivity timer. The screen must then survive 19.5 s
        // more and be finishing by 20.5 s, so the timeout counts 20 s from the last key.
        Host.idleFor(14000);
        press(KeyEvent.KEYCODE_DPAD_UP);
        Host.idleFor(19500);
        assertFalse(mScan.isFinishing());
        Host.idleFor(1000);
        assertTrue(mScan.isFinishing());
    }

    /** OK shows the alert and scans nothing; the alert's OK closes it. */
    private void okAlerts(int message) {
        Host.moveTo(mScan, R.id.maunalBtn_ok, KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog alert = ShadowDialog.getLatestDialog();
        // OK on the alert's decor view closes the alert. Its text and the still-hidden search
        // layout are checked afterwards.
        Host.press(alert.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(mScan.getString(message), ((TextView) alert.findViewById(R.id.alert_txt)).getText().toString());
        assertFalse(alert.isShowing());
        assertEquals(View.GONE, mScan.findViewById(R.id.searchingwhole_layout).getVisibility());
    }
}
