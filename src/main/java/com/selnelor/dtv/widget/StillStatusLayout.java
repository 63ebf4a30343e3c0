/*
 * Shows a still-mode status label that appears for the on state and hides for the off state.
 * refreshUIStatus drives both: on sets the text, cancels any pending hide and shows the view,
 * while off posts a hide message to mHandler. The built-in handler also routes REFRESH_UI_STATUS
 * messages back to refreshUIStatus, with arg1 as the state. The layout starts hidden after
 * inflation.
 */
package com.selnelor.dtv.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelor.dtv.R;

public class StillStatusLayout extends LinearLayout
{
    public static final int REFRESH_UI_STATUS = 0;
    public static final int STILL_DISPEARE = 1;
    
    private Context mContext;
    
    private TextView stillStatus;
    
    /**
     * Public and replaceable through setHandler; once replaced, REFRESH_UI_STATUS and
     * STILL_DISPEARE messages go to the new handler, and this switch no longer runs for them.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case REFRESH_UI_STATUS:
                    refreshUIStatus(msg.arg1);
                    break;
                case STILL_DISPEARE:
                    setVisibility(View.GONE);
                    Log.i("", "xxxxxxxxxxxxxx STILL_DISPEARE");
                    break;
                default:
                    break;
            }
        };
    };
    
    public StillStatusLayout(Context context)
    {
        super(context);
        
        mContext = context;
        initView();
    }
    
    public StillStatusLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        mContext = context;
        
        initView();
    }
    
    public StillStatusLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        mContext = context;
        initView();
    }
    
    public void initView()
    {
        LayoutInflater.from(mContext).inflate(R.layout.still_layout, this);
        stillStatus = (TextView)findViewById(R.id.statusTextView);
        // Stays hidden until the first on state arrives.
        setVisibility(View.GONE);
    }
    
    public void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }
    
    /*************************************************************************
    * 功能描述 : 更新still模式的UI显示
    * 参数说明 : @param onOff : 0、1    值0为still_off、值1为still_on
    * 返 回 值 : void
    *************************************************************************/
    public void refreshUIStatus(int onOff)
    {
        if (onOff == 1)
        {
            stillStatus.setText(R.string.still_on);
            // Cancels a hide posted by an earlier off call, so it cannot hide the label that is
            // about to be shown.
            mHandler.removeMessages(STILL_DISPEARE);
            setVisibility(View.VISIBLE);
        }
        else
        {
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(STILL_DISPEARE);
            }
        }
    }
}
