// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.config;

import java.util.HashMap;
import java.util.Map;

/** The middleware's settings; a key never set gives the caller's default. */
public class DTVConfig {
    private final Map<String, Integer> mValues = new HashMap<>();

    public int getInt(String key, int defaultValue) {
        Integer value = mValues.get(key);
        return value == null ? defaultValue : value;
    }
}
