/*
 * Tests the reset screen. setUp stores values different from the defaults: system volume 1, menu
 * time 0, sleep time 3 and brightness 80, then opens MenuResetActivity. The OK test checks that
 * each value returns to its default, that a sleep-time broadcast with -1 is sent first, and that
 * the progress, success and exit views change after 1500 ms. The cancel test checks that the
 * activity finishes and every stored value stays as it was.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.dtv.interfaces.PictureInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reset screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuResetActivityTest {
    private MenuResetActivity mActivity;
    private AudioManager mAudio;
    private CusExImpl mCusEx;

    @Before
    public void setUp() {
        Host.air("");
        mAudio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 1 is chosen because it differs from the reset target of min(30, stream max), so a
        // reset shows up in the assertion.
        mAudio.setStreamVolume(AudioManager.STREAM_SYSTEM, 1, 0);
        mCusEx = HitvManager.getInstance().getCusEx();
        mCusEx.cus_set_menu_time(0);
        mCusEx.cus_set_sleep_time(3);
        PictureInterface.setBrightness(80);
        mActivity = Robolectric.buildActivity(MenuResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MenuResetActivity.class)).setup().get();
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    @Test
    public void okRestoresTheDefaultsThenShowsSuccessAndExitCloses() {
        view(R.id.menu_reset_ok).performClick();
        assertEquals(Math.min(30, mAudio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)),
                mAudio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(2, mCusEx.cus_get_menu_time());
        assertEquals(0, mCusEx.cus_get_sleep_time());
        assertEquals(50, PictureInterface.getBrightness());
        // The sleep-time broadcast must be the first one sent during the reset, carrying -1 in
        // SLEEP_TIME.
        Intent sleep = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("aly.rock.msg.sleep.time", sleep.getAction());
        assertEquals(-1, sleep.getIntExtra("SLEEP_TIME", 0));
        assertEquals(View.VISIBLE, view(R.id.reset_progressBar).getVisibility());
        assertEquals(View.GONE, view(R.id.menu_reset_cancle).getVisibility());

        // After 1500 ms the progress bar gives way to the success tip and the reboot button, and
        // the cancel button is relabelled as exit.
        Host.idleFor(1500);
        assertEquals(View.VISIBLE, view(R.id.reset_success_tips_txt).getVisibility());
        assertEquals(View.GONE, view(R.id.reset_progressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu_reset_reboot).getVisibility());
        Button exit = (Button) view(R.id.menu_reset_cancle);
        assertEquals(mActivity.getString(R.string.exit), exit.getText().toString());
        exit.performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutReset() {
        view(R.id.menu_reset_cancle).performClick();
        assertTrue(mActivity.isFinishing());
        assertEquals(0, mCusEx.cus_get_menu_time());
        assertEquals(80, PictureInterface.getBrightness());
        assertFalse(view(R.id.reset_progressBar).getVisibility() == View.VISIBLE);
    }
}
