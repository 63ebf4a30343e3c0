// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.channel;

/** A filter with no condition set: every channel in the database. */
public class ChannelFilter {
}
