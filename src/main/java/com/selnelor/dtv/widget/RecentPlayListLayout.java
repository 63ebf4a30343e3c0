/*
 * Shows the current channel list in a ListView and lets the remote edit it in place. Key events
 * enter through dispatchKeyEvent, which on each key release first runs onKeyDown and then, in move
 * mode, swaps the marked row with its neighbour on up or down. onKeyDown toggles favourite tags on
 * the selected channel, enters move mode with the green key, and marks rows for deletion with the
 * yellow key, which opens a confirm dialog. The flags isMoveState and isDeleteState, focusPosition
 * and the list of marked positions are shared by these key paths and the dialog callbacks.
 * Clicking a row outside move mode broadcasts its index as the channel to switch to.
 */
package com.selnelor.dtv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnelor.dtv.ChannelHistoryRecorder;
import com.selnelor.dtv.DTV;
import com.selnelor.dtv.DTVActivity;
import com.selnelor.dtv.R;
import com.selnelor.dtv.adapter.RecentAdapter;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.ChannelList;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.program.FavoritesChannelManager;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.EPGDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout must be inflated inside an Activity, because the constructor casts its Context to
 * Activity to reach the DTVApplication.
 */
public class RecentPlayListLayout extends LinearLayout {

    /**
     * log tag.
     */
    public static final String TAG = "RecentPlayListLayout";

    /**
     * channel list layout.
     */
    private View mRecentPlayView;

    /**
     * Kept from the constructor. It is the Activity that owns the application and the sender of
     * every channel-change broadcast.
     */
    private Context mContext;

    /**
     * channel list adapter.
     */
    private RecentAdapter mRecentAdapter;

    private DTVApplication mDtvApplication = null;

    private LayoutInflater mLayoutInflater;

    /**
     * widget to show channel.
     */
    private ListView channelListListView;


    /**
     * Row being moved. Back, centre and the yellow key reset it to -1.
     */
    private int mPositionOfChannelToMove = - 1;

    /**
     * Set to the selected row when the green key starts move mode.
     */
    private int mCurrentPositionOfChannel = - 1;

    /**
     *current Position Of Channel of favorites.
     */
    private int mFavPositionOfChannel = - 1;


    /**
     * Built anew after each confirmed delete, only to count the channels that remain.
     */
    private ChannelHistoryRecorder mChannelHistoryRecorder = null;


    /**
     * Row positions marked for deletion, boxed as Integer, in the order they were marked. A
     * position appears at most once, because the yellow key removes it when it is already present.
     * The list is cleared once the dialog confirms.
     */
    private List mDeleteChannellist = new ArrayList();
    /**
     * This is the row being moved or marked. It is -1 until the green or yellow key reads the ListView
     * selection.
     */
    private int focusPosition = -1;


    /**
     * Move and delete modes exclude each other: each key that sets one flag clears the other.
     */
    private boolean isDeleteState = false;
    private boolean isMoveState = false;

    /**
     * Both values are resolved during field initialisation, which runs before the constructor
     * body.
     */
    private DTV mDTV = DTV.getInstance(Constant.DTV_PLUGIN_NAME);
    private ChannelManager mChannelManager = mDTV.getChannelManager();

    /**
     * Inflates tvlistview into this layout, binds a RecentAdapter to the application's current
     * channel list and hooks up row clicks. The new EPGDataManager at the end is not stored.
     */
    public RecentPlayListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRecentPlayView = mLayoutInflater.inflate(R.layout.tvlistview, this);
        channelListListView = (ListView) mRecentPlayView.findViewById(R.id.channel_list);//ListView id
        mContext = context;
        // Throws ClassCastException if the context is not an Activity.
        mDtvApplication = (DTVApplication) ((Activity) mContext).getApplication();

