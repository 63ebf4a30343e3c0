// Stand-in for the TV platform: the set's sound values. Each sound mode (0-8) keeps its own treble
// and bass.
package com.selnelor.android.tvapi;

import com.selnelor.dtv.Air;

public class Audio {
    private static final int MODES = 9;

    /** The CEC logical address of an audio system, which takes the sound over ARC. */
    private static final int AUDIO_SYSTEM = 5;

    private int mMode;
    private final int[] mTreble = new int[MODES];
    private final int[] mBass = new int[MODES];
    private int mBalance;
    private int mAvc;
    private int mSpdif;

    Audio() {
        restoreDefault();
    }

    void restoreDefault() {
        mMode = 0;
        for (int i = 0; i < MODES; i++) {
            mTreble[i] = 50;
            mBass[i] = 50;
        }
        mBalance = 50;
        mAvc = 0;
        mSpdif = 1;
    }

    public int getSoundMode() {
        return mMode;
    }

    public void setSoundMode(int mode) {
        if (mode < 0 || mode >= MODES) {
            throw new IllegalArgumentException("sound mode " + mode);
        }
        mMode = mode;
    }

    public int getTreble() {
        return mTreble[mMode];
    }

    public void setTreble(int value) {
        mTreble[mMode] = Math.max(0, Math.min(100, value));
    }

    public int getBass() {
        return mBass[mMode];
    }

    public void setBass(int value) {
        mBass[mMode] = Math.max(0, Math.min(100, value));
    }

    /** 0 all left, 50 centre, 100 all right. */
    public int getBalance() {
        return mBalance;
    }

    public void setBalance(int value) {
        mBalance = Math.max(0, Math.min(100, value));
    }

    public int getAvc() {
        return mAvc;
    }

    public void setAvc(int value) {
        mAvc = value;
    }

    public int getSPDIFOutput() {
        return mSpdif;
    }

    public void setSPDIFOutput(int value) {
        mSpdif = value;
    }

    /** True while an audio system is attached over CEC. */
    public boolean isArcSupported() {
        for (Air.Cec device : Air.get().cecDevices) {
            if (device.logicalAddress == AUDIO_SYSTEM) {
                return true;
            }
        }
        return false;
    }
}
