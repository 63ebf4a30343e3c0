/*
 * Fills a channel banner and starts its auto-hide timer. setValues and forceShowInfo both map the
 * current network type to a source label and treat -1 or 0 as "the current channel", using the
 * application's index plus one. Both look up the channel name in the current list, size the name
 * text by its length, show the views and restart the timer. setValues hides at once if no channel
 * number can be resolved. forceShowInfo instead shows "1" and also updates the favourite icon. The
 * timer posts message 0 on mHandler; removing that message before re-posting restarts the
 * countdown.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.DTVActivity;
import com.selnelor.dtv.R;
import com.selnelor.dtv.base.DTVApplication;
import com.selnelor.dtv.channel.Channel;
import com.selnelor.dtv.channel.EnFavTag;
import com.selnelor.dtv.network.EnNetworkType;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.EPGDataManager;

/**
 * Channel banner showing source, number, name and a favourite icon. It hides itself
 * NO_SIGNAL_SHOW_DELAY ms after the last show. mSignalHandler receives HINT_NOSIGNAL_VIEW on show and
 * CHECK_SIGNAL on hide.
 */
public class SignalShow extends LinearLayout
{
    private TextView sourceNameText = null;

    private TextView channelNumberText = null;

    private TextView programInfoText = null;

    private ImageView favImg = null;

    /**
     * Refreshed from the network manager on each setValues or forceShowInfo call.
     */
    private EnNetworkType mNetWorkType = EnNetworkType.TERRESTRIAL;

    private DTVActivity mContext = null;

    /**
     * Static, so every SignalShow shares the same delay.
     */
    private static int NO_SIGNAL_SHOW_DELAY = 3500; // signal show hide delay(ms)

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view; handleMessage ignores msg.what.
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            setVisibility(GONE);

