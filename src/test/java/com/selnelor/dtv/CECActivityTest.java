/*
 * Checks the HDMI-CEC device list built from the cec lines of the simulated air. Each line becomes
 * one row with the name at its end, and its second number is the source, as 11 comes back as
 * SourceName for the second device. Choosing a row either starts that source or only closes.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HDMI-CEC device list. */
@RunWith(RobolectricTestRunner.class)
public class CECActivityTest {
    private CECActivity mActivity;
    private ListView mList;

    private void open(String air) {
        Host.air(air);
        mActivity = Robolectric.buildActivity(CECActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CECActivity.class)).setup().get();
        mList = mActivity.findViewById(R.id.cec_list);
    }

    private void choose(int position) {
        // The row's position also serves as its id, and idleFor(0) then lets queued work run.
        mList.performItemClick(mList.getChildAt(position), position, position);
        Host.idleFor(0);
    }

    @Test
    public void choosingADeviceOnAnotherPortSwitchesToItsSourceAndCloses() {
        open("cec 4 10 Blu-ray Player\ncec 3 11 Set-top Box\n");
        assertEquals(2, mList.getChildCount());
        assertEquals("Blu-ray Player",
                ((TextView) mList.getChildAt(0).findViewById(R.id.text_osdname)).getText().toString());
        assertEquals("Set-top Box",
                ((TextView) mList.getChildAt(1).findViewById(R.id.text_osdname)).getText().toString());
        choose(1);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // The ATV source intent is started with source 11 from the chosen line.
        assertEquals(Constant.INTENT_ATV, intent.getAction());
        assertEquals(11, intent.getIntExtra("SourceName", -1));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void choosingADeviceOnTheCurrentSourceOnlyCloses() {
        open("cec 4 10 Blu-ray Player\n");
        // Makes source 10 current, the source of the only device.
        SourceManagerInterface.selectSource(10, 0);
        choose(0);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void noDeviceGivesAnEmptyList() {
        open("");
        // Uses the adapter count rather than the child count, so the empty list is checked without
        // laid-out rows.
        assertEquals(0, mList.getAdapter().getCount());
    }
}
