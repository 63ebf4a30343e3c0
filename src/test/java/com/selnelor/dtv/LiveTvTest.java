/*
 * Drives the live TV activity through Robolectric with a scripted signal and checks what the
 * viewer would see after each key press from the remote. Each test first sets the air text, then
 * usually runs Host.scan to fill the channel database, then calls start() to build DTVActivity.
 * After that it presses keys on the decor view and advances the main looper with Host.idleFor, so
 * timers such as the banner, digit entry and menu timeouts actually fire. Assertions read the
 * first player's current channel, the banner views and any windows added through the
 * WindowManager. The @After hook stops the source switch on any activity a test created.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelFilter;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.interfaces.AudioInterface;
import com.selnelor.dtv.interfaces.PictureInterface;
import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.interfaces.SystemSettingInterface;
import com.selnelor.dtv.play.EnPlayStatus;
import com.selnelor.dtv.play.Player;
import com.selnelor.dtv.service.DTVService;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.widget.MenuView;
import com.selnelor.dtv.widget.SleepModeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

/** Live TV: DTVActivity as Android starts it, on the remote's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = Host.TvResources.class)
public class LiveTvTest {
    /**
     * Each mux line is followed by its service lines. News and Sport share the 474000 multiplex
     * and Movies is alone on 482000, so a scan yields channels 1 to 3 in that order.
     */
    private static final String AIR = "mux 474000 80 90\nservice 1 TV News\nservice 2 TV Sport\n"
            + "mux 482000 60 70\nservice 3 TV Movies\n";
    private DTVActivity mTv;

    @Before
    public void freshSet() {
        Host.air(AIR);
        Host.launcherProvider();
        // These statics outlive a single activity instance, so they are reset before every test.
        // Otherwise one test's leftover values would change how the next DTVActivity starts.
        DTVActivity.mResumeFromSettingActivity = false;
        // isStartService is private, so it is cleared by reflection rather than by direct
        // assignment.
        ReflectionHelpers.setStaticField(DTVActivity.class, "isStartService", false);
    }

    @After
    public void stopSourceSwitch() {
        if (mTv != null) {
            Host.stopSourceSwitch(mTv);
        }
    }

    private static Channel channel(String name) {
        // An empty ChannelFilter returns every scanned channel, so the search sees them all.
        ChannelList all = DTV.getInstance(null).getChannelManager().getChannelList(new ChannelFilter());
        for (int i = 0; i < all.getChannelCount(); i++) {
            if (all.getChannelByIndex(i).getChannelName().equals(name)) {
                return all.getChannelByIndex(i);
            }
        }
        // Throwing an AssertionError makes a misspelled or unscanned name fail the test directly,
        // instead of passing null on to later calls.
        throw new AssertionError("no channel " + name);
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible in one call.
        // idleFor(0) then runs the tasks those steps posted for now, so the first channel and its
        // banner are in place.
        mTv = Robolectric.buildActivity(DTVActivity.class).setup().get();
        Host.idleFor(0);
    }

    private void key(int keyCode) {
        // Pressing on the decor view sends the key through the activity's normal dispatch, the
        // same path the remote uses.
        Host.press(mTv.getWindow().getDecorView(), keyCode);
    }

    private String text(int id) {
        return ((TextView) mTv.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return mTv.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Player player() {
        // Every test uses the first player from the player manager, which is the one live TV plays
        // on.
        return DTV.getInstance(null).getPlayerManager().getPlayers().get(0);
    }

    /** The channel plays and the banner shows its number and name. */
    private void assertPlaying(int number, String name) {
        assertEquals(name, player().getCurrentChannel().getChannelName());
        assertEquals(String.valueOf(number), text(R.id.channel_number_txt));
        assertEquals(name, text(R.id.program_info_txt));
    }

    private View window(Class<?> type) {
        WindowManager wm = (WindowManager) mTv.getSystemService(Context.WINDOW_SERVICE);
        // Quick menus are added as separate windows rather than into the activity layout, so the
        // search covers every view the shadow window manager holds. A null result is how the tests
        // tell that a window has closed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Sport is marked FAV_1 and set as the default open channel before start. The banner must
     * therefore show number 2, the DTMB source and the favourite icon, and the no-signal layout
     * must stay hidden.
     */
    @Test
    public void startPlaysTheLastPlayedChannelWithItsBanner() {
        Host.scan();
        channel("Sport").setFavTag(Arrays.asList(EnFavTag.FAV_1), true);
        DTV.getInstance(null).getChannelManager().setDefaultOpenChannel(channel("Sport"), 0);
        start();
        assertTrue(shown(R.id.signalShow));
        assertPlaying(2, "Sport");
        assertEquals("DTMB", text(R.id.source_name_txt));
        assertTrue(shown(R.id.favourite_img));
        assertFalse(shown(R.id.nosignallayout));
    }

    /**
     * With empty air and no scan, the banner still shows number 1. The no-signal layout appears
     * once 4000 ms have passed.
     */
    @Test
    public void startWithoutChannelsShowsOneAndNoSignal() {
        Host.air("");
        start();
        assertTrue(shown(R.id.signalShow));
        assertEquals("1", text(R.id.channel_number_txt));
        Host.idleFor(4000);
        assertTrue(shown(R.id.nosignallayout));
    }

    /**
     * Each key is followed by a 1000 ms idle so that digit-entry and banner timers run out. Even
     * so, with no channels nothing ever reaches the player.
     */
    @Test
    public void keysWithoutChannelsPlayNothing() {
        Host.air("");
        start();
        for (int keyCode : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_DOWN,
                KeyEvent.KEYCODE_1, 2001, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_INFO}) {
            key(keyCode);
            Host.idleFor(1000);
        }
        assertNull(player().getCurrentChannel());
    }

    /**
     * The digits 1 then 3 make 13, which is past the three scanned channels. After the 1000 ms
     * entry delay the last channel, 3 Movies, plays.
     */
    @Test
    public void aNumberBeyondTheListPlaysTheLastChannel() {
        Host.scan();
        start();
        key(KeyEvent.KEYCODE_1);
        key(KeyEvent.KEYCODE_3);
        Host.idleFor(1000);
        assertPlaying(3, "Movies");
    }

    /**
     * DPAD_DOWN on channel 1 wraps to the last channel (3), and DPAD_UP on 3 wraps back to 1.
     * CHANNEL_UP then steps 1 to 2 and CHANNEL_DOWN steps back to 1.
     */
    @Test
    public void upDownAndChannelKeysStepRoundTheList() {
        Host.scan();
        start();
        assertPlaying(1, "News");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertPlaying(3, "Movies");
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertPlaying(1, "News");
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertPlaying(2, "Sport");
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertPlaying(1, "News");
    }

    /**
     * The digits 0 then 3 show "3" in the entry field while News keeps playing. The switch to
     * Movies only happens after the 1000 ms idle, and key 2001 then returns to the channel played
     * before.
     */
    @Test
    public void digitsPlayThatNumberAndRecallGoesBack() {
        Host.scan();
        start();
        key(KeyEvent.KEYCODE_0);
        key(KeyEvent.KEYCODE_3);
        assertEquals("3", text(R.id.channelnum_txt));
        assertEquals("News", player().getCurrentChannel().getChannelName());
        Host.idleFor(1000);
        assertPlaying(3, "Movies");
        key(2001);
        Host.idleFor(100);
        assertPlaying(1, "News");
    }

    /**
     * The list opens with the playing channel's row (0) selected, and UP and DOWN wrap across the
     * three rows. RIGHT moves the group title from All Channels to Sports; two LEFTs from there
     * reach Finance, and one RIGHT returns to All Channels. Two DOWNs pick row 2, and OK plays it
     * and closes the list. ENTER reopens the list, which then closes by itself within 10000 ms.
     */
    @Test
    public void okOpensTheChannelListWhereARowPlays() {
        Host.scan();
        start();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown(R.id.channel_layout));
        ListView list = mTv.findViewById(R.id.channel_list);
        assertEquals(3, list.getCount());
        assertEquals(0, list.getSelectedItemPosition());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, list.getSelectedItemPosition());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, list.getSelectedItemPosition());
        assertEquals("All Channels", text(R.id.channel_title_txt));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sports", text(R.id.channel_title_txt));
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Finance", text(R.id.channel_title_txt));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(shown(R.id.channel_layout));
        assertPlaying(3, "Movies");
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(shown(R.id.channel_layout));
        Host.idleFor(10000);
        assertFalse(shown(R.id.channel_layout));
    }

    /**
     * The start banner has gone by 4000 ms. INFO brings it back for the current channel, and a
     * second INFO hides it.
     */
    @Test
    public void infoShowsAndHidesTheBanner() {
        Host.scan();
        start();
        Host.idleFor(4000);
        assertFalse(shown(R.id.signalShow));
        key(KeyEvent.KEYCODE_INFO);
        assertTrue(shown(R.id.signalShow));
        assertPlaying(1, "News");
        key(KeyEvent.KEYCODE_INFO);
        assertFalse(shown(R.id.signalShow));
    }

    /**
     * Each key is paired by index with the window type it opens and the setting that window
     * changes. DPAD_RIGHT inside the window must change that setting. The window must still be
     * there after 4000 ms and gone after 5000 ms.
     */
    @Test
    public void quickMenusChangeTheSetAndCloseOnBackOrAfterFiveSeconds() {
        Host.scan();
        start();
        int[] keys = {2000, 2004, 2005, 2032};
        Class<?>[] views = {MenuView.class, MenuView.class, MenuView.class, SleepModeView.class};
        IntSupplier[] values = {PictureInterface::getPictureMode, AudioInterface::getSoundMode,
                PictureInterface::getAspect, SystemSettingInterface::getSleepTimeIndex};
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            View menu = window(views[i]);
            assertNotNull(menu);
            int before = values[i].getAsInt();
            Host.press(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(before != values[i].getAsInt());
            // The two idles split the five seconds so the test catches a window that closes either
            // too early or too late.
            Host.idleFor(4000);
            assertNotNull(window(views[i]));
            Host.idleFor(1000);
            assertNull(window(views[i]));
        }
        key(2000);
        // BACK sent to the menu window itself closes it at once, without waiting for the timeout.
        Host.press(window(MenuView.class), KeyEvent.KEYCODE_BACK);
        assertNull(window(MenuView.class));
        // The loop has already moved the sleep time index, so this sleep key opens no window.
        // Instead, the minutes-tips broadcast must appear somewhere in the broadcast log, which is
        // why the whole log is scanned with |=.
        key(2032);
        assertNull(window(SleepModeView.class));
        boolean tips = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            tips |= "lango.show.minutes.tips".equals(sent.getAction());
        }
        assertTrue(tips);
    }

    /**
     * The key 2033 toggles the picture freeze setting and the still_status view together; pressing
     * it twice returns both to off.
     */
    @Test
    public void stillKeyFreezesThePictureAndAgainUnfreezes() {
        Host.scan();
        start();
        key(2033);
        assertTrue(PictureInterface.isFreezeEnable());
        assertTrue(shown(R.id.still_status));
        key(2033);
        assertFalse(PictureInterface.isFreezeEnable());
        assertFalse(shown(R.id.still_status));
    }

    /** The air changes without a fresh set: the channel database stays. */
    private static void airNow(String text) throws Exception {
        // Unlike Host.air, this only swaps the signal file named by the tv.signal property and
        // resets Air, so channels found by an earlier scan are kept. deleteOnExit removes the
        // temporary file when the JVM ends.
        File file = File.createTempFile("signal", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        System.setProperty("tv.signal", file.getPath());
        Air.reset();
    }

    /**
     * The channels are scanned on AIR and then the air is emptied, so a known channel has no
     * signal. The no-signal layout shows by 4000 ms, but the countdown text only appears 14
     * minutes later and contains " 5". Restoring the air and changing channel must hide both
     * views.
     */
    @Test
    public void lostSignalShowsNoSignalAndTheStandbyCountdown() throws Exception {
        Host.scan();
        airNow("");
        start();
        Host.idleFor(4000);
        assertTrue(shown(R.id.nosignallayout));
        assertFalse(shown(R.id.nosignaltextview));
        Host.idleFor(14 * 60000);
        assertTrue(shown(R.id.nosignaltextview));
        assertTrue(text(R.id.nosignaltextview).contains(" 5"));
        airNow(AIR);
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertFalse(shown(R.id.nosignallayout));
        assertFalse(shown(R.id.nosignaltextview));
    }

    /**
     * MENU and GUIDE each start another activity; getNextStartedActivity consumes each start so
     * the next assertion sees only the newer one. The first BACK only hides the banner. The second
     * BACK shows an alert dialog while the activity stays open.
     */
    @Test
    public void menuGuideAndBack() {
        Host.scan();
        start();
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(mTv).getNextStartedActivity().getComponent().getClassName());
        key(KeyEvent.KEYCODE_GUIDE);
        assertEquals(EPGActivity.class.getName(),
                shadowOf(mTv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(R.id.signalShow));
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(shown(R.id.signalShow));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(mTv.isFinishing());
    }

    @Test
    public void aClosedLiveTvHearsTheTvApiNoMore() {
        // The controller is kept here because the test takes the activity through pause, stop and
        // destroy itself.
        ActivityController<DTVActivity> controller = Robolectric.buildActivity(DTVActivity.class).setup();
        mTv = controller.get();
        // The private listener is captured before teardown so the test can later check it is no
        // longer in HitvManager's list.
        Object listener = ReflectionHelpers.getField(mTv, "onPlayerListener");
        Host.stopSourceSwitch(mTv);
        Host.tasks(new ComponentName("com.ltvlauncher", "com.ltvlauncher.Launcher"));
        controller.pause().stop().destroy();
        // listeners is called by reflection. After destroy, the captured player listener must not
        // be among them.
        List<?> listeners = ReflectionHelpers.callInstanceMethod(HitvManager.getInstance(), "listeners");
        assertFalse(listeners.contains(listener));
    }

    /**
     * The channelIndex extra counts rows from 0, so index 2 plays the third channel, Movies,
     * numbered 3. idleFor(0) lets the looper deliver the broadcast.
     */
    @Test
    public void changeChannelBroadcastPlaysThatRow() {
        Host.scan();
        start();
        mTv.sendBroadcast(new Intent("com.selnelor.dtv.ischangechannel").putExtra("channelIndex", 2));
        Host.idleFor(0);
        assertPlaying(3, "Movies");
    }

    /**
     * The activity starts on an empty database, so nothing plays. Scanning then sending the
     * scan-complete broadcast makes the first found channel, News, play.
     */
    @Test
    public void scanCompletePlaysTheFoundChannels() {
        start();
        assertNull(player().getCurrentChannel());
        Host.scan();
        mTv.sendBroadcast(new Intent("lango.dtv.scan.complete"));
        Host.idleFor(0);
        assertPlaying(1, "News");
    }

    /**
     * Source 13 is selected before the activity exists, and the activity is only created so the
     * test can step in. Robolectric does not run started services, so DTVService is built by hand
     * from the intent the activity sent. Until the activity is visible the player stays in
     * RELEASEPLAYRESOURCE. Once it is visible, the looper is idled until the source is DTMB and
     * the player is in LIVEPLAY.
     */
    @Test
    public void sourceSwitchSelectsDtmbAndTheServiceReleasesAndResumesThePlayer() {
        Host.scan();
        SourceManagerInterface.selectSource(13, 0);
        ActivityController<DTVActivity> controller = Robolectric.buildActivity(DTVActivity.class).create();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DTVService.class, shadowOf(app).getNextStartedService()).create();
        controller.start().postCreate(null).resume();
        Host.idleFor(0);
        assertEquals(EnPlayStatus.RELEASEPLAYRESOURCE, player().getStatus());
        mTv = controller.visible().get();
        Host.idleUntil(() -> SourceManagerInterface.getCurSourceId() == Constant.SOURCE_DTMB
                && player().getStatus() == EnPlayStatus.LIVEPLAY);
        assertPlaying(1, "News");
    }
}