            if (mSignalHandler != null)
            {
                mSignalHandler.sendEmptyMessage(DTVActivity.CHECK_SIGNAL);
            }
        }
    };

    /**
     * May stay null; every send checks it first.
     */
    private Handler mSignalHandler = null;

    public SignalShow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The cast throws ClassCastException unless the view is inflated with a DTVActivity as its
        // context.
        mContext = (DTVActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.singnal_show, this);

        sourceNameText = (TextView) findViewById(R.id.source_name_txt);
        channelNumberText = (TextView) findViewById(R.id.channel_number_txt);
        programInfoText = (TextView) findViewById(R.id.program_info_txt);
        favImg = (ImageView)findViewById(R.id.favourite_img);
        // Starts invisible; only forceShowInfo ever makes it visible.
        favImg.setVisibility(View.INVISIBLE);
    }

    public void setSignalHandler(Handler signalHandler)
    {
        this.mSignalHandler = signalHandler;
    }

    /**
     * number is a 1-based channel number; -1 or 0 asks for the current channel.
     */
    public void setValues(int number)
    {
        String sourceName = null;
        String channelName = null;
        mNetWorkType = DTV.getInstance(Constant.DTV_PLUGIN_NAME)
                .getNetworkManager().getCurrentNetworkType();
        // Only DTMB gets its own label; every other network type, cable or not, shows the DVBC
        // string.
        if ((mNetWorkType == EnNetworkType.CABLE) || (mNetWorkType == EnNetworkType.ATSC_CAB)
                || (mNetWorkType == EnNetworkType.ISDB_CAB))
        {
            sourceName = getResources().getString(R.string.DVBC);
        }
        else
        {
            if (mNetWorkType == EnNetworkType.DTMB)
            {
                sourceName = getResources().getString(R.string.DTMB);
            }
            else
            {
                sourceName = getResources().getString(R.string.DVBC);
            }
        }

        DTVApplication app = (DTVApplication) mContext.getApplication();
        EPGDataManager epgDataManager = new EPGDataManager(mContext, app);

        // get current channel index, set 0 channel index while no signal.
        if ((number == -1) || (0 == number))
        {
            // E.g. current index 4 gives number 5; an index of -1 leaves number at 0, which the
            // next check handles.
            number = app.getmCurrentChannelIndex() + 1;
        }

        // Hides immediately and asks for a signal check without arming the hide timer.
        if (number == 0)
        {
            setVisibility(GONE);

            if (mSignalHandler != null)
            {
                mSignalHandler.sendEmptyMessage(DTVActivity.CHECK_SIGNAL);
            }

            return;
        }
        if (null != app.getCurrentChannelList())
        {
            // number - 1 turns the 1-based number into a list index; if the channel is missing,
            // channelName stays null.
            if(null != app.getCurrentChannelList().getChannelByIndex(number - 1))
            {
            channelName = app.getCurrentChannelList().getChannelByIndex(number - 1).getChannelName();
            }
        }
        String[] ClrSysPosStrs = mContext.getResources().getStringArray(R.array.COLOR_CLRSYS);
        String[] SndsysPosStrs = mContext.getResources().getStringArray(R.array.SOUND_CLRSYS);

        String color = ClrSysPosStrs[0];
        String sound = SndsysPosStrs[0];
        String nextSource = mContext.getResources().getStringArray(R.array.source_next)[0];

        sourceNameText.setText(sourceName);
        if (number == 0)
        {
            number = 1;
        }
        if (number < 10)
        {
            channelNumberText.setText(String.valueOf(number));
        }
        else if (number < 100)
        {
            channelNumberText.setText(String.valueOf(number));
        }
        else
        {
            channelNumberText.setText(String.valueOf(number));
        }

        // With no name found, programInfoText keeps whatever text it showed before.
        if (channelName != null)
        {
            // detect and change program info text size
            if (channelName.length() > 25)
            {
                programInfoText.setTextSize(16);
            }
            else if (channelName.length() > 20)
            {
                programInfoText.setTextSize(20);
            }
            else if (channelName.length() > 15)
            {
                programInfoText.setTextSize(24);
            }
            else if (channelName.length() > 10)
            {
                programInfoText.setTextSize(26);
            }
            else if (channelName.length() > 7)
            {
                programInfoText.setTextSize(28);
            }
            else
            {
                programInfoText.setTextSize(30);
            }

            programInfoText.setText(channelName);
        }

        channelNumberText.setVisibility(View.VISIBLE);
        programInfoText.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        if (mSignalHandler != null)
        {
            mSignalHandler.sendEmptyMessage(DTVActivity.HINT_NOSIGNAL_VIEW);
        }

        // Repeated calls push the hide back, e.g. calls at 0 ms and 2000 ms hide the banner at
        // 5500 ms.
        mHandler.removeMessages(0); // Prepare for next delay(execute mHandler.handleMessage())
        mHandler.sendEmptyMessageDelayed(0, NO_SIGNAL_SHOW_DELAY);
    }

    /**
     * Same flow as setValues, with two differences: it never hides early when no channel resolves,
     * and it updates the favourite icon.
     */
    public void forceShowInfo(int number)
    {
        String sourceName = null;
        String channelName = null;
        mNetWorkType = DTV.getInstance(Constant.DTV_PLUGIN_NAME)
                .getNetworkManager().getCurrentNetworkType();
        if ((mNetWorkType == EnNetworkType.CABLE) || (mNetWorkType == EnNetworkType.ATSC_CAB)
                || (mNetWorkType == EnNetworkType.ISDB_CAB))
        {
            sourceName = getResources().getString(R.string.DVBC);
        }
        else
        {
            if (mNetWorkType == EnNetworkType.DTMB)
            {
                sourceName = getResources().getString(R.string.DTMB);
            }
            else
            {
                sourceName = getResources().getString(R.string.DVBC);
            }
        }

        DTVApplication app = (DTVApplication) mContext.getApplication();
        EPGDataManager epgDataManager = new EPGDataManager(mContext, app);

        // get current channel index, set 0 channel index while no signal.
        if ((number == -1) || (0 == number))
        {
            number = app.getmCurrentChannelIndex() + 1;
        }

        if (null != app.getCurrentChannelList())
        {
            if(null != app.getCurrentChannelList().getChannelByIndex(number - 1))
            {
            channelName = app.getCurrentChannelList().getChannelByIndex(number - 1).getChannelName();
            }
        }
       

        // If the list is null or empty, the icon keeps its previous state.
        if ((null!=app.getCurrentChannelList())&&(app.getCurrentChannelList().getChannelCount() > 0))
        {
            Channel curChannel = app.getCurrentChannelList().getChannelByIndex(number - 1);
            // The icon shows only when the channel's tag set contains FAV_ALL; otherwise a visible
            // icon is hidden again.
            if ((null != curChannel) && curChannel.getFavTag().contains(EnFavTag.FAV_ALL))
            {
                favImg.setVisibility(View.VISIBLE);
            }
            else if(favImg.getVisibility() == View.VISIBLE)
            {
                favImg.setVisibility(View.INVISIBLE);
            }

        }

        sourceNameText.setText(sourceName);
        // When the current index was -1, the banner shows "1" even though the name and favourite
        // lookups used index -1.
        if (number == 0)
        {
            number = 1;
        }
        if (number < 10)
        {
            channelNumberText.setText(String.valueOf(number));
        }
        else if (number < 100)
        {
            channelNumberText.setText(String.valueOf(number));
        }
        else
        {
            channelNumberText.setText(String.valueOf(number));
        }

        if (channelName != null)
        {
            // detect and change program info text size
            if (channelName.length() > 25)
            {
                programInfoText.setTextSize(16);
            }
            else if (channelName.length() > 20)
            {
                programInfoText.setTextSize(20);
            }
            else if (channelName.length() > 15)
            {
                programInfoText.setTextSize(24);
            }
            else if (channelName.length() > 10)
            {
                programInfoText.setTextSize(26);
            }
            else if (channelName.length() > 7)
            {
                programInfoText.setTextSize(28);
            }
            else
            {
                programInfoText.setTextSize(30);
            }

            programInfoText.setText(channelName);
        }

        channelNumberText.setVisibility(View.VISIBLE);
        programInfoText.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        if (mSignalHandler != null)
        {
            mSignalHandler.sendEmptyMessage(DTVActivity.HINT_NOSIGNAL_VIEW);
        }

        // Restarts the hide countdown, exactly as in setValues.
        mHandler.removeMessages(0); // Prepare for next delay(execute mHandler.handleMessage())
        mHandler.sendEmptyMessageDelayed(0, NO_SIGNAL_SHOW_DELAY);
    }

}
