/*
 * Shows a TV program guide made of a channel list, a row of seven date buttons and the event list
 * for the chosen channel and date, all fed by one EPGDataManager that holds the current channel,
 * date offset and list adapters. Selecting a channel reloads the events, focusing a date button
 * moves the manager's date offset by the distance from the previous button and reloads, and
 * clicking an event opens a description popup that follows later selections. Clicking a channel
 * broadcasts a channel change and closes the screen. The manager's event subscription lasts from
 * onResume to onPause, and every key restarts a 30-second timer that closes the activity.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.message.IDTVListener;
import com.selnelor.dtv.util.EPGDataManager;
import com.selnelor.dtv.util.LogTool;
import com.selnelor.dtv.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EPGActivity extends Activity {

	private static final String TAG = "EPGActivity";

	private static final int ACTIVITY_FINISH = 0;

	/**
	 * Milliseconds in a day: 60*60*24*1000 = 86,400,000, used to space the week buttons one day
	 * apart.
	 */
	private static final long MILLIS_OF_ONE_DAY = 60 * 60 * 24 * 1000;

	private ListView channelListView;

	private ListView eventListView;

	private Context mContext;

	private View mPopview;

	private LinearLayout weekListLay;

	/**
	 * Start times of the shown days in milliseconds, filled by addItemsToWeekList and read by
	 * button position.
	 */
	private List<Long> orderDateList = new ArrayList<Long>();

	public ChannelList mCurrentChannelList = null;

	/**
	 * Replaced in onCreate by the manager's date for its current offset, so the first week button
	 * shows that day.
	 */
	private long currentDate = new Date().getTime();

	private EPGDataManager mEPGDataManager = null;

	/**
	 * Position of the week button that last gained focus; refreshList steps the date offset by the
	 * difference between this and the newly focused button's id.
	 */
	private int weekIndex = 0;

	private PopupWindow popupWindow = null;

	/**
	 * Description view of the latest popup, rebound in ShowPlayerInfoMessage and rewritten by
	 * event selection while the popup shows.
	 */
	TextView program_info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epg);

		mContext = this;

		// The manager must exist before the list setup below, because both lists take their
		// adapters and the starting channel index from it.
		mEPGDataManager = new EPGDataManager(mContext,
				(DTVApplication) getApplication());

		currentDate = mEPGDataManager.getDateByOffset().getTime();
		if (mEPGDataManager.isNoChannel()) {
		}

		initChannelListView();
		addItemsToWeekList();
		initEventListView();	
		// Arms the auto-close timer at creation, so the screen closes after 30 seconds even if no
		// key is ever pressed.
		delay();
		Log.i(TAG, "xxxxxxxxxxxxxxxx 创建EPG！");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EPG updates and signal status reach mDTVListener only while the activity is in the
		// foreground; onPause drops the subscription.
		mEPGDataManager.subScribeEvent(mDTVListener);
	}

	@Override
	protected void onPause() {
		mEPGDataManager.unSubScribeEvent();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mEPGDataManager = null;
		Log.i(TAG, "xxxxxxxxxxxxxxxx 销毁EPG！");
		super.onDestroy();
	}

	private void initChannelListView() {
		channelListView = (ListView) findViewById(R.id.epg_program_list);
		channelListView.setItemsCanFocus(true);
		channelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		channelListView.setVisibility(View.VISIBLE);
		channelListView.setFocusableInTouchMode(true);
		channelListView.setFocusable(true);
		channelListView.requestFocus();

		channelListView.setOnItemClickListener(mChannelListClickListener);

		channelListView.setOnItemSelectedListener(mChannelListSelectedListener);
		channelListView.setAdapter(mEPGDataManager.mChannelListAdapter);
		channelListView.setSelection(mEPGDataManager.mCurrentChannelIndex);
	}

	private AdapterView.OnItemClickListener mChannelListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int index, long id) {

			// Sends the chosen list position as extra channelIndex so the playback side can tune
			// to it, saves it as the preview channel, then closes the guide.
			Intent intentBroadcast = new Intent(
					"com.selnelor.dtv.ischangechannel");
			intentBroadcast.putExtra("channelIndex", index);
			sendBroadcast(intentBroadcast);
			Log.d(TAG, "sendBroadcast change channel index = " + index);
			mEPGDataManager.savePreviewChannel(index);
			finish();

		}
	};

	private AdapterView.OnItemSelectedListener mChannelListSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long id) {
			LogTool.d(LogTool.MEPG,
					"channelListSelectedListener.onItemSelected:i = " + index);
			// A popup still showing the previous channel's event would be stale, so it is closed
			// before switching.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// While the manager's mIsNotFirstEnterPlay is false, a selection only sets it, so the
			// first callback does not reload the event list.
			if (mEPGDataManager.mIsNotFirstEnterPlay) {
				mEPGDataManager.setCurrentChannelByIndex(index);
				mEPGDataManager.clearPlayFlag();
				mEPGDataManager.resetUnLockChannelID();
				mEPGDataManager.getCurrentEventList();
				// Setting the adapter again makes the list show the events just loaded by
				// getCurrentEventList.
				eventListView.setAdapter(mEPGDataManager.mEventListAdapter);

			} else {
				mEPGDataManager.setIsNotFirstEnterPlay(true);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			LogTool.d(LogTool.MEPG,
					"channelListSelectedListener.onNothingSelected");
		}
	};

	private void addItemsToWeekList() {
		if (weekListLay != null) {
			weekListLay.removeAllViews();
		}
		weekListLay = (LinearLayout) findViewById(R.id.weeklist);
		String[] oneweekday = getResources().getStringArray(R.array.weekday);

		final int size = oneweekday.length;

		// Seven dates one day apart from currentDate: T, T+86,400,000, ..., T+6*86,400,000. The
		// next loop runs to the weekday array length, so that array may hold at most seven
		// entries.
		for (int i = 0; i < 7; i++) {
			orderDateList.add(currentDate + i * MILLIS_OF_ONE_DAY);

		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		for (int i = 0; i < size; i++) {
			Date d = new Date(orderDateList.get(i).longValue());
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) layoutInflater.inflate(
					R.layout.weekly_program_widget_item, null);
			TextView time = (TextView) layout
					.findViewById(R.id.program_weekday_txt);
			TextView title = (TextView) layout
					.findViewById(R.id.program_date_txt);
			if (i == 0) {
				// Date.getDay returns 0 for Sunday through 6 for Saturday, so the weekday string
				// array must follow that order.
				time.setText(oneweekday[d.getDay()]);
				time.setTextColor(mContext.getResources().getColor(
						R.color.white));
				title.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else if (i > 0) {
				time.setText(oneweekday[d.getDay()]);
				time.setTextColor(mContext.getResources().getColor(
						R.color.white));
				title.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				time.setText(oneweekday[d.getDay()]);
				time.setTextColor(mContext.getResources().getColor(
						R.color.gred));
				title.setTextColor(mContext.getResources().getColor(
						R.color.gred));
			}

			title.setText(formatter.format(d));
			// The id is the day index 0 to 6; refreshList uses it to compute how far to move the
			// date offset.
			layout.setId(i);
			// Focus alone, not a click, changes the day: moving D-pad focus onto a button closes
			// the popup and reloads the events for that day.
			layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						refreshList(v);
					}
				}
			});
			layout.setLayoutParams(new LinearLayout.LayoutParams(getResources()
					.getDimensionPixelOffset(R.dimen.program_button_width),
					getResources().getDimensionPixelOffset(
							R.dimen.program_button_height)));

			weekListLay.addView(layout, i);

			// A 2-pixel separator follows every button except the last, so buttons and separators
			// alternate among the layout's children.
			if (i != (size - 1)) {
				ImageView iv = new ImageView(mContext);
				LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
						2, LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(linearparams);
				iv.setFocusable(false);
				iv.setBackgroundResource(R.drawable.fenge_shu);
				weekListLay.addView(iv);
			}
			weekListLay.setBackgroundResource(R.drawable.channel_type_widget_bg);
		}
		// Marks the first child, the button for currentDate, as selected before any button has
		// focus.
		weekListLay.getChildAt(0).setSelected(true);

	}

	private void clearButtonfocus() {
		Log.d(TAG, "clearBotton:" + weekListLay.getChildCount());
		// Deselects every child, separators included, so that only the button refreshList marks
		// next stays selected.
		for (int i = 0; i < weekListLay.getChildCount(); i++) {
			weekListLay.getChildAt(i).setSelected(false);
		}
	}

	private void initEventListView() {
		eventListView = (ListView) findViewById(R.id.epg_list);
		eventListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						// Up on the first event moves focus back to the week row; on any other row
						// the key is left to the list's normal navigation.
						if (eventListView.getSelectedItemPosition() == 0) {
							weekListLay.getChildAt(weekIndex).requestFocus();
							ret = true;
						}
						break;
					default:
						break;
					}
				}

				return ret;
			}
		});
		eventListView.setOverscrollFooter(null);
		eventListView.setOverscrollHeader(null);
		eventListView.setItemsCanFocus(true);
		eventListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		eventListView.setVisibility(View.VISIBLE);
		eventListView.setFocusableInTouchMode(true);
		eventListView.setFocusable(true);

		eventListView.setOnItemClickListener(mEventListClickListener);
		eventListView.setOnItemSelectedListener(mEventListSelectedListener);
		eventListView.setAdapter(mEPGDataManager.mEventListAdapter);

	}

	private AdapterView.OnItemClickListener mEventListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int index, long id) {
			// Anchors the popup below the row's third child, and opens one only when none is
			// showing, so repeated clicks do not stack popups.
			View showposion = weekListLay.getChildAt(2);
			if (popupWindow == null || !popupWindow.isShowing()) {
				ShowPlayerInfoMessage(showposion, view);
			}
		}
	};

	private AdapterView.OnItemSelectedListener mEventListSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int index, long id) {
			LogTool.d(LogTool.MEPG,
					"eventListSelectedListener.onItemSelected:i = " + index);
			// Keeps the manager's current event in step with the highlight, since getProgramInfo
			// and showBookDialog read it; an open popup is refreshed in place.
			mEPGDataManager.setCurrentEPGEventByIndex(index);
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					if (mEPGDataManager.getProgramInfo() != null) {
						program_info.setText(mEPGDataManager.getProgramInfo());
					} else {
						program_info.setText(R.string.No_Introduction);
					}
					popupWindow.update();

				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			LogTool.d(LogTool.MEPG,
					"eventListSelectedListener.onNothingSelected");
		}
	};

	// 处理按键消息
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DTVApplication instance = (DTVApplication) getApplicationContext();
		// Keys the application handles through keyPadFuntion are consumed before any handling
		// specific to this screen.
		if (instance.keyPadFuntion(event)) {
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Menu is turned into a Back key event, so it ends up handled exactly like Back.
			Util.sendKeyEvent(KeyEvent.KEYCODE_BACK);
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open popup and stops there; only a Back with no popup showing
			// reaches the default handling.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_GUIDE:
			Intent intent = new Intent(this, DTVActivity.class);
			startActivity(intent);
			return true;
		case KeyEvent.KEYCODE_PROG_RED:

			// Booking needs the event list focused because the manager books its current event;
			// otherwise a hint toast is shown instead.
			if (eventListView.isFocused()) {
				mEPGDataManager.showBookDialog();
			} else {
				Toast.makeText(mContext, R.string.select_then_book,
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void ShowPlayerInfoMessage(View showposion, View view) {

		// Every call builds a new popup and view, and program_info is rebound so that later
		// selection updates reach the visible popup.
		mPopview = LayoutInflater.from(this).inflate(R.layout.popmenu, null);
		program_info = (TextView) mPopview.findViewById(R.id.program_info);
		if (mEPGDataManager.getProgramInfo() != null) {
			program_info.setText(mEPGDataManager.getProgramInfo());
		} else {
			program_info.setText(R.string.No_Introduction);
		}

		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Not focusable or touchable, so the D-pad keeps driving the event list underneath while
		// the popup is open.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(false);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(mPopview);
		// Sized from views on screen: six anchor widths wide and seven rows plus 56 pixels tall; a
		// 100-pixel anchor and 40-pixel rows give 600 by 336, shown 50 pixels right of the anchor.
		popupWindow.setWidth(showposion.getWidth() * 6);
		popupWindow.setHeight(view.getHeight() * 7 + 56);
		popupWindow.update();
		popupWindow.showAsDropDown(showposion, 50, 0);
	}

	public void setCurrentEventList() {
		if (eventListView != null) {
			boolean isFocus = false;
			// Focus is sampled before reloading; if the list had it, the selection is moved to the
			// first event of the new list.
			if (eventListView.hasFocus()) { // 保存当前的listview焦点
				isFocus = true;
			}
			mEPGDataManager.getCurrentEventList();
			eventListView.setAdapter(mEPGDataManager.mEventListAdapter);
			if (isFocus) {
				eventListView.setSelection(0);
			}
		}
	}

	private void refreshList(View v) {
		clearButtonfocus();
		v.setSelected(true);
		// Moves the offset one day per step, so going from button 1 to 4 calls incrementDateOffset
		// three times and from 4 to 2 calls decrementDateOffset twice; refocusing the same button
		// takes zero steps but still reloads.
		if (weekIndex < v.getId()) {
			for (int i = 0; i < v.getId() - weekIndex; i++) {
				if (mEPGDataManager.incrementDateOffset()) {
				}
			}
			setCurrentEventList();
		} else {
			for (int i = 0; i < weekIndex - v.getId(); i++) {
				if (mEPGDataManager.decrementDateOffset()) {
				}
			}
			setCurrentEventList();
		}
		weekIndex = v.getId();
	}

	private IDTVListener mDTVListener = new IDTVListener() {

		@Override
		public void notifyMessage(int event, int arg1, int arg2, Object obj) {
			
			switch (event) {
			case 11796483: // HI_SVR_EVT_AV_PLAY_SUCCESS
				LogTool.d(LogTool.MEPG, "HI_SVR_EVT_AV_PLAY_SUCCESS:"
						+ "param1 = " + arg1);
				
				break;
			case 11796485: // HI_SVR_EVT_AV_CA
				LogTool.d(LogTool.MEPG, "HI_SVR_EVT_AV_CA:param1 = " + arg1);
				// The CA state is stored in the manager whatever its value, so later signal events
				// can read it.
				mEPGDataManager.setCA(arg1);
				if (1 == arg1) {
					LogTool.d(LogTool.MEPG, "mEPGDataManager.mSignal = "
							+ mEPGDataManager.mSignal);

					if (1 == mEPGDataManager.mSignal) {

					}
				} else {

					if (1 == mEPGDataManager.mSignal) {

					}
				}
				break;
			case 11796488: // HI_SVR_EVT_AV_SIGNAL_STAUTS
				LogTool.d(LogTool.MEPG, "HI_SVR_EVT_AV_SIGNAL_STAUTS:"
						+ "param1 = " + arg1);
				DTVApplication application = (DTVApplication) getApplication();
				// Signal status goes both to the manager and to the application-wide state set
				// below.
				mEPGDataManager.setSignal(arg1);
				if (0 == arg1) {

				} else {
					LogTool.d(LogTool.MEPG, "mEPGDataManager.mCA = "
							+ mEPGDataManager.mCA);
					if (1 == mEPGDataManager.mCA) {

					}
				}
				application.setSignalStatus(arg1);
				break;
			case 11927554: // HI_SVR_EVT_EPG_PF_VERSION_CHANGED
				LogTool.d(LogTool.MEPG,
						"HI_SVR_EVT_EPG_PF_VERSION_CHANGED:param1 = " + arg1);
				LogTool.d(LogTool.MEPG,
						"mEPGDataManager.mCurrentChannelId = "
								+ mEPGDataManager.mCurrentChannelId);
				// The list reloads only when the change concerns the current channel and it
				// already has events; control then falls through so present/following info is
				// regenerated as well.
				if ((arg1 == mEPGDataManager.mCurrentChannelId)
						&& (mEPGDataManager.mHasProgramEvent)) {
					setCurrentEventList();
				}
				// falls through

			case 11927555: // HI_SVR_EVT_EPG_PF_CURR_PROGRAM_FINISH
				LogTool.d(LogTool.MEPG,
						"HI_SVR_EVT_EPG_PF_CURR_PROGRAM_FINISH:param1 = "
								+ arg1);
				LogTool.d(LogTool.MEPG,
						"mEPGDataManager.mCurrentChannelId = "
								+ mEPGDataManager.mCurrentChannelId);
				if (arg1 == mEPGDataManager.mCurrentChannelId) {
					mEPGDataManager.generatePFEventInfo();
				}
				break;
			case 11927558: // HI_SVR_EVT_EPG_SCH_VERSION_CHANGED
				LogTool.d(LogTool.MEPG,
						"HI_SVR_EVT_EPG_SCH_VERSION_CHANGED:param1 = " + arg1);
				// falls through

			case 11927559: // HI_SVR_EVT_EPG_SCH_CURR_PROGRAM_FINISH
				LogTool.d(LogTool.MEPG,
						"HI_SVR_EVT_EPG_SCH_CURR_PROGRAM_FINISH:param1 = "
								+ arg1);
				LogTool.d(LogTool.MEPG,
						"mEPGDataManager.mCurrentChannelId = "
								+ mEPGDataManager.mCurrentChannelId);
				// Schedule changes for other channels are ignored; for the current channel the
				// list reloads for the selected day.
				if (arg1 == mEPGDataManager.mCurrentChannelId) {
					setCurrentEventList();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event, down or up and whether handled or not, restarts the inactivity timer.
		delay();
		return super.dispatchKeyEvent(event);
	}

	public void delay() {
		// Removing the pending message first makes each call restart the 30-second countdown
		// instead of queueing another close.
		mHandler.removeMessages(ACTIVITY_FINISH);
		mHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 30 * 1000);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVITY_FINISH:
				Log.d(TAG, "0");
				// The popup is dismissed before finish, so no popup window stays open once the
				// activity has closed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				finish();
				break;
			default:
				break;
			}
		};
	};

}
