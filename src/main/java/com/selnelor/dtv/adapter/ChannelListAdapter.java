/*
 * Backs a channel list view in which the row count, items, ids and row text all come from the
 * ChannelList passed in, read by index. Alongside it the adapter keeps its own list of ChannelInfo
 * records, which setList fills, setCollect edits and getChannelInfoList returns, though getView
 * never reads it. Swapping the ChannelList through setChannelList notifies observers, so the view
 * asks again for the count and rows; setList does not notify.
 */
package com.selnelor.dtv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.bean.ChannelInfo;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.util.LogTool;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ChannelListAdapter extends BaseAdapter{
	public static final String TAG = "ChannelListApdapter";
	private Context mContext;
	private LayoutInflater mLinflater;
	private ChannelList mChannelList = null;
	/**
	 * The adapter's own list: setList copies element references into it, so adding or removing
	 * entries in the caller's list later does not change it, but the ChannelInfo objects
	 * themselves are shared.
	 */
	private ArrayList<ChannelInfo> mChinnelInfosList = new ArrayList<ChannelInfo>();
	
	public ChannelListAdapter(Context context, ChannelList channelList) {
		mLinflater = LayoutInflater.from(context);
		mContext = context;
		mChannelList = channelList;
	}

	
	public void setChannelList(ChannelList channelList) {
		mChannelList = channelList;
		notifyDataSetChanged();
	}
	
	public ChannelList getChannelList() {
		return mChannelList;
	}
	
	/**
	 * Clears, then copies element by element in order; observers are not notified, so a list on
	 * screen changes only after a later notify. A null argument throws at size().
	 */
	public void setList(ArrayList<ChannelInfo> ChannelInfos) {
		mChinnelInfosList.clear();
		int len = ChannelInfos.size();
		for(int i= 0; i < len; i++){
			mChinnelInfosList.add(ChannelInfos.get(i));
		}
	}

	/**
	 * The ChannelInfo is changed in place, so the change also shows in any other list holding the
	 * same object, such as the one given to setList. A position outside the list throws.
	 */
	public void setCollect(int position, boolean isCollect){
		ChannelInfo ci = mChinnelInfosList.get(position);
		ci.isCollect = isCollect;
		mChinnelInfosList.set(position, ci);
	}
	
	public ArrayList<ChannelInfo> getChannelInfoList() {
		return mChinnelInfosList;
	}

	/**
	 * Zero when no ChannelList is set, so an adapter built with null shows an empty list.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mChannelList != null) {
			count = mChannelList.getChannelCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return (mChannelList != null) ? mChannelList.getChannelByIndex(position) : null;
	}

	/**
	 * The id is the channel's own id rather than the row position, and is -1 when there is no list
	 * or no channel at that index.
	 */
	@Override
	public long getItemId(int position) {
		long id = -1;
		if (mChannelList != null) {
			Channel channel = mChannelList.getChannelByIndex(position);
			if (channel != null) {
				id = channel.getChannelID();
			}
		}
		
		return id;
	}

	/**
	 * The first use of a row inflates it and caches its two text views in a holder stored as the
	 * tag; recycled rows take the holder back from the tag instead of searching again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionInfoViewHolder viewHolder = null;
		if (convertView == null) {			
			convertView = mLinflater.inflate(R.layout.channel_item_layout, null);
			viewHolder = new CollectionInfoViewHolder();
			viewHolder.channelIdTxt = (TextView)convertView.findViewById(R.id.channel_id_txt);
			viewHolder.channelNameTxt = (TextView)convertView.findViewById(R.id.channel_name_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CollectionInfoViewHolder)convertView.getTag();
		}
		
		Channel channel = mChannelList.getChannelByIndex(position);
		// Row numbers are position+1, so the first channel shows "1"; when no channel is found,
		// the recycled row keeps whatever text it had before.
		if (channel != null) {
			DecimalFormat format = new DecimalFormat("0000");
			viewHolder.channelIdTxt.setText((position + 1) + "");
			String name = channel.getChannelName();
			viewHolder.channelNameTxt.setText(name);
			LogTool.d(LogTool.MEPG, "name = " + name);
		}
		return convertView;
	}
	
	private static class CollectionInfoViewHolder{    
        public TextView channelIdTxt;
        public TextView channelNameTxt;
    }

}
