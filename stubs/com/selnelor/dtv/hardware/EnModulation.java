// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.hardware;

public enum EnModulation {
    QAM16(256), QAM32(257), QAM64(258), QAM128(259), QAM256(260);

    private final int mValue;

    EnModulation(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
