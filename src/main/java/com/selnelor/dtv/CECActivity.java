/*
 * Lists the HDMI-CEC devices returned by CECInterface.getDeviceList, one row per device showing
 * its OSD name. Tapping a row sends a CEC select for that device's logical address. If the
 * device's HDMI port differs from the current source id, the activity also starts the ATV intent
 * in a new, cleared task with the port as the SourceName extra. Either way the activity then
 * closes. The last tapped row position is kept in a static field and restored as the list
 * selection the next time the screen opens in the same process.
 */
package com.selnelor.dtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selnelor.android.tvapi.vo.HdmiCecDeviceInfo;
import com.selnelor.dtv.interfaces.CECInterface;
import com.selnelor.dtv.interfaces.SourceManagerInterface;
import com.selnelor.dtv.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CECActivity extends Activity {
    private static final String TAG = "CECActivity";

    private List<Map<String, String>> cecList = new ArrayList<Map<String, String>>();
    private Map<String, String> cecMap = null;
    private static final String PackageDTV = "com.selnelor.dtv";
    private ListView cecListView;
    private SimpleAdapter cecAdapter = null;
    /**
     * Static, so it outlives this activity instance; -1 means no row has been chosen yet.
     */
    private static int mItemSelect = -1;
    private ArrayList<HdmiCecDeviceInfo> mDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceclistview);

        cecListView = (ListView) findViewById(R.id.cec_list);

        mDeviceList = CECInterface.getDeviceList();

        if (mDeviceList == null || mDeviceList.size() == 0) {
            Log.d(TAG, "NO CEC device");
        } else {

            for (int i = 0; i < mDeviceList.size(); i++) {
                int logicaddr = mDeviceList.get(i).getLogicAddr();
                int phyaddr = mDeviceList.get(i).getHdmiDevPort();
                String strosdname = mDeviceList.get(i).getosdName();
                String strphyaddr = "";
                // Port values 9, 10 and 11 map to the HDMI1, HDMI2 and HDMI3 labels; any other
                // value leaves the label empty.
                if (phyaddr == 9) {
                    strphyaddr = CECActivity.this.getString(R.string.HDMI1);
                } else if (phyaddr == 10) {
                    strphyaddr = CECActivity.this.getString(R.string.HDMI2);
                } else if (phyaddr == 11) {
                    strphyaddr = CECActivity.this.getString(R.string.HDMI3);
                }

                // The device-name array is indexed by the logical address, so an address at or
                // past the array's length throws ArrayIndexOutOfBoundsException.
                String item = (strphyaddr + "  " + CECActivity.this.getResources().getStringArray(
                        R.array.device_name)[logicaddr]);
                // Each row map holds only the osdName key, which the adapter binds to
                // text_osdname.
                cecMap = new HashMap<String, String>(0);
                cecMap.put("osdName", strosdname);
                cecList.add(cecMap);

            }
        }

        cecAdapter = new SimpleAdapter(this,
                cecList,
                R.layout.ceclist_item,
                new String[] {
                    "osdName"
                },
                new int[] {
                    R.id.text_osdname
                });

        cecListView.setAdapter(cecAdapter);
        // The saved position is restored only if it still exists, since the device list can shrink
        // between visits.
        if (mItemSelect >= 0 && mItemSelect < cecList.size())
            cecListView.setSelection(mItemSelect);
        cecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int curId = 0;
                int aimId = 0;
                mItemSelect = position;
                // Rows are added one per device in list order, so the tapped position indexes
                // mDeviceList directly.
                CECInterface.selectDevice(mDeviceList.get(position).getLogicAddr());
                curId = SourceManagerInterface.getCurSourceId();
                aimId = mDeviceList.get(position).getHdmiDevPort();
                // The source switch happens only when the port and the current source id differ;
                // otherwise only the CEC select is sent.
                if (aimId != curId) {
                    Log.d(TAG, "SelectSource tu " + aimId);
                    Intent startIntent = new Intent();

                    startIntent.setAction(Constant.INTENT_ATV);
                    // NEW_TASK together with CLEAR_TASK clears any existing task for the target
                    // before it starts.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startIntent.putExtra("SourceName", aimId);
                    startActivity(startIntent);
                }
                CECActivity.this.finish();
            }
        });
    }

}
