/*
 * Lists EPG events, one row each, with a time range and the event name. The count, items, ids and
 * rows all come from the event list given to the constructor or to setEventList, which notifies
 * observers; the adapter keeps that list object, not a copy. A ProgramInfo list is stored by
 * setList and returned by getProgramInfoList, but drawing never uses it.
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
import com.selnelor.dtv.epg.EPGEvent;
import com.selnelor.dtv.info.ProgramInfo;
import com.selnelor.dtv.util.LogTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EPGListApdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLinflater;
	private ArrayList<EPGEvent> mEPGEventList;
	/**
	 * Starts empty; setList replaces it with the caller's own list object, which may be null.
	 */
	private ArrayList<ProgramInfo> mProgramInfoList = new ArrayList<ProgramInfo>();

	public EPGListApdapter(Context context, ArrayList<EPGEvent> eventList) {
		mLinflater = LayoutInflater.from(context);
		mContext = context;
		mEPGEventList = eventList;
	}

	public void setEventList(ArrayList<EPGEvent> eventList) {
		mEPGEventList = eventList;
		notifyDataSetChanged();
	}

	public ArrayList<EPGEvent> getEventList() {
		return mEPGEventList;
	}

	public void setList(ArrayList<ProgramInfo> ProgramInfos) {
		mProgramInfoList = ProgramInfos;
	}

	public ArrayList<ProgramInfo> getProgramInfoList() {
		return mProgramInfoList;
	}

	/**
	 * Logs the list size on every call, and the list view calls this often.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mEPGEventList != null) {
			LogTool.d(LogTool.MEPG, "mEventList.size() = " + mEPGEventList.size());
			count = mEPGEventList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return (mEPGEventList != null) ? mEPGEventList.get(position) : null;
	}

	/**
	 * The event's own id, widened to long; -1 when there is no list or the entry is null.
	 */
	@Override
	public long getItemId(int position) {
		int id = -1;
		if (mEPGEventList != null) {
			EPGEvent epgEvent = mEPGEventList.get(position);
			if (epgEvent != null) {
				id = epgEvent.getEventId();
			}
		}
		LogTool.d(LogTool.MEPG, "id = " + id);
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLinflater.inflate(
					R.layout.channel_manage_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.epgTimeTxt = (TextView) convertView
					.findViewById(R.id.epg_time_txt);
			viewHolder.epglNameTxt = (TextView) convertView
					.findViewById(R.id.epg_name_txt);
			viewHolder.epglIconImg = (ImageView) convertView
					.findViewById(R.id.epg_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The time text is the start, a dash added only when a start exists, then the end: 19:30
		// to 20:15 gives "19:30-20:15", only a start gives "19:30-", only an end gives "20:15",
		// neither gives "". A null event leaves both fields blank.
		if (mEPGEventList != null) {
			EPGEvent epgEvent = mEPGEventList.get(position);
			String startDateString = "";
			String endDateString = "";
			String eventName = "";
			if (epgEvent != null) {
				SimpleDateFormat format = new SimpleDateFormat("HH:mm",
						Locale.getDefault());
				Date startDate = epgEvent.getStartTime();
				if (startDate != null) {
					startDateString = format.format(startDate);
				}

				if (startDateString.length() > 0)
					startDateString += "-";

				Date endDate = epgEvent.getEndTime();
				if (endDate != null) {
					endDateString = format.format(endDate);
				}

				eventName = epgEvent.getEventName();
				// An empty string replaces a null name, so a recycled row does not keep its
				// earlier name.
				if (eventName == null) {
					eventName = "";
				}
			}
			viewHolder.epgTimeTxt.setText(startDateString + endDateString);
			viewHolder.epglNameTxt.setText(eventName);
		}
		
		convertView.setTag(viewHolder);
		
		return convertView;
	}

	private static class ViewHolder {
		public TextView epgTimeTxt;
		public TextView epglNameTxt;
		public ImageView epglIconImg;
	}

}
