/*
 * Shows setting labels as text rows. When the parent SettingLayout has the sound tab in focus, it
 * greys out and blocks touch on rows that depend on the audio state. setList wraps each label in a
 * map under the key "text", and getView reads it back by position. The audio state is queried on
 * every bind, so the rows follow it whenever the list is redrawn.
 */
package com.selnelor.dtv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelor.dtv.R;
import com.selnelor.dtv.interfaces.AudioInterface;
import com.selnelor.dtv.interfaces.InterfaceValueMaps;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.Util;
import com.selnelor.dtv.widget.SettingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingListAdapter extends BaseAdapter {
    private static final String TAG = "SettingListAdapter";
    private View mParentView;
    private LayoutInflater mLinflater;

    private ArrayList<Map<String, String>> mSettingDataList = new ArrayList<Map<String, String>>();

    private Context mcontext;

    /**
     * The view must be a SettingLayout, because getView casts it to read the focused tab.
     */
    public SettingListAdapter(Context context, View view) {
        mcontext = context;
        mParentView = view;
    }

    public void setList(final String[] dataStrings) {
        // Replaces all labels without calling notifyDataSetChanged, so the rows shown change only
        // on the next redraw.
        mSettingDataList.clear();
        for (int i = 0; i < dataStrings.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("text", dataStrings[i]);
            mSettingDataList.add(map);
        }
    }

    public ArrayList<Map<String, String>> getList() {
        return mSettingDataList;
    }

    @Override
    public int getCount() {
        return mSettingDataList == null ? 0 : mSettingDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSettingDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            mLinflater = LayoutInflater.from(mcontext);
            convertView = mLinflater.inflate(R.layout.menu_item_view, null);
            holder = new ViewHolder();
            holder.menuContentTxt = (TextView) convertView
                    .findViewById(R.id.menu_content_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list leaves the recycled row's text as it was.
        if ((mSettingDataList != null) && (mSettingDataList.size() > position)) {
            Map<String, String> map = mSettingDataList.get(position);
            holder.menuContentTxt
                    .setText(String.format(map.get("text")));
        }

        // Colour and touch are reset first because rows are recycled. Without this, a row greyed
        // on the sound tab would stay grey and blocked on another tab.
        holder.menuContentTxt.setTextColor(Color.WHITE);
        enableTouch(holder);

        // Rows are greyed and blocked only while the parent shows the sound tab.
        if (((SettingLayout) mParentView).getFocusIndex() == Constant.SOUND_SETTING) {
            int mode = AudioInterface.getSPDIFOutput();
            Util.getIndexFromArray(mode, InterfaceValueMaps.SPDIF_OUTPUT);
            Log.d(TAG, "\tposition =" + position +
                    "\tAudioInterface.isArcSupported() = "
                    + AudioInterface.isArcSupported());
            // Items 1 and 2 are disabled unless the sound mode is the user mode
            if ((AudioInterface.getSoundMode() != AudioInterface.SOUND_MODE_USER)
                    && (position < 3) && (position > 0)) {
                holder.menuContentTxt.setTextColor(Color.GRAY);

                disableTouch(holder);

            } else if ((position == 5) && (AudioInterface.isArcSupported())) {
                // Row 5 is greyed whenever ARC support is reported, whatever the sound mode.
                holder.menuContentTxt.setTextColor(Color.GRAY);
                disableTouch(holder);
            } else {
                // Every other sound-tab row is set back to white and touchable.
                holder.menuContentTxt.setTextColor(Color.WHITE);
                enableTouch(holder);
            }
        }

        return convertView;

    }

    private void disableTouch(ViewHolder holder) {
        // Returning true consumes each touch event, so the text view's own touch handling never
        // runs.
        holder.menuContentTxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void enableTouch(ViewHolder holder) {
        // Returning false passes each touch event on to the view's normal handling.
        holder.menuContentTxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private static class ViewHolder {
        public TextView menuContentTxt;
    }

}
