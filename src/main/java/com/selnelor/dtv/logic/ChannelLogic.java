/*
 * Settings-menu logic for the channel tab, in which each row opens its own activity instead of
 * widgets. The item id chosen at construction picks the activity, and the start happens as a side
 * effect of getWidgetTypeList.
 */
package com.selnelor.dtv.logic;

import android.content.Context;
import android.content.Intent;

import com.selnelor.dtv.ChannelManageActivity;
import com.selnelor.dtv.FavoriteChannelManageActivity;
import com.selnelor.dtv.FullScanActivity;
import com.selnelor.dtv.ManualScanActivity;
import com.selnelor.dtv.RecentActivity;
import com.selnelor.dtv.model.WidgetType;

import java.util.List;

/**
 * Channel rows: each starts its own screen (full scan, manual scan, channel edit, favourites,
 * bookings) and lists no widgets, so no panel opens.
 */
public class ChannelLogic extends SettingLogic
{
    /**
     * Indexed by the CHANNEL_SETTING ordinal, so the order must match that enum: for example,
     * CHANNEL_edit (2) starts RecentActivity and CHANNEL_book (4) starts ChannelManageActivity.
     */
    private static final Class<?>[] SCREENS = {FullScanActivity.class, ManualScanActivity.class,
            RecentActivity.class, FavoriteChannelManageActivity.class, ChannelManageActivity.class};

    /**
     * A CHANNEL_SETTING ordinal; values from 5 up make SCREENS throw.
     */
    private int mItemId;

    public ChannelLogic(Context context, int itemId)
    {
        super(context, MENU_ROW);
        mItemId = itemId;
    }

    /** Starts the row's screen; SettingLayout asks once, when the row is clicked. */
    @Override
    public List<WidgetType> getWidgetTypeList()
    {
        // Every call starts another screen, so a second call opens it again.
        mContext.startActivity(new Intent(mContext, SCREENS[mItemId]));
        return null;
    }

    @Override
    protected int getValue(int id)
    {
        // There are no widgets, so no value is ever asked for; 0 is a filler.
        return 0;
    }

    /**
     * There are no widgets, so nothing is written.
     */
    @Override
    protected void setValue(int id, int value)
    {
    }
}
