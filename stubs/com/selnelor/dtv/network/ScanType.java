// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

import com.selnelor.dtv.channel.EnScrambleFilter;
import com.selnelor.dtv.channel.EnTVRadioFilter;

/** What a scan covers (the network's plan or the multiplexes given) and which services it keeps. */
public class ScanType {
    public enum EnBaseScanType {
        AUTO_FULL, SINGLE_MULTI
    }

    EnBaseScanType mBaseType = EnBaseScanType.AUTO_FULL;
    boolean mNit = false;
    EnScrambleFilter mFtaFilter = EnScrambleFilter.ALL;
    EnTVRadioFilter mTVRadioFilter = EnTVRadioFilter.ALL;

    public void setBaseType(EnBaseScanType baseType) {
        mBaseType = baseType;
    }

    /** The air file carries no network information table, so it finds no further multiplexes. */
    public void enableNit(boolean enable) {
        mNit = enable;
    }

    public void setFTAFilter(EnScrambleFilter filter) {
        mFtaFilter = filter;
    }

    public void setTVRadioFilter(EnTVRadioFilter filter) {
        mTVRadioFilter = filter;
    }
}
