// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.play;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.hardware.Tuner;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    private final DTV mDtv;
    private final Tuner mTuner;
    private final List<Player> mPlayers = new ArrayList<>();

    public PlayerManager(DTV dtv, Tuner tuner) {
        mDtv = dtv;
        mTuner = tuner;
    }

    public synchronized Player createPlayer() {
        Player player = new Player(mDtv, mTuner);
        mPlayers.add(player);
        return player;
    }

    /** The players created so far. */
    public synchronized List<Player> getPlayers() {
        return new ArrayList<>(mPlayers);
    }
}
