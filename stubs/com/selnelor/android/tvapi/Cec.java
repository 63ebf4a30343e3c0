// Stand-in for the TV platform: HDMI-CEC. The devices are those the air file attaches.
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.vo.HdmiCecDeviceInfo;
import com.selnelor.dtv.Air;

import java.util.ArrayList;

public class Cec {
    private int mSelected = -1;

    public ArrayList<HdmiCecDeviceInfo> getDeviceList() {
        ArrayList<HdmiCecDeviceInfo> list = new ArrayList<>();
        for (Air.Cec device : Air.get().cecDevices) {
            list.add(new HdmiCecDeviceInfo(device.logicalAddress, device.port, device.name));
        }
        return list;
    }

    /** Makes the device with this logical address the active one. */
    public void selectDevice(int logicAddr) {
        mSelected = logicAddr;
    }
}
