// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

import com.selnelor.dtv.hardware.EnModulation;

/** A multiplex of a network's frequency plan; frequencies in kHz. */
public abstract class Multiplex {
    private final int mId;
    int mFrequency;
    EnModulation mModulation;

    Multiplex(int id, int frequency, EnModulation modulation) {
        mId = id;
        mFrequency = frequency;
        mModulation = modulation;
    }

    public int getID() {
        return mId;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public EnModulation getModulation() {
        return mModulation;
    }

    public int setModulation(EnModulation modulation) {
        mModulation = modulation;
        return 0;
    }
}
