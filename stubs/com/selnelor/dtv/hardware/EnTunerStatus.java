// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.hardware;

/** UNKNOW until the tuner is first connected. */
public enum EnTunerStatus {
    UNKNOW, LOCK, UNLOCK
}
