/*
 * Keeps its own copy of a ChannelInfo list and draws one row per entry in a mode fixed by the
 * constructor's type. In type 0 a row shows the channel id as a number padded to three digits,
 * plus the name. In type 1 a row shows the name, is enabled only when it matches the selected
 * channel id while selected and its parent list is unfocused, and shows an icon file read from the
 * icons folder on external storage. Callers fill the list with setList and set the selected id,
 * then must notify observers themselves, since neither call does.
 */
package com.selnelor.dtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class EPGChannelListApdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLinflater;
	private List<ChannelInfo> mChannelInfosList = new ArrayList<ChannelInfo>();
	private static final String TAG = "EPGChannelListApdapter";
	/**
	 * Row mode fixed at construction: 0 for numbered rows, 1 for rows with selection state and an
	 * icon.
	 */
	private int type = 0;
	/**
	 * Compared with ChannelInfo.channelId using equals in type 1 rows; while null, no row is
	 * enabled.
	 */
	private String selectedChannelId;

	public EPGChannelListApdapter(Context context, int type) {
		mContext = context;
		mLinflater = LayoutInflater.from(context);
		this.type = type; 
	}
	
	/**
	 * Clears, then copies references from the caller's list; there is no notify here, and a null
	 * argument throws at size().
	 */
	public void setList(List<ChannelInfo> ChannelInfos) {
		mChannelInfosList.clear();
		int len = ChannelInfos.size();
		for(int i= 0; i < len; i++){
			mChannelInfosList.add(ChannelInfos.get(i));
		}
	}

	/**
	 * Changes the shared ChannelInfo object in place, which callers holding the same object also
	 * see.
	 */
	public void setCollect(int position, boolean isCollect){
		ChannelInfo ci = mChannelInfosList.get(position);
		ci.isCollect = isCollect;
		mChannelInfosList.set(position, ci);
	}
	
	public List<ChannelInfo> getChannelInfoList() {
		return mChannelInfosList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if(mChannelInfosList != null){
			size = mChannelInfosList.size();
		}
		return size;
	}

	/**
	 * Returns the typed entry; a position outside the list throws.
	 */
	@Override
	public ChannelInfo getItem(int position) {		
		return mChannelInfosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is made before the layout so its fields can be filled for the chosen mode; the
	 * tag is set only once a view exists.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (type == 0) {
				convertView = mLinflater.inflate(R.layout.channel_item_layout, null);
				viewHolder.channelCollection = (ImageView)convertView.findViewById(R.id.channel_collection_txt);
				viewHolder.channelIdTxt = (TextView)convertView.findViewById(R.id.channel_id_txt);
			}
			if (convertView != null) {
				viewHolder.channelNameTxt = (TextView)convertView.findViewById(R.id.channel_name_txt);
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Log.d(TAG, position + "----"+  convertView.isSelected() +"-----"+ parent.isFocused());
		// The size check skips positions past the end of the list, leaving such a row as it was.
		if(mChannelInfosList != null && mChannelInfosList.size()> position){
			ChannelInfo info = mChannelInfosList.get(position);		
			viewHolder.channelNameTxt.setText(info.channelName);
			if(type == 1){
				// A row is enabled only when its id matches, it is selected and the parent lacks
				// focus: with id "5" selected and focus moved off the list, row "5" is enabled.
				// Every other row is set disabled on each bind, which resets recycled rows.
				if(selectedChannelId != null && selectedChannelId.equals(info.channelId)){
					if (convertView.isSelected() && !parent.isFocused()) {
						convertView.setEnabled(true);
					} else {
						convertView.setEnabled(false);
					}
				}else{
					convertView.setEnabled(false);
				}
				setChannelIcon(viewHolder, info.iconUrl);
			}else if(type == 0){
				// "%1$,03d" pads to at least three digits and groups thousands with the locale's
				// separator: id "7" shows "007", and "1234" shows "1,234" where the comma is used.
				// A non-numeric id makes Integer.valueOf throw NumberFormatException.
				viewHolder.channelIdTxt.setText(String.format("%1$,03d", Integer.valueOf(info.channelId)));
			}	
		}
		return convertView;
	}	
	
	/**
	 * Records the name in the holder, then decodes the file at the external storage root plus
	 * "/icons/" plus the name. A decoded bitmap is shown at once; if decoding gives null, the
	 * image is made INVISIBLE, which keeps its space in the layout, and an UpdateTextTask gets the
	 * name and holder through its setters before execute().
	 */
	private void setChannelIcon(ViewHolder viewHolder, String url){
		viewHolder.channelIconName = url;		
		String path =  Environment.getExternalStorageDirectory().getPath() + "/icons/" + url;		
		Bitmap mBitmap = BitmapFactory.decodeFile(path);		
		if(mBitmap != null){
			viewHolder.channelIconImg.setImageBitmap(mBitmap);
			viewHolder.channelIconImg.setVisibility(View.VISIBLE);

			
		}else{			
			UpdateTextTask updateTextTask = new UpdateTextTask(mContext);
			updateTextTask.setName(url);
			updateTextTask.setViewHolder(viewHolder);
			updateTextTask.execute();
			viewHolder.channelIconImg.setVisibility(View.INVISIBLE);
		}
		
	}
	
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private String channelIconName;
		private ViewHolder viewHolder;
		UpdateTextTask(Context context) {
			this.context = context;
		}
		public void setViewHolder(ViewHolder viewHolder){
			this.viewHolder = viewHolder;
		}
		public void setName(String url){
			channelIconName = url;
		}
		@Override
		protected void onPreExecute() {
		}


		@Override
		protected Integer doInBackground(Void... params) {
			return null;
			
		}

		@Override
		protected void onPostExecute(Integer integer) {
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		
    }


	public String getSelectedChannelId() {
		return selectedChannelId;
	}


	public void setSelectedChannelId(String selectedChannelId) {
		this.selectedChannelId = selectedChannelId;
	}
	
	/**
	 * channelIconName holds the icon name last requested for this row.
	 */
	private static class ViewHolder{    
        public ImageView channelCollection;
        public ImageView channelIconImg;
        public TextView channelIdTxt;
        public TextView channelNameTxt;
        public String channelIconName;
    }

}
