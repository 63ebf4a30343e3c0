/*
 * Reads the analogue colour system from the platform's tuner manager on each call and keeps no
 * value of its own.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.android.tvapi.HitvManager;

/** The analogue tuner's channel. */
public class ATVChannelInterface
{
    /** 0 auto, 1 PAL, 2 NTSC; the hue adjustment applies to NTSC only. */
    public static int getColorSystem()
    {
        return HitvManager.getInstance().getAtvChannel().getColorSystem();
    }
}
