/*
 * Prints what a first start of the app shows against the air in stubs/signal.txt. The output
 * covers the settings parsed from the UI config, the live-TV banner and no-signal state, and the
 * counts of a full scan started with OK. Live TV is printed again once the scan screen is gone. It
 * only prints; no assertion checks the output. The scan posts to the main looper from its own
 * thread, so the end of the scan is awaited with Host.idleUntil on the scan screen finishing.
 */
package com.selnelor.dtv;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnelor.dtv.xmlconfig.SettingItem;
import com.selnelor.dtv.xmlconfig.UiConfigXmlParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: run by the README's start command (mvn -q test -Dtest=DtvStart), left out of the
 * default test run. Robolectric plays Android: it creates the application and starts the launcher
 * activity, with the host's part (the air of stubs/signal.txt, the launcher's provider); a first
 * full scan is made as a user would make it, and the screen is printed before and after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = Host.TvResources.class)
public class DtvStart {

    @Test
    public void start() throws Exception {
        // The air goes on before any activity starts, since Host.air resets the set that later
        // screens read.
        Host.air(new String(Files.readAllBytes(Paths.get("stubs/signal.txt")), StandardCharsets.UTF_8));
        Host.launcherProvider();
        System.out.println("=== settings read from uiconfig.xml:");
        for (SettingItem item : UiConfigXmlParse.getSettingItemList()) {
            System.out.println("  " + item.getName() + " show=" + item.isShow() + " type=" + item.getType());
        }
        ActivityController<DTVActivity> tv = Robolectric.buildActivity(DTVActivity.class).setup();
        Host.idleFor(0);
        print("live TV, first start (no channels yet)", tv.get());

        ActivityController<FullScanActivity> scan = Robolectric.buildActivity(FullScanActivity.class).setup();
        Host.press(scan.get().getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        // Throws an AssertionError if the scan screen has not finished within 10 s of real time.
        Host.idleUntil(scan.get()::isFinishing);
        System.out.println("=== full scan: TV " + text(scan.get(), R.id.full_tvcount_txt)
                + ", radio " + text(scan.get(), R.id.full_broadcastcount_txt));
        // The scan screen is taken through pause, stop and destroy by hand, because Robolectric
        // does not run the lifecycle on finish. Then 500 ms of looper time runs before live TV is
        // printed again.
        scan.pause().stop().destroy();
        Host.idleFor(500);
        print("live TV after the scan", tv.get());
        // Cancelling the live-TV timer keeps its thread from switching sources after the run has
        // printed.
        Host.stopSourceSwitch(tv.get());
    }

    private static void print(String title, DTVActivity tv) {
        System.out.println("=== " + title + ":");
        System.out.println("  banner: " + text(tv, R.id.source_name_txt) + " | "
                + text(tv, R.id.channel_number_txt) + " | " + text(tv, R.id.program_info_txt));
        System.out.println("  no-signal view shown: "
                + (tv.findViewById(R.id.nosignallayout).getVisibility() == View.VISIBLE));
    }

    /**
     * Throws if the id is not in the activity's layout or is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
