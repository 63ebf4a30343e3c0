// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.hardware;

import com.selnelor.dtv.Air;
import com.selnelor.dtv.network.Multiplex;

/** The set's one tuner: it locks only where the air puts a multiplex. */
public class Tuner {
    private Multiplex mMultiplex = null;
    private EnTunerStatus mStatus = EnTunerStatus.UNKNOW;

    /** Returns 0 when the multiplex's frequency is on air (locked), else -1. */
    public synchronized int connect(Multiplex multiplex) {
        mMultiplex = multiplex;
        boolean locked = multiplex != null && Air.get().mux(multiplex.getFrequency()) != null;
        mStatus = locked ? EnTunerStatus.LOCK : EnTunerStatus.UNLOCK;
        return locked ? 0 : -1;
    }

    public synchronized int disconnect() {
        mMultiplex = null;
        mStatus = EnTunerStatus.UNKNOW;
        return 0;
    }

    public synchronized EnTunerStatus getTunerStatus() {
        return mStatus;
    }

    public int getSignalStrength() {
        Air.Mux mux = onAir();
        return mux == null ? 0 : mux.strength;
    }

    public int getSignalQuality() {
        Air.Mux mux = onAir();
        return mux == null ? 0 : mux.quality;
    }

    /** The tuned multiplex's modulation, null when none is tuned or it is not yet known. */
    public synchronized EnModulation getModulation() {
        return mMultiplex == null ? null : mMultiplex.getModulation();
    }

    private synchronized Air.Mux onAir() {
        return mStatus == EnTunerStatus.LOCK ? Air.get().mux(mMultiplex.getFrequency()) : null;
    }
}
