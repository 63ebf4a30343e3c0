// Stand-in for the TV set's hardware API (not served by any registry): keeps the set's state in memory.
package com.selnelor.android.tvapi;

public class HitvManager {
    private static HitvManager sInstance = new HitvManager();

    public static HitvManager getInstance() {
        return sInstance;
    }

    /** Starts a fresh set: every value back to its default. For the host's part (start, tests). */
    public static void freshSet() {
        sInstance = new HitvManager();
    }
}
