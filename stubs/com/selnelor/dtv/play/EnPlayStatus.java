// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.play;

public enum EnPlayStatus {
    STOP, LIVEPLAY, RELEASEPLAYRESOURCE
}
