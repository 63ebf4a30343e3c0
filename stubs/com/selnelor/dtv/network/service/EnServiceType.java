// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network.service;

import java.util.Collections;
import java.util.List;

public enum EnServiceType {
    TV, RADIO;

    public static List<EnServiceType> getTVServiceTypes() {
        return Collections.singletonList(TV);
    }

    public static List<EnServiceType> getRadioServiceTypes() {
        return Collections.singletonList(RADIO);
    }
}
