/*
 * Shows booked programmes, one row each, with channel name, event name, start time as HH:mm and a
 * delete icon. The adapter holds the caller's list object itself, so clear() empties that list
 * too. Tapping a row flips the delete flag kept in that row's BookChannelInfo and then notifies,
 * so the icon shows or hides on the redraw. The move-focus position is only stored and returned
 * here.
 */
package com.selnelor.dtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.info.BookChannelInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChannelManageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BookChannelInfo>  mBookChannelList;

	/**
	 * -1 stands for no position set; nothing in this class reads it besides the getter.
	 */
	private int moveFocusPosition = -1;                                // 移动焦点位置

	public ChannelManageAdapter(Context c, List<BookChannelInfo> appList) {
		mBookChannelList = appList;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Empties the shared list without notifying observers, so the caller must notify for the view
	 * to update.
	 */
	public void clear() {
		if(mBookChannelList != null) mBookChannelList.clear();
	}
	
	@Override
	public int getCount() {
		return (mBookChannelList != null) ? mBookChannelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mBookChannelList != null) ? mBookChannelList.get(position) : null;
	}

	/**
	 * The id is simply the position, so it does not follow an entry when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.manage_info_item, null);
			holder = new RecentViewHolder();
			holder.channelName = (TextView) convertView.findViewById(R.id.channel_name_item_txt);
			holder.channelNum = (TextView) convertView.findViewById(R.id.channel_num_txt);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_name_txt);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_img);
			convertView.setTag(holder);
		} else {

			holder = (RecentViewHolder) convertView.getTag();
		}

		// Names are set only when non-null, so a null name leaves the text a recycled row had
		// before.
		final BookChannelInfo bean = mBookChannelList.get(position);		
		if( bean !=null){
			String label_name = bean.getChannelName();
			String item_names = bean.getEventName();
			if(label_name != null){
				holder.channelName.setText(label_name);
			}
			if(item_names != null){
				holder.itemName.setText(item_names);
			}
			// The time is HH:mm in the default locale, e.g. a start at 8:05 pm shows "20:05"; a
			// null start shows "no time".
			Date startDate = bean.getStartDate();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());				
			if(startDate != null){							
				String startDateString = format.format(startDate);
				holder.channelNum.setText("" + startDateString); 
			} else{
				holder.channelNum.setText("no time"); 
			}
			
		}
		
		// A new listener is set on each bind, replacing the one from the row's earlier use, so a
		// tap always toggles the entry shown now; the notify makes the icon redraw.
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				boolean state = bean.isDeleteState();
				bean.setDeleteState(!state);
				notifyDataSetChanged();			
			}
		});
		
		// Visibility is set on every bind, so a recycled row never keeps the icon state of the
		// entry it showed before.
		if(bean != null && bean.isDeleteState()){
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else{
			holder.deleteIcon.setVisibility(View.GONE);
		}
		
		return convertView;
		
	}

	public int getMoveFocusPosition() {
		return moveFocusPosition;
	}

	public void setMoveFocusPosition(int moveFocusPosition) {
		this.moveFocusPosition = moveFocusPosition;
	}

	private class RecentViewHolder {
		TextView channelName;
		TextView channelNum;
		TextView itemName;
		ImageView deleteIcon;		
	}

}
