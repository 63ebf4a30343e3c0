/*
 * Tests RefreshQS, which reads the signal strength of a tuned multiplex and writes it to a seek
 * bar and a percentage text. setUp gives it a parent layout holding just those two views under the
 * ids it looks up, then calls open(). tunerConnectState connects a tuner to a multiplex off the
 * main thread, and the result lands in the views after the main looper idles. The last test checks
 * that when two connects overlap, the older one's late answer does not overwrite the newer state.
 */
package com.selnelor.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelor.dtv.hardware.Tuner;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.Multiplex;
import com.selnelor.dtv.network.Network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The signal strength of the multiplex that manual scan tunes. */
@RunWith(RobolectricTestRunner.class)
public class RefreshQSTest {
    private SeekBar mBar;
    private TextView mText;
    private RefreshQS mRefresh;
    private Network mNetwork;

    @Before
    public void setUp() {
        // Only the 474000 multiplex is on air, with strength 72. The network still lists other
        // multiplexes, such as 482000, which therefore read as empty.
        Host.air("mux 474000 72 90\nservice 1 TV News\n");
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        mBar = new SeekBar(context);
        mBar.setId(R.id.signalStrength_seekbar);
        parent.addView(mBar);
        mText = new TextView(context);
        mText.setId(R.id.signalSeekbar_value_txt);
        parent.addView(mText);
        // open() is called before any connect request; every test relies on this set-up order.
        mRefresh = new RefreshQS(parent);
        mRefresh.open();
        mNetwork = DTV.getInstance(null).getNetworkManager().getNetworks(EnNetworkType.DTMB).get(0);
    }

    @Test
    public void showsTheStrengthOfTheTunedMultiplex() {
        mRefresh.tunerConnectState(mNetwork.getTuner(), multiplex(474000), null);
        Host.idleFor(1000);
        assertEquals("72%", mText.getText().toString());
        assertEquals(72, mBar.getProgress());
    }

    @Test
    public void showsZeroWhereNothingIsOnAir() {
        mRefresh.tunerConnectState(mNetwork.getTuner(), multiplex(474000), null);
        Host.idleFor(1000);
        mRefresh.tunerConnectState(mNetwork.getTuner(), multiplex(482000), null);
        Host.idleFor(5000);
        // After a connect to a multiplex with nothing on air, the text reads "  0%", padded to
        // four characters, and isConnected is false.
        assertEquals("  0%", mText.getText().toString());
        assertEquals(0, mBar.getProgress());
        assertFalse(mRefresh.isConnected());
    }

    @Test
    public void aConnectThatAnswersAfterANewerOneIsDropped() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        List<Thread> threads = new ArrayList<>();
        Multiplex onAir = multiplex(474000);
        // This tuner records the thread of each connect. It blocks the on-air connect after it has
        // got its result until the latch is released, so the older request finishes last.
        Tuner slow = new Tuner() {
            @Override
            public int connect(Multiplex multiplex) {
                threads.add(Thread.currentThread());
                int result = super.connect(multiplex);
                if (multiplex == onAir) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return result;
            }
        };
        Handler dialog = new Handler(Looper.getMainLooper());
        mRefresh.tunerConnectState(slow, onAir, dialog);
        // The test waits until the first connect is running and blocked before starting the
        // second, which fixes the order of the two requests.
        Host.idleUntil(() -> threads.size() == 1);
        mRefresh.tunerConnectState(slow, multiplex(482000), dialog);
        Host.idleUntil(() -> threads.size() == 2);
        // The newer connect, to 482000 with nothing on air, is joined to completion before the
        // older one is released.
        threads.get(1).join();
        release.countDown();
        threads.get(0).join();
        // The older connect has found the on-air multiplex, but its answer arrives after the newer
        // request, so the views must keep the newer result: disconnected and "  0%".
        Host.idleFor(2000);
        assertFalse(mRefresh.isConnected());
        assertEquals("  0%", mText.getText().toString());
    }

    /**
     * Looks a multiplex up by frequency in the DTMB network and fails the test when none matches.
     */
    private Multiplex multiplex(int frequency) {
        for (Multiplex multiplex : mNetwork.getMultiplexes()) {
            if (multiplex.getFrequency() == frequency) {
                return multiplex;
            }
        }
        throw new AssertionError("no multiplex at " + frequency);
    }
}
