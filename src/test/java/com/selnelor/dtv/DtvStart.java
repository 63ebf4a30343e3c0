package com.selnelor.dtv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.xmlconfig.SettingItem;
import com.selnelor.dtv.xmlconfig.UiConfigXmlParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: run by the README's start command (mvn test -Dtest=DtvStart), left out of the
 * default test run. Android's part is played by Robolectric, which creates the application.
 */
@RunWith(RobolectricTestRunner.class)
public class DtvStart {

    @Test
    public void start() {
        DTVApplication app = (DTVApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + app.getString(R.string.app_name) + " started; settings read from uiconfig.xml:");
        for (SettingItem item : UiConfigXmlParse.getSettingItemList()) {
            System.out.println("  " + item.getName() + " show=" + item.isShow() + " type=" + item.getType());
        }
    }
}
