// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

public enum EnNetworkType {
    DTMB, TERRESTRIAL, CABLE, SATELLITE, ATSC_CAB, ISDB_CAB
}
