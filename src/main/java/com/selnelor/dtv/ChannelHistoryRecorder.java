/*
 * Keeps the current and previous channel list and channel ID, all stored in DTVApplication, and
 * repairs them when they are missing or empty. Repairs use the first group that ChannelManager
 * returns for the active TV or radio mode. Reading the current list can switch the manager's
 * service type mode and store a replacement list as a side effect. The setters save the outgoing
 * value as the previous one. setChannelInListForPlayer combines these calls to move playback to a
 * requested channel and list.
 */
package com.selnelor.dtv;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnTVRadioFilter;
import com.selnelor.dtv.network.service.EnServiceType;
import com.selnelor.dtv.util.LogTool;

import java.util.ArrayList;

public class ChannelHistoryRecorder {
    private DTVApplication mApplication = null;
    private ChannelManager mChannelManager = null;

    /**
     * Only these two names select the mode-flip branches below; a list with any other name keeps
     * the current mode.
     */
    private static final String TV_LIST_NAME = "TV";
    private static final String RADIO_LIST_NAME = "Radio";

    public ChannelHistoryRecorder(ChannelManager channelmanager, DTVApplication application) {
        mChannelManager = channelmanager;
        mApplication = application;
    }

    /*
     * Returns the current playing list; an empty or missing list is replaced
     * by the first group of the matching service type mode.
     */
    public ChannelList getCurrentChannelList() {
        ArrayList<ChannelList> channelgroupsList = null;
        ChannelList tempList = mApplication.getCurrentChannelList();
        if (tempList != null) {
            EnTVRadioFilter playMode = mChannelManager.getChannelServiceTypeMode();
            // A non-empty stored list is returned as is, without checking it against the current
            // mode.
            if (tempList.getChannelCount() <= 0) {

                String templistName = tempList.getListName();
                // For example, an empty TV list in TV mode switches the manager to RADIO and uses
                // the first radio group. If no group exists, the empty list is stored again and
                // returned.
                if (templistName.equals(TV_LIST_NAME)) {
                    if (playMode.equals(EnTVRadioFilter.TV)) {
                        mChannelManager.setChannelServiceTypeMode(EnTVRadioFilter.RADIO);
                        // The cast requires getUseGroups to return an ArrayList instance; any
                        // other List type throws ClassCastException.
                        channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                        if (channelgroupsList != null && channelgroupsList.size() > 0) {
                            tempList = channelgroupsList.get(0);

                        }
                        mApplication.setCurrentChannelList(tempList);
                    } else {
                        // The mode does not match the list name, so nothing is changed and the
                        // empty list is returned.
                        LogTool.d(LogTool.MPLAY,
                                "Fault.in TV mode, set the list into radio/other.");
                    }
                } else if (templistName.equals(RADIO_LIST_NAME)) {
                    if (playMode.equals(EnTVRadioFilter.RADIO)) {
                        mChannelManager.setChannelServiceTypeMode(EnTVRadioFilter.TV);
                        channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                        if (channelgroupsList != null && channelgroupsList.size() > 0) {
                            tempList = channelgroupsList.get(0);

                        }
                        mApplication.setCurrentChannelList(tempList);
                    } else {
                        LogTool.d(LogTool.MPLAY,
                                "Fault.in Radio mode, set the list into TV/other.");
                    }
                } else {
                    // Any other named list keeps the current mode and falls back to that mode's
                    // first group; in any other mode it is only logged.
                    if (playMode.equals(EnTVRadioFilter.TV)) {
                        channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                        if (channelgroupsList != null && channelgroupsList.size() > 0) {
                            tempList = channelgroupsList.get(0);

                        }
                        mApplication.setCurrentChannelList(tempList);
                    } else if (playMode.equals(EnTVRadioFilter.RADIO)) {
                        channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                        if (channelgroupsList != null && channelgroupsList.size() > 0) {
                            tempList = channelgroupsList.get(0);

                        }
                        mApplication.setCurrentChannelList(tempList);
                    } else {
                        LogTool.d(LogTool.MPLAY, "Fault.in ALL mode, not support it yet.");
                    }
                }
            }

        } else {
            // No stored list: TV mode is forced, and a list is stored only if a group exists;
            // otherwise null is returned.
            mChannelManager.setChannelServiceTypeMode(EnTVRadioFilter.TV);
            channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
            if (channelgroupsList != null && channelgroupsList.size() > 0) {
                tempList = channelgroupsList.get(0);
                mApplication.setCurrentChannelList(tempList);
            }
        }
        return tempList;
    }

    /**
     * The current list is read first, which may repair it, so the outgoing list is what becomes
     * the previous list; a null argument changes nothing.
     */
    public void setCurrentChannelList(ChannelList channelList) {
        if (channelList != null) {
            ChannelList currentList = getCurrentChannelList();
            mApplication.setCurrentChannelList(channelList);
            mApplication.setPreChannelList(currentList);
        }
    }

