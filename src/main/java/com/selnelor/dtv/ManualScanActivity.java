package com.selnelor.dtv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelor.dtv.adapter.QamSpinnerAdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.base.DTVBaseActivity;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelFilter;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnScrambleFilter;
import com.selnelor.dtv.channel.EnTVRadioFilter;
import com.selnelor.dtv.hardware.EnModulation;
import com.selnelor.dtv.hardware.Tuner;
import com.selnelor.dtv.message.IDTVListener;
import com.selnelor.dtv.network.DVBCChannelDot;
import com.selnelor.dtv.network.DVBTChannelDot;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.network.Multiplex;
import com.selnelor.dtv.network.Network;
import com.selnelor.dtv.network.NetworkManager;
import com.selnelor.dtv.network.ScanType;
import com.selnelor.dtv.network.service.EnServiceType;
import com.selnelor.dtv.play.EnStopType;
import com.selnelor.dtv.play.Player;
import com.selnelor.dtv.play.PlayerManager;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.LogTool;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.widget.InputAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the click listener for the OK and both cancel buttons and as the focus listener for
 * whichever edit field the network type makes editable.
 */
public class ManualScanActivity extends DTVBaseActivity implements OnClickListener ,OnFocusChangeListener{
	private static final String TAG = "ManualScanActivity";
	protected static boolean DEBUG = true;
	/**
	 * Milliseconds startNextScan sleeps after stopping a scan before saving and finishing.
	 */
	private static final int STOPSCAN_STARTSCAN_MIN_SPACE = 1000;
	/**
	 * Factor between the MHz and symbol-rate values the user types and the values stored on
	 * multiplexes: a typed 474 becomes 474000, and a stored 474000 is shown as 474 MHZ.
	 */
	private static final int TP_UNIT_RATE = 1000;
	/**
	 * Message code for the idle timeout that delay schedules and mHandler turns into finish().
	 */
	private  static final int ACTIVITY_FINISH = 0;
	private RefreshQS mRefreshQS =null;
	/**
	 * Fallback used by onFocusChange when freqEdit does not parse; onClick overwrites it with the
	 * typed value once a cable scan starts.
	 */
	private int DEFAULT_FREQ = 474;//default f = 474Mhz
	private int DEFAULT_RATE = 6875;//default f = 6875Khz
	// modulation list
	private String[] mQamStrings = { "QAM16", "QAM32", "QAM64", "QAM128","QAM256" };
	/**
	 * Parallel to mQamStrings, so selectId indexes both; the default index 2 is QAM64.
	 */
	private EnModulation[] mModulStrings = { EnModulation.QAM16,EnModulation.QAM32, EnModulation.QAM64, EnModulation.QAM128,EnModulation.QAM256, };

	// Qam Spinner
	private QamSpinnerAdapter mQamspinnerAdapter;
	private ArrayList<String> mQamList;
	
	private LinearLayout qamSpinnerLay;
	private ListView qamSpinnerListView;
	// input edit views
	private EditText freqEdit;
	private EditText symbolRateEdit;
	private String freqValue ;
	private String symbolRateValue ;
	private final List<String> mlstTVDataList = new ArrayList<String>();
	private final List<String> mlstRadioDataList = new ArrayList<String>();
	
	private TextView tvCountValueTxt;
	private TextView radioCountTxt;
	private TextView searchRate_value;
	private SeekBar widgetSeekbar;
	private TextView fullPercentTxt;

	private Button manualOkBtn;
	private Button manualCancelBtn;
	private Button searchingCancelBtn;
	private RelativeLayout manualWholeLay;
	private RelativeLayout searchingWholeLay;

	private PopupWindow mPopupWindow;
	private LinearLayout manualQamSpinnerLay;
	private TextView manualQamTxt;
	private int selectId;
	
	private ChannelManager mChannelManager = null;
	private NetworkManager mNetworkManager = null;
	private Network mCurrentScanNetwork = null;
	/** The network prePareforScan picked; stopScan forgets mCurrentScanNetwork, onResume restores it. */
	private Network mPreparedNetwork = null;
	/**
	 * Cable multiplex built by onFocusChange, either an existing one from DvbcMultList with the
	 * same frequency or one newly created on the network.
	 */
	private DVBCChannelDot DvbcMultipiex = null;
	/** The symbol rate onPause gives DvbcMultipiex: an existing one's own, a new one's typed. */
	private int mDvbcSymbolRate = 0;
	private ScanType mScantype = null;
	private DTV mDtv = null;
	/**
	 * Assigned only on the cable path of prePareforScan; onFocusChange searches it for a multiplex
	 * with the typed frequency.
	 */
	List<Multiplex> DvbcMultList;
	private Player mPlayer = null;
	private PlayerManager mPlayerManager;
	/**
	 * Set by saveScanResult; when false, onPause rolls the networks back with recoverNetworks.
	 */
	private boolean mIsResultSaved = false;
	/**
	 * First channel found by the scan, preferring TV: a later TV channel replaces a radio one, but
	 * never the other way round.
	 */
	private Channel mFirstScanChannel = null;
	private int mTVCount = 0;
	private int mRadioCount = 0;
	private EnNetworkType mNetWorkType = EnNetworkType.TERRESTRIAL;
	/**
	 * Maps a channel number, taken as the multiplex ID minus the first multiplex's ID, to that
	 * multiplex; the insertion order keeps the list order.
	 */
	LinkedHashMap<Integer, Object> mapFreq = null;

