// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.hardware.Tuner;
import com.selnelor.dtv.network.si.TimeManager;

import java.util.ArrayList;
import java.util.List;

/** One DTMB, one terrestrial and one cable network, sharing the set's tuner. */
public class NetworkManager {
    private final DTV mDtv;
    private final List<Network> mNetworks = new ArrayList<>();
    private final Tuner mTuner = new Tuner();
    private final TimeManager mTimeManager = new TimeManager();
    private EnNetworkType mCurrentType = EnNetworkType.DTMB;
    private int mNextMultiplexId = 1;

    public NetworkManager(DTV dtv) {
        mDtv = dtv;
        mNetworks.add(new Network(this, dtv, EnNetworkType.DTMB));
        mNetworks.add(new Network(this, dtv, EnNetworkType.TERRESTRIAL));
        mNetworks.add(new Network(this, dtv, EnNetworkType.CABLE));
        saveNetworks();
    }

    public List<Network> getNetworks(EnNetworkType type) {
        List<Network> list = new ArrayList<>();
        for (Network network : mNetworks) {
            if (network.getNetworkType() == type) {
                list.add(network);
            }
        }
        return list;
    }

    public synchronized EnNetworkType getCurrentNetworkType() {
        return mCurrentType;
    }

    public synchronized int setNetworkType(Network network, EnNetworkType type) {
        mCurrentType = type;
        return 0;
    }

    /** Keeps a snapshot of the plans and the channel database that recoverNetworks() restores. */
    public int saveNetworks() {
        for (Network network : mNetworks) {
            network.save();
        }
        return mDtv.getChannelManager().save();
    }

    public int recoverNetworks() {
        for (Network network : mNetworks) {
            network.recover();
        }
        mDtv.getChannelManager().recover();
        return 0;
    }

    public TimeManager getTimeManager() {
        return mTimeManager;
    }

    /** Stops every scan (a fresh set). */
    public void stopScans() {
        for (Network network : mNetworks) {
            network.stopScan(false);
        }
    }

    public Tuner getTuner() {
        return mTuner;
    }

    synchronized int nextMultiplexId() {
        return mNextMultiplexId++;
    }
}
