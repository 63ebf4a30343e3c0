/*
 * Checks that SharedPreHelper writes into the private preferences file named by
 * SharedPreHelper.file_name. Also checks that ContentProviderImpl reads -1 for the source, boot
 * source, white-board and navigation-bar values when no launcher provider answers.
 */
package com.selnelor.dtv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's shared values, and the launcher's settings when its provider is not installed. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {

    @Test
    public void worldAndBooleanValuesAreSavedInTheAppsOwnFile() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreHelper helper = new SharedPreHelper(app);
        helper.SaveAsWorldData("mode", "movie");
        helper.SaveBooleanData("shown", true);
        assertEquals("movie", helper.getStringData("mode"));
        // Reading the file directly, rather than through the helper, shows that SaveBooleanData
        // wrote to that same named file in private mode.
        assertTrue(app.getSharedPreferences(SharedPreHelper.file_name, Context.MODE_PRIVATE)
                .getBoolean("shown", false));
    }

    @Test
    public void withoutTheLauncherProviderEveryValueReadsAsUnset() {
        Context app = RuntimeEnvironment.getApplication();
        // The write comes first and must return without throwing. The reads after it still give
        // -1, so the 2 it passed is not kept anywhere those reads look.
        ContentProviderImpl.setCurSourceToContentProvider(app, 2);
        assertEquals(-1, ContentProviderImpl.getCurSourceFromContentProvider(app));
        assertEquals(-1, ContentProviderImpl.getCurBootSourceFromContentProvider(app));
        assertEquals(-1, ContentProviderImpl.getWhiteBoardValue(app));
        assertEquals(-1, ContentProviderImpl.getNavBarValue(app));
    }
}
