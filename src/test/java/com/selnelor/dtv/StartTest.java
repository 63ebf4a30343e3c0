/*
 * Checks, under Robolectric, what the app holds once it has started: its application object is a
 * DTVApplication, nine setting items are parsed, SPDIF control is on, the back-to-home key is off
 * and the no-signal mode is the smooth one.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.xmlconfig.UiConfigXmlParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationReadsUiConfigOnCreate() {
        // Robolectric builds the application class and runs its onCreate before the test body, so
        // every value below reads the state left by start-up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DTVApplication);
        assertEquals(9, UiConfigXmlParse.getSettingItemList().size());
        assertTrue(Constant.SPDIF_CTRL_ENABLE);
        assertFalse(Constant.KEY_BACK_TO_HOME_ENABLE);
        assertEquals(Constant.NO_SIGNAL_SMOOTH, Constant.NO_SIGNAL_MODE);
    }
}
