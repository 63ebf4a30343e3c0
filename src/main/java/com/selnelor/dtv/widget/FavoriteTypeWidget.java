/*
 * Lists the favourite channels of the current channel list in a ListView and switches channel when
 * a row is clicked. The attribute constructor inflates the layout, collects each channel tagged
 * FAV_ALL together with its list index, and hands both lists to FavoriteChannelListAdapter. A
 * click takes the item's channel number, searches the current list for the first channel with that
 * number, and broadcasts that channel's index for a receiver to act on. The list is read once, at
 * construction.
 */
package com.selnelor.dtv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.adapter.FavoriteChannelListAdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.EnFavTag;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTypeWidget extends LinearLayout
{
    private DTVApplication mDtvApplication = null;
    private Context mContext;

    private ListView mChannelListView;
    private FavoriteChannelListAdapter mFavoriteChannelListApdapter;

    /**
     * Index of each favourite in the current channel list, kept parallel to mFavoriteChannelList,
     * so entry k of both lists describes the same channel.
     */
    private List<Integer> mFavoriteChannelIndexList;
    private List<Channel> mFavoriteChannelList;
    private static final String TAG = "FavoriteTypeWidget";

    /**
     * Only calls super; the layout, adapter and click listener are set up only by the two-argument
     * constructor.
     */
    public FavoriteTypeWidget(Context context)
    {
        super(context);
    }

    /**
     * context must be an Activity, because the application is obtained by casting it.
     */
    public FavoriteTypeWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.channeltype_widget, this);
        mChannelListView = (ListView) findViewById(R.id.channel_list);
        mFavoriteChannelListApdapter = new FavoriteChannelListAdapter(mContext);
        // Data is loaded before the adapter is attached to the list view.
        addData();
        mFavoriteChannelListApdapter.notifyDataSetChanged();
        mChannelListView.setAdapter(mFavoriteChannelListApdapter);

        mChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The index comes from a fresh search by channel number, not from
                // mFavoriteChannelIndexList. With duplicate numbers the first match wins: two
                // channels numbered 5 at indexes 3 and 8 always select index 3.
                int ChannelNo = mFavoriteChannelListApdapter.getItem(position).getChannelNo();
                int selectChannelIndex = getCurChannelNo(ChannelNo);
                // A result of -1 sends nothing.
                if (selectChannelIndex >= 0)
                    changePrograme(selectChannelIndex);
                Log.e(TAG, "fav list onclick pos:" + position + "||selectChannelIndex:"
                        + selectChannelIndex + "||ChannelNo:" + ChannelNo);
            }
        });

    }

    /**
     * Creates both lists once and clears them on each call, so they stay the same length. Null
     * channels and channels without FAV_ALL are skipped, and with no current channel list both
     * lists stay empty. For example, if the channels at indexes 1 and 4 are favourites, the lists
     * hold those two channels and the values 1 and 4.
     */
    private void updateFavChannelList()
    {
        if (mFavoriteChannelList == null)
        {
            mFavoriteChannelList = new ArrayList<Channel>();
            mFavoriteChannelIndexList = new ArrayList<Integer>();
        }
        mFavoriteChannelList.clear();
        mFavoriteChannelIndexList.clear();
        mDtvApplication = (DTVApplication) ((Activity) mContext).getApplication();

        ChannelList channellist = mDtvApplication.getCurrentChannelList();
        if (null != channellist)
        {
            int channelCount = channellist.getChannelCount();
            for (int i = 0; i < channelCount; i++)
            {
                final Channel channel = channellist.getChannelByIndex(i);
                if (null != channel)
                {
                    if (channel.getFavTag().contains(EnFavTag.FAV_ALL))
                    {
                        mFavoriteChannelList.add(channel);
                        mFavoriteChannelIndexList.add(Integer.valueOf(i));
                    }
                }
            }
        }
    }

    /**
     * Linear search that stops at the first match. It returns -1 when nothing matches or there is
     * no list.
     */
    private int getCurChannelNo(int favChannelNo)
    {
        int result = -1;
        // Looks up the application if it has not been fetched yet.
        if (mDtvApplication == null)
        {
            mDtvApplication = (DTVApplication) ((Activity) mContext).getApplication();
        }
        ChannelList channellist = mDtvApplication.getCurrentChannelList();
        if (channellist != null)
        {

            int channelCount = channellist.getChannelCount();

            for (int i = 0; i < channelCount; i++)
            {
                Channel channel = channellist.getChannelByIndex(i);
                if (channel != null && channel.getChannelNo() == favChannelNo)
                {
                    result = i;
                    Log.d(TAG, "getCurChannelNo result = " + result);
                    break;
                }
            }
        }

        return result;
    }

    private void addData()
    {
        updateFavChannelList();
        mFavoriteChannelListApdapter.setList(mFavoriteChannelList, mFavoriteChannelIndexList);
    }

    /**
     * Sends the index as the int extra channelIndex on a broadcast; the channel change itself is
     * up to whatever receives it.
     */
    private void changePrograme(int channelIndex)
    {
        Intent intent = new Intent("com.selnelor.dtv.ischangechannel");
        intent.putExtra("channelIndex", channelIndex);
        mContext.sendBroadcast(intent);
        Log.d(TAG, "sendBroadcast change channel index = " + channelIndex);
    }
}
