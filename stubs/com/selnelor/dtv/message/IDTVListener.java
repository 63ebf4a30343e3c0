// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.message;

public interface IDTVListener {
    void notifyMessage(int messageID, int param1, int param2, Object data);
}
