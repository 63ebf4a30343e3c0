/*
 * Shows favourite channels, with each row's number taken from a second list of indexes kept in
 * step with the channels. setList replaces both lists with copies of the caller's entries and
 * notifies observers. Row i pairs channel i with index i and shows the index plus one, padded to
 * four digits.
 */
package com.selnelor.dtv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.channel.Channel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FavoriteChannelListAdapter extends BaseAdapter {
	private static final String TAG = "FavoriteChannelListAdapter";

	private LayoutInflater mLinflater;
	private Context mContext;
	/**
	 * Stays in step with the index list below: an entry and its index share one position.
	 */
	private ArrayList<Channel> mFavoriteChannelList = new ArrayList<Channel>();
	private ArrayList<Integer> mFavoriteChannelIndexList = new ArrayList<Integer>();
	public FavoriteChannelListAdapter(Context context) {
		Log.e(TAG, " FavoriteChannelListAdapter");
		mLinflater = LayoutInflater.from(context);

		mContext = context;
	}

	/**
	 * Both lists are always cleared, and observers always notified. They are refilled only when
	 * ChannelItems is non-empty. channelIndexs must then be non-null and should line up with
	 * ChannelItems.
	 */
	public void setList(List<Channel> ChannelItems, List<Integer> channelIndexs) {
		mFavoriteChannelList.clear();	
		mFavoriteChannelIndexList.clear();	
		if (ChannelItems != null && 
		     ChannelItems.size() > 0) {
			mFavoriteChannelList.addAll(ChannelItems);
			mFavoriteChannelIndexList.addAll(channelIndexs);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list object, so changes made through it show in the adapter.
	 */
	public ArrayList<Channel> getProgramInfoList() {
		return mFavoriteChannelList;
	}

	@Override
	public int getCount() {		
		int count = 0;
		if (mFavoriteChannelList != null) {
			count = mFavoriteChannelList.size();		
		}

		return count;
	}

	/**
	 * A position outside the list throws IndexOutOfBoundsException.
	 */
	@Override
	public Channel getItem(int position) {
		return mFavoriteChannelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLinflater.inflate(R.layout.favoritechannel_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.epgIndexTxt = (TextView) convertView
					.findViewById(R.id.favorite_channel_txt);
			viewHolder.epgNameTxt = (TextView) convertView
					.findViewById(R.id.favorite_channel_name_txt);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both sizes are checked, so if the index list is shorter, the rows past its end keep the
		// text they had before.
		if (mFavoriteChannelList != null&& 
		    mFavoriteChannelList.size() > position &&
		    mFavoriteChannelIndexList.size()> position) {
			Channel item = mFavoriteChannelList.get(position);

			String epgIndex = "";
			String epgName = "";

			DecimalFormat df = new DecimalFormat("0000");

			// Index plus one, padded to at least four digits: 4 shows "0005", and 12344 shows
			// "12345" in full.
			epgIndex = df.format(
						mFavoriteChannelIndexList.get(position)+1);
			viewHolder.epgIndexTxt.setText(epgIndex);

			epgName = item.getChannelName();
			viewHolder.epgNameTxt.setText(epgName);						
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView epgIndexTxt;
		public TextView epgNameTxt;
	}
}