        mRecentAdapter = new RecentAdapter(mContext, mDtvApplication.getCurrentChannelList());
        channelListListView.setAdapter(mRecentAdapter);
        channelListListView.setOnItemClickListener(mChannelListClickListener);
        new EPGDataManager(mContext, (DTVApplication) ((Activity) mContext).getApplication());
    }



    /**
     * Clicks are ignored in move mode. Otherwise the clicked position in the adapter's list is
     * sent as the extra channelIndex.
     */
    private AdapterView.OnItemClickListener mChannelListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View arg1, int selectedIndex, long arg3) {
            if(!isMoveState){
                Intent intent = new Intent("com.selnelor.dtv.ischangechannel");
                intent.putExtra("channelIndex", selectedIndex);
                mContext.sendBroadcast(intent);
                Log.d(TAG, "sendBroadcast change channel index = " + selectedIndex);
            }
        }
    };


    /**
     * Work is done only on key release, so a key-down event goes straight to super. On release
     * onKeyDown runs first, so a green release sets move mode before the move checks below are
     * read.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        int key = event.getKeyCode();
        // In move mode Back only leaves move mode and is consumed. It
        // never reaches super, so the layout is not closed.
        if(key == KeyEvent.KEYCODE_BACK && isMoveState){
            isMoveState = false;
            mRecentAdapter.setMoveFocusPosition(-1);
            mPositionOfChannelToMove = -1;
            mRecentAdapter.notifyDataSetChanged();
        }else{
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onKeyDown(key, event);
                // A direction or centre release in move mode is handled here, after onKeyDown has
                // already run favoritesOperation for it.
                if (isMoveState && (key == KeyEvent.KEYCODE_DPAD_DOWN
                            || key == KeyEvent.KEYCODE_DPAD_UP
                            || key == KeyEvent.KEYCODE_DPAD_CENTER)) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        ChannelList channelList = null;
                        if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // With 5 channels the last index is 4. A focusPosition of 4 is greater
                            // than 3 and stops here, while 3 moves to 4. Returning here skips
                            // super, so the release is consumed.
                            if (focusPosition > mRecentAdapter.getChannelList().getChannelCount() - 2) {
                                return ret;
                            } else {
                                channelList = mRecentAdapter.getChannelList();
                                // The list entry moves first and focusPosition follows it, so the
                                // same channel stays marked and selected after the swap.
                                moveChannel(channelList, focusPosition, focusPosition + 1);
                                focusPosition = focusPosition + 1;
                                mPositionOfChannelToMove = focusPosition;
                                mRecentAdapter.setMoveFocusPosition(focusPosition);
                                channelListListView.setSelection(focusPosition);
                                mRecentAdapter.notifyDataSetChanged();
                            }
                        } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                            // Row 0 cannot move up, and returning here consumes the release.
                            if (focusPosition < 1) {
                                return ret;
                            } else {
                                channelList = mRecentAdapter.getChannelList();
                                moveChannel(channelList, focusPosition, focusPosition - 1);
                                focusPosition = focusPosition - 1;
                                mPositionOfChannelToMove = focusPosition;
                                mRecentAdapter.setMoveFocusPosition(focusPosition);
                                channelListListView.setSelection(focusPosition);
                                mRecentAdapter.notifyDataSetChanged();
                            }
                        } else if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
                            // Centre drops the move mark and ends both modes. Returning skips
                            // super.
                            mRecentAdapter.setMoveFocusPosition(-1);
                            mRecentAdapter.notifyDataSetChanged();
                            mPositionOfChannelToMove = -1;
                            isMoveState = false;
                            isDeleteState =false;
                            return ret;
                        }
                    }
                }
            }
            // Reached for every key-down, for releases outside move mode, and after a successful
            // move.
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for every key, not only favorite keys. The favorites list refresh and adapter
        // redraw at its end happen on each call with a row selected.
        favoritesOperation(keyCode);
        // The green key enters move mode and leaves delete mode. The selected row is unmarked for deletion
        // first, so one row is never both moved and deleted.
        if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
            isDeleteState = false;
            isMoveState = true;
            // getSelectedItemPosition gives ListView.INVALID_POSITION (-1) when no row is
            // selected, and that value is stored and passed to the adapter as is.
            focusPosition = channelListListView.getSelectedItemPosition();
            // indexOf comes first because remove(int) on a List removes by index. Passing
            // focusPosition straight to remove would drop whichever entry sits at that index.
            if(mDeleteChannellist.contains(focusPosition)) {
                int position = mDeleteChannellist.indexOf(focusPosition);
                mDeleteChannellist.remove(position);
                mRecentAdapter.setCancelFocusPosition(focusPosition);
            }

            mCurrentPositionOfChannel = focusPosition;
            Log.d("debug", "onKeyDown= focusItem:" + focusPosition);
            mRecentAdapter.setMoveFocusPosition(focusPosition);
            mRecentAdapter.notifyDataSetChanged();
        }
        // The yellow key toggles the delete mark on the selected row. The dialog opens on every press, even
        // when the press just removed the last mark.
        if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
            isDeleteState = true;
            isMoveState = false;
            mRecentAdapter.setMoveFocusPosition(-1);//将所有的Moveflage设置成false
            mPositionOfChannelToMove = -1;
            focusPosition = channelListListView.getSelectedItemPosition();
            // Toggle: a row that is not yet marked is added, and a marked row is removed by the
            // same indexOf-then-remove step used for the green key.
            if (!mDeleteChannellist.contains(focusPosition)) {
                mDeleteChannellist.add(focusPosition);
                mRecentAdapter.setDeleteFocusPosition(focusPosition);//set delete;
            } else {
                int position = mDeleteChannellist.indexOf(focusPosition);
                mDeleteChannellist.remove(position);
                mRecentAdapter.setCancelFocusPosition(focusPosition);
            }
            // If this toggle left no marks, delete mode ends.
            if(mDeleteChannellist.isEmpty())
                isDeleteState = false;
            mRecentAdapter.notifyDataSetChanged();
            showDeleteDialog();
        }
        // Back also clears both modes here. In move mode this line is not reached, because
        // dispatchKeyEvent handles that Back first.
        if (event.getKeyCode() ==KeyEvent.KEYCODE_BACK) {
            isMoveState = false;
            isDeleteState = false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Reads the ListView's current selection rather than focusPosition, so it acts on whichever
     * row is selected now. Codes 1932 and 1933 each act one way only: 1932 sets FAV_1 when FAV_ALL
     * is absent, and 1933 clears it when FAV_ALL is present.
     */
    private void favoritesOperation(int keyCode) {
        mFavPositionOfChannel = channelListListView.getSelectedItemPosition();
        Channel mFavoriteChannel = mRecentAdapter.getChannelList()
                .getChannelByIndex(mFavPositionOfChannel);
        // With no row selected, for example once every channel is deleted, there is none to change.
        if (mFavoriteChannel == null) {
            return;
        }

        List<EnFavTag> favTagsToAdd = new ArrayList<EnFavTag>();
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_RED:
                // The red key toggles FAV_1 by the FAV_ALL tag. It passes false when FAV_ALL is present
                // and true when it is absent.
                if (mFavoriteChannel.getFavTag().contains(EnFavTag.FAV_ALL)) {
                    favTagsToAdd.add(EnFavTag.FAV_1);
                    mFavoriteChannel.setFavTag(favTagsToAdd, false);
                }else {
                    favTagsToAdd.add(EnFavTag.FAV_1);
                    mFavoriteChannel.setFavTag(favTagsToAdd, true);
                }
            break;
            case 1932:
                if (!mFavoriteChannel.getFavTag().contains(EnFavTag.FAV_ALL)) {
                    favTagsToAdd.add(EnFavTag.FAV_1);
                    mFavoriteChannel.setFavTag(favTagsToAdd, true);
                }
                break;
            case 1933:
                if (mFavoriteChannel.getFavTag().contains(EnFavTag.FAV_ALL)) {
                    favTagsToAdd.add(EnFavTag.FAV_1);
                    mFavoriteChannel.setFavTag(favTagsToAdd, false);
                }
                break;
            case 2021:
                // 2021 behaves like the red key, but only when ONLY_ONE_FAVORITES_ENABLE is set. Otherwise
                // it does nothing.
                if (Constant.ONLY_ONE_FAVORITES_ENABLE) {
                    // only use one favorite list
                    if (mFavoriteChannel.getFavTag().contains(EnFavTag.FAV_ALL)) {
                        favTagsToAdd.add(EnFavTag.FAV_1);
                        mFavoriteChannel.setFavTag(favTagsToAdd, false);
                    }else {
                        favTagsToAdd.add(EnFavTag.FAV_1);
                        mFavoriteChannel.setFavTag(favTagsToAdd, true);
                    }
                }

                break;

            default:
                break;
        }

        // Reached for every key, including keys that changed no tag, because only a null channel
        // returns early.
        FavoritesChannelManager.getSingleton().updateFavChannelList();
        mRecentAdapter.notifyDataSetChanged();

    }


    /**
     * Does nothing when the adapter has no list.
     */
    private void moveChannel(ChannelList channelList, int oldPosition, int newPosition) {
        if (channelList != null) {
            channelList.move(oldPosition, newPosition);
        }
    }

    /**
     * Builds a new dialog on each call. The listener reads focusPosition and mDeleteChannellist
     * when a button is clicked, not when the dialog is shown.
     */
    protected void showDeleteDialog() {
        final ChannelEditDialog ced = new ChannelEditDialog(
                mContext, R.style.Translucent_NoTitle,true);
        ced.setChannelEditListener(new ChannelEditListener() {
            @Override
            public boolean positiveClick() {
                int count;
                ChannelList tmpList;
                // Positions are handled in marking order against the adapter list as it stands at
                // each step. revise counts the earlier-marked positions below the current one: for
                // the marks [5, 2, 7] it is 0 for 5, 0 for 2 and 2 for 7.
                for(int i = 0; i<mDeleteChannellist.size(); i++){
                    int position = (Integer)mDeleteChannellist.get(i);
                    int revise = 0;
                    for(int j = 0; j<i; j++){
                        int posi = (Integer)mDeleteChannellist.get(j);
                        if(posi<position)
                            revise++;
                    }
                    final int selectedIndex = position;
                    int index;
                    int Id;
                    String name;
                    int rawIndex = selectedIndex;
                    int currentChannelIndex = -1;
                    int nextChannelIndex = -1;
                    count = mRecentAdapter.getChannelList().getChannelCount();
                    tmpList = mRecentAdapter.getChannelList(); // get channel list of array
                    // With no default open channel, currentChannelIndex stays -1, so no switch is
                    // broadcast for this row.
                    Channel openChannel = mChannelManager.getDefaultOpenChannel();
                    if (openChannel != null) {
                        int currentChannelID = mChannelManager.getDefaultOpenChannel().getChannelID();
                        // Scans the whole list for the playing channel by ID. The last matching
                        // row wins.
                        for (index = 0; index < count; index++) {
                            Channel channel = tmpList.getChannelByIndex(index);
                            name = channel.getChannelName();
                            Id = channel.getChannelID();
                            Log.i(TAG, "xxxxxxxxxxx channel = " + name + " index = " + index + " Id = " + Id);
                            if (Id == currentChannelID) {
                                currentChannelIndex = index;
                            }
                        }
                    }
                    // Deletes by the ID of the channel at the marked position, read from the
                    // adapter list before this deletion.
                    mChannelManager.deleteChannelByID(mRecentAdapter.getChannelList().getChannelByIndex(selectedIndex).getChannelID());
                    // A switch happens only when the deleted row was the one playing and more than
                    // one channel was counted before the delete. With count 4 and playing row 1
                    // deleted, nextChannelIndex becomes 1, the same index the deleted row held.
                    if (rawIndex == currentChannelIndex && count > 1) {
                        if (position < count && count > 1) {
                            nextChannelIndex = position;
                        }
                        if (nextChannelIndex >= 0) {
                            // The name is read from the adapter list after the delete, at
                            // nextChannelIndex.
                            Log.i(TAG, "xxxxxxxxxxx nextChannelIndex = " + nextChannelIndex + " ChannelName = " + mRecentAdapter.getChannelList().getChannelByIndex(nextChannelIndex).getChannelName());
                            Intent intent = new Intent("com.selnelor.dtv.ischangechannel");
                            intent.putExtra("channelIndex", nextChannelIndex);
                            mContext.sendBroadcast(intent);
                        } else {
                            Log.i(TAG, "xxxxxxxxxxxx nextChannelIndex don't exist");
                        }
                    }
                    else {
                        Log.i(TAG, "xxxxxxxxxxxx doesn't need to switch channel");
                    }
                }
                // All delete marks are cleared after the loop, so the next yellow key press starts a
                // fresh set.
                mRecentAdapter.cleanPosition();
                mDeleteChannellist.clear();

                new EPGDataManager(mContext,
                        (DTVApplication)((Activity) mContext).getApplication());
                mRecentAdapter.notifyDataSetChanged();
                ced.dismiss();
                // Counts the channels left through a fresh recorder. With none left,
                // DTVActivity.ChackChannelDalogIsShow is set to true.
                mChannelHistoryRecorder = new ChannelHistoryRecorder(
                        mChannelManager, mDtvApplication);
                int channelNum = mChannelHistoryRecorder.getCurrentChannelList().getChannelCount();
                if(channelNum == 0){
                    DTVActivity.ChackChannelDalogIsShow = true;
                }
                Log.d(TAG,"all channels has been deleted by user");
                // Favourites are rebuilt after the deletions, as they are after any tag change.
                FavoritesChannelManager.getSingleton().updateFavChannelList();
                return true;
            }

            @Override
            public boolean negativeClick() {
                ced.dismiss();
                mRecentAdapter.setDeleteFocusPosition(-1);
                isDeleteState =false;
                isMoveState = false;
                if(mDeleteChannellist.contains(focusPosition)) {
                    int position = mDeleteChannellist.indexOf(focusPosition);
                    mDeleteChannellist.remove(position);
                    mRecentAdapter.setCancelFocusPosition(focusPosition);
                }

                mRecentAdapter.notifyDataSetChanged();
                return true;
            }
        });
        ced.show();
    }

}
