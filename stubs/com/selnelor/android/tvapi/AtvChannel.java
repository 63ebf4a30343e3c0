// Stand-in for the TV platform: the analogue tuner's channel. No analogue signal reaches this set.
package com.selnelor.android.tvapi;

public class AtvChannel {
    /** 0 auto, 1 PAL, 2 NTSC. */
    public int getColorSystem() {
        return 0;
    }
}
