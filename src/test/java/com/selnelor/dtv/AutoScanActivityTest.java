/*
 * Drives the automatic scan screen with remote keys under Robolectric over an empty air. It picks
 * location and modulation, checks the symbol rate field, starts and cancels the search, and checks
 * closing on inactivity. The helpers send key presses through the window's decor view or the
 * latest dialog and popup, read texts by id, and move focus with Host.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The automatic scan's settings screen, with the remote's keys; it scans nothing of its own. */
@RunWith(RobolectricTestRunner.class)
public class AutoScanActivityTest {
    private AutoScanActivity mScan;

    @Before
    public void start() {
        Host.air("");
        mScan = Robolectric.buildActivity(AutoScanActivity.class).setup().windowFocusChanged(true).get();
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            Host.press(mScan.getWindow().getDecorView(), keyCode);
        }
    }

    private String text(int id) {
        return ((TextView) mScan.findViewById(id)).getText().toString();
    }

    /** Down to the buttons, left to OK, and OK. */
    private void ok() {
        Host.moveTo(mScan, R.id.auto_btn_cancle, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.moveTo(mScan, R.id.auot_btn_ok, KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** OK shows the prompt and no searching panel; the prompt's OK closes it. */
    private void okPrompts(int message) {
        ok();
        // The prompt is the last dialog shown; its message is read after it closes, from its own
        // views.
        Dialog prompt = ShadowDialog.getLatestDialog();
        Host.press(prompt.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(mScan.getString(message), ((TextView) prompt.findViewById(R.id.alert_txt)).getText().toString());
        assertFalse(prompt.isShowing());
        // GONE shows that the scan did not start.
        assertEquals(View.GONE, mScan.findViewById(R.id.searchingwhole_layout).getVisibility());
    }

    /** Opens the picker that has the focus and picks the row so many below the first. */
    private void pick(int rows) {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The picker opens as a popup window, and its list takes the down and centre keys
        // directly.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows; i++) {
            Host.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Host.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void pickersAndSymbolRateChecksThenOkSearchesAndCancelCloses() {
        // One row down from the first gives the second location.
        pick(1);
        assertEquals("广州省网", text(R.id.auto_location_txt));
        Host.moveTo(mScan, R.id.auto_qam_spinner_lay, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two rows down gives the third modulation, QAM64.
        pick(2);
        assertEquals("QAM64", text(R.id.auto_qam_txt));
        Host.moveTo(mScan, R.id.auto_symbolRate_edit, KeyEvent.KEYCODE_DPAD_DOWN);
        // After four deletes, OK prompts for a symbol rate instead of searching.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_DEL);
        okPrompts(R.string.input_symbol_rate);
        Host.moveTo(mScan, R.id.auto_symbolRate_edit, KeyEvent.KEYCODE_DPAD_UP);
        // A decimal rate, 6875.5, is refused with the prompt for a correct symbol rate.
        press(KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_5,
                KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5);
        okPrompts(R.string.input_right_symbol_rate);
        Host.moveTo(mScan, R.id.auto_symbolRate_edit, KeyEvent.KEYCODE_DPAD_UP);
        // Two deletes drop ".5", leaving 6875, which OK accepts.
        press(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        assertEquals("6875", text(R.id.auto_symbolRate_edit));
        ok();
        // Accepted input hides the settings panel and shows the searching panel.
        assertEquals(View.INVISIBLE, mScan.findViewById(R.id.auto_whole_lay).getVisibility());
        assertEquals(View.VISIBLE, mScan.findViewById(R.id.searchingwhole_layout).getVisibility());
        // The centre key in the searching panel closes the activity.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(mScan.isFinishing());
    }

    @Test
    public void closesAfterTwentySecondsWithoutInput() {
        // The key at 15 s restarts the 20 s count: finishing is still false at 34.5 s and true at
        // 35.5 s, whereas without the restart it would close at 20 s.
        Host.idleFor(15000);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.idleFor(19500);
        assertFalse(mScan.isFinishing());
        Host.idleFor(1000);
        assertTrue(mScan.isFinishing());
    }
}
