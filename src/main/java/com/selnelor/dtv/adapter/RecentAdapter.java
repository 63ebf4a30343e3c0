/*
 * Binds a ChannelList to list rows, one row per channel, showing a four-digit running number, the
 * channel name, a favourite mark, a move arrow and a delete mark. The row text comes from the
 * channel list. The move arrow and delete mark come from adapter state: a single move position and
 * a set of marked positions. Only setChannelList and a row click call notifyDataSetChanged, so the
 * other setters take effect on the next redraw.
 */
package com.selnelor.dtv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.model.Bean;
import com.selnelor.dtv.util.LogTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Recent channel adapter, use to manage the data<br>
 */
public class RecentAdapter extends BaseAdapter {

    private ChannelList mChannelList = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Bean> mAppList;
    /**
     * Row whose move arrow is shown; -1 matches no row because positions start at 0.
     */
    private int moveFocusPosition = -1;
    /**
     * Marked row positions, stored as boxed Integers so contains(position) in getView matches by
     * value.
     */
    private List mDeleteChannelList = new ArrayList<>();

    /**
     *
     * @param channels
     *            all the channels.<br>
     */
    public RecentAdapter(Context c, ChannelList channels) {
        mChannelList = channels;
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param channels
     *            setChannelList is reset ChannelList data<br>
     */
    public void setChannelList(ChannelList channels) {
        mChannelList = channels;
        // Redraws every row against the new list; a null list makes getCount report 0.
        notifyDataSetChanged();
    }

    /**
     *
     * @return channel list<br>
     */
    public ChannelList getChannelList() {
        return mChannelList;
    }

    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }

    /**
     * getCount get the count<br>
     */
    @Override
    public int getCount() {
        LogTool.d(LogTool.MEPG, " getCount ");
        return mChannelList == null ? 0 : mChannelList.getChannelCount();
    }

    /**
     * getItem get the channel at the position<br>
     */
    @Override
    public Object getItem(int position) {
        return (mChannelList != null) ? mChannelList
                .getChannelByIndex(position) : null;
    }

    /**
     * Returns the channel ID at the position, or -1 if there is none.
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
     * getView binds the channel number, name and icons to the item view<br>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentViewHolder holder;

        // With no recycled view, the layout is inflated and its child views are cached in a holder
        // kept as the tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.app_info_item, null);
            holder = new RecentViewHolder();

            holder.channelNameTxt = (TextView) convertView
                    .findViewById(R.id.channel_name_txt);
            holder.channelNumTxt = (TextView) convertView
                    .findViewById(R.id.channel_num_txt);
            holder.moveImg = (ImageView) convertView.findViewById(R.id.move_img);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.favoriteImg = (ImageView) convertView.findViewById(R.id.favorite_img);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        // When the channel is null, the row keeps the text and icons the recycled view showed
        // last.
        Channel channel = mChannelList.getChannelByIndex(position);
        if (channel != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0000");
            // Numbering follows list position, not channel ID, padded to at least four digits:
            // position 4 shows 0005 and position 12344 shows 12345.
            String num = decimalFormat.format(position + 1);
            holder.channelNumTxt.setText(num);

            String name = channel.getChannelName();
            holder.channelNameTxt.setText(name);

            LogTool.d(LogTool.MEPG, "name = " + name);

            // The favourite mark shows only when the channel's tags include FAV_ALL; GONE also
            // removes its space.
            holder.favoriteImg.setVisibility(channel.getFavTag().contains(
                    EnFavTag.FAV_ALL) ? View.VISIBLE : View.GONE);

            Drawable drawable = mContext.getResources().getDrawable(
                    R.drawable.move);
            holder.moveImg.setImageDrawable(drawable);
        }

        // A new listener is set on each bind; a click only redraws all rows from the current move
        // and delete state.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
            }
        });

        // At most one row shows the move arrow, the one at moveFocusPosition.
        if (moveFocusPosition == position) {
            holder.moveImg.setVisibility(View.VISIBLE);
        } else {
            holder.moveImg.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the mark's space, so marking a row does not shift its
        // other views.
        if (mDeleteChannelList.contains(position)) {
            holder.deleteImg.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class RecentViewHolder {
        TextView channelNameTxt;
        TextView channelNumTxt;
        ImageView moveImg;
        ImageView deleteImg;
        ImageView favoriteImg;
    }

    public int getMoveFocusPosition() {
        return moveFocusPosition;
    }

    public void setMoveFocusPosition(int moveFocusPosition) {
        this.moveFocusPosition = moveFocusPosition;
    }

    public void setDeleteFocusPosition(int deleteFocusPosition) {
        // Marking an already marked position does nothing, so each position is stored once.
        if(!mDeleteChannelList.contains(deleteFocusPosition)){
            mDeleteChannelList.add(deleteFocusPosition);
        }
    }

    public void setCancelFocusPosition(int deleteFocusPosition) {
        if(mDeleteChannelList.contains(deleteFocusPosition)){
            // The int index from indexOf makes remove drop the element at that index rather than
            // match a value; with position 7 stored at index 0, indexOf gives 0 and remove(0)
            // drops it.
            int index = mDeleteChannelList.indexOf(deleteFocusPosition);
            mDeleteChannelList.remove(index);
        }
    }

    public void cleanPosition(){
        // Unmarks all rows; drawn rows keep their marks until the next redraw.
        mDeleteChannelList.clear();
    }
}
