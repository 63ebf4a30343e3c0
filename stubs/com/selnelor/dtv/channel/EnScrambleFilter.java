// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

/** The air file has no scrambled services, so every filter keeps them all. */
public enum EnScrambleFilter {
    ALL
}
