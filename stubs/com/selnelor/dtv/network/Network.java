// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

import com.selnelor.dtv.Air;
import com.selnelor.dtv.DTV;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.EnTVRadioFilter;
import com.selnelor.dtv.hardware.EnModulation;
import com.selnelor.dtv.hardware.Tuner;
import com.selnelor.dtv.network.service.EnServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** A network with its frequency plan; it scans on a worker thread. */
public class Network {
    private static final int LOCK_MILLIS = 5;
    private final NetworkManager mManager;
    private final DTV mDtv;
    private final EnNetworkType mType;
    private final List<Multiplex> mPlan = new ArrayList<>();
    /** Every multiplex this network made, so that a snapshot can bring one back. */
    private final Map<Integer, Multiplex> mMade = new HashMap<>();
    private List<Multiplex> mScanMultiplexes = new ArrayList<>();
    private boolean mSelected = false;
    private AtomicBoolean mScanStop = null;
    private List<int[]> mSaved = new ArrayList<>();

    Network(NetworkManager manager, DTV dtv, EnNetworkType type) {
        mManager = manager;
        mDtv = dtv;
        mType = type;
        for (int frequency = 474000; frequency <= 858000; frequency += 8000) {
            createMultiplex().mFrequency = frequency;
        }
    }

    public EnNetworkType getNetworkType() {
        return mType;
    }

    public Tuner getTuner() {
        return mManager.getTuner();
    }

    public synchronized boolean isSelected() {
        return mSelected;
    }

    public synchronized int setSelect(boolean select) {
        mSelected = select;
        return 0;
    }

    public synchronized List<Multiplex> getMultiplexes() {
        return new ArrayList<>(mPlan);
    }

    /** A new multiplex at the end of the plan, with the next id; a cable one has no frequency yet. */
    public synchronized Multiplex createMultiplex() {
        int id = mManager.nextMultiplexId();
        Multiplex multiplex = mType == EnNetworkType.CABLE
                ? new DVBCChannelDot(id, 0) : new DVBTChannelDot(id, 0);
        mPlan.add(multiplex);
        mMade.put(id, multiplex);
        return multiplex;
    }

    public synchronized int removeMultiplex(Multiplex multiplex) {
        return mPlan.remove(multiplex) ? 0 : -1;
    }

    /** The multiplexes that a SINGLE_MULTI scan covers. */
    public synchronized int setScanMultiplexes(List<Multiplex> multiplexes) {
        mScanMultiplexes = new ArrayList<>(multiplexes);
        return 0;
    }

    /** Returns 0 when the scan starts, -1 with nothing to scan or a scan running. */
    public synchronized int startScan(ScanType type) {
        List<Multiplex> todo = new ArrayList<>(
                type.mBaseType == ScanType.EnBaseScanType.SINGLE_MULTI ? mScanMultiplexes : mPlan);
        if (todo.isEmpty() || mScanStop != null) {
            return -1;
        }
        AtomicBoolean stop = new AtomicBoolean(false);
        mScanStop = stop;
        new Thread(() -> scan(todo, type.mTVRadioFilter, stop), "scan").start();
        return 0;
    }

    public synchronized int stopScan(boolean save) {
        if (mScanStop != null) {
            mScanStop.set(true);
            mScanStop = null;
        }
        return 0;
    }

    private void scan(List<Multiplex> todo, EnTVRadioFilter filter, AtomicBoolean stop) {
        for (int i = 0; i < todo.size() && !stop.get(); i++) {
            Multiplex multiplex = todo.get(i);
            int frequency = multiplex.getFrequency();
            mDtv.post(12058627, frequency, 0, stop);
            boolean locked = getTuner().connect(multiplex) == 0;
            mDtv.post(12058628, locked ? 1 : 0, 0, stop);
            mDtv.post(12058630, frequency, 0, stop);
            Air.Mux mux = Air.get().mux(frequency);
            for (Air.Service service : locked ? mux.services : new ArrayList<Air.Service>()) {
                if (filter == EnTVRadioFilter.ALL || service.radio == (filter == EnTVRadioFilter.RADIO)) {
                    Channel channel = mDtv.getChannelManager().addChannel(multiplex, service.serviceId,
                            service.name, service.radio ? EnServiceType.RADIO : EnServiceType.TV);
                    mDtv.post(12058634, 0, channel.getChannelID(), stop);
                }
            }
            mDtv.post(12058632, frequency, 0, stop);
            mDtv.post(12058631, (i + 1) * 100 / todo.size(), 0, stop);
            awaitDelivery(stop);
        }
        synchronized (this) {
            if (!stop.get()) {
                mDtv.post(12058633, 0, 0);
                mScanStop = null;
            }
        }
    }

    /** The next multiplex waits until the app has had this one's events, then the tuner's lock time. */
    private void awaitDelivery(AtomicBoolean stop) {
        CountDownLatch delivered = new CountDownLatch(1);
        mDtv.postDelayed(delivered::countDown, 0);
        try {
            while (!stop.get() && !delivered.await(10, TimeUnit.MILLISECONDS)) {
                // the scan stops, or the main looper runs
            }
            Thread.sleep(LOCK_MILLIS);
        } catch (InterruptedException e) {
            stop.set(true);
        }
    }

    synchronized void save() {
        mSaved = new ArrayList<>();
        for (Multiplex m : mPlan) {
            int rate = m instanceof DVBCChannelDot ? ((DVBCChannelDot) m).mSymbolRate : 0;
            int modulation = m.mModulation == null ? -1 : m.mModulation.ordinal();
            mSaved.add(new int[] {m.getID(), m.mFrequency, rate, modulation});
        }
    }

    synchronized void recover() {
        mPlan.clear();
        for (int[] row : mSaved) {
            Multiplex m = mMade.get(row[0]);
            m.mFrequency = row[1];
            if (m instanceof DVBCChannelDot) {
                ((DVBCChannelDot) m).mSymbolRate = row[2];
            }
            m.mModulation = row[3] < 0 ? null : EnModulation.values()[row[3]];
            mPlan.add(m);
        }
    }
}
