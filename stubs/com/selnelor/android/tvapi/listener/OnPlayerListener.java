// Stand-in for the TV platform: the set's player and source events.
package com.selnelor.android.tvapi.listener;

import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

public interface OnPlayerListener {
    void onSignalStatus(int signalStatus);

    void onTimmingChanged(TimingInfo timingInfo);

    void onPCAutoAdjustStatus(int pcAutoStatus);

    void onSrcDetectPlugin(ArrayList<Integer> arrInputSrcId);

    void onSrcDetectPlugout(ArrayList<Integer> arrInputSrcId);

    void onPlayLock(ArrayList<Integer> arrInputSrcId);

    void onSelectSource(int status);

    void onSelectSourceComplete(int source, int srcState, int rev);
}
