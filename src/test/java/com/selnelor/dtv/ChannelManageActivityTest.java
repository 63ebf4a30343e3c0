/*
 * Drives the booking screen with remote keys after two Sport events have been booked through the
 * guide, and reads its rows back as text. Setup reuses EPGActivityTest.playing to scan the air
 * with Sport as the current channel. It then books Match and Results in the guide before the
 * booking screen starts, so every test begins with those two rows. RED toggles a row's mark, BACK
 * raises the delete prompt, and the prompt's focused button decides whether marks are cleared or
 * rows deleted.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The booking list, over bookings made in the guide, used with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = Host.TvResources.class)
public class ChannelManageActivityTest {
    private ChannelManageActivity mManage;

    @Before
    public void book() {
        // Index 1 of the TV list is Sport, so the guide opens on Sport with Match and Results as
        // its events.
        EPGActivityTest.playing(1);
        View guide = Robolectric.buildActivity(EPGActivity.class).setup().get().getWindow().getDecorView();
        // RIGHT moves into Sport's event list at Match, RED books it, DOWN goes to Results and RED
        // books that too.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_PROG_RED,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PROG_RED}) {
            Host.press(guide, key);
        }
        mManage = Robolectric.buildActivity(ChannelManageActivity.class).setup().get();
        Host.idleFor(0);
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            Host.press(mManage.getWindow().getDecorView(), keyCode);
        }
    }

    /** The rows as the screen shows them: "start channel event", with x for a mark. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        ListView list = (ListView) mManage.findViewById(R.id.channel_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.channel_num_txt)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.channel_name_item_txt)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.item_name_txt)).getText())
                    .append(row.findViewById(R.id.delete_img).getVisibility() == View.VISIBLE ? " x;" : ";");
        }
        // Start times are dropped with the space after them, so the expected strings hold only
        // channel, event and mark.
        return rows.toString().replaceAll("\\d\\d:\\d\\d ", "");
    }

    /** BACK goes down to the list; its release goes to the window on top then, the prompt's. */
    private Dialog back() {
        mManage.getWindow().getDecorView().getViewRootImpl()
                .dispatchInputEvent(Host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idleFor(0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Checking the title makes sure the latest dialog is the delete prompt and not some other
        // dialog.
        assertTrue(prompt.isShowing());
        assertEquals(mManage.getString(R.string.dialog_delete_title),
                ((TextView) prompt.findViewById(R.id.prompt_txt)).getText());
        return prompt;
    }

    @Test
    public void redMarksBookingsAndBackDeletesThemOnOkOrUnmarksThemOnCancel() {
        assertEquals("Sport Match;Sport Results;", rows());
        // RED marks Match, DOWN moves to Results, and two REDs there mark and then unmark it, so
        // only Match ends up marked.
        press(KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PROG_RED,
                KeyEvent.KEYCODE_PROG_RED);
        assertEquals("Sport Match x;Sport Results;", rows());
        Dialog prompt = back();
        // CENTER on the prompt as it opens takes the cancel path: the prompt closes, nothing is
        // deleted and Match loses its mark.
        Host.press(prompt.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(prompt.isShowing());
        assertEquals("Sport Match;Sport Results;", rows());
        // Selection is still on Results, so this RED marks Results alone.
        press(KeyEvent.KEYCODE_PROG_RED);
        prompt = back();
        // LEFT moves the prompt's focus to the button that deletes, so Results goes and the screen
        // stays open.
        Host.press(prompt.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT);
        Host.press(prompt.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Sport Match;", rows());
        assertFalse(mManage.isFinishing());
    }

    @Test
    public void closesAfterTheMenuDisplayTimeWithoutAKey() {
        // The 5 s wait followed by DOWN shows that a key restarts the count: without the restart,
        // 5 s plus 9 s would already pass the 10 s close time checked below.
        Host.idleFor(5000);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.idleFor(9000);
        assertFalse(mManage.isFinishing());
        // Exactly 10 s after the last key the screen finishes.
        Host.idleFor(1000);
        assertTrue(mManage.isFinishing());
    }
}