	private DVBTChannelDot DVBTMultiplex= null;
    //DVB-T
	private LinearLayout dtmb_channel_id_list_lay;
	private TextView dtmb_channel_id;
	/**
	 * Labels 1..n shown in the channel picker, one for each entry of mapFreq.
	 */
	private Integer[] dtmb_channel_list = null;
	/**
	 * Index of the chosen channel, used both as the list position in channel_id_list and as the
	 * key into mapFreq.
	 */
	private int selectchannelId = 0;
	/**
	 * Multiplex of the channel the player was on when the activity opened, used to preselect that
	 * channel and to detect a return to it.
	 */
	private DVBTChannelDot CurrentChannelMultiplex = null;
	private TextView rate_or_dtmb_channel_id,dvb_c_rate,symbolratename_or_dtmbfrequency,symbolRate_or_dtmbfrequency_unit_test;
	private ArrayList<String> channel_id_list; 
    private QamSpinnerAdapter channellistAdapter;
    /**
     * True once the user has tuned a multiplex other than the playing one; onPause then releases
     * the first player's resource.
     */
    private boolean haveScanedChannel = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// do not display hotkey panel here
		SystemProperties.set("sys.hotkey.intercept", "true");
		if (DEBUG) {
			Log.d(TAG, "onCreate");
		}
		setContentView(R.layout.manual_scan);
		mDtv = DTV.getInstance(Constant.DTV_PLUGIN_NAME);
		mNetworkManager = mDtv.getNetworkManager();
		mChannelManager = mDtv.getChannelManager();
		mPlayerManager = mDtv.getPlayerManager();

