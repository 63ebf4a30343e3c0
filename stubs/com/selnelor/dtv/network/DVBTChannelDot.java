// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

/** A terrestrial (DTMB, DVB-T) multiplex; its modulation is found by the tuner until set. */
public class DVBTChannelDot extends Multiplex {
    DVBTChannelDot(int id, int frequency) {
        super(id, frequency, null);
    }
}
