/*
 * Holds the state behind an EPG screen: the current channel group and channel, the present and
 * following programme of that channel, an event list for today or up to six days ahead, and a
 * player that shows a small preview window. The constructor builds this state from the DTV plugin
 * and from the channel the application remembers. Later calls such as setCurrentChannelByIndex,
 * switchChannelGroup and the date-offset methods change that shared state, and getCurrentEventList
 * then rebuilds the event adapter. Public fields carry the derived strings and adapters for the UI
 * to read after each call. Playback, unlocking, event subscription and in-app booking all act on
 * the same current channel and event.
 */
package com.selnelor.dtv.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.selnelor.dtv.ChannelHistoryRecorder;
import com.selnelor.dtv.ChannelInList;
import com.selnelor.dtv.DTV;
import com.selnelor.dtv.R;
import com.selnelor.dtv.adapter.ChannelListAdapter;
import com.selnelor.dtv.adapter.EPGListApdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.book.BookManager;
import com.selnelor.dtv.book.BookTask;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.channel.EnTagType;
import com.selnelor.dtv.epg.EPG;
import com.selnelor.dtv.epg.EPGEvent;
import com.selnelor.dtv.epg.EPGEventFilter;
import com.selnelor.dtv.epg.EnWeekDay;
import com.selnelor.dtv.epg.IExtendedDescription;
import com.selnelor.dtv.info.BookChannelInfo;
import com.selnelor.dtv.message.IDTVListener;
import com.selnelor.dtv.network.service.EnServiceType;
import com.selnelor.dtv.network.si.TimeManager;
import com.selnelor.dtv.play.EnPlayStatus;
import com.selnelor.dtv.play.EnStopType;
import com.selnelor.dtv.play.Player;
import com.selnelor.dtv.play.PlayerManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class EPGDataManager {

    /**
     * The allowed range of mDateOffset is 0 to 6, so the guide covers seven days counted from now.
     */
    private static final int WEEKDAY_OFFSET_TODAY = 0;
    private static final int WEEKDAY_OFFSET_SEVENTH = 6;
    /**
     * The upper bound passed to getEvents, so at most this many events are fetched for one day's
     * window.
     */
    private static final int MAXIMUM_EVENT_NUMBER = 10000;
    /**
     * 86,400,000 ms fits in an int, and the long type keeps mDateOffset * ONE_DAY_MILLS in long
     * arithmetic.
     */
    private static final long ONE_DAY_MILLS = 1000 * 60 * 60 * 24;
    /**
     * RECT_LEFT to RECT_BOTTOM give the preview window in layout pixels; setSmallWindowArea scales
     * them to the player's display rect.
     */
    private static final int RECT_LEFT = 1075;
    private static final int RECT_TOP = 109;
    private static final int RECT_RIGHT = 1850;
    private static final int RECT_BOTTOM = 700;

    private Context mContext = null;
    private DTVApplication mDTVApplication = null;
    private DTV mDTV = null;
    private ChannelManager mChannelManager = null;
    private BookManager mBookManager = null;
    private PlayerManager mPlayerManager = null;
    private Player mPlayer = null;
    private TimeManager mTimeManager = null;
    private EPG mEPG = null;
    private List<ChannelList> mChannelGroupList = null;
    public String mCurrentChannelGroupName = null;
    /**
     * Stays -1 when the current list's name matches no group; switchChannelGroup then wraps it to
     * 0.
     */
    private int mCurrentChannelGroupIndex = -1;
    public ChannelList mCurrentChannelList = null;
    public int mCurrentChannelId = -1;
    public Channel mCurrentChannel = null;
    public String mCurrentChannelName = null;
    /**
     * Position of mCurrentChannel in mCurrentChannelList, and the number shown after zero-padding.
     */
    public int mCurrentChannelIndex = -1;
    public String mCurrentChannelIndexString = null;
    /**
     * Set by setCurrentChannelByIndex to false when the newly selected channel has the same id as
     * the previous one; resetUnLockChannelID reads it.
     */
    private boolean mIsDifferentPlayChannel = true;
    public ChannelListAdapter mChannelListAdapter = null;
    public EPGListApdapter mEventListAdapter = null;
    public boolean mHasProgramEvent = false;
    
    public EPGEvent mCurrentEPGEvent = null;
    public int mCurrentEPGEventIndex = -1;
    public String mPresentEPGEventTime = null;
    public String mPresentEPGEventName = null;
    public String mFollowEPGEventTime = null;
    public String mFollowEPGEventName = null;
    public boolean mIsNotFirstEnterPlay = false;
    /**
     * mCA, mSignal and mAV hold status values pushed in through the setters, with -1 meaning none
     * has been received since clearPlayFlag.
     */
    public int mCA = -1;
    public int mSignal = -1;
    public int mAV = -1;

    /**
     * Days ahead of the current time used by getDateByOffset; kept between 0 and 6 by the
     * increment and decrement methods.
     */
    private int mDateOffset = 0;

    public EPGDataManager(Context context, DTVApplication application) {
        LogTool.d(LogTool.MEPG, "EPGDataLogic(...)");
        this.mContext = context;
        this.mDTVApplication = application;
        // The order matters: the group list must exist before the current list is chosen.
        // mChannelListAdapter must be built before initCurrentChannel, because a channel missing
        // from the list falls back to setCurrentChannelByIndex(0), which reads from that adapter.
        initDTV();
        initCurrentChannelList();
        generateCurrentChannelGroupNameAndIndex();
        mChannelListAdapter = new ChannelListAdapter(mContext, mCurrentChannelList);
        initCurrentChannel();
        generateCurrentChannelIndexString();
        generatePFEventInfo();
        // getCurrentEventList sets this field to null before it queries events, so the adapter
        // stays non-null only when events were found.
        mEventListAdapter = new EPGListApdapter(mContext, null);
        getCurrentEventList();
    }

    private void initDTV() {
        mDTV = DTV.getInstance(Constant.DTV_PLUGIN_NAME);
        mTimeManager = mDTV.getNetworkManager().getTimeManager();
        mChannelManager = mDTV.getChannelManager();
        mBookManager = mDTV.getBookManager();
        if (null != mChannelManager) {
            // mChannelGroupList stays null when there is no channel manager; isNoChannel reports
            // that case.
            mChannelGroupList = mChannelManager.getUseGroups();
        }
        mPlayerManager = mDTV.getPlayerManager();
        if (null != mPlayerManager) {
            // A new player is created only when none exists yet.
            mPlayer = mPlayerManager.getPlayers().isEmpty() ? null : mPlayerManager.getPlayers().get(0);
            if (null == mPlayer) {
                mPlayer = mPlayerManager.createPlayer();
            }
        }
        mEPG = mDTV.getEPG();
    }

    /**
     * Returns true when the group list is null or empty.
     */
    public boolean isNoChannel() {
        boolean r = false;
        if ((null == mChannelGroupList) || (mChannelGroupList.isEmpty())) {
            r = true;
        }
        return r;
    }

    private void initCurrentChannelList() {
        // The list remembered by the application takes precedence; the first group is used only
        // when none is remembered, and the field stays null when there are no groups.
        mCurrentChannelList = mDTVApplication.getCurrentChannelList();
        if ((null == mCurrentChannelList) && (null != mChannelGroupList)
                && (mChannelGroupList.size() > 0)) {
            mCurrentChannelList = mChannelGroupList.get(0);
        }
    }

    public void updateCurrentChannelList() {
        mChannelListAdapter = null;
        mChannelListAdapter = new ChannelListAdapter(mContext, mCurrentChannelList);
    }

    /**
     * Finds the group whose name equals the current list's name and stores its position. A null
     * name or no match leaves the index unchanged, -1 after construction.
     */
    private void generateCurrentChannelGroupNameAndIndex() {
        if (null != mCurrentChannelList) {
            mCurrentChannelGroupName = mCurrentChannelList.getListName();
        }
        if (null != mCurrentChannelGroupName) {
            LogTool.d(LogTool.MEPG, "mCurrentChannelGroupName = " + mCurrentChannelGroupName);
            int size = mChannelGroupList.size();
            LogTool.d(LogTool.MEPG, "mChannelGroupList.size() = " + size);
            for (int index = 0; index < size; index++) {
                ChannelList list = mChannelGroupList.get(index);
                String tempName = list.getListName();
                if ((null != tempName) && (true == tempName.equals(mCurrentChannelGroupName))) {
                    mCurrentChannelGroupIndex = index;
                    LogTool.d(LogTool.MEPG, "mCurrentChannelGroupIndex = " + mCurrentChannelGroupIndex);
                    break;
                }
            }
        }
    }

    /**
     * Looks up the channel the application reports as current; if the id is unknown the channel
     * and name are null, and getCurrentChannelIndex falls back to the first entry of the list.
     */
    private void initCurrentChannel() {
        mCurrentChannelId = mDTVApplication.getCurrentChannelID();
        LogTool.d(LogTool.MEPG, "mCurrentChannelId = " + mCurrentChannelId);
        mCurrentChannel = mChannelManager.getChannelByID(mCurrentChannelId);
        if (null != mCurrentChannel) {
            mCurrentChannelName = mCurrentChannel.getChannelName();
            LogTool.d(LogTool.MEPG, "mCurrentChannelName = " + mCurrentChannelName);
        } else {
            mCurrentChannelName = null;
            LogTool.d(LogTool.MEPG, "mCurrentChannelName = null");
        }
        getCurrentChannelIndex();
    }

    /**
     * Resolves the current channel's position in mCurrentChannelList. A null channel or one not in
     * the list gives a negative index, and the first entry is then selected, which also refreshes
     * the id, name, number string and present/follow info.
     */
    private void getCurrentChannelIndex() {
        if (null != mCurrentChannelName) {
            LogTool.d(LogTool.MEPG, "mCurrentChannelName = " + mCurrentChannelName);
        }
        int index = -1;
        if (null != mCurrentChannel) {
            index = mCurrentChannelList.getPosByChannelID(mCurrentChannel.getChannelID());
        }
        if (index < 0) {
            LogTool.d(LogTool.MEPG, "Warning:current channel is not found in current list!");
            setCurrentChannelByIndex(0);
        } else {
            mCurrentChannelIndex = index;
        }
        LogTool.d(LogTool.MEPG, "mCurrentChannelIndex = " + mCurrentChannelIndex);
    }

    /**
     * The adapter's item at index becomes the current channel. The equality test must run before
     * mCurrentChannelId is overwritten, because it compares the previous id with the new one. The
     * index string and present/follow info are always regenerated, even when the adapter returns
     * null.
     */
    public void setCurrentChannelByIndex(int index) {
        LogTool.d(LogTool.MEPG, "setCurrentChannelByIndex(index = " + index + ")");
        mCurrentChannelIndex = index;
        mCurrentChannel = (Channel) this.mChannelListAdapter.getItem(index);
        if (null != mCurrentChannel) {
            if (mCurrentChannelId == mCurrentChannel.getChannelID()) {
                mIsDifferentPlayChannel = false;
            } else {
                mIsDifferentPlayChannel = true;
            }
            LogTool.d(LogTool.MEPG, "mIsDifferentPlayChannel = " + mIsDifferentPlayChannel);
            mCurrentChannelId = mCurrentChannel.getChannelID();
            mCurrentChannelName = mCurrentChannel.getChannelName();
        }
        generateCurrentChannelIndexString();
        generatePFEventInfo();
    }

    /**
     * Pads to four digits: index 7 gives "0007", 123 gives "0123", and 12345 keeps all five
     * digits.
     */
    private void generateCurrentChannelIndexString() {
        DecimalFormat formate = new DecimalFormat("0000");
        mCurrentChannelIndexString = formate.format(mCurrentChannelIndex);
    }

    /**
     * Reads the present and following events of the current channel. A missing event sets its name
     * and time to null so text from an earlier channel is not kept.
     */
    public void generatePFEventInfo() {
        EPGEvent presentEvent = mEPG.getPresentEvent(mCurrentChannel);
        if (null != presentEvent) {
            mPresentEPGEventName = presentEvent.getEventName();
            Date startDate = presentEvent.getStartTime();
            Date endDate = presentEvent.getEndTime();
            mPresentEPGEventTime = generateEPGEventTime(startDate, endDate);
        } else {
            mPresentEPGEventName = null;
            mPresentEPGEventTime = null;
        }
        EPGEvent followEvent = mEPG.getFollowEvent(mCurrentChannel);
        if (null != followEvent) {
            mFollowEPGEventName = followEvent.getEventName();
            Date startDate = followEvent.getStartTime();
            Date endDate = followEvent.getEndTime();
            mFollowEPGEventTime = generateEPGEventTime(startDate, endDate);
        } else {
            mFollowEPGEventName = null;
            mFollowEPGEventTime = null;
        }
    }

    /**
     * Formats "HH:mm", in GMT when the time manager reports a non-zero zone and in the device zone
     * otherwise. With both dates set the result is for example "20:00-21:30", with one date only
     * that time, and with neither null.
     */
    private String generateEPGEventTime(Date startDate, Date endDate) {
        String r = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (0 != mTimeManager.getTimeZone()) {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        if ((null == startDate) && (null == endDate)) {
            r = null;
        } else if ((null != startDate) && ((null == endDate))) {
            r = sdf.format(startDate);
        } else if ((null == startDate) && ((null != endDate))) {
            r = sdf.format(endDate);
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append(sdf.format(startDate));
            if (sdf.format(startDate).length() > 0) {
                buf.append("-");
            }
            buf.append(sdf.format(endDate));
            r = buf.toString();
        }
        return r;
    }

    /**
     * Queries one day of events for the current channel, from the offset date to the same time a
     * day later, and keeps only those still running or yet to start. For example, offset 2 at
     * 14:30 queries from 14:30 two days later to 14:30 three days later. On any empty result the
     * adapter stays null and mHasProgramEvent stays false, so callers check that flag before
     * choosing an event.
     */
    public void getCurrentEventList() {
        mHasProgramEvent = false;
        mCurrentEPGEvent = null;
        mEventListAdapter = null;
        if (null != mCurrentChannel) {
            EPGEventFilter filter = new EPGEventFilter();
            Date date = getDateByOffset();
            LogTool.d(LogTool.MEPG, "date = " + date.toString());
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            Date startDate = ca.getTime();
            filter.setStartTime(startDate);
            ca.add(Calendar.DAY_OF_MONTH, 1);
            Date endDate = ca.getTime();
            filter.setEndTime(endDate);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // gives an index from 0 to 6.
            int weekdayIndex = ca.get(Calendar.DAY_OF_WEEK) - 1;
            LogTool.d(LogTool.MEPG, "weekday = " + weekdayIndex);
            EnWeekDay enWeekDay = getEnWeekDay(weekdayIndex);
            filter.setChannel(mCurrentChannel);
            filter.setWeekday(enWeekDay);
            ArrayList<EPGEvent> list = (ArrayList<EPGEvent>)
                    mEPG.getEvents(filter, 0, MAXIMUM_EVENT_NUMBER);
            if ((null != list) && (!list.isEmpty())) {
                ArrayList<EPGEvent> currentList = getCurrentEventList(list);
                int currentSize = currentList.size();
                LogTool.d(LogTool.MEPG, "currentList.size() = " + currentSize);
                if (currentSize > 0) {
                    mHasProgramEvent = true;
                    LogTool.d(LogTool.MEPG, "mHasProgramEvent = " + mHasProgramEvent);
                    mEventListAdapter = new EPGListApdapter(mContext, currentList);
                }
            } else {
                LogTool.d(LogTool.MEPG, "(null == list) || (list.isEmpty())");
            }
        }
    }

    /**
     * Maps an index to the enum constant at that ordinal, and returns null for any index outside
     * the enum.
     */
    private EnWeekDay getEnWeekDay(int weekdayIndex) {
        EnWeekDay[] enArray = EnWeekDay.values();
        EnWeekDay r = null;
        if ((weekdayIndex >= 0) && (weekdayIndex < enArray.length)) {
            r = enArray[weekdayIndex];
            LogTool.d(LogTool.MEPG, "enWeekDay = " + r.toString());
        }
        return r;
    }

    /**
     * Keeps events that start at or after the current time, or that started earlier but end after
     * it. At 20:15 an event from 20:00 to 21:00 is kept, while one from 19:00 to 20:15 is dropped
     * because its end is not after now. Events with a null start are skipped, and the device clock
     * is used when the time manager has no time.
     */
    private ArrayList<EPGEvent> getCurrentEventList(ArrayList<EPGEvent> list) {
        int size = list.size();
        LogTool.d(LogTool.MEPG, "list.size() = " + size);
        ArrayList<EPGEvent> currentList = new ArrayList<EPGEvent>();
        Date currentDate = mTimeManager.getTime();
        if (null == currentDate) {
            currentDate = new Date();
        }
        for (int index = 0; index < size; index++) {
            EPGEvent event = list.get(index);
            if (null != event) {
                Date startDate = event.getStartTime();
                if (null != startDate) {
                    if (!startDate.before(currentDate)) {
                        currentList.add(event);
                    } else {
                        Date endDate = event.getEndTime();
                        if ((null != endDate) && (startDate.before(currentDate))
                                && (currentDate.before(endDate))) {
                            currentList.add(event);
                        }
                    }
                }
            }
        }
        return currentList;
    }

    /**
     * Requires a non-null mEventListAdapter, which exists only when mHasProgramEvent is true.
     */
    public void setCurrentEPGEventByIndex(int index) {
        LogTool.d(LogTool.MEPG, "setCurrentEPGEventByIndex(index = " + index + ")");
        mCurrentEPGEventIndex = index;
        mCurrentEPGEvent = (EPGEvent) mEventListAdapter.getItem(mCurrentEPGEventIndex);
    }

    /**
     * Builds "yyyy-MM-dd" followed by a space and the weekday name for the current time. The
     * weekday array is indexed 0 for Sunday through 6 for Saturday, matching DAY_OF_WEEK - 1. The
     * formatter and calendar switch to GMT under the same rule as generateEPGEventTime.
     */
    public String formatCurrentDate() {
        StringBuffer buf = new StringBuffer();
        Date date = mTimeManager.getTime();
        if (null == date) {
            date = new Date();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (0 != mTimeManager.getTimeZone()) {
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        if (sdf1.format(date) != null) {
            buf.append(sdf1.format(date));
            buf.append(" ");
        }
        Calendar ca = Calendar.getInstance();
        if (0 != mTimeManager.getTimeZone()) {
            ca.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        ca.setTime(date);
        int weekdayIndex = ca.get(Calendar.DAY_OF_WEEK) - 1;
        String[] weekdayArray = mContext.getResources().getStringArray(R.array.weekday_array);
        String weekday = weekdayArray[weekdayIndex];
        if (null != weekday) {
            buf.append(weekday);
        }
        return buf.toString();
    }

    /**
     * Same format as formatCurrentDate, but for the date the event list is showing, that is, now
     * plus mDateOffset days.
     */
    public String formatOffsetDate() {
        StringBuffer buf = new StringBuffer();
        Date date = getDateByOffset();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (0 != mTimeManager.getTimeZone()) {
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        if (sdf1.format(date) != null) {
            buf.append(sdf1.format(date));
            buf.append(" ");
        }
        Calendar ca = Calendar.getInstance();
        if (0 != mTimeManager.getTimeZone()) {
            ca.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        ca.setTime(date);
        int weekdayIndex = ca.get(Calendar.DAY_OF_WEEK) - 1;
        String[] weekdayArray = mContext.getResources().getStringArray(R.array.weekday_array);
        String weekday = weekdayArray[weekdayIndex];
        if (null != weekday) {
            buf.append(weekday);
        }
        return buf.toString();
    }

    /**
     * Adds whole days to the current time. Offset 3 adds 3 * 86,400,000 ms and keeps the time of
     * day. An offset outside 0 to 6 returns the current time unchanged.
     */
    public Date getDateByOffset() {
        Date date = mTimeManager.getTime();
        if (null == date) {
            date = new Date();
        }
        if ((mDateOffset >= WEEKDAY_OFFSET_TODAY) && (mDateOffset <= WEEKDAY_OFFSET_SEVENTH)) {
            long dateOffsetMills = mDateOffset * ONE_DAY_MILLS;
            long dateMills = date.getTime() + dateOffsetMills;
            date = new Date(dateMills);
        }
        return date;
    }

    public int getChannelGroupSize() {
        return mChannelGroupList.size();
    }

    /**
     * Cycles forward through the groups and wraps to the first. With three groups the index goes
     * 0, 1, 2, 0, and -1 also goes to 0. The channel adapter is then rebuilt, and the current
     * channel is looked up in the new list, falling back to its first entry when absent.
     */
    public void switchChannelGroup() {
        if ((mCurrentChannelGroupIndex >= 0)
                && (mCurrentChannelGroupIndex < mChannelGroupList.size() - 1)) {
            mCurrentChannelGroupIndex++;
        } else {
            mCurrentChannelGroupIndex = 0;
        }
        LogTool.d(LogTool.MEPG, "mCurrentChannelGroupIndex = " + mCurrentChannelGroupIndex);
        mCurrentChannelList = mChannelGroupList.get(mCurrentChannelGroupIndex);
        mCurrentChannelGroupName = mCurrentChannelList.getListName();
        updateCurrentChannelList();
        getCurrentChannelIndex();
    }

    /**
     * Returns false at the sixth day ahead so the caller can tell the offset did not move;
     * decrementDateOffset does the same at today.
     */
    public boolean incrementDateOffset() {
        boolean r = false;
        if (mDateOffset < WEEKDAY_OFFSET_SEVENTH) {
            mDateOffset++;
            LogTool.d(LogTool.MEPG, "mDateOffset = " + mDateOffset);
            r = true;
        }
        return r;
    }

    public boolean decrementDateOffset() {
        boolean r = false;
        if (mDateOffset > WEEKDAY_OFFSET_TODAY) {
            mDateOffset--;
            LogTool.d(LogTool.MEPG, "mDateOffset = " + mDateOffset);
            r = true;
        }
        return r;
    }

    /**
     * Resets the CA, signal and AV status to -1, meaning none received.
     */
    public void clearPlayFlag() {
        mCA = -1;
        mSignal = -1;
        mAV = -1;
    }

    public void setCA(final int value) {
        mCA = value;
    }

    public void setSignal(final int value) {
        mSignal = value;
    }

    public void setAV(final int value) {
        mAV = value;
    }

    /**
     * True when the current channel's service type is one of the radio service types. Requires a
     * non-null current channel, as do the favourite and lock checks below.
     */
    public boolean isCurrentRadioChannel() {
        return EnServiceType.getRadioServiceTypes().contains(mCurrentChannel.getServiceType());
    }

    /**
     * Any favourite tag at all counts as a favourite.
     */
    public boolean isCurrentChannelFavorite() {
        boolean r = false;
        List<EnFavTag> favoriteTagList = mCurrentChannel.getFavTag();
        if ((null != favoriteTagList) && (!favoriteTagList.isEmpty())) {
            r = true;
        }
        return r;
    }
    
    public boolean isCurrentChannelLocked() {
        return mCurrentChannel.getTag(EnTagType.LOCK);
    }
    
    /**
     * True only when the config value "bEnableProgramLock", read with 0 as the fallback, equals 1,
     * the channel carries the lock tag, and its id differs from the one the application recorded
     * as unlocked.
     */
    public boolean isCurrentChannelNeedUnlock() {
        boolean r = false;
        int parentLockLvenl = mDTV.getConfig().getInt("bEnableProgramLock", 0);
        LogTool.d(LogTool.MEPG, "parentLockLvenl = " + parentLockLvenl);
        if (1 == parentLockLvenl) {
            if (mCurrentChannel.getTag(EnTagType.LOCK)) {
                if (mCurrentChannelId != mDTVApplication.getUnLockChannelID()) {
                    r = true;
                }
            }
        }
        return r;
    }
    
    /**
     * Stores the current channel id and list, with the given index, through
     * ChannelHistoryRecorder.
     */
    public void savePreviewChannel(final int index) {
        LogTool.d(LogTool.MEPG, "savePreviewChannel() index = " + index);
        ChannelHistoryRecorder historyRecorder = new ChannelHistoryRecorder(mChannelManager, 
                mDTVApplication);
        historyRecorder.setChannelInListForPlayer(new ChannelInList(mCurrentChannelId, 
                mCurrentChannelList), index);
    }
    
    /**
     * Records the current channel as unlocked, so isCurrentChannelNeedUnlock returns false for it
     * until the id is reset.
     */
    public void saveUnLockChannelID() {
        mDTVApplication.setUnLockChannelID(mCurrentChannelId);
    }
    
    /**
     * Clears the unlocked id only when the last selection moved to another channel, so reselecting
     * the same channel keeps it unlocked.
     */
    public void resetUnLockChannelID() {
        if (mIsDifferentPlayChannel) {
            mDTVApplication.setUnLockChannelID(-1);
        }
    }
    
    /**
     * If the player has released its resources they are resumed first, and a non-zero result ends
     * the call with false. Otherwise the result is true only when changeChannel returns 0.
     */
    public boolean playChannel() {
        boolean r = false;
        int ret;
        if (EnPlayStatus.RELEASEPLAYRESOURCE == mPlayer.getStatus()) {
            ret = mPlayer.resumeResource();
            LogTool.d(LogTool.MEPG, "mPlayer.resumeResource() =======================================");
            LogTool.d(LogTool.MEPG, "ret = " + ret);
            if (ret != 0) {
                return r;
            }
        }
        ret = mPlayer.changeChannel(mCurrentChannel);
        LogTool.d(LogTool.MEPG, "changeChannel:ret = " + ret);
        if (ret == 0) {
            r = true;
        }
        return r;
    }
    
    /**
     * Scales the fixed layout rect into the coordinates of the platform display rect and sends it
     * to the player. For example, with a display rect of (0, 0, 1920, 1080) and metrics of 1920 x
     * 1080, left 1075 / 4 = 268.75 truncates to 268 and gives 1072, and top 109 gives 108, right
     * 1848 and bottom 700. The context must be an Activity for the window manager cast.
     */
    public void setSmallWindowArea() {
        LogTool.d(LogTool.MEPG, "setSmallWindowArea()");
        Rect displayRect = PlatformFunctionAdapter.getDisplayRect(mContext);
        LogTool.d(LogTool.MEPG, "displayRect.left = " + displayRect.left);
        LogTool.d(LogTool.MEPG, "displayRect.right = " + displayRect.right);
        LogTool.d(LogTool.MEPG, "displayRect.top = " + displayRect.top);
        LogTool.d(LogTool.MEPG, "displayRect.bottom = " + displayRect.bottom);
        Rect layoutRect = new Rect(RECT_LEFT, RECT_TOP, RECT_RIGHT, RECT_BOTTOM);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        LogTool.d(LogTool.MEPG, "metrics.heightPixels = " + metrics.heightPixels);
        LogTool.d(LogTool.MEPG, "metrics.widthPixels = " + metrics.widthPixels);
        // Scale the layout rect to the display rect, aligned down to a multiple of 4
        int marginLeft = (int) ((displayRect.left + 
                displayRect.right * layoutRect.left / (float) metrics.widthPixels) / 4f) * 4;
        int marginRight =  (int) ((displayRect.left + 
                displayRect.right * layoutRect.right / (float) metrics.widthPixels) / 4f) * 4;
        int marginTop = (int) ((displayRect.top + 
                displayRect.bottom * layoutRect.top / (float) metrics.heightPixels) / 4f) * 4;
        int marginBottom = (int) ((displayRect.top + 
                displayRect.bottom * layoutRect.bottom / (float) metrics.heightPixels)  / 4f) * 4;
        LogTool.d(LogTool.MEPG, "rect.left = " + marginLeft);
        LogTool.d(LogTool.MEPG, "rect.top = " + marginTop);
        LogTool.d(LogTool.MEPG, "rect.right = " + marginRight);
        LogTool.d(LogTool.MEPG, "rect.bottom = " + marginBottom);
        Rect rect = new Rect(marginLeft, marginTop, marginRight, marginBottom);
        int ret = mPlayer.setWindowRect(rect);
        LogTool.d(LogTool.MEPG, "setWindowRect:ret = " + ret);
    }
    
    /**
     * Stops playback with the black-screen stop type.
     */
    public void stopPlay() {
        mPlayer.stop(EnStopType.BLACKSCREEN);
    }
    
    /**
     * Releases the player's resources and clears the application's resume tag; does nothing when
     * there is no player.
     */
    public void releaseResource() {
        if (null != mPlayer) {
            int ret = mPlayer.releaseResource(0);
            LogTool.d(LogTool.MEPG, "ret = " + ret);
            mDTVApplication.setResumeTagFalse();
        }
    }
    
    public void setIsNotFirstEnterPlay(boolean mIsNotFirstEnterPlay) {
        this.mIsNotFirstEnterPlay = mIsNotFirstEnterPlay;
    }
    
    /**
     * Subscribes one listener to eight event codes; unSubScribeEvent removes the same eight, so
     * the two lists must stay in step.
     */
    public void subScribeEvent(final IDTVListener mDTVListener) {
        LogTool.d(LogTool.MEPG, "subScribeEvent()");
        mDTV.subScribeEvent(11796483, mDTVListener, 0);        
        mDTV.subScribeEvent(11796484, mDTVListener, 0);
        mDTV.subScribeEvent(11796488, mDTVListener, 0);
        mDTV.subScribeEvent(11796485, mDTVListener, 0);
        
        mDTV.subScribeEvent(11927554, mDTVListener, 0);
        mDTV.subScribeEvent(11927555, mDTVListener, 0);
        mDTV.subScribeEvent(11927558, mDTVListener, 0);        
        mDTV.subScribeEvent(11927559, mDTVListener, 0);
    }
    
    public void unSubScribeEvent() {
        LogTool.d(LogTool.MEPG, "unSubScribeEvent()");
        mDTV.unSubScribeEvent(11796483);
        mDTV.unSubScribeEvent(11796484);
        mDTV.unSubScribeEvent(11796488);
        mDTV.unSubScribeEvent(11796485);
        
        mDTV.unSubScribeEvent(11927554);
        mDTV.unSubScribeEvent(11927555);
        mDTV.unSubScribeEvent(11927558);        
        mDTV.unSubScribeEvent(11927559);
    }
    
    /**
     * Books the selected event in the application's in-memory booking list. An entry with the same
     * channel name, event name and start time, compared with Objects.equals so nulls match nulls,
     * counts as already booked. Only a new entry is added and the list stored back, and each path
     * shows its own toast. Requires mCurrentEPGEvent to be non-null when a channel is current.
     */
    public void showBookDialog() {
        if (null != mCurrentChannel) {
            ArrayList<BookChannelInfo> mbookList = mDTVApplication.getMbookList();
            BookChannelInfo bookInfo = new BookChannelInfo();
            bookInfo.setChannelName(mCurrentChannelName);
            bookInfo.setEventName(mCurrentEPGEvent.getEventName());
            bookInfo.setStartDate(mCurrentEPGEvent.getStartTime());
            bookInfo.setDeleteState(false);
            if (mbookList == null) {
                mbookList = new ArrayList<BookChannelInfo>();
            }
            boolean isBook = false;
            for (int i = 0; i < mbookList.size(); i++) {
                if (Objects.equals(mbookList.get(i).getChannelName(), mCurrentChannelName)
                        && Objects.equals(mbookList.get(i).getEventName(), mCurrentEPGEvent.getEventName())
                        && Objects.equals(mbookList.get(i).getStartDate(), mCurrentEPGEvent.getStartTime())) {
                    isBook = true;
                }
            }
            if (!isBook) {
                mbookList.add(bookInfo);
                mDTVApplication.setMbookList(mbookList);
                Toast.makeText(mContext,"预约成功",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(mContext,"已经预约",Toast.LENGTH_SHORT).show();
            }
           
        }
    }
    
    /**
     * Returns the event's detailed description, or null when it has no extended description.
     * Requires a selected event.
     */
    public String getProgramInfo() {
        String message = null;
        IExtendedDescription text = mCurrentEPGEvent.getExtendedDescription();
        if (text != null) {
            message = text.getDetailDescription();
        }            
        return message;
    }
    /**
     * A non-negative result from the book manager is taken as the task id and set on the task,
     * while a negative result is returned without changing the task.
     */
    private int addBookTask(BookTask mBookTask) {
        int ret = mBookManager.addTask(mBookTask);
        LogTool.d(LogTool.MEPG, "addTask result:" + ret);
        if (ret >= 0) {
            mBookTask.setId(ret);
        }
        return ret;
    }
}
