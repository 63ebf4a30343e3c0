/*
 * Drives the settings menu with remote keys. start() builds SettingActivity, gives its window the
 * focus and idles so the option list fills. Keys go to the option list: LEFT and RIGHT change the
 * tab, DOWN and UP move through rows, and OK opens a row's dialog panel or starts another screen.
 * open() takes the menu's focus away when a panel appears, as the window manager would. Tests read
 * the rows as text, the row colours, the values stored through the picture, audio and system
 * interfaces, and the broadcasts sent. They also check that the menu closes on its display-time
 * timeout.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.interfaces.AudioInterface;
import com.selnelor.dtv.interfaces.PictureInterface;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.NetworkManager;
import com.selnelor.dtv.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings menu: SettingActivity as Android starts it, on the remote's keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ActivityController<SettingActivity> mController;
    private SettingActivity mMenu;

    @Before
    public void freshSet() {
        Host.air("mux 474000 80 90\nservice 1 TV News\n");
    }

    /** Starts the menu; the window manager gives it the focus, and its list fills. */
    private void start() {
        // The controller is kept so tests can give and take window focus as dialogs open and
        // close.
        mController = Robolectric.buildActivity(SettingActivity.class).setup();
        mMenu = mController.get();
        mController.windowFocusChanged(true);
        Host.idleFor(0);
    }

    private ListView list() {
        return mMenu.findViewById(R.id.menuoptions_list);
    }

    private void key(int keyCode) {
        // Keys go to the option list, which handles tab changes as well as row moves.
        Host.press(list(), keyCode);
    }

    private String rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list().getCount(); i++) {
            // Each list item is a Map whose "text" entry holds the row label; rows are joined with
            // ", " for a single comparison.
            rows.add(((java.util.Map<?, ?>) list().getItemAtPosition(i)).get("text").toString());
        }
        return String.join(", ", rows);
    }

    /** OK on the selected row: its panel opens and takes the focus from the menu. */
    private Dialog open() {
        // ShadowDialog only reports the latest dialog, so comparing it before and after OK tells
        // whether a new panel opened. When no panel opens, the earlier dialog (or null) is
        // returned unchanged.
        Dialog before = ShadowDialog.getLatestDialog();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != before) {
            mController.windowFocusChanged(false);
        }
        return dialog;
    }

    private static void press(Dialog dialog, int... keys) {
        for (int key : keys) {
            Host.press(dialog.getWindow().getDecorView(), key);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString().trim();
    }

    /** The row's colour, as the list shows it when the row is on screen. */
    private int colour(int row) {
        // A row view is built from the adapter so its colour can be read even when the list has
        // not laid it out.
        View view = list().getAdapter().getView(row, null, list());
        return ((TextView) view.findViewById(R.id.menu_content_txt)).getCurrentTextColor();
    }

    @Test
    public void onCableTheChannelTabListsTheChannelItems() {
        NetworkManager networks = DTV.getInstance(null).getNetworkManager();
        networks.setNetworkType(networks.getNetworks(EnNetworkType.CABLE).get(0), EnNetworkType.CABLE);
        start();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Full Scan, Manual Scan, Channel List, Favourite Channels, Booked Programmes", rows());
    }

    @Test
    public void tabsWrapRoundPictureSoundChannelAndTime() {
        // Only four tabs are visible. RIGHT from Time wraps to Picture's four rows, and LEFT goes
        // back to Time's two rows.
        start();
        ViewGroup tabs = mMenu.findViewById(R.id.menu_item_lay);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) tabs.getChildAt(i).findViewById(R.id.menu_name_txt)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Picture", "Sound", "Channel", "Time"), shown);
        assertEquals("Picture Mode, Colour Temperature, Aspect Ratio, Noise Reduction", rows());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sound Mode, Treble, Bass, Balance, Auto Volume, SPDIF Output", rows());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Full Scan, Manual Scan, Channel List, Favourite Channels, Booked Programmes", rows());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Menu Display Time, Sleep Timer", rows());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(4, list().getCount());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, list().getCount());
    }

    /** The VGA row shows on the VGA source, the HDMI mode row on HDMI; uiconfig can drop SPDIF. */
    @Test
    public void rowsFollowTheSourceAndTheFlags() {
        // On the VGA source the picture tab gains VGA Adjust. Source 9 brings HDMI Mode instead.
        HitvManager.getInstance().getSourceManager().selectSource(Constant.SOURCE_VGA1, 0);
        start();
        assertEquals("Picture Mode, Colour Temperature, Aspect Ratio, Noise Reduction, VGA Adjust", rows());
        HitvManager.getInstance().getSourceManager().selectSource(9, 0);
        // SPDIF_CTRL_ENABLE is static, so it is restored in finally. Otherwise later tests would
        // lose the SPDIF row.
        Constant.SPDIF_CTRL_ENABLE = false;
        try {
            start();
            assertEquals("Picture Mode, Colour Temperature, Aspect Ratio, Noise Reduction, HDMI Mode", rows());
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals("Sound Mode, Treble, Bass, Balance, Auto Volume", rows());
        } finally {
            Constant.SPDIF_CTRL_ENABLE = true;
        }
    }

    @Test
    public void pictureModeBarsChangeInTheUserModeOnly() {
        start();
        Dialog panel = open();
        assertEquals("Standard", text(panel, R.id.data_btn));
        press(panel, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(3, PictureInterface.getPictureMode());
        press(panel, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, PictureInterface.getPictureMode());
        assertEquals(51, PictureInterface.getBrightness());
        press(panel, KeyEvent.KEYCODE_MENU);
        assertFalse(panel.isShowing());

        panel = open();
        assertEquals("User", text(panel, R.id.data_btn));
        assertEquals("51", text(panel, R.id.progress_value_txt));
    }

    @Test
    public void soundTrebleAndBassInTheUserModeOnlySpdifGreyWhileArc() {
        // The cec line adds a device on the air, and with it the SPDIF row (5) is grey, as are
        // Treble (1) and Bass (2) outside the user sound mode. DOWN from row 0 skips the grey rows
        // and lands on Balance (3). Balance stores 51 but shows 1, so the panel shows the stored
        // value minus 50. After the sound mode is set to user, row 1 turns white, DOWN stops on
        // it, and RIGHT raises treble to 51.
        Host.air("mux 474000 80 90\nservice 1 TV News\ncec 5 9 Sound Bar\n");
        start();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Color.GRAY, colour(1));
        assertEquals(Color.GRAY, colour(2));
        assertEquals(Color.WHITE, colour(3));
        assertEquals(Color.GRAY, colour(5));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, list().getSelectedItemPosition());
        Dialog panel = open();
        assertEquals("0", text(panel, R.id.progress_value_txt));
        press(panel, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(51, AudioInterface.getBalance());
        assertEquals("1", text(panel, R.id.progress_value_txt));
        press(panel, KeyEvent.KEYCODE_BACK);

        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, list().getSelectedItemPosition());
        press(open(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BACK);
        assertEquals(AudioInterface.SOUND_MODE_USER, AudioInterface.getSoundMode());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, list().getSelectedItemPosition());
        assertEquals(Color.WHITE, colour(1));
        press(open(), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(51, AudioInterface.getTreble());
    }

    @Test
    public void channelRowsStartTheirScreens() {
        start();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Class<?>[] screens = {FullScanActivity.class, ManualScanActivity.class, RecentActivity.class,
                FavoriteChannelManageActivity.class, ChannelManageActivity.class};
        for (Class<?> screen : screens) {
            assertNull(open());
            assertEquals(screen.getName(), shadowOf(mMenu).getNextStartedActivity().getComponent().getClassName());
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    @Test
    public void menuDisplayTimeClosesPanelsAndTheMenu() {
        start();
        // LEFT from Picture wraps to the Time tab, whose first row is Menu Display Time.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        Dialog panel = open();
        assertEquals("10 Seconds", text(panel, R.id.data_btn));
        // LEFT changes the display time from 10 seconds to 5000 ms. The panel closes after 5000
        // ms, and the menu closes 5000 ms after it gets the focus back, but not at 4900 ms.
        press(panel, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(5000, SystemSettingInterface.getMenuShowTime());
        Host.idleFor(5000);
        assertFalse(panel.isShowing());
        mController.windowFocusChanged(true); // the menu's window has the focus again
        Host.idleFor(4900);
        assertFalse(mMenu.isFinishing());
        Host.idleFor(100);
        assertTrue(mMenu.isFinishing());
    }

    @Test
    public void sleepRowTellsTheTimeLeftWhileATimerRuns() {
        start();
        // DOWN on the Time tab selects Sleep Timer. RIGHT sets index 1, which is sent as 15 in
        // SLEEP_TIME.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        Dialog panel = open();
        press(panel, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, SystemSettingInterface.getSleepTimeIndex());
        assertEquals(15, lastBroadcast("aly.rock.msg.sleep.time").getIntExtra("SLEEP_TIME", 0));
        press(panel, KeyEvent.KEYCODE_BACK);
        // Reopening the row while the timer runs gives the same dialog again, and the last
        // broadcast must be the minutes-tips one. lastBroadcast asserts that action.
        assertSame(panel, open());
        lastBroadcast("lango.show.minutes.tips");
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked. An empty log fails with an index error rather than
        // an assertion.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(action, last.getAction());
        return last;
    }

    @Test
    public void menuClosesOnBackOrMenuAndByItself() {
        // A fresh menu is started for each key. After 300 ms, BACK and MENU must each have
        // finished it.
        for (int close : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            start();
            key(close);
            Host.idleFor(300);
            assertTrue(mMenu.isFinishing());
        }
        start();
        // The DOWN at 9 s restarts the default 10-second timer, so the menu is still open 9.9 s
        // later and finishing 100 ms after that.
        Host.idleFor(9000);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.idleFor(9900);
        assertFalse(mMenu.isFinishing());
        Host.idleFor(100);
        assertTrue(mMenu.isFinishing());
    }
}