		// Reuses the first existing player so its current channel can seed the channel picker, and
		// creates one only when none exists.
		if (mPlayerManager.getPlayers().size() > 0) {
			mPlayer = mPlayerManager.getPlayers().get(0);
		} else {
			mPlayer = mPlayerManager.createPlayer();
		}
		// Order matters: initView reads mNetWorkType, mCurrentScanNetwork, dtmb_channel_list and
		// DVBTMultiplex set here, and RefreshQS needs manualWholeLay that initView looks up.
		prePareforScan();
		initView();
		mRefreshQS = new RefreshQS(manualWholeLay);
		 delay();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DEBUG) {
			Log.d(TAG, "onResume");
		}
		// Resets the retune flag and restores the network that stopScan cleared on the previous
		// pause.
		haveScanedChannel = false;
		mCurrentScanNetwork = mPreparedNetwork;
		// subscribe search messages
		mDtv.subScribeEvent(12058627,gScanListener, 0);
		mDtv.subScribeEvent(12058628,gScanListener, 0);
		mDtv.subScribeEvent(12058630,gScanListener, 0);
		mDtv.subScribeEvent(12058631,gScanListener, 0);
		mDtv.subScribeEvent(12058632,gScanListener, 0);
		mDtv.subScribeEvent(12058633,gScanListener, 0);
		mDtv.subScribeEvent(12058634,gScanListener, 0);
		// Terrestrial and DTMB networks tune the preselected multiplex at once, while cable waits
		// for onFocusChange to build one from the typed values.
		if (mNetWorkType != EnNetworkType.CABLE && mNetWorkType != EnNetworkType.ATSC_CAB && mNetWorkType != EnNetworkType.ISDB_CAB) {
			mRefreshQS.open();
			connectMultiplex();
		}
	}

	@Override
	protected void onPause() {
		if (DEBUG) {
			Log.d(TAG, "onPause");
		}
		if(DvbcMultipiex != null){
		    // Puts back the symbol rate the cable multiplex had before onFocusChange changed it on a
		    // multiplex that already belongs to the network.
		    DvbcMultipiex.setSymbolRate(mDvbcSymbolRate);
		    connectMultiplex();
		}
		
		// saveScanResult runs before stopScan so mIsResultSaved is known before the
		// recoverNetworks decision below.
		mRefreshQS.close();
		saveScanResult();
		stopScan();
        if(mPlayer!=null)
         {
        	 mPlayer.resumeResource();
         }
		//remove the new DvbcMultipiex
		if(mCurrentScanNetwork != null && DvbcMultipiex != null){
			mCurrentScanNetwork.removeMultiplex(DvbcMultipiex);
		}
		// unSubscribe messages
		mDtv.unSubScribeEvent(12058627);
		mDtv.unSubScribeEvent(12058628);
		mDtv.unSubScribeEvent(12058630);
		mDtv.unSubScribeEvent(12058631);
		mDtv.unSubScribeEvent(12058632);
		mDtv.unSubScribeEvent(12058633);
		mDtv.unSubScribeEvent(12058634);
		
		// A failed save means the scan's changes to the networks are rolled back.
		if (!mIsResultSaved) {
			mNetworkManager.recoverNetworks();
		}
		
		// Releases the player only when the user tuned away from the playing multiplex, so an
		// untouched form leaves playback as it was.
		if((mPlayerManager.getPlayers().size()>0) && haveScanedChannel) {
			mPlayerManager.getPlayers().get(0).releaseResource(0);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// the activity will enables the hotkey panel
		SystemProperties.set("sys.hotkey.intercept", "false");
		// Resets the hotkey interception set in onCreate.
		super.onDestroy();

	}

	private void initView() {
		if (DEBUG) {
			Log.d(TAG, "initView");
		}
		freqEdit = (EditText) findViewById(R.id.manualfreq_input_edit);
		symbolRateEdit = (EditText) findViewById(R.id.manualSymbol_input);
		// Each keystroke in either edit field restarts the 20-second idle timer.
		freqEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				delay();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}	
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		symbolRateEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				   delay();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}	
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		manualOkBtn = (Button) findViewById(R.id.maunalBtn_ok);
		manualOkBtn.setOnClickListener(this);
		manualCancelBtn = (Button) findViewById(R.id.manualBtn_cancel);
		manualCancelBtn.setOnClickListener(this);

		searchingCancelBtn = (Button) findViewById(R.id.searching_btn_cancel);
		searchingCancelBtn.setOnClickListener(this);

		manualWholeLay = (RelativeLayout) findViewById(R.id.manualwhole_layout);
		searchingWholeLay = (RelativeLayout) findViewById(R.id.searchingwhole_layout);
		manualQamSpinnerLay = (LinearLayout) findViewById(R.id.manualQam_spinner_lay);
		manualQamTxt = (TextView) findViewById(R.id.manualQam_txt);
		mQamList = new ArrayList<String>();

		for (int i = 0; i < mQamStrings.length; i++) {
			mQamList.add(mQamStrings[i]);
		}
		mQamspinnerAdapter = new QamSpinnerAdapter(this, mQamList);
		// The QAM row starts at index 2, matching selectId.
		manualQamTxt.setText(mQamList.get(2));
		selectId = 2;
		// Passing 2 as the last argument makes showWindow treat the list as the QAM list, open it
		// at index 2 and store the pick in selectId.
		manualQamSpinnerLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(manualQamSpinnerLay, manualQamTxt,
						mQamspinnerAdapter, mQamList,2);
			}
		});

		tvCountValueTxt = (TextView) findViewById(R.id.searching_tvcount_txt);
		radioCountTxt = (TextView) findViewById(R.id.searching_broadcastcount_txt);
		searchRate_value = (TextView) findViewById(R.id.searching_freq_txt);
		widgetSeekbar = (SeekBar) findViewById(R.id.widget_seekbar);
		// Consuming every touch keeps the seek bar a display-only progress indicator.
		widgetSeekbar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		fullPercentTxt = (TextView) findViewById(R.id.seekbar_value_txt);
        //DVB-T
		dtmb_channel_id_list_lay= (LinearLayout)findViewById(R.id.dtmb_channel_list);
		dtmb_channel_id = (TextView)findViewById(R.id.dtmb_channel_num);
		rate_or_dtmb_channel_id = (TextView)findViewById(R.id.manualfreq_name_txt);
		dvb_c_rate = (TextView) findViewById(R.id.manualRate_unit);
		symbolratename_or_dtmbfrequency =(TextView) findViewById(R.id.manualSymbol_name_txt); 
		symbolRate_or_dtmbfrequency_unit_test = (TextView)findViewById(R.id.symbolRate_unit_txt);
		
		// For terrestrial and DTMB the frequency row becomes a channel-ID picker, the symbol-rate
		// field shows the chosen multiplex's frequency read-only, and the QAM row only shows the
		// tuner's modulation.
		if (mNetWorkType != EnNetworkType.CABLE && mNetWorkType != EnNetworkType.ATSC_CAB && mNetWorkType != EnNetworkType.ISDB_CAB) {
			freqEdit.setOnFocusChangeListener(this);
			freqEdit.setVisibility(View.INVISIBLE);
			symbolRate_or_dtmbfrequency_unit_test.setVisibility(View.INVISIBLE);
			rate_or_dtmb_channel_id.setText(R.string.Channel_ID);
			dvb_c_rate.setVisibility(View.GONE);
			symbolratename_or_dtmbfrequency.setText(R.string.dtmb_Frequency);
			symbolRateEdit.setFocusable(false);
			channel_id_list  = new ArrayList<String>();
			ImageView qamimg = (ImageView)manualQamSpinnerLay.findViewById(R.id.manualQam_img);
			qamimg.setVisibility(View.INVISIBLE);
			manualQamSpinnerLay.setFocusable(false);
			// With the QAM row unfocusable, onKeyDown sends DPAD_DOWN straight to the OK button.
			isQamHasFocus = false;
			Tuner tuner = mCurrentScanNetwork == null ? null : mCurrentScanNetwork.getTuner();
			EnModulation Modulation = tuner == null ? null : tuner.getModulation();
			if(Modulation !=null){			
				Modulation.getValue();
				// valueOf turns the tuner's modulation code into a label, for example 258 into
				// "QAM64".
				String qam= valueOf(Modulation.getValue());
				System.out.println(" qam =   Modulation.getValue() = " + Modulation.getValue());
				manualQamTxt.setText(qam);			
			}
			for(int i = 0; dtmb_channel_list != null && i < dtmb_channel_list.length; i++){
				channel_id_list.add(dtmb_channel_list[i].toString());
			}
			channellistAdapter = new QamSpinnerAdapter(this, channel_id_list);
			dtmb_channel_id_list_lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showWindow(dtmb_channel_id_list_lay, dtmb_channel_id,
							channellistAdapter, channel_id_list,0);
				}
			});
			System.out.println(" channel_id_list.size()= " + channel_id_list.size() + " selectchannelId = "+ selectchannelId);

			// With no multiplex to scan, the channel ID and frequency stay empty.
			if (!channel_id_list.isEmpty()) {
				dtmb_channel_id.setText(channel_id_list.get(selectchannelId));	 
				// Frequency is divided by 1000 and formatted with at most one decimal, so 474000
				// shows as "474  MHZ" and 474500 as "474.5  MHZ".
				Float Frequency = Float.parseFloat(DVBTMultiplex.getFrequency()+"");
			    Frequency= Frequency/TP_UNIT_RATE;
			    DecimalFormat df=new DecimalFormat("#.#");
				symbolRateEdit.setText(df.format(Frequency)+"  MHZ");							
			}
		}else{				
			// In cable mode leaving the symbol-rate field triggers onFocusChange, which builds the
			// multiplex from both typed values; the channel picker is hidden.
			symbolRateEdit.setOnFocusChangeListener(this);
			dtmb_channel_id_list_lay.setVisibility(View.INVISIBLE);
			dtmb_channel_id.setVisibility(View.INVISIBLE);
		}	     
	}

	/**
	 * Maps the engine's modulation codes to names; any code not listed, and 0, give "UNDEFINED".
	 */
	public static String valueOf(int value) {
		String ret = null;
		switch (value) {
		case 0: ret = "UNDEFINED";break;
		case 512: ret = "QPSK";break;
		case 768: ret = "BPSK";break;
		case 769: ret = "OQPSK";break;
		case 770: ret = "_8VSB";break;
		case 771: ret = "_16VSB";break;
		case 255: ret = "QAM4";break;
		case 256: ret = "QAM16";break;
		case 257: ret = "QAM32";break;
		case 258: ret = "QAM64";break;
		case 259: ret = "QAM128";break;
		case 260: ret = "QAM256";break;
		case 261: ret = "QAM512";break;
		case 262: ret = "QAM640";break;
		case 263: ret = "QAM768";break;
		case 264: ret = "QAM896";break;
		case 265: ret = "QAM1024";break;
		case 254: ret = "QAM4_NR";break;
		default:
			ret = "UNDEFINED";
			break;
		}
		return ret;
	}
	/**
	 * False when the QAM row cannot take focus, which onKeyDown treats like the QAM row having
	 * focus.
	 */
	private boolean isQamHasFocus = true;
	/**
	 * Builds a dropdown popup under the anchor and writes the tapped entry into txt.
	 * Selectionposion 0 marks the channel list, opened at selectchannelId; any other value marks
	 * the QAM list, opened at that index, with the tapped position stored in selectId.
	 */
	public void showWindow(View anchor, final TextView txt,
			BaseAdapter adapter, final List<String> list, final int Selectionposion) {
		if (DEBUG) {
			Log.d(TAG, "showWindow");
		}
		// Arms the one-time DPAD_UP handling below for this popup.
		isfirst = true;
		
		qamSpinnerLay = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);
		qamSpinnerListView = (ListView) qamSpinnerLay.findViewById(R.id.spinner_listView);
		qamSpinnerListView.setAdapter(adapter);
		if(selectchannelId!=-1 && Selectionposion==0) {
			qamSpinnerListView.setSelection(selectchannelId);
		}else {
			qamSpinnerListView.setSelection(Selectionposion);
		}
		mPopupWindow = new PopupWindow(anchor);
		mPopupWindow.setWidth(anchor.getWidth());
		mPopupWindow.setHeight(anchor.getWidth());		
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_list_bg));

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setContentView(qamSpinnerLay);
		mPopupWindow.showAsDropDown(anchor, 0, 0);
		qamSpinnerListView.setSelector(R.drawable.drop_item_bg);
		// The first DPAD_UP after opening the channel list moves the selection one entry above the
		// current channel; that, or any DPAD_DOWN, clears isfirst so later keys behave normally.
		// Returning false lets the ListView handle the key as well.
		qamSpinnerListView.setOnKeyListener(new OnKeyListener() { 
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectchannelId!=-1  && Selectionposion==0 && isfirst) {
					if(selectchannelId>0){
						qamSpinnerListView.setSelection(selectchannelId-1);
					}
					isfirst = false;
	            } else {
   	              if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)  {
   	            	 isfirst = false;
              	   }
	            }
	            return false;
	        }
	      });
      
		qamSpinnerListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				txt.setText(list.get(position));
				// Picking the same channel again does nothing; a new pick looks up its multiplex
				// in mapFreq, shows its frequency and tunes it.
				if(Selectionposion==0){
					if(selectchannelId != position){
						mRefreshQS.open();
						haveScanedChannel = true;
						selectchannelId = position ;
						DVBTMultiplex = (DVBTChannelDot)mapFreq.get(position); 
						if(DVBTMultiplex!=null){
							Integer Frequency = DVBTMultiplex.getFrequency();
							Float f = Float.parseFloat(Frequency+"");
							f= f/TP_UNIT_RATE;
							DecimalFormat df=new DecimalFormat("#.#");
							symbolRateEdit.setText(df.format(f)+" MHZ");
							 connectMultiplex();
							// Coming back to the playing multiplex clears haveScanedChannel, so
							// onPause does not release the player.
							if(CurrentChannelMultiplex != null && CurrentChannelMultiplex.getFrequency() == DVBTMultiplex.getFrequency()){
								 haveScanedChannel = false ;
							}
						}
					}
				}else{
					selectId = position;
				}
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
	}

	/**
	 * Keypad and hotkey interception consume the event first. MENU and BACK leave through
	 * finishAndPlayChannel; HOME and key code 2002 are swallowed while the form is hidden during a
	 * scan; DPAD_DOWN from the QAM row, or in terrestrial mode, jumps to OK. Other keys restart
	 * the idle timer and go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "spinner selected onkeydown" + "\t" + keyCode);
		boolean ret = true;
		DTVApplication application = (DTVApplication) getApplicationContext();
		if (DTVApplication.keyPadFuntion(event)) {
			ret = true;
		} else if (Util.hotKeyEventIntercept(event)) {
			ret = true;
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				finishAndPlayChannel();
				break;
			case KeyEvent.KEYCODE_HOME:
			case 2002:
				if (manualWholeLay.getVisibility() == View.GONE || manualWholeLay.getVisibility() == View.INVISIBLE) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (manualQamSpinnerLay.hasFocus() || !isQamHasFocus) {
					manualOkBtn.requestFocus();
					return true;
				}
				break;
			default:
				break;
			}
			// if the remote control is used, reset timer
			delay();
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Sets a single-multiplex scan with NIT off and no scrambling or TV/radio filter, and stores
	 * it on the application. It then picks the network and, for terrestrial or DTMB, builds
	 * mapFreq and the channel labels and chooses the preselected multiplex.
	 */
	public void prePareforScan() {
		if (DEBUG) {
			Log.d(TAG, "prePareforScan");
		}
		mScantype = new ScanType();
		mScantype.setBaseType(ScanType.EnBaseScanType.SINGLE_MULTI);
		mScantype.enableNit(false);
		mScantype.setFTAFilter(EnScrambleFilter.ALL);
		mScantype.setTVRadioFilter(EnTVRadioFilter.ALL);
		((DTVApplication) getApplication()).setScanType(mScantype);
		NetworkManager networkManager = mDtv.getNetworkManager();
		mNetWorkType = networkManager.getCurrentNetworkType();
		if (mNetWorkType != EnNetworkType.CABLE && mNetWorkType != EnNetworkType.ATSC_CAB && mNetWorkType != EnNetworkType.ISDB_CAB  ) {
			List<Network> lstTNetwork = null;
			//dtmb
			if(mNetWorkType == EnNetworkType.DTMB){
				lstTNetwork = networkManager.getNetworks(EnNetworkType.DTMB);
			}else{
				lstTNetwork = networkManager.getNetworks(EnNetworkType.TERRESTRIAL);
			}
			
			Network network;
			int i = 0;
			mCurrentScanNetwork = null;
			// The loop does not break, so the last selected network wins; if none is selected the
			// first is used and marked selected.
			for (i = 0; i < lstTNetwork.size(); i++) {
				network = lstTNetwork.get(i);
				if (network.isSelected()) {
					mCurrentScanNetwork = network;
				}
			}			
			if (mCurrentScanNetwork == null) {
				if (lstTNetwork.size() > 0) {
					mCurrentScanNetwork = lstTNetwork.get(0);
					mCurrentScanNetwork.setSelect(true);				
				}
			}
			//dtmb
			if (mCurrentScanNetwork != null) {   
				mapFreq = new LinkedHashMap<Integer, Object>();
				List<Multiplex> listMult = mCurrentScanNetwork.getMultiplexes();
				// The first multiplex is the base whose ID is subtracted to form channel numbers,
				// and it must be set before the loop below.
				if (listMult.size() > 0) {
					DVBTMultiplex = (DVBTChannelDot)listMult.get(0);
				}
				
				int totalChannelNumber = 0;
				ChannelList allList = mChannelManager.getChannelList(new ChannelFilter());				
				totalChannelNumber = allList.getChannelCount();

				// The playing channel's multiplex is taken only when the channel list is not
				// empty.
				if(mPlayer != null && mPlayer.getCurrentChannel() != null && totalChannelNumber > 0){
					CurrentChannelMultiplex = (DVBTChannelDot)mPlayer.getCurrentChannel().getBelongMultiplexe();	
				}
				
				// channel number is the offset of the multiplex ID from the first one
				for (Multiplex obj : listMult) {
					mapFreq.put(obj.getID()- DVBTMultiplex.getID(), obj);
					if(CurrentChannelMultiplex != null && CurrentChannelMultiplex.getFrequency() == obj.getFrequency()){
						selectchannelId = obj.getID()- DVBTMultiplex.getID() ;
					}
				}
				// Three multiplexes give the labels 1, 2 and 3.
				dtmb_channel_list = new Integer[mapFreq.size()];
				for(i = 0;i<mapFreq.size();i++){
					dtmb_channel_list[i] = i+1;
				}
				// Without a playing channel the picker starts at key 0.
				if(CurrentChannelMultiplex != null){
					DVBTMultiplex = CurrentChannelMultiplex; 
				}else {
					selectchannelId = 0;
					DVBTMultiplex = (DVBTChannelDot)mapFreq.get(0);
				}
			}
		} else {
			// Cable uses the first cable network; its multiplex list is kept for frequency
			// matching in onFocusChange.
			mCurrentScanNetwork = networkManager.getNetworks(EnNetworkType.CABLE).get(0);
			DvbcMultList = mCurrentScanNetwork.getMultiplexes();
		}
		// Kept so onResume can restore mCurrentScanNetwork after stopScan clears it.
		mPreparedNetwork = mCurrentScanNetwork;
	}

	/**
	 * Hands the network's tuner and the multiplex for the current network type to RefreshQS to
	 * lock and show signal state; passes three nulls when either is missing.
	 */
	private void connectMultiplex() {
		if(mNetWorkType == EnNetworkType.CABLE || mNetWorkType == EnNetworkType.ATSC_CAB || mNetWorkType == EnNetworkType.ISDB_CAB){
			if (mCurrentScanNetwork != null && DvbcMultipiex != null) {
				LogTool.d(LogTool.MSCAN,"start to connect " + DvbcMultipiex.getFrequency());
				Tuner tuner = mCurrentScanNetwork.getTuner();
				mRefreshQS.tunerConnectState(tuner, DvbcMultipiex,null);
			}else{
				mRefreshQS.tunerConnectState(null, null,null);
			}
		}else{
			if (mCurrentScanNetwork != null && DVBTMultiplex != null) {
				LogTool.d(LogTool.MSCAN,"start to connect " + DVBTMultiplex.getFrequency());
				Tuner tuner = mCurrentScanNetwork.getTuner();
				mRefreshQS.tunerConnectState(tuner,DVBTMultiplex, null);
			}else{
				mRefreshQS.tunerConnectState(null, null, null);
			}
		}
	}
	/**
	 * Get exist same multiplex
	 * 
	 * @param newDVBCChannelDot
	 * @return the other multiplex with the same parameters, or null
	 */
	private DVBCChannelDot getExistSameMultip(DVBCChannelDot newDVBCChannelDot) {
		if (DEBUG) {
			Log.d(TAG, "getExistSameMultip");
		}
		DVBCChannelDot multiple = null;
		if (newDVBCChannelDot == null || mCurrentScanNetwork == null) {
			return multiple;
		}
		DVBCChannelDot tp = null;
		List<Multiplex> lstMultiplex = mCurrentScanNetwork.getMultiplexes();
		for (int i = 0; i < lstMultiplex.size(); i++) {
			tp = (DVBCChannelDot) lstMultiplex.get(i);
			if (newDVBCChannelDot.getID() == tp.getID()) {
				continue;
			}
			if (newDVBCChannelDot.getModulation() == tp.getModulation()&& 
			    newDVBCChannelDot.getSymbolRate() == tp.getSymbolRate() && 
			    newDVBCChannelDot.getFrequency() == tp.getFrequency()) {
				multiple = tp;
				break;
			}
		}
		return multiple;
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by their label text against the cancel and ok strings, not by
		// view ID.
		if (((Button) v).getText().equals(getResources().getString(R.string.cancel))) {
			if (DEBUG) {
				Log.d(TAG, "onClick if");
			}
			finishAndPlayChannel();
		} else if (((Button) v).getText().equals(getResources().getString(R.string.ok))) {

			// Frees the player's resource before tuning for the scan.
			if (mPlayer != null) {
				mPlayer.releaseResource(0);
			}

			// Cable input is checked in order: empty frequency, empty symbol rate, a dot in the
			// frequency, then a dot in the symbol rate. Each error stops the idle timer so the
			// dialog is not closed by finish().
			if (mNetWorkType == EnNetworkType.CABLE|| mNetWorkType == EnNetworkType.ATSC_CAB || mNetWorkType == EnNetworkType.ISDB_CAB) {
				if (DEBUG) {
					Log.d(TAG, "onClick .else");
				}
				freqValue = freqEdit.getText().toString();
				symbolRateValue = symbolRateEdit.getText().toString();
				Dialog freDialog;
				if (freqValue.isEmpty()) {
					mHandler.removeMessages(ACTIVITY_FINISH);
					freDialog = new InputAlertDialog(this, R.style.MyDialog,getResources().getString(R.string.input_frequency));
					freDialog.show();
				} else if (symbolRateValue.isEmpty()) {
					mHandler.removeMessages(ACTIVITY_FINISH);
					freDialog = new InputAlertDialog(this,R.style.MyDialog,getResources().getString(R.string.input_symbol_rate));
					freDialog.show();
				} else if (freqValue.contains(".")) {
					mHandler.removeMessages(ACTIVITY_FINISH);
					freDialog = new InputAlertDialog(this, R.style.MyDialog,getResources().getString(R.string.input_right_frequency));
					freDialog.show();
				} else if (symbolRateValue.contains(".")) {
					mHandler.removeMessages(ACTIVITY_FINISH);
					freDialog = new InputAlertDialog(this, R.style.MyDialog,getResources().getString(R.string.input_right_symbol_rate));
					freDialog.show(); 
				} else {
					// Swaps the form for the progress layout and moves focus to its cancel button.
					manualWholeLay.setVisibility(View.GONE);
					searchingWholeLay.setVisibility(View.VISIBLE);
					findViewById(R.id.searching_btn_cancel).requestFocus();
					if (!freqEdit.getText().toString().isEmpty()) {
						DEFAULT_FREQ = Integer.parseInt(freqEdit.getText().toString());
					}
					if (!symbolRateEdit.getText().toString().isEmpty()) {
						DEFAULT_RATE = Integer.parseInt(symbolRateEdit.getText().toString());
					}
					// The multiplex itself was built earlier by onFocusChange; only the modulation
					// comes from the QAM pick here.
					DvbcMultipiex.setModulation(mModulStrings[selectId]);
					 searchRate_value.setText(freqEdit.getText() + "  MHZ");
					fullPercentTxt.setText("    0%");
					mPlayer.stop(EnStopType.BLACKSCREEN);
					startScan();
				}
			} else if (DVBTMultiplex != null) {
				manualWholeLay.setVisibility(View.GONE);
				searchingWholeLay.setVisibility(View.VISIBLE);
				findViewById(R.id.searching_btn_cancel).requestFocus();
				DVBTMultiplex.setModulation(mModulStrings[selectId]);
				searchRate_value.setText(symbolRateEdit.getText());
				fullPercentTxt.setText("    0%");
				mPlayer.stop(EnStopType.BLACKSCREEN);
				startScan();
			}

			
		}
	}

	/**
	 * Deletes and saves away every stored channel before checking the network, then scans one
	 * multiplex. A nonzero startScan result stops the scan, while 0 clears the application's
	 * booking flag.
	 */
	private void startScan() {
		if (DEBUG) {
			Log.d(TAG, "startScan");
		}
		
		if (mChannelManager != null) {
			Log.i(TAG, "xxxxxxxxxx delete all channel info");
			mChannelManager.deleteAll();
			mChannelManager.save();
		}
		
		if (mCurrentScanNetwork == null || mScantype == null) {
			LogTool.d(LogTool.MSCAN," (mCurrentScanNetwork == null) || (mScantype == null )  = true ");
			return;
		}

		List<Multiplex> lstMultiplex = new ArrayList<Multiplex>();
		if (mNetWorkType != EnNetworkType.CABLE && mNetWorkType != EnNetworkType.ATSC_CAB && mNetWorkType != EnNetworkType.ISDB_CAB) {
			lstMultiplex.add(DVBTMultiplex);
			if (mPlayerManager.getPlayers().size() > 0) {
				Log.d(TAG,"releaseResource when dtv manual scan.2");
				mPlayerManager.getPlayers().get(0).releaseResource(0);
			}
			// Only the channels tied to the multiplex about to be scanned are dropped from the
			// channel manager.
			mChannelManager.deleteChannelsBySIElement(DVBTMultiplex);
			LogTool.d(LogTool.MSCAN," ==== tp size ="+ lstMultiplex.size());
			mCurrentScanNetwork.setScanMultiplexes(lstMultiplex);
			if (mCurrentScanNetwork.startScan(mScantype) != 0) {
				mCurrentScanNetwork.stopScan(false);
			} else {
				// Set scan flag, to clear the old channels
				((DTVApplication) getApplication()).setEnabledBook(false);
			}

		} else {
			// Get same multiplex
			DVBCChannelDot oldMultiplex = getExistSameMultip(DvbcMultipiex);
			mChannelManager.deleteChannelsBySIElement(DvbcMultipiex);
			// When an identical multiplex already exists, the new one is removed from the network
			// and the old one is scanned; nulling DvbcMultipiex keeps onPause from touching it.
			if (oldMultiplex != null) {
				mCurrentScanNetwork.removeMultiplex(DvbcMultipiex);
				lstMultiplex.add(oldMultiplex);
				DvbcMultipiex = null;
			} else {
				lstMultiplex.add(DvbcMultipiex);
			}

			LogTool.d(LogTool.MSCAN," tp size =" + lstMultiplex.size());
			mCurrentScanNetwork.setScanMultiplexes(lstMultiplex);
			if (mPlayerManager.getPlayers().size() > 0) {
				Log.d(TAG,"releaseResource when dtv manual scan.1");
				mPlayerManager.getPlayers().get(0).releaseResource(0);
			}
			if (mCurrentScanNetwork.startScan(mScantype) != 0) {
				mCurrentScanNetwork.stopScan(false);
				Toast.makeText(this, "dtv scan ", Toast.LENGTH_LONG).show();
			} else {
				// Set scan flag, to clear the old channels
				((DTVApplication) getApplication()).setEnabledBook(false);
			}

		}
		
	}

	/**
	 * Runs on the finish event: it stops the scan, blocks the calling thread for one second, saves
	 * only when at least one TV or radio channel was found, then finishes.
	 */
	private void startNextScan() {
		if (DEBUG) {
			Log.d(TAG, "startNextScan");
		}
		stopScan();
		// sleep for a while since two scans are too close to lead DTV core
		// stopped;
		try {
		    Thread.sleep(STOPSCAN_STARTSCAN_MIN_SPACE);
		} catch (InterruptedException e) {
		    LogTool.e(LogTool.MSCAN, "startNextScan sleep error :"+ e);
		}
		LogTool.d(LogTool.MSCAN," startNextScan ");
		if (mTVCount > 0 || mRadioCount > 0) {
		    saveScanResult();
		}
		finishAndPlayChannel();
	}

	/**
	 * Nulls the network so later calls do nothing until onResume restores it.
	 */
	private void stopScan() {
		if (mCurrentScanNetwork != null) {
			mCurrentScanNetwork.stopScan(false);
			mCurrentScanNetwork = null;
		}
	}

	private void saveScanResult() {
		if (DEBUG) {
			Log.d(TAG, "saveScanResult");
		}
		// Save searching results
		if (mNetworkManager.saveNetworks() != 0) {
			mIsResultSaved = false;
		} else {
			mIsResultSaved = true;
		}
	}

	/**
	 * Switches the channel mode to TV when the first found channel is a TV service and to radio
	 * otherwise, and records it in the history for player slot 0 in the first group. It then
	 * resumes the first player, creating one if none exists, broadcasts the scan-complete intent
	 * and closes.
	 */
	private void finishAndPlayChannel() {
		if (DEBUG) {
			Log.d(TAG, "finishAndPlayChannel");
		}
		if (mFirstScanChannel != null) {
			EnTVRadioFilter type = EnTVRadioFilter.RADIO;
			if (EnServiceType.getTVServiceTypes()
					.contains(mFirstScanChannel.getServiceType())) {
				type = EnTVRadioFilter.TV;
			}
			mChannelManager.setChannelServiceTypeMode(type);
			ArrayList<ChannelList> groupChannels = (ArrayList<ChannelList>) mChannelManager.getUseGroups();
			if (groupChannels != null && !groupChannels.isEmpty()) {
				ChannelHistoryRecorder historyRecorder = new ChannelHistoryRecorder(mChannelManager,(DTVApplication) getApplication());
				historyRecorder.setChannelInListForPlayer(new ChannelInList(mFirstScanChannel.getChannelID(), groupChannels.get(0)), 0);
			}
		}

		mDTV.prepareDTV();
		DTVActivity.mResumeFromSettingActivity = false;

		if (mPlayerManager.getPlayers().size() > 0) {
			mPlayerManager.getPlayers().get(0).resumeResource();
		} else {
			Player player = mPlayerManager.createPlayer();
			player.resumeResource();
		}

		Intent startPlayIntent = new Intent("lango.dtv.scan.complete");
		sendBroadcast(startPlayIntent);
		finish();
	}

	private Boolean isfirst = true;
	/**
	 * Turns the ACTIVITY_FINISH message posted by delay into finish().
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVITY_FINISH:
				Log.d(TAG, "0");
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the seven subscribed events; param1 carries progress for the schedule event and
	 * parm2 the channel ID for the program event.
	 */
	IDTVListener gScanListener = new IDTVListener() {
		@Override
		public void notifyMessage(int messageID, int param1, int parm2, Object obj) {						
			switch (messageID) {
			case 12058627: // HI_SVR_EVT_SRCH_LOCK_START
				if (DEBUG) {
					Log.d(TAG, "HI_SVR_EVT_SRCH_LOCK_START  param1 = " + param1 + " parm2 = " + parm2);
				}
				EnNetworkType networkType = mCurrentScanNetwork.getNetworkType();
				if (EnNetworkType.SATELLITE == networkType) {

				}
				if (EnNetworkType.TERRESTRIAL == networkType) {

				}
				break;
			case 12058628: // HI_SVR_EVT_SRCH_LOCK_STATUS
				if (DEBUG) {
					Log.d(TAG, "HI_SVR_EVT_SRCH_LOCK_STATUS  param1 = " + param1 + " parm2 = " + parm2);
				}
				break;
			case 12058630: // HI_SVR_EVT_SRCH_CUR_FREQ_INFO
				if (DEBUG) {
					Log.d(TAG, "HI_SVR_EVT_SRCH_CUR_FREQ_INFO  param1 = " + param1 + " parm2 = " + parm2);
				}
				break;
			case 12058631: // HI_SVR_EVT_SRCH_CUR_SCHEDULE
				if (DEBUG) {
					Log.d(TAG, "HI_SVR_EVT_SRCH_CUR_SCHEDULE  param1 = " + param1 + " parm2 = " + parm2);
				}
				// Progress is param1 modulo 100, with a multiple of 100 above 99 shown as 100: 57
				// gives 57%, 100 gives 100% and 150 gives 50%.
				int per =(param1%100);
				if(per==0 && param1>99)per=100;
				widgetSeekbar.setProgress(per);
				fullPercentTxt.setText(per + "%");
				break;
			case 12058632: // HI_SVR_EVT_SRCH_ONE_FREQ_FINISH
				Log.i(TAG, "HI_SVR_EVT_SRCH_ONE_FREQ_FINISH 单个频点搜索完成。 param1 = " + param1+ " parm2 = " + parm2);
				break;
			case 12058633: // HI_SVR_EVT_SRCH_FINISH
				if (DEBUG) {
					Log.d(TAG, "HI_SVR_EVT_SRCH_FINISH  param1 = " + param1 + " parm2 = " + parm2);
				}

				// The finish event saves, resumes playback and closes the activity.
				startNextScan();
				break;
			case 12058634: // HI_SVR_EVT_SRCH_GET_PROG
				if (DEBUG) {
					Log.d(TAG, "HI_SVR_EVT_SRCH_GET_PROG  param1 = " + param1 + " parm2 = " + parm2);
				}
				getChanelById(parm2);
				break;
			default:
				if (DEBUG) {
					Log.d(TAG, "notifyMessage  param1 = " + param1+ " parm2 = " + parm2);
				}
				break;
			}
		}
	};

	/**
	 * Counts the channel as TV or radio by its service type and updates the matching list and
	 * counter; an unknown ID or any other service type changes nothing.
	 */
	private void getChanelById(int id) {
		Channel chl = mChannelManager.getChannelByID(id);
		if (chl != null) {
			if (DEBUG) {
				Log.d(TAG, "getChanelById channelName = " + chl.getChannelName());
			}
			
		} else {
			if (DEBUG) {Log.d(TAG, "Channel = null");}
		}
		String s = " not find channel id=" + id;
		if (chl != null) {
			if (EnServiceType.getTVServiceTypes().contains(
					chl.getServiceType())) {
				mlstTVDataList.add(chl.getChannelName());
				mTVCount++;
				tvCountValueTxt.setText("" + mTVCount);
				// A TV channel takes the first-channel slot when it is empty or holds a non-TV
				// channel.
				if ((mFirstScanChannel == null)
						|| (mFirstScanChannel != null && ( !EnServiceType
								.getTVServiceTypes().contains(
										mFirstScanChannel.getServiceType())))) {
					mFirstScanChannel = chl;
				}
			} else if (EnServiceType.getRadioServiceTypes().contains(
					chl.getServiceType())) {
				mlstRadioDataList.add(chl.getChannelName());
				mRadioCount++;
				radioCountTxt.setText("" + mRadioCount);
				if (mFirstScanChannel == null) {
					mFirstScanChannel = chl;
				}
			}
			s = "find channel name=" + chl.getChannelName();
		}
	}

	/**
	 * isNoInput picks the "empty" or the "error" message; either way OK clears freqEdit and
	 * focuses it, and the dialog cannot be cancelled.
	 */
	private void showAllertDialog(boolean isNoInput) {
		if (isNoInput) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.channel_tips)
					.setMessage(R.string.inputrateisnull)
					.setCancelable(false)
					.setPositiveButton(R.string.channel_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									freqEdit.setText("");
									freqEdit.requestFocus();
								}
							}).show();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.channel_tips)
					.setMessage(R.string.inputrateerror)
					.setCancelable(false)
					.setPositiveButton(R.string.channel_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									freqEdit.setText("");
									freqEdit.requestFocus();
								}
							}).show();
		}

	}

	/**
	 * On focus loss with a typed frequency it checks the range 115 to 866 MHz and shows the error
	 * dialog for cable when outside it. On any focus change it then builds the cable multiplex
	 * from the typed values, 474 and 6875 becoming 474000 and 6875000, and tunes it if that
	 * succeeded.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (DEBUG) {
			Log.e(TAG, "onFocusChange()");
		}
		if(!hasFocus){
			if (!freqEdit.getText().toString().equals("")) {
				if (Integer.parseInt(freqEdit.getText().toString()) < 115 || Integer.parseInt(freqEdit.getText().toString()) > 866) {
					if(mNetWorkType != EnNetworkType.CABLE && mNetWorkType != EnNetworkType.ATSC_CAB && mNetWorkType != EnNetworkType.ISDB_CAB){
						mRefreshQS.open();
						haveScanedChannel = true;						
					}else{
					    showAllertDialog(false);
					 }
				} else {
					mRefreshQS.open();
					haveScanedChannel = true;
				}
			}
		}
		
	
		boolean isChange =false;
		int freqValue = 0;
		// Empty or non-numeric text falls back to DEFAULT_FREQ and DEFAULT_RATE.
		try{
			freqValue=Integer.parseInt(freqEdit.getText().toString()) * TP_UNIT_RATE;
		}catch(Exception e){				
			freqValue=DEFAULT_FREQ * TP_UNIT_RATE;			
		}
		
		int rateValue = 0;
		try{
			rateValue = Integer.parseInt(symbolRateEdit.getText().toString()) * TP_UNIT_RATE;
		}catch(Exception e){
			rateValue = DEFAULT_RATE * TP_UNIT_RATE;
		}
		for(Multiplex obj : DvbcMultList){
			if(obj.getFrequency() == freqValue){
				System.out.println(" match the mutex obj.getFrequency(); = " + obj.getFrequency());
				// The original symbol rate is captured only when switching to a different
				// multiplex, so repeated focus changes do not overwrite it with a typed value.
				if (DvbcMultipiex != obj) {
					mDvbcSymbolRate = ((DVBCChannelDot) obj).getSymbolRate();
				}
				DvbcMultipiex = (DVBCChannelDot)obj;
				DvbcMultipiex.setSymbolRate(rateValue);
				isChange = true;
				break;
			}
		}
		if(!isChange){
			// No multiplex has the typed frequency, so a new one is created on the network; it
			// counts as changed only if both setters return 0.
			DvbcMultipiex = (DVBCChannelDot)mCurrentScanNetwork.createMultiplex();
			// A new multiplex keeps the symbol rate typed for it.
			mDvbcSymbolRate = rateValue;
			if(DvbcMultipiex.setFrequency(freqValue) == 0 && DvbcMultipiex.setSymbolRate(rateValue) == 0){
				isChange = true;
			}else{
				isChange = false;
			}
		}
		if(isChange){
			connectMultiplex();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (DEBUG) {
			Log.d(TAG, "spinner selected" + hasFocus);
		}
		// Pauses the idle timer while a dialog or popup holds focus and restarts it when the
		// window gets focus back.
		if (hasFocus) {
			delay();
		} else {
			mHandler.removeMessages(ACTIVITY_FINISH);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d(TAG, "dispatchKeyEvent" + event.getAction());
		// Every key event restarts the idle timer before normal dispatch.
		delay();
		return super.dispatchKeyEvent(event);
	}

	// finish the activity after 20 seconds without input
	public void delay() {
		// Removing the pending message first keeps only one timeout queued, counted from the
		// latest call.
		mHandler.removeMessages(ACTIVITY_FINISH);
		mHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 20000);
	}
}
