// Stand-in for the TV platform: a device attached over HDMI-CEC.
package com.selnelor.android.tvapi.vo;

public class HdmiCecDeviceInfo {
    private final int mLogicAddr;
    private final int mHdmiDevPort;
    private final String mOsdName;

    public HdmiCecDeviceInfo(int logicAddr, int hdmiDevPort, String osdName) {
        mLogicAddr = logicAddr;
        mHdmiDevPort = hdmiDevPort;
        mOsdName = osdName;
    }

    public int getLogicAddr() {
        return mLogicAddr;
    }

    /** The source id of the HDMI port the device is on. */
    public int getHdmiDevPort() {
        return mHdmiDevPort;
    }

    public String getosdName() {
        return mOsdName;
    }
}