    /**
     * Returns the stored ID, but a list only when the stored ID is -1 and a replacement channel is
     * found; for any valid stored ID the list part is null. A replacement ID is returned but never
     * written back to the application.
     */
    public ChannelInList getCurrentChannelID() {
        ArrayList<ChannelList> channelgroupsList = null;
        int currentChannelID = mApplication.getCurrentChannelID();
        ChannelList tempList = null;
        LogTool.d(LogTool.MPLAY, " currentChannelID = " + currentChannelID);
        if (-1 == currentChannelID) {
            LogTool.d(LogTool.MPLAY, "Enter device reboot step");
            Channel openChannel = mChannelManager.getDefaultOpenChannel();
            LogTool.d(LogTool.MPLAY, "openChannel openChannel openChannel =" + openChannel);
            if (openChannel != null) {
                currentChannelID = openChannel.getChannelID();
                // A default channel whose service type is in the radio set switches to RADIO mode;
                // every other type switches to TV, and the first group of that mode is stored as
                // current.
                if (EnServiceType.getRadioServiceTypes().contains(openChannel.getServiceType())) {
                    mChannelManager.setChannelServiceTypeMode(EnTVRadioFilter.RADIO);
                    channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                    tempList = channelgroupsList.get(0);
                } else {
                    mChannelManager.setChannelServiceTypeMode(EnTVRadioFilter.TV);
                    channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                    tempList = channelgroupsList.get(0);
                }

                mApplication.setCurrentChannelList(tempList);
            } else { // get first channel id
                // The mode is left unchanged and the list is not stored in the application. If
                // there is no group, or the first group has no channel, the ID stays -1.
                channelgroupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
                Channel mChannel = (channelgroupsList != null && channelgroupsList.size() > 0)
                        ? channelgroupsList.get(0).getChannelByIndex(0) : null;
                if (mChannel != null) {
                    currentChannelID = mChannel.getChannelID();
                    tempList = channelgroupsList.get(0);
                }
            }

        }
        return new ChannelInList(currentChannelID, tempList);
    }

    /**
     * Writes happen only when the ID changes, and the old ID becomes the previous ID; calling
     * again with the same ID and a different index leaves the index unchanged.
     */
    public void setCurrentChannelID(int channelID, int index) {
        int currentChannelID = mApplication.getCurrentChannelID();
        if (channelID != currentChannelID) {
            mApplication.setCurrentChannelID(channelID);
            mApplication.setmCurrentChannelIndex(index);
            mApplication.setPreChannelID(currentChannelID);
        }
    }

    /**
     * Falls back to the current list when no previous one was recorded; the current list is read
     * even when unused, so its repairs and mode changes still happen.
     */
    public ChannelList getPreChannelList() {
        ChannelList tempPreviewChannelList = mApplication.getPreChannelList();
        ChannelList channelList = getCurrentChannelList();
        if (tempPreviewChannelList == null) {
            tempPreviewChannelList = channelList;
        }
        return tempPreviewChannelList;
    }

    /**
     * Returns the stored value with no fallback.
     */
    public int getPreviewChannelID() {
        return mApplication.getPreChannelID();
    }

    /**
     * Ignored when the request is null, has no list or has a negative ID. With the same ID and a
     * same-named list nothing happens. With the same ID but another list, only the list changes
     * and the previous ID is set to that same ID. With a different ID, the list and ID both change
     * and index is recorded.
     */
    public void setChannelInListForPlayer(ChannelInList channelInList, int index) {
        if (channelInList != null && channelInList.getChannelList() != null
                && channelInList.getChannelID() >= 0) {
            LogTool.d(LogTool.MPLAY,
                    "Want to change List:" + channelInList.getChannelList().getListName()
                            + " Want to change ID:" + channelInList.getChannelID());
            ChannelList playList = getCurrentChannelList();
            // Only the ID of this result is used; its list part is usually null.
            ChannelInList currentChannelData = getCurrentChannelID();
            int currentChannelID = currentChannelData.getChannelID();
            LogTool
                    .d(LogTool.MPLAY, "current play List:" + (playList == null ? null : playList.getListName())
                            + " current play channel ID:" + currentChannelID);
            if (channelInList.getChannelID() == currentChannelID) {
                // Lists are matched by name, not by identity, so two list objects with equal names
                // count as the same list.
                if (playList != null
                        && channelInList.getChannelList().getListName().equals(playList.getListName())) {
                    LogTool.d(LogTool.MPLAY, "do nothing ");
                } else {
                    setCurrentChannelList(channelInList.getChannelList());
                    mApplication.setPreChannelID(channelInList.getChannelID());
                }
            } else {
                LogTool.d(LogTool.MPLAY, " channelInList.getChannelID() != currentChannelIDg");
                LogTool.d(LogTool.MPLAY, " =======channelInList.getChannelID()="
                        + channelInList.getChannelID() + " index = " + index);
                setCurrentChannelList(channelInList.getChannelList());
                setCurrentChannelID(channelInList.getChannelID(), index);
            }
        }
    }

    /**
     * Returns whatever list.getPosByChannelID gives; a null list throws NullPointerException.
     */
    public static int getIndex(int channelId, ChannelList list) {
        return list.getPosByChannelID(channelId);
    }
}
