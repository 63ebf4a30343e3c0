// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

/** FAV_ALL is set on a channel while it has any FAV_n tag. */
public enum EnFavTag {
    FAV_ALL, FAV_1
}
