// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.epg;

/** In Calendar's order, Sunday first. */
public enum EnWeekDay {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
