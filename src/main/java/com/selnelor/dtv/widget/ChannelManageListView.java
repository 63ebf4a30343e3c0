/*
 * Shows the application's booked-programme list and lets the red key mark entries for deletion,
 * confirmed when Back is pressed. On Back with marks, it opens a ChannelEditDialog whose positive
 * callback removes marked entries and whose negative callback clears the marks. In move state it
 * opens a confirm dialog instead. Every Back then sends a MENU key. Move state reorders a separate
 * 20-entry ManageBean list, and a snapshot list restores it on cancel. The adapter itself is built
 * on the booking list.
 */
package com.selnelor.dtv.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.adapter.ChannelManageAdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.info.BookChannelInfo;
import com.selnelor.dtv.model.ManageBean;
import com.selnelor.dtv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChannelManageListView extends LinearLayout {
	private Context mContext; // 上下文对象
	private LayoutInflater mLayoutInflater; // 布局加载器
	private ListView mChannelListView; // 存放频道的ListView控件
	private ChannelManageAdapter mChannelManageAdapter; // ChannelListView的适配器
	/**
	 * Working order changed by up/down in move state.
	 */
	private List<ManageBean> mOperateArrayList; // 存放模拟数据的List对象
	/**
	 * Last confirmed order; cancel copies it back into mOperateArrayList, and confirm overwrites
	 * it with the working order.
	 */
	private List<ManageBean> mPreArrayList; // 存放模拟数据的List对象
	/**
	 * Row being moved; dispatchEvent shifts it by one per key.
	 */
	private int focusPosition = -1; // 焦点所在位置
	private View mChannelmanageLv; // 界面ChannelListView布局
	private List<BookChannelInfo> mBookChannelList; // 节目预约list
	private boolean isDeleteState = false; // 是否是删除状态
	private boolean isMoveState = false; // 是否是移动状态

	/**
	 * 构造函数
	 */
	public ChannelManageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DTVApplication app = (DTVApplication) ((Activity) context)
				.getApplication();
		// Comes from the application; an empty list stands in when it returns null.
		mBookChannelList = app.getMbookList();
		if (null == mBookChannelList)
			mBookChannelList = new ArrayList<BookChannelInfo>();
		this.mChannelmanageLv = mLayoutInflater.inflate(
				R.layout.channel_manage_listview, this);

		mOperateArrayList = new ArrayList<ManageBean>();
		mPreArrayList = new ArrayList<ManageBean>();

		mChannelListView = (ListView) mChannelmanageLv
				.findViewById(R.id.channel_list);
		// 模拟数据
		 String[] time = {"02:00","03:00","03:30","04:20","05:40","06:30","07:00","08:00","09:00","09:30"
		 ,"10:00","11:30","12:00","13:00","14:00","15:30","16:00","17:00","19:00","20:20"};
		 String[] name = { "古装剧场：美人心计11", "古装剧场：美人心计12", "夜间剧场：不是钱的事情37", "夜间剧场：不是钱的事情38",
		 "夜间剧场：不是钱的事情39", "情感剧场：战旗30", "早间新闻", "黄金剧场：隋唐英雄21", "黄金剧场：隋唐英雄22",
		 "黄金剧场：隋唐英雄23", "黄金剧场：隋唐英雄24", "黄金剧场：隋唐英雄25", "午间新闻", "午后剧场：西游记11",
		 "午后剧场：西游记12", "午后剧场：西游记13", "午后剧场：西游记14", "午后剧场：西游记15", "新闻联播", "综艺节目"
		 };
		// Both lists get the same bean objects, so they differ only in order; the count of 20 must
		// match the two arrays.
		for (int i = 0; i < 20; i++) {
			ManageBean mManageBean = new ManageBean(time[i], "Item" + i,
					name[i], R.drawable.focusdelete);
			mOperateArrayList.add(mManageBean);
			mPreArrayList.add(mManageBean);
		}
		// The adapter shows the booking list, not the ManageBean lists.
		mChannelManageAdapter = new ChannelManageAdapter(mContext,
				mBookChannelList);
		mChannelListView.setAdapter(mChannelManageAdapter);

	}

	/**
	 * 按键分发事件
	 */
	public void dispatchEvent(KeyEvent event) {
		// Acts only on key release in move state. Down removes the focused bean and reinserts it
		// one row lower, e.g. focus 3 of 20 moves to 4, and stops once focus is past size - 2. Up
		// stops at row 0.
		int key = event.getKeyCode();
		if (isMoveState && (key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_UP)) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (focusPosition > mOperateArrayList.size() - 2)
						return;
					ManageBean movedBean = mOperateArrayList
							.remove(focusPosition);
					focusPosition++;
					mOperateArrayList.add(focusPosition, movedBean);
					mChannelManageAdapter.setMoveFocusPosition(focusPosition);
					mChannelListView.setSelection(focusPosition);
					mChannelManageAdapter.notifyDataSetChanged();
				} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
					if (focusPosition < 1)
						return;
					ManageBean movedBean = mOperateArrayList
							.remove(focusPosition);
					focusPosition--;
					mOperateArrayList.add(focusPosition, movedBean);
					mChannelManageAdapter.setMoveFocusPosition(focusPosition);
					mChannelListView.setSelection(focusPosition);
					mChannelManageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 按键下发的事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Red toggles the mark on the selected booking and returns true without calling super;
		// with nothing selected (-1) delete state is switched back off.
		if (keyCode == KeyEvent.KEYCODE_PROG_RED) { // 删除节目
			isDeleteState = true; // 进入了删除状态
			// 找到选中的item position
			int curItemPostion = mChannelListView.getSelectedItemPosition();
			if (curItemPostion >= 0) { // 如果选中的有item
				boolean isdelete = (mBookChannelList.get(curItemPostion)
						.isDeleteState() ? true : false);
				(mBookChannelList.get(curItemPostion))
						.setDeleteState(isdelete ? false : true); // 设置delete
				// 状态修改
				mChannelManageAdapter.notifyDataSetChanged(); // 更新
			} else {
				isDeleteState = false;
			}

		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 点击的是back键
				// loop
				for (int i = 0; i < mBookChannelList.size(); i++) {
					if ((mBookChannelList.get(i)).isDeleteState()) // 说明是delete状态
					{
						isDeleteState = true;
						break;
					}
				}
				if (isDeleteState) {// 说明是删除后遇到了back键，显示删除的提示信息框
					showDeleteDialog();
					isDeleteState = false; // 修改delete状态
					isMoveState = false;
				} else if (isMoveState) {// 说明是移动后遇到了back键，显示移动的提示信息框
					showMoveDialog();
					isMoveState = false; // 修改move状态
					isDeleteState = false;
				} else {// 说明是普通状态遇到了back键，退出管理频道窗口
					isDeleteState = false;
					isMoveState = false;
					// 下面是执行recover 恢复
					for (int k = 0; k < mBookChannelList.size(); k++) {
						(mBookChannelList.get(k)).setDeleteState(false);
					}
					mChannelManageAdapter.notifyDataSetChanged();
				}
				// MENU is sent in all three Back branches, after any dialog is shown.
				Util.sendKeyEvent(KeyEvent.KEYCODE_MENU);
			}
			// Non-red keys, Back included, return the superclass result.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 移动节目信息提示框
	 */
	protected void showMoveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage("确定移动选中项?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 设置移动的item的颜色为正常的颜色背景
						mChannelManageAdapter.setMoveFocusPosition(-1);
						mChannelManageAdapter.notifyDataSetChanged();
						// Confirm makes the working order the new snapshot.
						mPreArrayList.clear();
						mPreArrayList.addAll(mOperateArrayList);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 还原移动前的数据
						dialog.dismiss();
						// Cancel restores the snapshot order and sets the adapter again to rebind
						// the list.
						mOperateArrayList.clear();
						mOperateArrayList.addAll(mPreArrayList);
						mChannelManageAdapter.setMoveFocusPosition(-1);
						mChannelListView.setAdapter(mChannelManageAdapter);
						mChannelManageAdapter.notifyDataSetChanged();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 删除节目信息提示框
	 */
	protected void showDeleteDialog() {
		// 获取dialog特定的view
		final ChannelEditDialog Mchanneledit = new ChannelEditDialog(mContext,
				R.style.Translucent_NoTitle, true);
		Mchanneledit.setChannelEditListener(new ChannelEditListener() {

			public boolean positiveClick() {

				// The i-- after a removal rechecks the slot the next entry slid into, e.g. with
				// marks at 1 and 2, removing 1 shifts 2 to 1, which is checked next.
				for (int i = 0; i < mBookChannelList.size(); i++) {
					BookChannelInfo bookInfo = mBookChannelList.get(i);
					if (bookInfo.isDeleteState()) {
						mBookChannelList.remove(bookInfo);
						i--;
						Log.i("debug", "mArrayList.remove(i) = " + i);
					}
				}
				mChannelManageAdapter.setMoveFocusPosition(-1);
				mChannelManageAdapter.notifyDataSetChanged();
				Mchanneledit.dismiss();
				return true;
			}

			public boolean negativeClick() {

				Mchanneledit.dismiss();
				// The k-- revisits the row just cleared, which is now unmarked, so the loop still
				// advances.
				for (int k = 0; k < mBookChannelList.size(); k++) {
					BookChannelInfo bookInfo = mBookChannelList.get(k);
					if (bookInfo.isDeleteState()) {
						bookInfo.setDeleteState(false);
						k--;
					}
				}
				mChannelManageAdapter.notifyDataSetChanged();
				return true;
			}

		});
		// The list changes only inside the callbacks, after the dialog is shown.
		Mchanneledit.show();
	}
}
