/*
 * A plain holder with public fields and no logic; code sets and reads them directly.
 */
package com.selnelor.dtv.bean;

/**
 * One row of a channel list: the channel's number as a decimal string, its name, its icon file
 * under the icons folder, and whether it is a favourite.
 */
public class ChannelInfo {
    public String channelId;
    public String channelName;
    public String iconUrl;
    public boolean isCollect;
}
