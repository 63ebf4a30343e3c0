/*
 * Lists the CEC devices and selects one by logical address, going to the platform's CEC object on
 * each call.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.HdmiCecDeviceInfo;

import java.util.ArrayList;

/** The devices attached over HDMI-CEC. */
public class CECInterface
{
    public static ArrayList<HdmiCecDeviceInfo> getDeviceList()
    {
        return HitvManager.getInstance().getCec().getDeviceList();
    }

    public static void selectDevice(int logicAddr)
    {
        HitvManager.getInstance().getCec().selectDevice(logicAddr);
    }
}
