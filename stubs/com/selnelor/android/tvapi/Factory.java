// Stand-in for the TV platform: the factory interface. Shell commands are recorded, never run.
package com.selnelor.android.tvapi;

import java.util.ArrayList;
import java.util.List;

public class Factory {
    private final List<String> mCommands = new ArrayList<>();

    public synchronized void shellExcute(String command) {
        mCommands.add(command);
    }
}
