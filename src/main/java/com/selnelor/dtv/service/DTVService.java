/*
 * Listens for two broadcasts for the shared player while the service lives. One releases the
 * player's resource. The other resumes it if released, replays the current channel when the player
 * is not live, and sizes the video to the display. The receiver is registered in onCreate and
 * removed in onDestroy, so it acts only while the service exists.
 */
package com.selnelor.dtv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.play.EnPlayStatus;
import com.selnelor.dtv.play.Player;
import com.selnelor.dtv.play.PlayerManager;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.PlatformFunctionAdapter;

/**
 * Started by DTVActivity. While the set switches sources, it releases the player's resource and
 * brings the player back, playing its channel in the full video window, as DTVActivity asks by
 * broadcast.
 */
public class DTVService extends Service {
    private static final String TAG = "DTVService";
    private static final String RELEASE_PLAYER = "com.selnelor.dtv.releaseDTVPlayer";
    private static final String FULL_WINDOW = "com.selnelor.dtv.fullWindowRect";

    private BroadcastReceiver mPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetched anew for each broadcast rather than kept, and created if none exists yet.
            Player player = getPlayer();
            Log.d(TAG, "onReceive " + intent.getAction());
            if (RELEASE_PLAYER.equals(intent.getAction())) {
                player.releaseResource(0);
            } else if (FULL_WINDOW.equals(intent.getAction())) {
                // The resource comes back before the channel change and the window rect that
                // follow use the player.
                if (player.getStatus() == EnPlayStatus.RELEASEPLAYRESOURCE) {
                    player.resumeResource();
                }
                // DTVActivity asks for this when the player is not playing live: play on.
                if (player.getStatus() != EnPlayStatus.LIVEPLAY && player.getCurrentChannel() != null) {
                    player.changeChannel(player.getCurrentChannel());
                }
                // Runs on every full-window broadcast, whether or not the channel was replayed.
                player.setWindowRect(PlatformFunctionAdapter.getDisplayRect(DTVService.this));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(RELEASE_PLAYER);
        filter.addAction(FULL_WINDOW);
        registerReceiver(mPlayerReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mPlayerReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The player the activities share: the first one, created when there is none.
     */
    private Player getPlayer() {
        PlayerManager playerManager = DTV.getInstance(
                Constant.DTV_PLUGIN_NAME)
                .getPlayerManager();
        // Index 0 is taken as the shared player whenever any player exists.
        if (playerManager.getPlayers().size() > 0) {
            return playerManager.getPlayers().get(0);
        }
        return playerManager.createPlayer();
    }
}
