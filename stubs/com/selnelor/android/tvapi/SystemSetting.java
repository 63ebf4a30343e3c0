// Stand-in for the TV platform: the set's system settings.
package com.selnelor.android.tvapi;

public class SystemSetting {
    private final HitvManager mManager;

    SystemSetting(HitvManager manager) {
        mManager = manager;
    }

    /** Puts every picture, sound and custom value back to its default. */
    public void restoreDefault() {
        mManager.getPicture().restoreDefault();
        mManager.getAudio().restoreDefault();
        mManager.getCusEx().restoreDefault();
    }
}
