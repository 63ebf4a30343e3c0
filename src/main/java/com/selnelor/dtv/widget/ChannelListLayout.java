/*
 * Shows a channel list overlay and lets the remote browse it by category. Left and right cycle a
 * category index through the channelType titles. Index 0 lists the application's current channel
 * list, and other indices look up a group through a SharedPreferences slot into
 * ChannelManager.getUseGroups(). Showing the overlay and each key press re-arm a FADE_CHANNEL_OUT
 * message, whose delay comes from the menu-time setting, and the overlay hides when it fires.
 * Picking an item posts what=1, carrying the channel's index in the full list, to the handler
 * given to setChangeChannelHandel; that handler must be set before any click.
 */
package com.selnelor.dtv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.DTV;
import com.selnelor.dtv.DTVActivity;
import com.selnelor.dtv.R;
import com.selnelor.dtv.adapter.ChannelListAdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.bean.ChannelInfo;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.EPGDataManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelListLayout extends RelativeLayout implements
AdapterView.OnItemClickListener{

	// 用于切换频道的消息
	private static Handler ChangeChannelHandel = null;

	private LinearLayout channelLay;
	private static final String TAG = "ChannelListLayout";
	public static final int FADE_CHANNEL_OUT = 4105;
	private TextView channelTitleTxt;
	/** 频道信息列表 被选中的索引 */
	private int mChannelIndex = 0;
	/** 频道类型 */
	private static final int ALL_CHANNEL = 0;
	/**
	 * Category values 1 to 8 map to preference slots 0 to 7 in refreshAdapter through type - 1.
	 */
	private static final int PHYSICAL_CHANNEL = 1;
	private static final int MUSIC_CHANNEL = 2;
	private static final int MOVIE_CHANNEL = 3;
	private static final int ANIMATION_CHANNEL = 4;
	private static final int GAME_CHANNEL = 5;
	private static final int NEWS_CHANNEL = 6;
	private static final int AMUSE_CHANNEL = 7;
	private static final int FINANCE_CHANNEL = 8;

	/**
	 * Field initialisers run after the superclass constructor, so getResources is already usable
	 * here.
	 */
	private Resources res = getResources();
	/**
	 * One title per category; its length bounds the left/right cycling in onKeyDown.
	 */
	private String[] mChannelType = res.getStringArray(R.array.channelType);
	/** 频道信息列表 */
	public ArrayList<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
	/** 频道列表是否显示 */
	public boolean isShowChannel = false;
	private ChannelListAdapter mChannelListAdapter;
	private ListView channelListView;
	private DTV mDTV = null;
	private DTVActivity dtvAction = null;
	private ChannelManager mChannelManager = null;
	private ChannelList ChannelList = null;
	/**
	 * Channel IDs of the full current list in order; onItemClick turns a picked channel into its
	 * index here.
	 */
	private List ChannelIdList = new ArrayList();
	ChannelList mCurrentChannelList = null;
	/**
	 * Menu-time setting read by getMenuShowTime; 0 or less disables auto-hide, otherwise it is the
	 * row index into InterfaceValueMaps.menu_hold_time.
	 */
	private static int menuDispTime; // 菜单显示时间
	private static final int showTime = 5000; // 等待焦点选择的时间

	private Context mContext;
	/** 当前链表索引 */
	private int ChannelIndex = 0;

	/**
	 * FADE_CHANNEL_OUT hides the overlay; every other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_CHANNEL_OUT:
				hideChannelLayout();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * This constructor skips inflation and setup, so the list views and DTV objects stay null;
	 * only the attribute constructor yields a usable view.
	 */
	public ChannelListLayout(Context context) {
		super(context);
	}

	public ChannelListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		dtvAction = new DTVActivity();
		mDTV = DTV
				.getInstance(Constant.DTV_PLUGIN_NAME);
		mChannelManager = mDTV.getChannelManager();
		// The context must be an Activity whose application is a DTVApplication, otherwise these
		// casts throw ClassCastException.
		DTVApplication app = (DTVApplication) ((Activity) context)
				.getApplicationContext();
		new EPGDataManager(mContext, app);
		// 频道列表widget

		LayoutInflater.from(getContext()).inflate(R.layout.channel_list, this);
		// Must follow inflate, since initListView looks up the inflated children.
		initListView();
	}

	// 获得菜单时间
	public void getMenuShowTime() {
		// Reread on every show and key press, so a changed setting takes effect without recreating
		// the view.
		menuDispTime = HitvManager.getInstance().getCusEx()
				.cus_get_menu_time();
	}

	public void setChangeChannelHandel(Handler mHandler) {
		ChangeChannelHandel = mHandler;
	}

	private void initListView() {
		// 获得频道列表view
		channelLay = (LinearLayout) findViewById(R.id.channel_layout);
		channelListView = (ListView) findViewById(R.id.channel_list);
		channelListView.setOnItemClickListener(this);
		channelListView.setItemsCanFocus(true);
		channelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		channelListView.setFocusableInTouchMode(true);
		channelListView.setFocusable(true);
		channelListView.requestFocus();
		channelTitleTxt = (TextView) findViewById(R.id.channel_title_txt);
		// 将listview的cacheColorHint属性设置为透明色（此处可以理解为listview背景颜色）
		channelListView.setCacheColorHint(Color.TRANSPARENT);

	}

	/**
	 * Does nothing if the application has no current list; otherwise ChannelIdList is rebuilt from
	 * the full list on every call, even for a category, so click indexes are always relative to
	 * the full list.
	 */
	public void refreshAdapter(int type) {

		ChannelIdList = new ArrayList();
		mCurrentChannelList = ((DTVApplication) ((Activity) mContext)
				.getApplicationContext()).getCurrentChannelList();
		if (mCurrentChannelList != null) {
			for (int i = 0; i < mCurrentChannelList.getChannelCount(); i++) {
				// Null entries are skipped, so ChannelIdList positions can differ from list
				// positions.
				if (mCurrentChannelList.getChannelByIndex(i) != null)
					ChannelIdList.add(mCurrentChannelList.getChannelByIndex(i)
							.getChannelID());
			}
			// Example: type 2 reads key "index1" from prefs "index_type"; a stored 3 needs at
			// least 5 groups and picks group 4. A missing key or too few groups leaves the list
			// null.
			if (type != ALL_CHANNEL) {
				mCurrentChannelList = null;
				int mindex = (type - 1);
				SharedPreferences prefs_setindex = mContext
						.getSharedPreferences("index_type", Context.MODE_PRIVATE);
				int favIndex = prefs_setindex.getInt("index" + mindex, -1);
				if (favIndex != -1) {
					List<ChannelList> mylist = mChannelManager.getUseGroups();
					// The size check guards get(favIndex + 1); entry 0 of getUseGroups is never
					// chosen here.
					if (mylist != null && mylist.size() > favIndex + 1) {
						mCurrentChannelList = mChannelManager.getUseGroups()
								.get(favIndex + 1);
					}

				}
			}
			// mCurrentChannelList can be null here for a category with no stored group, and
			// onItemClick reads this same field.
			mChannelListAdapter = new ChannelListAdapter(mContext,
					mCurrentChannelList);
			channelListView.setAdapter(mChannelListAdapter);

			// Recreated on every refresh; it returns false so the list still handles the key,
			// while each key re-arms the hide timer.
			channelListView.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					mHandler.removeMessages(FADE_CHANNEL_OUT);
					getMenuShowTime();
					if (menuDispTime > 0) {
						// menuDispTime picks the row, and column 2 gives the delay in ms passed to
						// sendEmptyMessageDelayed.
						int dispTime = InterfaceValueMaps.menu_hold_time[menuDispTime][2];// 不同时间值对应的界面显示时间

						// 大于0意味着需要隐藏菜单
						mHandler.sendEmptyMessageDelayed(FADE_CHANNEL_OUT,
								dispTime);
					}
					return false;
				}
			});

			// Only the full list restores the saved position; category lists keep the adapter's
			// default selection.
			if (type == ALL_CHANNEL) {
				channelListView.setSelection(ChannelIndex);
			}
		}
	}

	/**
	 * Passes types 0 to 8 through unchanged; any other category index leaves the list as it is.
	 */
	private void refreshListView(int type) {
		switch (type) {
		case ALL_CHANNEL:
			refreshAdapter(ALL_CHANNEL);
			break;
		case PHYSICAL_CHANNEL:
			refreshAdapter(PHYSICAL_CHANNEL);
			break;
		case MUSIC_CHANNEL:
			refreshAdapter(MUSIC_CHANNEL);
			break;
		case MOVIE_CHANNEL:
			refreshAdapter(MOVIE_CHANNEL);
			break;
		case ANIMATION_CHANNEL:
			refreshAdapter(ANIMATION_CHANNEL);
			break;
		case GAME_CHANNEL:
			refreshAdapter(GAME_CHANNEL);
			break;
		case NEWS_CHANNEL:
			refreshAdapter(NEWS_CHANNEL);
			break;
		case AMUSE_CHANNEL:
			refreshAdapter(AMUSE_CHANNEL);
			break;
		case FINANCE_CHANNEL:
			refreshAdapter(FINANCE_CHANNEL);
			break;
		default:
			break;
		}
	}

	/** 显示频道列表 */
	public void showChannelLayout(int index) {
		isShowChannel = true;
		// Showing the list always resets the category to the full list.
		channelLay.setVisibility(View.VISIBLE);
		channelTitleTxt.setText(mChannelType[ALL_CHANNEL]);
		// Stored before refreshAdapter, which selects this position for the full list.
		ChannelIndex = index;
		refreshAdapter(ALL_CHANNEL);
		mChannelIndex = ALL_CHANNEL;
		// 删除隐藏菜单消息
		mHandler.removeMessages(FADE_CHANNEL_OUT);
		// Removing first, then re-posting, keeps only one hide message pending.
		getMenuShowTime();
		if (menuDispTime > 0) {
			int dispTime = InterfaceValueMaps.menu_hold_time[menuDispTime][2];// 不同时间值对应的界面显示时间

			// 大于0意味着需要隐藏菜单
			mHandler.sendEmptyMessageDelayed(FADE_CHANNEL_OUT,
					dispTime);
		}
	}

	/** 隐藏频道列表 */
	public void hideChannelLayout() {
		// Also run by the FADE_CHANNEL_OUT timer and after an item click.
		isShowChannel = false;
		// 影藏频道列表
		channelLay.setVisibility(View.INVISIBLE);

		channelListView.clearFocus();
		channelLay.clearFocus();
	}

	private void tvRequestFocus() {
		channelListView.clearFocus();
		channelLay.clearFocus();
	}

	/**
	 * While hidden it returns true without calling super, so every key is reported handled; while
	 * shown it returns the superclass result after acting.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;

		if (isShowChannel)
		{
			Log.d(TAG, "onKeyDown keycode = " + keyCode + "; event = " + event);

			mHandler.removeMessages(FADE_CHANNEL_OUT);
			getMenuShowTime();
			if (menuDispTime > 0)
			{
				int dispTime = InterfaceValueMaps.menu_hold_time[menuDispTime][2];// 不同时间值对应的界面显示时间

				// 大于0意味着需要隐藏菜单，
				mHandler.sendEmptyMessageDelayed(FADE_CHANNEL_OUT, dispTime);
			}

			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_UP: // 向上键
				// Up from the first row wraps to the last; down from the last row wraps to row 0.
				if (channelListView.getSelectedItemPosition() == 0)
				{
					channelListView.setSelection(channelListView.getCount() - 1);
				}
				else
				{
					channelListView.setSelection(channelListView.getSelectedItemPosition() - 1);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: // 向下键
				if (channelListView.getSelectedItemPosition() == (channelListView.getCount() - 1))
				{
					channelListView.setSelection(0);
				}
				else
				{
					channelListView.setSelection(channelListView.getSelectedItemPosition() + 1);
				}
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT: // 向左键
			{
				// Left from category 0 wraps to the last title, e.g. with 9 titles to index 8;
				// right past the end wraps to 0. The title is set before the list reloads.
				mChannelIndex--;
				if (mChannelIndex < 0)
				{
					mChannelIndex = mChannelType.length - 1;
					channelTitleTxt.setText(mChannelType[mChannelIndex]);
				}
				else
				{
					channelTitleTxt.setText(mChannelType[mChannelIndex]);
				}
				refreshListView(mChannelIndex);
			}
			break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: // 向右键
			{
				mChannelIndex++;
				if (mChannelIndex > mChannelType.length - 1)
				{
					mChannelIndex = 0;
					channelTitleTxt.setText(mChannelType[mChannelIndex]);
				}
				else
				{
					channelTitleTxt.setText(mChannelType[mChannelIndex]);
				}
				refreshListView(mChannelIndex);
			}
			break;
			default:
				break;
			}
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// 接收列表选中的消息事件，同时发送消息进行频道切换
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's list, which may be a category group; arg1 is the
		// channel's index in ChannelIdList, e.g. an ID found third gives 2, or -1 if it is absent.
		int channelID = mCurrentChannelList.getChannelByIndex(position)
				.getChannelID();
		Message message = new Message();
		message.arg1 = ChannelIdList.indexOf(channelID);
		Log.d(TAG, "channelID = " + channelID + "  message.arg1 = " + message.arg1);
		// what = 1 is the change request; ChangeChannelHandel must already be set or this call
		// throws.
		message.what = 1;
		ChangeChannelHandel.sendMessage(message);
		hideChannelLayout();
	}

}
