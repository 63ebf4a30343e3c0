// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

public enum EnTagType {
    HIDE, LOCK
}
