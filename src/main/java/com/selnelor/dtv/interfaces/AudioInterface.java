/*
 * Passes each sound value straight to the platform's Audio object, with no checks and no caching.
 * The platform instance is looked up again on every call, so this class holds no state.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.android.tvapi.Audio;
import com.selnelor.android.tvapi.HitvManager;

/**
 * The set's sound values. Sound modes, AVC and SPDIF outputs are the platform values of the rows
 * in InterfaceValueMaps; treble, bass and balance run from 0 to 100.
 */
public class AudioInterface
{
    /** The sound mode in which treble and bass can be changed. */
    public static final int SOUND_MODE_USER = 8;

    /**
     * Fetched afresh on each call, so no Audio reference is kept between calls.
     */
    private static Audio audio()
    {
        return HitvManager.getInstance().getAudio();
    }

    public static int getSoundMode()
    {
        return audio().getSoundMode();
    }

    public static void setSoundMode(int mode)
    {
        audio().setSoundMode(mode);
    }

    public static int getTreble()
    {
        return audio().getTreble();
    }

    public static void setTreble(int value)
    {
        // Writes whatever mode is current; the user-mode rule for treble and bass is not checked
        // here.
        audio().setTreble(value);
    }

    public static int getBass()
    {
        return audio().getBass();
    }

    public static void setBass(int value)
    {
        audio().setBass(value);
    }

    public static int getBalance()
    {
        return audio().getBalance();
    }

    public static void setBalance(int value)
    {
        // Stored from 0 to 100; SoundLogic shows it with -50 added, so a stored 50 shows as 0
        // (centre) and a stored 0 as -50.
        audio().setBalance(value);
    }

    public static int getAvc()
    {
        return audio().getAvc();
    }

    public static void setAvc(int value)
    {
        // value is the platform value of an avc row: 0 off, 1 on.
        audio().setAvc(value);
    }

    public static int getSPDIFOutput()
    {
        return audio().getSPDIFOutput();
    }

    public static void setSPDIFOutput(int value)
    {
        // value is the platform value of an SPDIF_OUTPUT row: 0, 1 or 2.
        audio().setSPDIFOutput(value);
    }

    /** While ARC carries the sound, the SPDIF output cannot be chosen. */
    public static boolean isArcSupported()
    {
        return audio().isArcSupported();
    }
}
