/*
 * Base for the DTV activities. onCreate records whether this activity resumes the source, looks up
 * the DTV instance for the configured plugin, and stores a shared player and the system audio
 * manager in protected fields for subclasses. The lifecycle and key overrides only delegate to
 * Activity.
 */
package com.selnelor.dtv.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selnelor.dtv.DTV;
import com.selnelor.dtv.play.EnStopType;
import com.selnelor.dtv.play.Player;
import com.selnelor.dtv.play.PlayerManager;
import com.selnelor.dtv.util.Constant;
import com.selnelor.dtv.util.LogTool;

public abstract class DTVBaseActivity extends Activity {

    protected static final int SPACE_LEVERL = 700;
    protected boolean isSelfExit = false;
    protected boolean isSelfResumeSource = false;
    private boolean isBrotherStart = false;
    protected long mEnterTime = 0;
    protected DTV mDTV = null;
    protected Player mPlayer = null;
    protected EnStopType enStopType = null;
    protected AudioManager mAudioManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True when the application's resume tag is still false at creation; the value is fixed
        // for this activity's lifetime.
        isSelfResumeSource = !((DTVApplication) getApplication())
                .getResumeTag();
        LogTool.v(LogTool.MBASE, "is resume=" + isSelfResumeSource);
        mDTV = DTV.getInstance(Constant.DTV_PLUGIN_NAME);
        PlayerManager mplayermanger = mDTV.getPlayerManager();
        // The first existing player is reused, so activities share one player; a new one is
        // created only when the manager has none.
        if (mplayermanger.getPlayers().size() > 0) {
            mPlayer = mplayermanger.getPlayers().get(0);
        } else {
            mPlayer = mplayermanger.createPlayer();
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

}
