/*
 * Runs live digital TV playback and turns remote-control keys into channel changes, overlay menus
 * and source switches. onCreate wires up the views, receivers and platform listeners. onResume
 * then runs doDTVLivePlayAction, which prepares the network and channel history, picks a channel
 * and tunes it, and startChangeSource then moves the hardware input to SOURCE_DTMB on a timer
 * thread. Player and signal events arrive through dvbPlayListener and drive the no-signal view,
 * the standby tips and mIsSignalLock, which checkChannel also sets. Numeric entry, channel-list
 * picks and scan completion all go through mHandler on the main thread, and onStop hands the input
 * to source 13 unless the new top activity is in WhiteList.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.listener.OnPlayerListener;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.base.DTVBaseActivity;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelFilter;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnTagType;
import com.selnelor.dtv.config.DTVConfig;
import com.selnelor.dtv.hardware.EnTunerStatus;
import com.selnelor.dtv.interfaces.PictureInterface;
import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.interfaces.ViewAddableInterface;
import com.selnelor.dtv.logic.factory.LogicFactory;
import com.selnelor.dtv.message.IDTVListener;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.Network;
import com.selnelor.dtv.network.NetworkManager;
import com.selnelor.dtv.play.EnPlayStatus;
import com.selnelor.dtv.play.PlayerManager;
import com.selnelor.dtv.program.FavoritesChannelManager;
import com.selnelor.dtv.service.DTVService;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.ContentProviderImpl;
import com.selnelor.dtv.util.EPGDataManager;
import com.selnelor.dtv.util.LogTool;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.widget.ChannelEditView;
import com.selnelor.dtv.widget.ChannelListLayout;
import com.selnelor.dtv.widget.MenuView;
import com.selnelor.dtv.widget.NoSignalTextView;
import com.selnelor.dtv.widget.NoSignalView;
import com.selnelor.dtv.widget.SignalShow;
import com.selnelor.dtv.widget.SingleRemindView;
import com.selnelor.dtv.widget.SleepModeView;
import com.selnelor.dtv.widget.StillStatusLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DTVActivity extends DTVBaseActivity
{
    public final static String TAG = "DTVActivity";
	private final static String DTV_SERVICE_PACKAGE = "com.hisi.dtv.service.DTVService";
	private final static String DTV_BIND_THREAD_NAME = "play_dtv_bind_thread";
	private final static String DTV__NAME = "com.selnelor.dtv";
	private final static int TIME_UP = 567;
	private final static int MSG_DSP_DIALOG = 888;
	private final static int MSG_SHOW_DIALOG = 999;
	/**
	 * Message codes dispatched by mHandler; CHANGE_CHANNEL_BY_CHANNELLIST falls through into
	 * CHANGE_CHANNEL_BY_NUM there, so both share one tuning path.
	 */
	private final static int CHANGE_CHANNEL_BY_NUM = 0;
	private final static int CHANGE_CHANNEL_BY_CHANNELLIST = 1;
	private final static int CHANGE_FULLSCREEN = 2;
	/**
	 * Public so code holding mHandler through setSignalHandler or setChangeChannelHandel can post
	 * it; mHandler answers by calling checkChannel.
	 */
	public final static int CHECK_SIGNAL = 4;
	private final static int CHANNEL_SCAN_COMPLETE = 3;
	public static final int HINT_NOSIGNAL_VIEW = 5;
	/**
	 * Codes for mSourceHandler only, which turns them into player-release and full-window
	 * broadcasts.
	 */
	private final static int STOP_DTV_PLAYER = 8;
	private final static int START_DTV_PLAYER = 9;
	/**
	 * DTVStart is broadcast on each resume and after a scan, and receiving ATVStart makes this
	 * activity finish.
	 */
	private final static String DTVStart = "com.selnelor.dtv.started";
	private final static String ATVStart = "com.selnelor.atv.started";
	
	/**
	 * Action for standby-counting broadcasts; the boolean extra show is true while an overlay or
	 * dialog is on screen and false once it goes away.
	 */
	private final static String VIEWSHOW = "xbh.DTV.ViewShow";
	/**
	 * Static, so DTVService is started at most once per process, not once per activity instance.
	 */
	private static boolean isStartService = false;
	/**
	 * Set by onCreate and cleared by the first doDTVLivePlayAction, so initDTV and player
	 * preparation run only on the first play after creation.
	 */
	private static boolean isInitFinishTag = false;
	
	/**
	 * Source id that initDTV last prepared; being static it survives recreation, and onStart
	 * compares the selected source against it to detect a switch.
	 */
	private static int LastSourceID = 0;
	
    /**
     * Read by checkChannel: while true, an unlocked tuner with no channels does not by itself
     * raise the no-signal view.
     */
    public static boolean ChackChannelDalogIsShow = false;

	/**
	 * Channel number built from digit keys or taken from a broadcast; static, and reset to 0 after
	 * each switch and at the start of each play sequence.
	 */
	private static int changeChannelNum = 0;
    /**
     * Set when settings or the guide is opened; the next doDTVLivePlayAction then skips retuning
     * and clears it, and no-signal views stay hidden in the meantime.
     */
    public static boolean mResumeFromSettingActivity = false;
    /**
     * True when onStart saw a source other than LastSourceID; forces prepareDTV and resumeResource
     * even if the player already reports live play.
     */
    private boolean isSignalChanged = false;
    private boolean isSelectSource = true ; 
	
	private Context mContext = this;
	
	private FavoritesChannelManager favManager;
	private StillStatusLayout mStillStatusLayout;
	private ChannelListLayout mChannelListLayout;
	private NoSignalTextView standbyCheckView;
	private ChannelEditView mChannelEditView;
	private SignalShow mShowSignal;
	private NoSignalView mNoSignalView;
    /**
     * Set from the signal-status event; checkChannel and the quick-key receiver treat it as no
     * signal whatever the tuner reports.
     */
    private boolean isNoSignal = false;
	
	private int sourceID = 0;
	private Rect mVideoDisplayArea = null;
	private boolean isnoChannels = false;
	/**
	 * List that mChannelIndex refers to; filled by prepareLivePlay or from the first used group,
	 * and null until a play sequence finds channels.
	 */
	private ChannelList mCurrenChanneltList = null;
	/**
	 * Channel id taken from the history recorder; -1 until prepareLivePlay finds a channel.
	 */
	private int mChannelID = -1;
	/**
	 * Zero-based position in mCurrenChanneltList; the info overlay shows it plus one.
	 */
	private int mChannelIndex = 0;

	private PlayerManager mPlayerManager = null;
	private ChannelManager mChannelManager = null;
	private DTVConfig mDTVConfig = null;
	private NetworkManager mNetworkManager = null;
	
	private SurfaceHolder mSubSurfaceHolder;
	private SurfaceView mSubTeletextSurfaceView;
	private ChannelHistoryRecorder mChannelHistoryRecorder = null;
	private boolean isWindOK=true;
	private boolean isSnap= true ;
	private String bootFlag = null;
	private List<Network> mCurListNetwork = null;
	private LogicFactory mLogicFactory = null;
	/**
	 * Every lazily created overlay menu is added here so removeAllViews can take them all off the
	 * window manager before another one is shown.
	 */
	private List<ViewAddableInterface> mViewList = null;
	private BroadcastReceiver quickKeyViewShowReceiver;
	private BroadcastReceiver refreshUIReceiver;
	private BroadcastReceiver scanCompleteReceiver;
	private MenuView mPictureMenuView;
	private MenuView mSoundMenuView;
	private MenuView mDisplayMode;
	private MenuView mFreezeMenuView;
	private MenuView mZoomMenuView;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private Dialog mReturnHomeDialog = null;
	
	/**
	 * Stays false after onCreate until ForceShowInfo or RefreshSignalShow runs; a no-signal event
	 * shows mNoSignalView only once it is true.
	 */
	private boolean openShowSignalViewFlag = false;
	
	private SleepModeView mSleepMode;
	/**
	 * One-based number of the channel that the last changeChannel left; -2 means none yet, and key
	 * 2001 tunes back to it.
	 */
	private static int LastChannelNo= -2;
	

	/**
	 * Guards onResume so the play and source-switch sequence runs once between onStop calls, even
	 * if onResume fires again.
	 */
	private boolean startedDtvAct   = false;
	
	/**
	 * Platform player listener registered under two ids in onCreate; of its callbacks, only
	 * onSelectSource changes state, and onSelectSourceComplete just logs.
	 */
	OnPlayerListener onPlayerListener = new OnPlayerListener()
	{
		@Override
		public void onSignalStatus(int signalStatus)
		{
		}

		@Override
		public void onTimmingChanged(TimingInfo timingInfo)
		{
		}

		@Override
		public void onPCAutoAdjustStatus(int pcAutoStatus)
		{
		}
		@Override
		public void onSrcDetectPlugin(ArrayList<Integer> arrInputSrcId)
        {
            
        }

        @Override
        public void onSrcDetectPlugout(ArrayList<Integer> arrInputSrcId)
        {
            
        }

        @Override
        public void onPlayLock(ArrayList<Integer> arrInputSrcId)
        {
            
        }

        @Override
        public void onSelectSource(int status_as)
        {
            Log.d(TAG, "CEC onSelectSource source = " + status_as);
            // A non-zero status means another source was selected: the player is released and this
            // activity finishes before the analog TV intent starts, with the status passed as the
            // SourceName extra.
            if (status_as != 0)
            {
                Intent tmpIntent  = new Intent();
                
                tmpIntent.setAction(Constant.INTENT_ATV);
                tmpIntent.putExtra("SourceName", status_as);
                isSelectSource = false;
                mPlayer.releaseResource(0);
                finish();
                startActivity(tmpIntent);
            }
        }

		@Override
		public void onSelectSourceComplete(int source, int srcState, int rev)
		{
		    Log.d(Constant.SOURCE_DBG, "DTV onSelectSourceComplete==>source:"+source+"cursource:"
		+ SourceManagerInterface.getCurSourceId()+"||status:"+rev);
		}
	};

	/**
	 * Handles the five event ids that subScribeEvent registers and unSubScribeEvent removes; any
	 * other id is ignored.
	 */
	IDTVListener dvbPlayListener = new IDTVListener()
	{
		@Override
		public void notifyMessage(int messageID, int param1, int param2, Object data)
		{
			LogTool.d(LogTool.MPLAY, " messageID:" + messageID + " param1: "+ param1  + " param2:" + param2);
			switch (messageID)
			{
			// play failure
			case 11796484:
			{
				LogTool.d(LogTool.MPLAY, "HI_SVR_EVT_AV_PLAY_FAILURE");
				mPlayer.getCurrentChannel();
			}
				break;
			// play success
			case 11796483:
			{
				mPlayer.getCurrentChannel();
				LogTool.d(LogTool.MPLAY, "HI_SVR_EVT_AV_PLAY_SUCCESS");
			}
				break;
			// CA event
			case 11796485:
				LogTool.d(LogTool.MPLAY, "HI_SVR_EVT_AV_CA  CA : param1:" + param1 + " param2:" + param2);
				break;
			// signal status: param1 is 0 for no signal, 1 for signal
			case 11796488:
			{

			    // Every signal-status event first ends a picture freeze, so a frozen frame never
			    // outlasts a signal change.
			    mirrorCancel();
			    Log.d(TAG, "Acme HI_SVR_EVT_AV_SIGNAL_STAUTS   param1:" + param1 + " param2:" + param2);
				// param1 0 hides video and clears the lock, and 1 shows video and sets it; any
				// value, including others, is then stored on the application through
				// setSignalStatus.
				if (param1 == 0)
				{
				    Log.d(TAG, "Acme VALUE_NO_SIGNAL");
				    // The no-signal view is raised only when not returning from settings or the
				    // guide, the signal info overlay is hidden, and an info refresh has run since
				    // onCreate.
				    if (mResumeFromSettingActivity == false)
				    {
				    	if(mShowSignal.getVisibility()!= View.VISIBLE)
				            if(openShowSignalViewFlag)
				            	mNoSignalView.setShowOrHint(true);
				    }
			        // With the lock cleared, later key presses and resumes keep showing the
			        // standby tips until a has-signal event arrives.
			        isNoSignal = true;
					mChannelEditView.setVisibility(View.GONE);
					mPlayer.showVideo(false);
					mIsSignalLock  = false;
				    if(mIsSignalLock  == false)
					standbyCheckView.standByTipsOnOrOff(true);
				} else if (1 == param1)
				{
				    Log.d(TAG, "Acme VALUE_HAS_SIGNAL");
					mNoSignalView.setShowOrHint(false);
					isNoSignal = false;
					mPlayer.showVideo(true); 
					mIsSignalLock = true;
					standbyCheckView.standByTipsOnOrOff(false);
				}
				((DTVApplication) getApplication()).setSignalStatus(param1);
			}
			break;
			// signal change
			case 12058626:
			{
				mirrorCancel();
			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Makes the surface view visible and keeps its holder in mSubSurfaceHolder; onCreate calls it
	 * before starting the service.
	 */
	private void initSurfaceView()
	{
		LogTool.d(LogTool.MPLAY,
				"SUB:=================initSurfaceView====================");
		mSubTeletextSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mSubTeletextSurfaceView.setVisibility(View.VISIBLE);
		mSubSurfaceHolder = mSubTeletextSurfaceView.getHolder();
		mSubSurfaceHolder.setType(100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The layout is inflated first and looked up by id below, so every findViewById here
		// depends on activity_main holding these ids.
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_main, null);
		setContentView(contentView);
		// Arms the one-time initialisation in doDTVLivePlayAction for this instance.
		isInitFinishTag = true;
		ChackChannelDalogIsShow = false;
		mStillStatusLayout = (StillStatusLayout) findViewById(R.id.still_status);
		mChannelListLayout = (ChannelListLayout) findViewById(R.id.channellistLayout);
		// The list and signal views get mHandler so they can post channel-change and signal
		// messages back to this activity.
		mChannelListLayout.setChangeChannelHandel(mHandler);
		standbyCheckView = (NoSignalTextView)this.findViewById(R.id.nosignaltextview);
		mChannelEditView = (ChannelEditView) findViewById(R.id.channeleditview);
		mShowSignal = (SignalShow) findViewById(R.id.signalShow);
		mShowSignal.setSignalHandler(mHandler);
		mNoSignalView = (NoSignalView) findViewById(R.id.nosignallayout);
		openShowSignalViewFlag = false;
		initSurfaceView();
		startService();
		
        // A Chinese locale puts chi first for EPG event text and channel names, and any other
        // locale puts eng first; the channel list may still be null before any scan.
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language))
        {
	        mDTV.getEPG().setEventLang("chi", "eng");
            if(((DTVApplication) getApplication()).getCurrentChannelList() != null)
            ((DTVApplication) getApplication()).getCurrentChannelList().setChannelNameLang("chi");
        } else {
	        mDTV.getEPG().setEventLang("eng", "chi");
            if(((DTVApplication) getApplication()).getCurrentChannelList() != null)
	        ((DTVApplication) getApplication()).getCurrentChannelList().setChannelNameLang("eng");
        }
        isSelectSource = true;
        // Channel picks from other components arrive as this broadcast and are turned into
        // CHANGE_CHANNEL_BY_CHANNELLIST messages.
        IntentFilter mChangeChannelFilter = new IntentFilter("com.selnelor.dtv.ischangechannel");
        registerReceiver(mChangeChannelReceiver, mChangeChannelFilter);
		// onDestroy unregisters the listener under the same two ids.
		HitvManager.getInstance().registerListener(131074, onPlayerListener);
        HitvManager.getInstance().registerListener(524290, onPlayerListener);

		Log.i(TAG, "xxxxxxxxxxxxxxxx dtv onCreate\uff01");
		// The factory and the view list back the quick menus that onKeyDown creates lazily.
		mLogicFactory = new LogicFactory(mContext);
		mViewList = new ArrayList<ViewAddableInterface>();
		
		registerScanCompleteReceiver();
		registerQuickViewShowReceiver();
		registerUserBroadcast();
		
		// Favourites singleton; its list is reloaded on every onResume, and keys 1932 and 1933
		// step through it.
		favManager = FavoritesChannelManager.getSingleton();
	}

	/**
	 * Turns the scan-complete broadcast into a CHANNEL_SCAN_COMPLETE message, so the whole play
	 * sequence runs again on the main thread after a scan.
	 */
	private void registerScanCompleteReceiver()
    {   
	    scanCompleteReceiver  =  new BroadcastReceiver(){
	        @Override  
	    public void onReceive(Context context, Intent intent){  
	        if (intent.getAction().equals("lango.dtv.scan.complete"))
	        {
	        	mHandler.sendEmptyMessage(CHANNEL_SCAN_COMPLETE);
	        }
	       }  
	    };
	    IntentFilter scanFilter = new IntentFilter("lango.dtv.scan.complete");
	    registerReceiver(scanCompleteReceiver,scanFilter);
    }
    /**
     * Hides the standby tips while another quick-key view is shown; on hide they come back only if
     * there is no signal and the lock flag is clear.
     */
    private void registerQuickViewShowReceiver()
    { 
	    quickKeyViewShowReceiver  =  new BroadcastReceiver(){
	        @Override  
	    public void onReceive(Context context, Intent intent){  
		   boolean flag = intent.getBooleanExtra("show",false);
		   if (flag)
		   {
			   standbyCheckView.standByTipsOnOrOff(false);
		   }else if(isNoSignal && (mIsSignalLock == false))
		   {
			   standbyCheckView.standByTipsOnOrOff(true);
		   }
	      }  
	    };
	    IntentFilter filter = new IntentFilter("lango.quick.Key.ViewShow");
	    registerReceiver(quickKeyViewShowReceiver, filter);
    }
	@Override
	protected void onStart()
	{
	    Log.d(TAG, "DTVActivity onStart.");
	    // A selected source that differs from the one initDTV last prepared, such as SOURCE_DVBC
	    // after SOURCE_DTMB, releases the player now and sets isSignalChanged so
	    // doDTVLivePlayAction prepares it again.
	    sourceID = SourceManagerInterface.getSelectSourceId();
        Log.d(TAG, "SourceID=" + sourceID + " LastSourceID=" + LastSourceID);
		if (sourceID !=LastSourceID)
        {
			isSignalChanged = true;
			if(mPlayer != null)
				mPlayer.releaseResource(0);
		}
		else
		{
			isSignalChanged  = false;
		}
	    super.onStart();
	}
	
	@Override
	protected void onResume()
	{
		Log.d(TAG, "onResume");
		super.onResume();
		// Both scanning properties are reset to false every time the activity resumes.
		SystemProperties.set("sys.dtv.scanning", "false");
		SystemProperties.set("sys.dtv.scanning.bluescreen", "false");
		// Any running task whose top component matches blackAPKList is force-stopped before
		// playback starts.
		killBlackTopActivity(mContext, blackAPKList);
		LogTool.d(LogTool.MPLAY, "start onResume.");
		Log.i(TAG, "startedDtvAct=" + startedDtvAct);
		// The play sequence clears digit entry, prepares and tunes, asks for full-screen video 200
		// ms later, then switches the input to SOURCE_DTMB after the timer delay.
		if(!startedDtvAct){
			startedDtvAct = true;
			
			changeChannelNum = 0;
			doDTVLivePlayAction();
			mHandler.sendEmptyMessageDelayed(CHANGE_FULLSCREEN,200);
			Log.d(Constant.SOURCE_DBG, "DTV onResume==========>to SOURCE_DTMB");
		
			startChangeSource(Constant.SOURCE_DTMB);
		}
        
		// Runs on every resume, so a lost lock keeps the tips and the no-signal view up even when
		// the play sequence was skipped.
		if (mIsSignalLock == false)
        {
		    standbyCheckView.standByTipsOnOrOff(true);
		    mNoSignalView.setShowOrHint(true);
        }
        // Announces the DTV start and listens for the ATV start, so starting one finishes the
        // other; registering twice is harmless because of hasRegisteATVStart.
        sendTVStartBroadCast(DTVStart);
        registerATVActionBroadcast();
        favManager.initFavList(mContext);
	}
	
	

	@Override
	public boolean onKeyUp(int keyCode, final KeyEvent event){
		
		Log.d(TAG, "onKeyUp keycode = " + keyCode + "; event = " + event);
        // Audio-only mode decides which single-listener handler sees the key; on key up its result
        // is ignored and the key always reaches the superclass.
        if (Constant.AudioOnlyMode.equals(Constant.AUDIO_ONLY_ANY_KEY)) {
            dealSingleListenerAnyKey(keyCode, event);
        } else {
            dealSingleListenerPowerKey(keyCode, event);
        }
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event)
	{
	    // Every key press while unlocked shows the standby tips again.
	    if(!this.mIsSignalLock)	
		standbyCheckView.standByTipsOnOrOff(true);	
		
		if (Constant.AudioOnlyMode.equals(Constant.AUDIO_ONLY_ANY_KEY)) {
            
		    // While the single-listener property is on, the handlers consume every key they do not
		    // let through, and nothing below runs for it.
		    if (dealSingleListenerAnyKey(keyCode, event))
		        return true;
        } else {
            
            if (dealSingleListenerPowerKey(keyCode, event))
                return true;
        }

		if (isWindOK == false)
		{
		}
		else
		{
			Log.d(TAG, "onKeyDown keycode = " + keyCode + "; event = " + event);

			LinearLayout channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
			// Both child views see every key; the switch below may then act on the same key for
			// the full-screen cases.
			mChannelListLayout.onKeyDown(keyCode, event);
			mChannelEditView.onKeyDown(keyCode, event);
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			{						
			    if(keyCode == KeyEvent.KEYCODE_0||keyCode == KeyEvent.KEYCODE_1||keyCode == KeyEvent.KEYCODE_2||keyCode == KeyEvent.KEYCODE_3||keyCode == KeyEvent.KEYCODE_4
					   ||keyCode == KeyEvent.KEYCODE_5||keyCode == KeyEvent.KEYCODE_6||keyCode == KeyEvent.KEYCODE_7||keyCode == KeyEvent.KEYCODE_8||keyCode == KeyEvent.KEYCODE_9)
			    {
            Log.d(TAG, "ACTIVITY_FINISH changeChannelNum = " + changeChannelNum + " keyCode = " + keyCode);
					// collect up to three digits, the channel is switched after a short delay
					int tmpChannel  = changeChannelNum*10+(keyCode-KeyEvent.KEYCODE_0);
					// Overflow restarts entry with the new digit: 123 followed by 4 gives 1234,
					// which becomes 4.
					if (tmpChannel > 999)
					    tmpChannel = (keyCode-KeyEvent.KEYCODE_0);
					// A leading 0 gives 0 and is dropped; each accepted digit restarts the
					// one-second wait in delay, so the switch happens one second after the last
					// digit.
					if (tmpChannel != 0){
						changeChannelNum = tmpChannel;
					    delay();
					}
			    }
			}
			else
			{
				switch (keyCode)
				{
				case KeyEvent.KEYCODE_DPAD_UP:
					// Up and down change channel only while the channel list is closed; when it is
					// open, the list handles them in its own onKeyDown.
					if (false == mChannelListLayout.isShowChannel)
					{
					    changeFullScreenNextChannel(true);
					    RefreshSignalShow();
					}

					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (false == mChannelListLayout.isShowChannel)
					{
					    changeFullScreenNextChannel(false);
					    RefreshSignalShow();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (false == mChannelListLayout.isShowChannel)
					{
					    // Opens the list at the position of the current channel.
					    mChannelListLayout.showChannelLayout(mChannelIndex);
					}
					break;
				case KeyEvent.KEYCODE_MENU:
				case 2006:
					try
					{
						mChannelListLayout.hideChannelLayout();
						// Opening settings sets mResumeFromSettingActivity, so the next play
						// sequence keeps the current channel instead of retuning; a failed start
						// clears it again.
						Intent intent = new Intent(this, SettingActivity.class);
						startActivity(intent);
						mResumeFromSettingActivity = true;
			           // When the white board value is 1, a broadcast asks the board to close and
			           // the stored value is reset to 0.
			           if(ContentProviderImpl.getWhiteBoardValue(mContext) == 1){
                           Log.i(TAG, "press menu key, close the white board");
                           Intent it = new Intent("change.whiteboard.other");
                           mContext.sendBroadcast(it);
                           ContentProviderImpl.setWhiteBoardValue(mContext, 0);
                       }
					} catch (Exception e)
					{
						mResumeFromSettingActivity = false;
					}
					break;
				case KeyEvent.KEYCODE_GUIDE:
					try
					{
						// Here the flag is set before the start, unlike the menu case, with the
						// same rollback if starting fails.
						mResumeFromSettingActivity = true;
						mChannelListLayout.hideChannelLayout();
						Intent guide = new Intent(this, EPGActivity.class);
						startActivity(guide);
					} catch (Exception e)
					{
						mResumeFromSettingActivity = false;
					}
					break;
				case KeyEvent.KEYCODE_CHANNEL_DOWN:

					// Channel keys work even with the list open, unlike the direction keys.
					changeFullScreenNextChannel(false);
					RefreshSignalShow();
					break;
				case KeyEvent.KEYCODE_CHANNEL_UP:
					changeFullScreenNextChannel(true);
					RefreshSignalShow();
					break;
				case KeyEvent.KEYCODE_BACK:
					
					// Back first dismisses the signal info and rechecks the signal; this case
					// never falls through, because every path returns.
					if(mShowSignal.getVisibility() == android.view.View.VISIBLE) {
						mShowSignal.setVisibility(android.view.View.INVISIBLE);
						mHandler.sendEmptyMessage(CHECK_SIGNAL);
						return true;
					}
					else {
					    // With back-to-home enabled, back closes the channel panel if it is
					    // visible, or else moves the input to source 13 and lets the superclass
					    // handle back; with it disabled, a dialog asks whether to go home.
					    if(Constant.KEY_BACK_TO_HOME_ENABLE) {

						if(channelLayout.getVisibility()==android.view.View.VISIBLE){
							channelLayout.setVisibility(android.view.View.INVISIBLE);
							mChannelListLayout.isShowChannel=false;
							return true;
						}else {
						    Log.d(TAG, "KeyEvent.KEYCODE_BACK");
		                    isSelectSource = false;
		                    Log.d(Constant.SOURCE_DBG, "DTV onStop==========>to SOURCE_MEDIA");
		                    startChangeSource(13);
							return super.onKeyDown(keyCode, event);
						}
					    } else {
					        showDlgProcessReturnHome();
					        return true;
					    }
					}
					
				case 2021:
				{
			         // Favourites management opens here only when ONLY_ONE_FAVORITES_ENABLE is
			         // set; key 1937 opens it without that check.
			         if (Constant.ONLY_ONE_FAVORITES_ENABLE)
			         {
			        	Intent tmpIntent  = new Intent(mContext,FavoriteChannelManageActivity.class);
						startActivity(tmpIntent);					
			         }

				}
				break;
				
				case 1932:
					favManager.prevFavProgram();
					break;
				case 1933:
					favManager.nextFavProgram();
					break;
				case 1937:
					Intent tmpIntent_M  = new Intent(mContext,FavoriteChannelManageActivity.class);
					startActivity(tmpIntent_M);
					break;
				case KeyEvent.KEYCODE_INFO:
				    if(mShowSignal.getVisibility() == android.view.View.VISIBLE) {
						mShowSignal.setVisibility(android.view.View.INVISIBLE);
						mHandler.sendEmptyMessage(CHECK_SIGNAL);
					}
					else{
					    mShowSignal.forceShowInfo(mChannelIndex+1);
					}
					break;
				case 2000:
				{
					Log.d(TAG, "--2000");
					 // Quick menus are created once, kept in mViewList and toggled: a hidden menu
					 // first clears every other overlay and reloads its data, and a shown one is
					 // removed.
					 if (mPictureMenuView == null) {
							mPictureMenuView = new MenuView(this, mLogicFactory.createLogicQuickly(Constant.QUICK_PICTURE_MODE));
				        mViewList.add(mPictureMenuView);
					 }
					if(mPictureMenuView.isAddedToWmanager() == false)
					{	
						Log.d(TAG, " removeAllViews()");
						removeAllViews();
				        removeAllViews();
				    	if(mPictureMenuView!=null) mPictureMenuView.initData();
				        createView(mPictureMenuView);
					}
					else
					{
						Log.d(TAG,"removeView(mPictureMenuView)");
				        removeView(mPictureMenuView);
					}
				}
					break;
				case 2001:
				{
					// return to the previously watched channel
					if (LastChannelNo != -2)
					{
						// Replays LastChannelNo through the numeric path, so it is treated as a
						// one-based number: for 5 the handler sets the index to 3 and steps to 4.
						changeChannelNum = LastChannelNo;
						Log.d(TAG, "Return to channel : " + changeChannelNum);
						mHandler.removeMessages(CHANGE_CHANNEL_BY_NUM);
						mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL_BY_NUM, 100);
					}
					else
					{
						Log.d(TAG, "Return to channel faild no : " + LastChannelNo);
					}
				}
					break;
				case 2004:
				{
					Log.d(TAG, "--2004");
					 if (mSoundMenuView == null) {
						 mSoundMenuView =new MenuView(this, mLogicFactory.createLogicQuickly(Constant.QUICK_SOUND_MODE));
				        mViewList.add(mSoundMenuView);
				    }

					if(mSoundMenuView.isAddedToWmanager() == false)
					{	
						Log.d(TAG, " removeAllViews()");
						removeAllViews();
				        removeAllViews();
				    	if(mSoundMenuView!=null) mSoundMenuView.initData();
				        createView(mSoundMenuView);
					}
					else
					{
						Log.d(TAG,"removeView(mSoundMenuView)");
				        removeView(mSoundMenuView);
					}
				}
					break;
				case 2005:
				{
				     Log.d(TAG, "KEYCODE_ZOOM");
				     
				     // Same toggle as the picture and sound menus, except that its data is not
				     // reloaded before it is shown.
				     if(mDisplayMode== null){
				    	 mDisplayMode =new MenuView(this, mLogicFactory.createLogicQuickly(Constant.QUICK_DISPLAY_MODE));
				    	 mViewList.add(mDisplayMode);
				     }
					if(mDisplayMode.isAddedToWmanager() == false)
					{
						Log.d(TAG, " removeAllViews()");
						removeAllViews();
						createView(mDisplayMode);
					}
					else
					{
						Log.d(TAG, "removeView(mDisplayMode)");
						removeView(mDisplayMode);
					}
				}
					break;
				case 2032:
				{
					Log.d(TAG, "xxxxxxxxxxxxxxxxxx SleepModeLogic");
					Log.d(TAG, "--2004");
					 // An existing sleep view is refreshed on each press.
					 if (mSleepMode == null) {
						 mSleepMode = new SleepModeView(mContext, mLogicFactory.createLogicQuickly(Constant.QUICK_SLEEP_MODE));
				        mViewList.add(mSleepMode);
				    }else
				   	 	mSleepMode.refreshUI();

					if(mSleepMode.isAddedToWmanager() == false)
					{	
						Log.d(TAG, " removeAllViews()");
						removeAllViews();
				        // While a sleep timer is running (value above 0), a tips broadcast is sent
				        // instead of opening the menu.
				        int index = HitvManager.getInstance().getCusEx().cus_get_sleep_time();
				        if(index > 0){
				            Intent tmpTntent  = new Intent("lango.show.minutes.tips");
				            mContext.sendBroadcast(tmpTntent);
				        } else {
				    	    createView(mSleepMode);
				        }
					}
					else
					{
						Log.d(TAG,"removeView(mSleepModeLogic)");
				        removeView(mSleepMode);
					}
				}
					break;
				case 2033:
				{
					// Toggles picture freeze.
					mirrorSwitch();
				}break;
					
					
				default:
					break;
				}
			}
		}
		// Keys handled above still reach the superclass, so this returns its result rather than
		// true.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Ends a picture freeze if one is on and tells StillStatusLayout to show the live state (arg1
	 * 0); does nothing when no freeze is active.
	 */
	private void mirrorCancel()
	{
	    if (PictureInterface.isFreezeEnable()){
            Message  message = mStillStatusLayout.mHandler.obtainMessage();
	    message.what = StillStatusLayout.REFRESH_UI_STATUS;
            PictureInterface.enableFreeze(false);
            message.arg1 =  0;
            mStillStatusLayout.mHandler.sendMessage(message);
	    }	
	}
	/**
	 * Flips the freeze and reports the new state to StillStatusLayout through its handler, with
	 * arg1 1 for frozen and 0 for live.
	 */
	private void mirrorSwitch()
	{
	      Message  message = mStillStatusLayout.mHandler.obtainMessage();
		  message.what = StillStatusLayout.REFRESH_UI_STATUS;
	      if (PictureInterface.isFreezeEnable()){
	                PictureInterface.enableFreeze(false);
	                message.arg1 =  0;
	                }
	      else{
	                PictureInterface.enableFreeze(true);
		        message.arg1 =  1;
		}
		   mStillStatusLayout.mHandler.sendMessage(message);	
	}
    @Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		isWindOK = true;
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows signal info for the current channel as a one-based number unless the channel panel is
	 * visible, and arms openShowSignalViewFlag so later no-signal events may show mNoSignalView.
	 */
	public void ForceShowInfo()
	{
		Log.d(TAG, "ForceShowInfo isnoChannels = " + isnoChannels);
		LinearLayout channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
		if (channelLayout.getVisibility() != View.VISIBLE)
		{
		    mShowSignal.forceShowInfo(mChannelIndex+1);
		}
        openShowSignalViewFlag = true;
	}
	
	/**
	 * Skips the info overlay while isnoChannels is set; the flag is armed either way.
	 */
	public void RefreshSignalShow()
	{
		Log.d(TAG, "RefreshSignalShow isnoChannels = " + isnoChannels);
	
		if (isnoChannels)
		{
		}
		else
		{
			LinearLayout channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
			if (channelLayout.getVisibility() != View.VISIBLE)
			{
				ForceShowInfo();
			}
		}
        openShowSignalViewFlag = true;
	}
	
	/**
	 * Unlike the no-argument form, this does not arm openShowSignalViewFlag itself, though
	 * ForceShowInfo does whenever it runs.
	 */
	public void RefreshSignalShow(int channelnum)
	{

		if (isnoChannels)
		{
		}
		else
		{
			LinearLayout channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
			if (channelLayout.getVisibility() != View.VISIBLE)
			{
				ForceShowInfo();
			}
		}
	}
	@Override
	public void onPause()
	{
	    Log.d(Constant.SOURCE_DBG, "DTV onPause==========>");
        // When an ATV activity is already on top, this activity finishes so the two never stay
        // stacked.
        if(isTopActivity(this,ATVActivityList))
        {
            finish();
        }
	    standbyCheckView.standByTipsOnOrOff(false);
		LogTool.d(LogTool.MPLAY, "SUB:onPause");
		if (mNoSignalView != null)
        {
            mNoSignalView.setShowOrHint(false);
        }
		super.onPause();
	}

	/**
	 * Broadcasts show=true to hold off standby counting while an overlay or dialog is up;
	 * resetStandbyCounting sends show=false.
	 */
	private void diableStandbyCounting()
	{
		Intent intent = new Intent(VIEWSHOW);
		intent.putExtra("show", true);
		mContext.sendBroadcast(intent);	
	}
	
	private void resetStandbyCounting()
	{
		Intent intent = new Intent(VIEWSHOW);
		intent.putExtra("show", false);
		mContext.sendBroadcast(intent);	
	}
	@Override
	protected void onStop()
	{
		Log.d(TAG, "onStop()================");
		// Overlays come off before the source moves, and the input goes to source 13 only when the
		// new top activity is not in WhiteList, so moving to ATV, another DTVActivity or the
		// launcher keeps the current source.
		mResumeFromSettingActivity = false;
		removeAllViews();
		if(!isTopActivity(this,WhiteList))
		{
		    Log.d(Constant.SOURCE_DBG, "DTV onStop==========>to SOURCE_MEDIA");
		    switchToMedia();
		}
		unRegisterATVActionBroadcast();
		unSubScribeEvent();
		super.onStop();
	    // Cleared after super.onStop so the next onResume runs the play sequence again.
	    startedDtvAct = false;
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy()==============begin==");
		Log.d(Constant.SOURCE_DBG, "DTV onDestroy==========>");
		ChackChannelDalogIsShow = false;
		// Each receiver is set to null after unregistering, so it is not unregistered a second
		// time.
		if (mChangeChannelReceiver != null)
		{
			unregisterReceiver(mChangeChannelReceiver);
			mChangeChannelReceiver = null;
		}
		
		if (quickKeyViewShowReceiver != null)
		{
			unregisterReceiver(quickKeyViewShowReceiver);
			quickKeyViewShowReceiver = null;
		}
		if (scanCompleteReceiver != null)
		{
			unregisterReceiver(scanCompleteReceiver);
			scanCompleteReceiver = null;
		}
    	if (mBroadcastReceiver != null)
    	{
    	    unRegisterUserBroadcast();
    	    mBroadcastReceiver = null;
    	}
		HitvManager.getInstance().unregisterListener(131074, onPlayerListener);
		HitvManager.getInstance().unregisterListener(524290, onPlayerListener);
		super.onDestroy();
	}

    /**
     * Moves one visible channel up or down and tunes it; mChannelIndex is updated before the list
     * is checked, and nothing happens when the next index equals the current one, as with a single
     * channel or when every other channel is hidden.
     */
    private void changeFullScreenNextChannel(boolean isAdd)
    {
        int nChannelIndex = getNextChannelIndex(mChannelIndex, isAdd);
        if (nChannelIndex != mChannelIndex)
        {
            mChannelIndex = nChannelIndex;
            if (mCurrenChanneltList != null
                && mCurrenChanneltList.getChannelByIndex(nChannelIndex) != null)
            {
                changeChannel(mCurrenChanneltList.getChannelByIndex(nChannelIndex), nChannelIndex);
            }
        }
    }
	/**
	 * Returns the next non-hidden index in the isAdd direction, wrapping around at either end;
	 * with no list it returns -1.
	 */
	public int getNextChannelIndex(int nDefaultIndex, boolean isAdd)
	{
		int totalNum = 0;
		int tempIndex = -1;
		int nNexCalcValue = 0;
		Channel tempChannel = null;

		if (mCurrenChanneltList != null)
		{
			totalNum = mCurrenChanneltList.getChannelCount();
			if (1 >= totalNum)
			{
				// A count of 1 gives 0 and a count of 0 gives -1, without looking at the hide tag.
				tempIndex = totalNum - 1;
				return tempIndex;
			}
			tempIndex = nDefaultIndex;
			LogTool.d(LogTool.MPLAY, "index:" + nDefaultIndex + " in list:"
					+ mCurrenChanneltList.getListName() +  ",totalNum="
					+ totalNum);
			if (isAdd)
			{
				nNexCalcValue = 1;
			} else
			{
				nNexCalcValue = -1;
			}

			// step through the list, skipping hidden channels
			for (int i = 0; i < totalNum; i++)
			{
				// Adding totalNum keeps the modulo non-negative: with 5 channels, index 0 and step
				// -1 give (0+5-1)%5 = 4; if every channel is hidden, totalNum steps bring the
				// index back to nDefaultIndex.
				tempIndex = (tempIndex + totalNum + nNexCalcValue) % totalNum;
				LogTool.d(LogTool.MPLAY, "tempIndex:" + tempIndex);

				tempChannel = mCurrenChanneltList.getChannelByIndex(tempIndex);
				if (null != tempChannel && !(tempChannel.getTag(EnTagType.HIDE)))
				{
					LogTool.d(LogTool.MPLAY, "finally Index:" + tempIndex);
					break;
				}
			}
	        LogTool.d(LogTool.MPLAY, "tempIndex=" + tempIndex + " mChannelIndex = " + mChannelIndex);
		}
		return tempIndex;
	}
	
	

	/**
	 * Starts DTVService at most once per process, guarded by the static isStartService.
	 */
	private void startService()
	{
		LogTool.e(LogTool.MPLAY, " ========== isStartService=" + isStartService);

		if (false == isStartService)
		{
			Intent startSrvIntent = new Intent(this, DTVService.class);
			startSrvIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(startSrvIntent);
			isStartService = true;
		}
	}
	
	/**
	 * Points the application at the channel that ChannelManager reports as the default to open,
	 * which changeChannel saves on every switch; nothing changes when none is saved.
	 */
	private void setNetworkHistoryChannel()
	{
		Channel openChannel = mChannelManager.getDefaultOpenChannel();
		if(null != openChannel)
		{
			((DTVApplication)getApplication()).setCurrentChannelID(openChannel.getChannelID());
			LogTool.d(LogTool.MPLAY, "change signal type,change  id to default program of " + openChannel.getChannelID());	
		}
	}
	/**
	 * Binds the managers, selects the first cable or DTMB network matching sourceID, rebuilds the
	 * channel groups and records LastSourceID; any other source id leaves the network type
	 * unchanged.
	 */
	private void initDTV()
	{
		mPlayerManager = mDTV.getPlayerManager();
		mChannelManager = mDTV.getChannelManager();
		mNetworkManager = mDTV.getNetworkManager();
		if (sourceID == Constant.SOURCE_DVBC)
		{
		    Log.d(TAG, "--111111-----switch to dvbc-----");
			mCurListNetwork = mNetworkManager.getNetworks(EnNetworkType.CABLE);
			if (mCurListNetwork != null&& mCurListNetwork.size() > 0)
			{
				mNetworkManager.setNetworkType(mCurListNetwork.get(0),EnNetworkType.CABLE);
			}
		}
		else if (sourceID == Constant.SOURCE_DTMB)
		{
		    Log.d(TAG, "--222222-----switch to dtmb-----");
			mCurListNetwork = mNetworkManager.getNetworks(EnNetworkType.DTMB);
			if (mCurListNetwork != null && mCurListNetwork.size() > 0)
			{
				mNetworkManager.setNetworkType(mCurListNetwork.get(0),
						EnNetworkType.DTMB);
				
			}
		}
		mChannelManager.rebuildAllGroup();
		LastSourceID = sourceID;
		// The history recorder is rebuilt on each init so it reads the rebuilt groups.
		mChannelHistoryRecorder = new ChannelHistoryRecorder(mChannelManager,(DTVApplication) getApplication());
		((DTVApplication) getApplication()).setResumeTagTrue();
		setNetworkHistoryChannel();
	}
	
    /**
     * Decides the no-signal state: the view shows when the tuner is unlocked or unknown with no
     * channels and no check dialog shown, or when the last signal event reported no signal.
     */
    public void checkChannel()
    {
        new EPGDataManager(mContext, (DTVApplication) ((Activity) mContext).getApplication());
        mChannelManager = mDTV.getChannelManager();
        mChannelHistoryRecorder = new ChannelHistoryRecorder(mChannelManager, (DTVApplication) getApplication());
        int channelNum = 0;
        if (mChannelHistoryRecorder.getCurrentChannelList() != null)
        {
            channelNum = mChannelHistoryRecorder.getCurrentChannelList().getChannelCount();
        }
        Log.d(TAG, "======channelNum ==== " + channelNum + "ChackChannelDalogIsShow= " + ChackChannelDalogIsShow);
        EnTunerStatus tunerStatus = EnTunerStatus.UNKNOW;
        if (channelNum > 0)
        {
            // This fetch runs only when channels exist and the cached network list is present but
            // empty.
            if ((null != mCurListNetwork) && (0 == mCurListNetwork.size()))
            {
                if (sourceID == Constant.SOURCE_DVBC)
                {
                    mCurListNetwork = mNetworkManager.getNetworks(EnNetworkType.CABLE);
                    if (mCurListNetwork.size() > 0)
                        tunerStatus = mCurListNetwork.get(0).getTuner().getTunerStatus();
                } else if (sourceID == Constant.SOURCE_DTMB)
                {
                    mCurListNetwork = mNetworkManager.getNetworks(EnNetworkType.DTMB);
                    if (mCurListNetwork.size() > 0)
                        tunerStatus = mCurListNetwork.get(0).getTuner().getTunerStatus();
                }
            }
        }
        // A non-empty network list always decides the tuner status, replacing the value set above.
        if ((null != mCurListNetwork) && mCurListNetwork.size() > 0)
        {
            tunerStatus = mCurListNetwork.get(0).getTuner().getTunerStatus();
        }
        
        // For example, 10 channels with an unlocked tuner and isNoSignal false hide the view and
        // set the lock, while 0 channels with an unlocked tuner show it.
        if (((tunerStatus == EnTunerStatus.UNLOCK || tunerStatus == EnTunerStatus.UNKNOW)&& channelNum == 0 && !ChackChannelDalogIsShow) || isNoSignal )
        {
            if((mShowSignal.getVisibility()!= View.VISIBLE) && (mResumeFromSettingActivity == false) )
                
                    mNoSignalView.setShowOrHint(true);
            mIsSignalLock  = false;
        if(mIsSignalLock  == false)
            standbyCheckView.standByTipsOnOrOff(true);
        }
        else
        {
            mNoSignalView.setShowOrHint(false);
            mIsSignalLock = true;
            standbyCheckView.standByTipsOnOrOff(false);
        }
    }
	/**
	 * Full play sequence: one-time init and player preparation, a signal check, event
	 * subscription, then tuning the remembered channel unless returning from settings.
	 */
	private void doDTVLivePlayAction()
	{

		if(!isInitFinishTag) 
		{
		    LogTool.d(LogTool.MPLAY, "First onResume enter or already Finish init");
		}
		else
		{
			initDTV();
	
			// Prepares and resumes the player when it is not in live play or the source changed
			// since the last init.
			if(mPlayer.getStatus() != EnPlayStatus.LIVEPLAY || isSignalChanged == true)
            {
				LogTool.d(LogTool.MPLAY, " got resumeResource ");
				Log.d(TAG, "doDTVLivePlayAction prepareDTV");
		        mDTV.prepareDTV();
				mPlayer.resumeResource();
			}
		}
		checkChannel();
		// Cleared after the first run, so later calls skip initDTV until onCreate sets it again.
		isInitFinishTag = false;
		LogTool.d(LogTool.MPLAY, "  mDTV =  " + mDTV);
		if (mDTV != null)
		{
			subScribeEvent();
			int rec = prepareLivePlay();
			// -1 means no channels or no remembered channel: only the info refresh runs, or the
			// settings flag is used up.
			if (-1 == rec)
			{
				LogTool.d(LogTool.MPLAY, "rec = -1 ");
				LogTool.d(LogTool.MPLAY, "mResumeFromSettingActivity =  " + mResumeFromSettingActivity);
				if (mResumeFromSettingActivity == false)
				{
					RefreshSignalShow(mChannelIndex + 1);
				}

				else
				{
					mResumeFromSettingActivity = false;
				}
			} else
			{
				Channel channel = mChannelManager.getChannelByID(mChannelID);

				// Falls back to the first used group when the remembered list is missing or empty.
				if (mCurrenChanneltList == null || mCurrenChanneltList.getChannelCount() == 0)
				{
					ArrayList<ChannelList> groupsList = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
					mCurrenChanneltList = groupsList.get(0);
					mChannelHistoryRecorder.setCurrentChannelList(mCurrenChanneltList);
				}

				// A missing channel, or one not in the list, falls back to the list's first
				// channel; the index is then recomputed from that channel's id.
				if (channel == null)
				{
					LogTool.d(LogTool.MPLAY, "the channel is null ");

					channel = mCurrenChanneltList.getChannelByIndex(0);
					mChannelIndex = 0;
				}else
				{
					if (-1 == mCurrenChanneltList.getPosByChannelID(mChannelID))
					{	
						LogTool.d(LogTool.MPLAY, "This ID is not in ChannelList" + mChannelID);
						channel = mCurrenChanneltList.getChannelByIndex(0);
						mChannelIndex = 0;
					}
					mChannelIndex  = ChannelHistoryRecorder.getIndex(channel.getChannelID(), mCurrenChanneltList);	
				}
				
				

				LogTool.d(LogTool.MPLAY, "index:" + mChannelIndex + " in list:"
						+ mCurrenChanneltList.getListName());
				EnPlayStatus status = mPlayer.getStatus();
				// A player whose resources were released is resumed before tuning.
				if (status == EnPlayStatus.RELEASEPLAYRESOURCE)
				{
					((DTVApplication) getApplication()).setResumeTagTrue();
				    Log.d(TAG, "mPlayer.resumeResource() ");
				    mPlayer.resumeResource();
				}
				// Coming back from settings or the guide keeps whatever is already playing and
				// clears the flag.
				if (mResumeFromSettingActivity == false)
				{
					changeChannel(channel, mChannelIndex);
					RefreshSignalShow(mChannelIndex + 1);
				}

				else
				{
					mResumeFromSettingActivity = false;
				}
			}
		}
	}
	/**
	 * Subscribes dvbPlayListener to the five event ids handled in its switch; unSubScribeEvent
	 * removes the same ids in onStop.
	 */
	private void subScribeEvent()
	{
		if(null != mDTV)
		{
		mDTV.subScribeEvent(12058626, dvbPlayListener,0);
		mDTV.subScribeEvent(11796488, dvbPlayListener,0);
		mDTV.subScribeEvent(11796485, dvbPlayListener,0);
		mDTV.subScribeEvent(11796484, dvbPlayListener,0);
		mDTV.subScribeEvent(11796483, dvbPlayListener,0);
		}
	}
	private void unSubScribeEvent()
	{
		if(null != mDTV)
		{
		mDTV.unSubScribeEvent(12058626);
		mDTV.unSubScribeEvent(11796488);
		mDTV.unSubScribeEvent(11796485);
		mDTV.unSubScribeEvent(11796484);
		mDTV.unSubScribeEvent(11796483);
		}
	}
	/**
	 * Returns -1 when there is no channel list or it is empty; otherwise it loads the recorder's
	 * current list and channel, prefers the list stored with that channel, and returns the channel
	 * id.
	 */
	private int prepareLivePlay()
	{
		int rec = -1;
		ChannelList allList = null;
		int totalChannelNumber = 0;
		ChannelFilter allFilter = new ChannelFilter();
		allList = mChannelManager.getChannelList(allFilter);
		if (allList == null)
		{
			LogTool.d(LogTool.MPLAY, "null == allList goto return -1");
		}
		else
		{
			totalChannelNumber = allList.getChannelCount();
			Log.d(TAG, "-----111111---total channel number= " + totalChannelNumber);
			if (totalChannelNumber <= 0)
			{
				LogTool.d(LogTool.MPLAY, " 0 >= totalChannelNumber goto return -1");
			} else
			{
				mCurrenChanneltList = mChannelHistoryRecorder
						.getCurrentChannelList();
				LogTool.d(LogTool.MPLAY, "prepare list name is :" + mCurrenChanneltList.getListName());
				ChannelInList tempData = mChannelHistoryRecorder.getCurrentChannelID();
				if(tempData.getChannelList() != null)
				mCurrenChanneltList = tempData.getChannelList();
				mChannelID = tempData.getChannelID();
				LogTool.d(LogTool.MPLAY, "mChannelID = "+ mChannelID);
				rec = mChannelID;
			}
		}
		return rec;
	}

    /**
     * Tunes a channel: ends any freeze, resets the unlock status, stores the channel being left in
     * LastChannelNo, updates history, then tunes and saves the channel as the default to open for
     * the current group type; a null channel does nothing.
     */
    private void changeChannel(Channel channel, int index)
    {

        if (null != channel)
        {
            mirrorCancel();
            ((DTVApplication) getApplication()).setCurrentChannelUnLockStatus(0);
            ((DTVApplication) getApplication()).getSignalStatus();
            mChannelID = channel.getChannelID();
        	// Read before the recorder is updated, so this saves the previous channel's index,
        	// plus one to make it one-based.
        	recordChannelNo(((DTVApplication) getApplication()).getmCurrentChannelIndex()+ 1);
        	mChannelHistoryRecorder.setCurrentChannelID(mChannelID, index);
            if (((DTVApplication) getApplication()).getUnLockChannelID() == mChannelID)
            {
                LogTool.d(LogTool.MPLAY, "this Channel Already unLock");
            }
            ChannelList preList = ((DTVApplication) getApplication()).getPreChannelList();
            if (null != preList)
            {
                LogTool.d(LogTool.MPLAY, "preview Channel list:" + preList.getListName());
            }
            ChannelList currentList = ((DTVApplication) getApplication()).getCurrentChannelList();

            mPlayer.changeChannel(channel);
            mChannelManager.setDefaultOpenChannel(channel, currentList.getGroupType());
            
        }
    }
	

	/**
	 * Restarts the one-second wait for numeric entry, so only the message from the last digit
	 * fires.
	 */
	public void delay()
	{
		mHandler.removeMessages(CHANGE_CHANNEL_BY_NUM);
		mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL_BY_NUM, 1 * 1000);
	}

	
	
	/**
	 * Force-stops a package through ActivityManager's hidden forceStopPackage, reached by
	 * reflection; any reflection failure is printed and ignored.
	 */
	private void killBackGroundPro(String packagename)
	{
		Log.d(TAG, "---------killBackGroundPro---------packagename = " + packagename);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		{		
			Method forceStopPackage;
			try
			{
				forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
				forceStopPackage.setAccessible(true);
				forceStopPackage.invoke(am,packagename);
			} catch (SecurityException e)
			{
				e.printStackTrace();
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			} catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			} catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void recordChannelNo(int num){
		LastChannelNo  =num;				
		Log.d(TAG, "recordChannelNo : " + num);

	}
	
    /**
     * While the single-listener property is on, volume keys pass, other key downs are consumed,
     * and a long power press brings the picture back through revertAudioOnly; returns true when
     * the key must be consumed.
     */
    private boolean dealSingleListenerPowerKey(int keyCode, KeyEvent event)
    {
        boolean ignoreKeyEvent = false;
        boolean signleOnOff = SystemProperties.getBoolean("sys.record.single.listener", false);
        if (signleOnOff)
        {  
            ignoreKeyEvent = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE 
                  || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN 
                  || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    ignoreKeyEvent = false;
                } else {
                    Log.d(TAG, "==============Limit keyevent,because single listener open.===============");
                    if (keyCode == KeyEvent.KEYCODE_POWER) {
                        // A held keypad power key sends repeated downs: a gap under 500000
                        // microseconds (0.5 s) counts as a repeat, more than 33 repeats in a row
                        // count as a long press, and a longer gap resets the count.
                        if (event.getDevice().getName().equals(Constant.KEY_PAD)) {
                            long curtime = SystemClock.currentTimeMicro();
                            long interval = curtime - keypadstarttime;
                            keypadstarttime = curtime;
                            if (interval < 500000) {
                                powercount++;
                                if (powercount > 33) {
                                    Log.d(TAG, "======= long press key pad power =====");
                                    revertAudioOnly();
                                }
                            } else {
                                powercount = 0;
                            }
                            Log.d(TAG, "======= interval =====" + interval);
                        } else {
                            // Other power sources use the repeat count: the first repeat records
                            // starttime, and a hold longer than 2000000 microseconds (2 s) calls
                            // revertAudioOnly and resets it.
                            if (event.getRepeatCount() > 0){
                                if (starttime == 0) {
                                    starttime = SystemClock.currentTimeMicro();
                                }
                                long curtime = SystemClock.currentTimeMicro();
                                long time = curtime - starttime;
                                Log.d(TAG, "=======starttime:" + time);
                                if (curtime - starttime > 2000000) {
                                    Log.d(TAG, "======= long press power =====");
                                    starttime = 0;
                                    revertAudioOnly();
                                }
                            }
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Every key up while the listener is on, and a power key up otherwise, sets the
                // LEDs through CusExImpl.
                CusExImpl.getInstance().cus_led_on();   
                CusExImpl.getInstance().cus_led_r_off();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_POWER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            CusExImpl.getInstance().cus_led_on();   
            CusExImpl.getInstance().cus_led_r_off();
        }
        return ignoreKeyEvent;
    }
    
    /**
     * Any-key variant: every key down brings the picture back, and a power key down also schedules
     * a real power key press one second later.
     */
    private boolean dealSingleListenerAnyKey(int keyCode, KeyEvent event)
    {
        boolean ignoreKeyEvent = false;
        boolean signleOnOff = SystemProperties.getBoolean("sys.record.single.listener", false);
        if (signleOnOff)
        {
            ignoreKeyEvent = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.d(TAG, "==============Limit keyevent,because single listener open.===============");
                revertAudioOnly();
                if (keyCode == KeyEvent.KEYCODE_POWER) {
                    restoreKeyEvent.sendEmptyMessageDelayed(PowerDownKeyEvent, 1000);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                CusExImpl.getInstance().cus_led_on();   
                CusExImpl.getInstance().cus_led_r_off();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_POWER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            CusExImpl.getInstance().cus_led_on();   
            CusExImpl.getInstance().cus_led_r_off();
        }
        return ignoreKeyEvent;
    } 
    
    /**
     * Message codes for restoreKeyEvent plus timing state for long-press detection; the timing
     * fields are static and shared by all instances.
     */
    private static int RestoreKeyEvent = 10101;
    private static int PowerDownKeyEvent = 10102;
    private static long starttime = 0;
    private static long keypadstarttime = 0;
    private static int powercount = 0;
    /**
     * True while revertAudioOnly may act; cleared by its first call and set again one second after
     * the last call.
     */
    private boolean needOpenAudioOnly = true;
    
    /**
     * Turns the backlight on and sets it to 0 and back to its level, once per burst of keys; each
     * call restarts the one-second timer, so single-listener mode ends one second after the last
     * key.
     */
    private void revertAudioOnly() {
        if (needOpenAudioOnly) {
            needOpenAudioOnly = false;
            PictureInterface.enableBacklight(true);
            int cur_bl_value = PictureInterface.getBacklight();
            PictureInterface.setBacklight(0);
            PictureInterface.setBacklight(cur_bl_value);
        }
        restoreKeyEvent.removeMessages(RestoreKeyEvent);
        restoreKeyEvent.sendEmptyMessageDelayed(RestoreKeyEvent, 1000);
    }
    
    /**
     * RestoreKeyEvent ends single-listener mode by clearing both properties; PowerDownKeyEvent
     * sends a power key on a new thread, because Instrumentation's synchronous key methods cannot
     * run on the main thread.
     */
    Handler restoreKeyEvent = new Handler() {
        public void handleMessage(Message msg) {  
            if (msg.what == RestoreKeyEvent) {
                needOpenAudioOnly = true;
                Log.d(TAG, "======= restore power keyevent =====");
                SystemProperties.set("sys.record.single.listener", "false");
                SystemProperties.set(SingleRemindView.POWER_EVENT, "false");
            } else if (msg.what == PowerDownKeyEvent) {
                new Thread() {   
                    public void run() {
                      try {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_POWER);   
                      } catch (Exception e) {
                        Log.e("Exception when setOffTime", e.toString());
                      }
                    }   
                 }.start();
            }
        }      
    };

    /**
     * Component substrings that isTopActivity matches.
     */
    private static String[] ATVActivityList={
        "ATVMainActivity"
        };

        private static String[] WhiteList={
        "ATVMainActivity",
        "DTVActivity",
        "com.ltvlauncher"
        };

    /**
     * Packages that killBlackTopActivity force-stops when one is on top of a running task.
     */
    private static String[] blackAPKList = {
        "com.molitv.android",
        "com.zbmv",
        "cn.beevideo"
    };

    /**
     * Timer and task for the pending source switch; startChangeSource cancels both before
     * scheduling a new one.
     */
    private Timer switchSourceTimer = null;
    private TimerTask timerTask = null;
    
    /**
     * Checks whether the top activity of the most recent task contains any of the given strings,
     * matching on the component's string form; for example, a name containing ATVMainActivity
     * matches ATVActivityList.
     */
    private boolean isTopActivity(Context context,String[] activityList) {
        boolean isTop = false;
        
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos =
                activityManager.getRunningTasks(Integer.MAX_VALUE);
        String cmpNameTemp = null;

        if (null != runningTaskInfos) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
        }

        if (null != cmpNameTemp) {
            
            Log.d(Constant.SOURCE_DBG, "DTV ==>TopActivity:"
            + cmpNameTemp);

            for (int i = 0; i < activityList.length; i++) {
                if (cmpNameTemp.contains(activityList[i])) {
                    isTop = true;
                    break;
                }
            }
        }

        return isTop;
    }
    /**
     * Schedules a source switch 800 ms later on a Timer thread; only one switch is ever pending,
     * because a new call cancels the old one, and if the source already differs, player release is
     * requested at once.
     */
    private void startChangeSource(final int destSourceIdx)
    {
        if(switchSourceTimer != null)
        {
            switchSourceTimer.cancel();
            timerTask.cancel();
            switchSourceTimer = null;
            timerTask = null;
        }
        if(SourceManagerInterface.getCurSourceId() != destSourceIdx)
        {
            mSourceHandler.sendEmptyMessage(STOP_DTV_PLAYER);
            
        }      
        switchSourceTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs off the main thread, so player start and stop requests go through
                // mSourceHandler.
                int mCurrentSourceIdx = SourceManagerInterface.getCurSourceId();
                
                // Before switching, other media playback, the navigation bar, the white board and
                // the annotation menu are all asked to close, and touch input is routed according
                // to persist.sys.singleUsbTouch.
                Intent it = new Intent("aly.rock.stop.MediaPlaybackActivity");
                sendBroadcast(it);

                Intent it1 = new Intent("XBH_HIDE_NAVIGATION_BAR");
                mContext.sendBroadcast(it1);
                ContentProviderImpl.setNavBarValue(mContext,0);

                Intent it2 = new Intent("change.whiteboard.other");
                mContext.sendBroadcast(it2);
                ContentProviderImpl.setWhiteBoardValue(mContext,0);

                Intent it3 = new Intent("com.android.close.annotation.menu");
                mContext.sendBroadcast(it3);

                if(SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")){
                    HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                }else{
                    HitvManager.getInstance().getFactory().shellExcute("echo Stop_Usb_Data > /proc/zmsg_proc");
                    HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
                }

                if(mCurrentSourceIdx != destSourceIdx)
                {
                    Log.d(Constant.SOURCE_DBG, "DTV==>startChangeSource->!=destSourceIdx:"+destSourceIdx);
                    
                    if((mCurrentSourceIdx == Constant.SOURCE_DTMB)
                        ||(mCurrentSourceIdx == Constant.SOURCE_DVBC))
                    {
                            mSourceHandler.sendEmptyMessage(STOP_DTV_PLAYER);
                    }
                    
                    // The old source is deselected before the new one is selected, and DTV
                    // playback is started only when the new source is a DTV one.
                    SourceManagerInterface.deselectSource(mCurrentSourceIdx, true);                
                    SourceManagerInterface.selectSource(destSourceIdx, 0);
                    
                    if((destSourceIdx == Constant.SOURCE_DTMB)
                        ||(destSourceIdx == Constant.SOURCE_DVBC))                        
                    {
                        mSourceHandler.sendEmptyMessage(START_DTV_PLAYER);
                    }
                }
                else if(mCurrentSourceIdx ==  destSourceIdx)
                    {
                        Log.d(Constant.SOURCE_DBG, "DTV==>startChangeSource->==destSourceIdx:"+destSourceIdx
                        +"||DTVPlayer status:"+mPlayer.getStatus());
                          // When already on a DTV source, the player is started only if it is not
                          // in live play, and the window is forced to full screen.
                          if((mCurrentSourceIdx == Constant.SOURCE_DTMB)
                            ||(mCurrentSourceIdx == Constant.SOURCE_DVBC))                        
                          {

                            if(mPlayer != null)    
                            {
                                if (mPlayer.getStatus() != EnPlayStatus.LIVEPLAY)
                                    mSourceHandler.sendEmptyMessage(START_DTV_PLAYER);            
                            }
                            setDtvFullScreen();
                        }
                }
                ContentProviderImpl.setCurSourceToContentProvider(mContext, Constant.SOURCE_DTMB);
                ContentProviderImpl.setCurSourceToBootSource(mContext, Constant.SOURCE_DTMB);
            }
        };
        switchSourceTimer.schedule(timerTask, 800);
    }
    /**
     * Sets the video window to a fixed 1920 by 1080 rectangle at the origin.
     */
    private void setDtvFullScreen()
    {
        RectInfo rect = new RectInfo();
        rect.setX(0);
        rect.setY(0);
        rect.setW(1920);
        rect.setH(1080);       
        SourceManagerInterface.setWindowRect(rect, 0); 
    }
    /**
     * Immediate switch to source 13 when leaving for an app outside WhiteList; player release is
     * then requested through mSourceHandler.
     */
    private void switchToMedia()
    {
       SourceManagerInterface.deselectSource(SourceManagerInterface.getCurSourceId(), true);                
       SourceManagerInterface.selectSource(13, 0);
       mSourceHandler.sendEmptyMessage(STOP_DTV_PLAYER);
    }
    
    /**
     * Player release is requested by broadcast, not by calling the player directly.
     */
    private void stopDtvPlayer()
    {
        Log.d(Constant.SOURCE_DBG, "DTV stopDtvPlayer==>");
        Intent intent = new Intent();
        intent.setAction("com.selnelor.dtv.releaseDTVPlayer");
        sendBroadcast(intent);
    }
    
    private void startDtvPlayer()
    {
        Log.d(Constant.SOURCE_DBG, "DTV startDtvPlayer==>isFullScreen");
        Intent intent = new Intent();
        intent.setAction("com.selnelor.dtv.fullWindowRect");
        sendBroadcast(intent);       
    }
    /**
     * Created while the activity is built on the main thread, so messages posted from the timer
     * task are handled there.
     */
    private  Handler mSourceHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == STOP_DTV_PLAYER)
            {
                stopDtvPlayer();
            }
            if (msg.what == START_DTV_PLAYER)
            {
                startDtvPlayer();
            }            
        }
    };   

    private void sendTVStartBroadCast(String actionStr)
    {
        Intent intent = new Intent();
        intent.setAction(actionStr);
        sendBroadcast(intent);       
    }
    
    /**
     * The flag makes register and unregister safe to repeat, since onResume and scan completion
     * both register and onStop unregisters.
     */
    private boolean hasRegisteATVStart = false;
    private void registerATVActionBroadcast()
    {
        if(hasRegisteATVStart  == false)
        {
            Log.d(Constant.SOURCE_DBG, "DTV registerATVActionBroadcast===>");
            hasRegisteATVStart = true;
            IntentFilter filter = new IntentFilter(ATVStart);
            try
            {
                registerReceiver(mSourceActionReceiver, filter);
            }catch(Exception e)
            {
                Log.d(Constant.SOURCE_DBG, "DTV registerATVActionBroadcast===>ERROR!");
            }
        }
    }
    
    private void unRegisterATVActionBroadcast()
    {
        if(hasRegisteATVStart)
        {
            Log.d(Constant.SOURCE_DBG, "DTV unRegisterATVActionBroadcast===>");
            hasRegisteATVStart = false;
            try{
                unregisterReceiver(mSourceActionReceiver);
            }catch(Exception e)
            {
                Log.d(Constant.SOURCE_DBG, "DTV unRegisterATVActionBroadcast===>ERROR!");
            }
        }
    }
    /**
     * Finishes this activity when ATV announces that it has started.
     */
    private  BroadcastReceiver mSourceActionReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context content, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(ATVStart))
            {
                Log.d(Constant.SOURCE_DBG, "DTV mSourceActionReceiver===>action"+action);
                finish();
            }
        }
    };
    
    /**
     * Registered once from onCreate and removed in onDestroy; the full-scan broadcast hides the
     * no-signal view.
     */
    private boolean hasRegisteUserBroadcast = false;
    private void registerUserBroadcast()
    {
        if(hasRegisteUserBroadcast  == false)
        {
            Log.d(TAG, "DTV registerUserBroadcast===>");
            hasRegisteUserBroadcast = true;
            IntentFilter filter = new IntentFilter("com.xbh.shown.fullscan");
            try
            {
                registerReceiver(mBroadcastReceiver, filter);
            }catch(Exception e)
            {
                Log.d(TAG, "DTVregisterUserBroadcast ERROR!");
            }
        }
    }

    private void unRegisterUserBroadcast()
    {
        if(hasRegisteUserBroadcast)
        {
            Log.d(TAG, "DTV unRegisterUserBroadcast===>");
            hasRegisteUserBroadcast = false;
            try{
                unregisterReceiver(mBroadcastReceiver);
            }catch(Exception e)
            {
                Log.d(TAG, "DTV unRegisterUserBroadcast===>ERROR!");
            }
        }
    }   

    private  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context content, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.xbh.shown.fullscan"))
            {
                Log.d(TAG, "onReceive: "+action);
                mNoSignalView.setShowOrHint(false);
            }
        }
    };

    /**
     * Walks all running tasks and force-stops each blackAPKList package whose name appears in a
     * task's top component.
     */
    private void killBlackTopActivity(Context context,String[] activityList) {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(Integer.MAX_VALUE);
        for(int i=0;i<runningTaskInfos.size();i++) {
            Log.d(TAG, "DTV ==>printTopActivity:"
                    + runningTaskInfos.get(i).topActivity);
            String companent = (runningTaskInfos.get(i).topActivity).toString();
            for(int j=0;j<blackAPKList.length;j++){
                if(companent.contains(blackAPKList[j])){
                    killBackGroundPro(blackAPKList[j]);
                }                            
            }
        }
    }

	@Override
    protected void onNewIntent(Intent intent) {
	    Log.i(TAG, "xxxxxxxxxxxxxxx onNewIntent");
	    super.onNewIntent(intent);
	}
	

	/**
	 * Removes every tracked overlay that is on screen and restarts standby counting once for each
	 * removed view; each view's flag is cleared before it is removed.
	 */
	public void removeAllViews()
	{
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		for (int i = 0; i < mViewList.size(); i++)
		{
			if (mViewList.get(i).isAddedToWmanager() == true)
			{
				mViewList.get(i).setAddedToWmanager(false);
				mWindowManager.removeView((View) mViewList.get(i));
				resetStandbyCounting();
			}
		}
	}

	/**
	 * Removes one overlay after cancelling its pending messages; does nothing when it is null or
	 * not shown.
	 */
	public void removeView(ViewAddableInterface viewAddable)
	{
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (viewAddable != null)
		{
			if (viewAddable.isAddedToWmanager() == true)
			{
				viewAddable.removeMsg();
				mWindowManager.removeView((View) viewAddable);
				viewAddable.setAddedToWmanager(false);
				resetStandbyCounting();
			}
		}
	}

	/**
	 * Adds an overlay as a phone-type window at the view's own position and size, without blocking
	 * touches outside it, then starts its disappear message and holds off standby counting; an
	 * overlay already shown is left as it is.
	 */
	@SuppressWarnings("deprecation")
	public void createView(ViewAddableInterface viewAddable)
	{
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		if (viewAddable != null)
		{
			mParams.x = viewAddable.getViewAddableX();
			mParams.y = viewAddable.getViewAddableY();
			mParams.width = viewAddable.getViewAddableWidth();
			mParams.height = viewAddable.getViewAddableHeight();
			if (viewAddable != null)
			{
				if (viewAddable.isAddedToWmanager() == false)
				{
					mWindowManager.addView((View) viewAddable, mParams);
					viewAddable.sendDisappearMsg();
					viewAddable.setAddedToWmanager(true);
					diableStandbyCounting();
				}
			}

		}
	}
	
	/**
	 * Dialog shown by back when back-to-home is off: OK sends a home key and cancel just closes
	 * it, and standby counting stays off until it is dismissed either way.
	 */
	private void showDlgProcessReturnHome()
	{
		mReturnHomeDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.notice)
				.setMessage(R.string.return_home).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						Util.sendKeyEvent(KeyEvent.KEYCODE_HOME);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					}
				}).create();
		
		mReturnHomeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		mReturnHomeDialog.show();
		diableStandbyCounting();
		mReturnHomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				resetStandbyCounting();
			}
			
		});
	}
	
    /**
     * Main-thread handler for channel changes, full-screen requests, scan completion and signal
     * checks posted by keys, receivers and child views.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CHANGE_CHANNEL_BY_CHANNELLIST:
                    // No break: the list index is stored, then the numeric case below does the
                    // switch.
                    changeChannelNum = msg.arg1;

                case CHANGE_CHANNEL_BY_NUM:
                    if (mChannelHistoryRecorder != null && mChannelHistoryRecorder.getCurrentChannelList() != null)
                    {
                        // A number above the channel count is clamped to the count: with 50
                        // channels, 75 becomes 50, giving index 48, and the step lands on 49, the
                        // last channel.
                        if (mChannelHistoryRecorder.getCurrentChannelList().getChannelCount() <= changeChannelNum)
                            changeChannelNum = mChannelHistoryRecorder.getCurrentChannelList().getChannelCount();
                        // the index is set one before the target, the step to the next channel below moves onto it
                        if (CHANGE_CHANNEL_BY_NUM == msg.what)
                        {
                            mChannelIndex = changeChannelNum - 2;
                        } else
                        {
                            // From the list, arg1 7 gives index 6, and the step lands on 7.
                            mChannelIndex = changeChannelNum - 1;
                        }
                        changeFullScreenNextChannel(true);
                        changeChannelNum = 0;
                        try
                        {
                            // Blocks the main thread for 200 ms after tuning, before the info
                            // overlay is refreshed.
                            Thread.sleep(200);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
						
                        RefreshSignalShow();
                    }
                    break;
                case CHANGE_FULLSCREEN:
                    Log.d(TAG, "---->CHANGE_FULLSCREEN");
                    // Posted 200 ms after each play sequence.
                    SourceManagerInterface.setFullVideoWindow();
                    break;
                case CHANNEL_SCAN_COMPLETE:
                {
                    Log.d(TAG, "xxxxxxxxxxxx scan complete and start to play");
				    // Scan completion repeats the onResume play sequence, including the source
				    // switch and the start broadcast.
				    killBlackTopActivity(mContext, blackAPKList);
                    changeChannelNum = 0;
                    doDTVLivePlayAction();
                    mHandler.sendEmptyMessageDelayed(CHANGE_FULLSCREEN, 200);
                    if (mIsSignalLock == false)
                    {
                        standbyCheckView.standByTipsOnOrOff(true);
                        if ((mShowSignal.getVisibility() != View.VISIBLE)
                        && (mResumeFromSettingActivity == false))
                        {
                            mNoSignalView.setShowOrHint(true);
                        }
                    }

                    startChangeSource(Constant.SOURCE_DTMB);
                    sendTVStartBroadCast(DTVStart);
                    registerATVActionBroadcast();
                    // Returns straight away; nothing follows the switch, so this works like break.
                    return;
                }
                case CHECK_SIGNAL:
                    Log.d(TAG, "CHECK_SIGNAL");
                    checkChannel();
                    break;
                case HINT_NOSIGNAL_VIEW:
                    Log.d(TAG, "HINT_NOSIGNAL_VIEW");
                    mNoSignalView.setShowOrHint(false);
                    break;

                default:
                    break;
            }
        }
    };
	/**
	 * Copies the channelIndex extra into a handler message, so the switch runs on the main thread
	 * through the channel-list case.
	 */
	private BroadcastReceiver mChangeChannelReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			
			if (intent.getAction().equals("com.selnelor.dtv.ischangechannel"))
			{
				Message message = new Message();
				message.arg1 = intent.getExtras().getInt("channelIndex");
				message.what = CHANGE_CHANNEL_BY_CHANNELLIST;
				Log.d(TAG, "change channel index = " + message.arg1);
				mHandler.sendMessage(message);
			}
		}
	};



	/**
	 * Signal lock state set by signal events and checkChannel; it starts true, so no standby tips
	 * show before the first check.
	 */
	private boolean mIsSignalLock = true;
	
}
