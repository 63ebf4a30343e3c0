/*
 * Static helpers the tests share for what the set and the other apps provide: the air on the
 * antenna, a scan, the launcher's provider, running tasks, remote keys, looper control and a TV
 * screen configuration. air must come first in a test, because it writes the signal file, points
 * the tv.signal property at it and resets the DTV set. Any scan or activity built afterwards sees
 * that air. Keys go through ViewRootImpl so focus and arrow navigation behave as on the set. The
 * idle helpers either advance the looper clock or wait in real time for a scan's thread.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.ltvlauncher.util.XBHContentProvider;
import com.selnelor.dtv.channel.ChannelFilter;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.ScanType;
import com.selnelor.dtv.util.ContentProviderImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part: what the TV set and the other apps on it give the app. */
public final class Host {
    private Host() {
    }

    /** Puts the given air (the tv.signal format, see README) on the antenna and starts a fresh set. */
    public static void air(String text) {
        try {
            // Each call writes a new temp file, removed when the JVM exits; the property is set to
            // its path before DTV.freshSet runs.
            File file = File.createTempFile("signal", ".txt");
            file.deleteOnExit();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            System.setProperty("tv.signal", file.getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        DTV.freshSet();
    }

    /** A full scan of the DTMB plan over the air that is on, as the scan screens run it. */
    public static DTV scan() {
        DTV dtv = DTV.getInstance(null);
        boolean[] finished = {false};
        // The callback only flips the flag; an array holds the flag because a lambda can capture
        // only effectively final locals.
        dtv.subScribeEvent(12058633, (id, param1, param2, data) -> finished[0] = true, 0);
        ScanType type = new ScanType();
        type.setBaseType(ScanType.EnBaseScanType.AUTO_FULL);
        // Scans the first DTMB network with the AUTO_FULL type.
        dtv.getNetworkManager().getNetworks(EnNetworkType.DTMB).get(0).startScan(type);
        // Throws an AssertionError if the event has not come within 10 s.
        idleUntil(() -> finished[0]);
        // Unsubscribing keeps this callback from firing during any later scan.
        dtv.unSubScribeEvent(12058633);
        return dtv;
    }

    /** The names of every channel in the database, in order, comma-separated. */
    public static String channels() {
        // Reads the list through a new ChannelFilter; an empty database gives an empty string.
        ChannelList all = DTV.getInstance(null).getChannelManager().getChannelList(new ChannelFilter());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < all.getChannelCount(); i++) {
            // The comma goes before every name but the first, so three channels give A,B,C with no
            // trailing comma.
            names.append(i == 0 ? "" : ",").append(all.getChannelByIndex(i).getChannelName());
        }
        return names.toString();
    }

    /** Registers the launcher's settings provider. */
    public static XBHContentProvider launcherProvider() {
        // Registered under ContentProviderImpl.AUTOHORITY, so the app's lookups on that authority
        // reach this provider.
        return Robolectric.setupContentProvider(XBHContentProvider.class, ContentProviderImpl.AUTOHORITY);
    }

    /** Sets the running tasks by their top activities, the top task first. */
    public static void tasks(ComponentName... topActivities) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (ComponentName top : topActivities) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // Only topActivity is set; every other field keeps its default.
            task.topActivity = top;
            tasks.add(task);
        }
        // Replaces the shadow activity manager's task list, with the top task first as given.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** A key event from the set's remote. */
    public static KeyEvent key(int action, int keyCode) {
        KeyEvent event = new KeyEvent(action, keyCode);
        // Every key the tests send, including FavoritesTest's direct dispatches, carries an input
        // device named remote.
        shadowOf(event).setDevice(ShadowInputDevice.makeInputDeviceNamed("remote"));
        return event;
    }

    /**
     * Presses a key of the remote on the window that holds the view (an activity's, a dialog's or a
     * popup's), as the set delivers it: the window has the focus, and arrows move the focus between
     * views. Runs the main looper after.
     */
    public static void press(View inWindow, int keyCode) {
        ViewRootImpl root = inWindow.getViewRootImpl();
        // A new dialog or popup window may not have focus yet; simulating the focus gain lets the
        // root deliver the key and move focus on arrows.
        if (!inWindow.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        // Down and up go one after the other with no looper run between them; idle then runs only
        // what is due now, without moving the clock.
        root.dispatchInputEvent(key(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(key(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the arrow on the activity's window until the view has the focus. */
    public static void moveTo(Activity activity, int id, int arrow) {
        // Gives up after 8 presses, and the assertion then fails if the view still lacks focus.
        for (int i = 0; i < 8 && !activity.findViewById(id).hasFocus(); i++) {
            press(activity.getWindow().getDecorView(), arrow);
        }
        assertTrue(activity.findViewById(id).hasFocus());
    }

    /** Runs what is due on the main looper, then what falls due within the given time. */
    public static void idleFor(long millis) {
        // The first idle runs what is already due, so idleFor(0) runs just that; the second moves
        // the clock forward, so 1000 ms runs a post delayed by 1000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (posts from a scan's thread), for 10 s at most. */
    public static void idleUntil(BooleanSupplier done) {
        // The 10 s limit is measured in real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // Runs only what is due on the looper, without advancing its clock; the 10 ms real
            // sleep gives the scan's thread time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stops the source switch of a started DTVActivity: its timer runs 800 ms of real time later,
     * on its own thread, and would otherwise act (switch sources, send broadcasts) in a later test.
     */
    public static void stopSourceSwitch(DTVActivity activity) {
        // Read by reflection; it is null when the activity never created the timer, and then
        // nothing happens.
        java.util.Timer timer = ReflectionHelpers.getField(activity, "switchSourceTimer");
        if (timer != null) {
            timer.cancel();
        }
    }

    /** The set's screen, for a test's @Config(qualifiers = Host.SCREEN): views lay out as on the set. */
    public static final String SCREEN = "w1920dp-h1080dp-land-television-mdpi";

    /**
     * The set's resources, for a test's @Config(shadows = Host.TvResources.class): it has no touch
     * screen, so a view that is not in a window yet is not in touch mode either
     * (config_defaultInTouchMode is false on a TV), and a list selects in onCreate.
     */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject private Resources mReal;

        @Implementation
        public boolean getBoolean(int id) {
            // Only config_defaultInTouchMode reads false. Every other id goes to the real
            // Resources through the Direct reflector, which bypasses this shadow and so avoids
            // calling itself.
            return id != com.android.internal.R.bool.config_defaultInTouchMode && Reflector.reflector(Original.class, mReal).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Original {
            @Direct
            boolean getBoolean(int id);
        }
    }
}
