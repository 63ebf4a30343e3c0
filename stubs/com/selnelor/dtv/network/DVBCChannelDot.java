// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

import com.selnelor.dtv.hardware.EnModulation;

public class DVBCChannelDot extends Multiplex {
    int mSymbolRate;

    DVBCChannelDot(int id, int frequency) {
        super(id, frequency, EnModulation.QAM64);
        mSymbolRate = 6875000;
    }

    /** Returns 0, or -1 for a frequency that is not positive. */
    public int setFrequency(int frequency) {
        if (frequency <= 0) {
            return -1;
        }
        mFrequency = frequency;
        return 0;
    }

    public int getSymbolRate() {
        return mSymbolRate;
    }

    /** Returns 0, or -1 for a rate that is not positive. */
    public int setSymbolRate(int symbolRate) {
        if (symbolRate <= 0) {
            return -1;
        }
        mSymbolRate = symbolRate;
        return 0;
    }
}
