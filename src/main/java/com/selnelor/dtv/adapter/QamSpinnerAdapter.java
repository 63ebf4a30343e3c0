/*
 * Supplies spinner dropdown rows, one per string in a list. The adapter works on the list object
 * passed in, so refresh and both add methods also change the caller's list, and each of them
 * notifies observers so the spinner redraws. getCount and getView read that list directly and need
 * it to be non-null.
 */
package com.selnelor.dtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.dtv.R;

import java.util.ArrayList;
import java.util.List;

public class QamSpinnerAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> mSpinnerItemsList;
	
	public QamSpinnerAdapter(Context context, ArrayList<String> SpinnerItemsList){
		mContext = context;		
		this.mSpinnerItemsList = SpinnerItemsList;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mSpinnerItemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSpinnerItemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder{
		RelativeLayout spinnerLay;
		TextView spinnerInfoTxt;
	}
	/**
	 * Inflates a row and caches its views in a holder tag on first use; a recycled row reuses that
	 * holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.myspinner_dropdown_items, null);
			viewHolder = new ViewHolder();
			viewHolder.spinnerLay = (RelativeLayout)convertView.findViewById(R.id.myspinner_layout);
			viewHolder.spinnerInfoTxt = (TextView)convertView.findViewById(R.id.myspinner_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.spinnerInfoTxt.setText(mSpinnerItemsList.get(position));
		
		return convertView;
	}	
	
	/**
	 * Clears first, then copies, so items must not be the adapter's own list, or there would be
	 * nothing left to copy.
	 */
	public void refresh(List<String> items) {
		mSpinnerItemsList.clear();
		mSpinnerItemsList.addAll(items);
		notifyDataSetChanged();
	}
	
	public void add(String str){		
		mSpinnerItemsList.add(str);
		notifyDataSetChanged();		
	}
	
	public void add(ArrayList<String> items){
		mSpinnerItemsList.addAll(items);
		notifyDataSetChanged();
	}

}
