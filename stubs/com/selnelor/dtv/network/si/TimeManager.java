// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network.si;

import java.util.Date;

/** The time the stream gives: the air file's times are relative to the set's clock. */
public class TimeManager {
    public Date getTime() {
        return new Date();
    }

    /** Offset in hours; the air gives local time. */
    public int getTimeZone() {
        return 0;
    }
}
