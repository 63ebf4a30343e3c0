/*
 * Holds state shared across the activities in plain fields with getters and setters: the current
 * and previous channel lists and IDs, unlock and signal status, scan type, booking list and a few
 * flags. It also relays requests to start another activity to registered listeners. On creation it
 * parses the UI config and sets up logging. A static helper turns keys from a keypad device into
 * navigation key events.
 */
package com.selnelor.dtv.base;

import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.info.BookChannelInfo;
import com.selnelor.dtv.network.ScanType;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.LogTool;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.xmlconfig.UiConfigXmlParse;

import java.util.ArrayList;
import java.util.List;

public class DTVApplication extends Application {

    public static final String TAG = "DTVApplication";
    /**
     * Listeners called by startBrotherActivity; SubScribeStartListner keeps duplicates out.
     */
    private List<OnStartBrotherListener> mStartListner = new ArrayList<OnStartBrotherListener>();
    private boolean isResumeResource = false;
    private ChannelList mCurrentChannelList = null;
    private ChannelList mPreChannelList = null;
    /**
     * -1 until the first non-negative ID is set.
     */
    private int mCurrentChannelID = -1;
    private int mCurrentChannelIndex = -1;
    private int mCurrentChannelUnLockStatus = 0;
    private int mUnLockChannelID = -1;
    private int mPreChannelID = -1;
    private int mSignalStatusTag = -1;
    private int mPreTVChannelID = -1;

    private boolean mIsEnabledBook = true;
    private int mPreRadioChannelID = -1;
    private ScanType mScantype = null;
    private ArrayList<BookChannelInfo> mbookChannelList = null;

    private boolean isWillStartBrother = false;

    private boolean isShowAgain = false;

    public void setScanType(ScanType scantype) {
        mScantype = scantype;
    }

    public ScanType getScanType() {
        return mScantype;
    }

    public ArrayList<BookChannelInfo> getMbookList() {
        return mbookChannelList;
    }

    public void setMbookList(ArrayList<BookChannelInfo> mbookList) {
        mbookChannelList = mbookList;
    }

    public interface OnStartBrotherListener {
        public void OnStartBrother(boolean start, String packetName);
    }

    public void SubScribeStartListner(OnStartBrotherListener listener) {
        if (!mStartListner.contains(listener)) {
            mStartListner.add(listener);
        }
    }

    public void unSubScribeStartListner(OnStartBrotherListener listerner) {
        if (mStartListner.contains(listerner)) {
            mStartListner.remove(listerner);
        }
    }

    public void startBrotherActivity(String strClassname) {
        // The flag is raised before the listeners run, so a listener that calls
        // isWillStartBrotherandRetTag gets true. Each listener receives start=true and the class
        // name as packetName.
        isWillStartBrother = true;
        for (OnStartBrotherListener listener : mStartListner) {
            listener.OnStartBrother(true, strClassname);
        }
    }

    public boolean isWillStartBrotherandRetTag() {
        // Read and clear: the first call after startBrotherActivity returns true, and later calls
        // return false until the next start.
        boolean bWillStartBrother = isWillStartBrother;
        isWillStartBrother = false;
        return bWillStartBrother;
    }

    /**
     * DTVBaseActivity reads this in onCreate and stores the opposite as isSelfResumeSource.
     */
    public boolean getResumeTag() {
        return isResumeResource;
    }

    public void setResumeTagTrue() {
        if (!isResumeResource) {
            isResumeResource = true;
        }
    }

    public void setResumeTagFalse() {
        isResumeResource = false;
    }

    public void setCurrentChannelList(ChannelList channelList) {
        mCurrentChannelList = channelList;
    }

    public ChannelList getCurrentChannelList() {
        return mCurrentChannelList;
    }

    public int getmCurrentChannelIndex() {
        return mCurrentChannelIndex;
    }

    public void setmCurrentChannelIndex(int mCurrentChannelIndex) {
        this.mCurrentChannelIndex = mCurrentChannelIndex;
    }

    public void setCurrentChannelID(int channelID) {
        // A negative ID is ignored and the stored value stays: setCurrentChannelID(12) followed by
        // setCurrentChannelID(-5) leaves 12.
        if (channelID >= 0) {
            mCurrentChannelID = channelID;
        }
    }

    public int getCurrentChannelID() {
        return mCurrentChannelID;
    }

    public void setPreChannelID(int channelID) {
        // Same rule as setCurrentChannelID: a negative ID leaves the stored value unchanged.
        if (channelID >= 0) {
            mPreChannelID = channelID;
        }
    }

    public int getPreChannelID() {
        return mPreChannelID;
    }

    public void setPreChannelList(ChannelList channelList) {
        mPreChannelList = channelList;
    }

    public ChannelList getPreChannelList() {
        return mPreChannelList;
    }

    public void setSignalStatus(int tag) {
        mSignalStatusTag = tag;
    }

    public int getSignalStatus() {
        return mSignalStatusTag;
    }

    public void setPreRadioChannelID(int channelID) {
        // Unlike the current and previous IDs, the previous radio and TV IDs accept any value,
        // including -1.
        mPreRadioChannelID = channelID;
    }

    public int getPreRadioChannelID() {
        return mPreRadioChannelID;
    }

    public void setPreTVChannelID(int channelID) {
        mPreTVChannelID = channelID;
    }

    public int getPreTVChannelID() {
        return mPreTVChannelID;
    }

    public void setCurrentChannelUnLockStatus(int status) {
        // only 0 and 1 are accepted
        if ((status >= 0)
                && (status <= 1)) {
            mCurrentChannelUnLockStatus = status;
        }
    }

    public int getCurrentChannelUnLockStatus() {
        return mCurrentChannelUnLockStatus;
    }

    public void setUnLockChannelID(int channelID) {
        mUnLockChannelID = channelID;
    }

    public int getUnLockChannelID() {
        return mUnLockChannelID;
    }

    @Override
    public void onCreate() {

        LogTool.d(LogTool.MALLLOG,
                "Start Application.");

        super.onCreate();

        // Application.onCreate runs once per process, before any activity is created, so the
        // parsed config and refreshed Constant values are in place when activities start.
        UiConfigXmlParse.uiConfigParse(this);
        Constant.refreshUiConfig();
        LogTool.setLogLevel(LogTool.VERBOSE);
        LogTool.setLogModule(LogTool.MALLLOG);
    }

    public boolean isEnabledBook() {
        return mIsEnabledBook;
    }

    public void setEnabledBook(boolean isEnable) {
        this.mIsEnabledBook = isEnable;
    }

    public boolean isShowAgain() {
        return isShowAgain;
    }

    public void setIsShowAgain(boolean startFlag) {
        this.isShowAgain = startFlag;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the application object itself, so callers can cast the result to DTVApplication.
        return this;
    }

    /**
     * Returns true only when the event comes from the device named Constant.KEY_PAD, is a
     * key-down, and has one of the six mapped codes; the mapped navigation key is then sent
     * through Util.sendKeyEvent. Key-ups from that device, unmapped codes, and keys from other
     * devices return false and send nothing.
     */
    public static boolean keyPadFuntion(KeyEvent event) {
        // maps keys of the "Hi Keypad" device to navigation keys
        boolean flag = true;
        if (Constant.KEY_PAD.equals(event.getDevice().getName())) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
                        break;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        Util.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                        break;
                    // This key code has no KeyEvent constant here and is matched by value.
                    case 2002:
                        Util.sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
                        break;
                    default:
                        flag = false;
                        break;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
