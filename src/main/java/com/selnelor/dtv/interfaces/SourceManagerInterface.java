/*
 * Forwards source selection, video window placement and the signal-status query to the platform's
 * SourceManager. Arguments go through unchanged, and the manager is looked up on each call, so no
 * state is held here.
 */
package com.selnelor.dtv.interfaces;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.SourceManager;
import com.selnelor.android.tvapi.vo.RectInfo;

/**
 * The set's input sources (ids as in Constant.SOURCE_*), its video window and the signal on the
 * running source.
 */
public class SourceManagerInterface
{
    /**
     * Fetched afresh on each call.
     */
    private static SourceManager sources()
    {
        return HitvManager.getInstance().getSourceManager();
    }

    public static int getSelectSourceId()
    {
        return sources().getSelectSourceId();
    }

    public static int getCurSourceId()
    {
        return sources().getCurSourceId();
    }

    public static void selectSource(int source, int type)
    {
        // source and type are passed unchanged to the platform.
        sources().selectSource(source, type);
    }

    public static void deselectSource(int source, boolean release)
    {
        sources().deselectSource(source, release);
    }

    public static void setWindowRect(RectInfo rect, int mainWindow)
    {
        // Sets the video window to rect; setFullVideoWindow below is the full-screen variant.
        sources().setWindowRect(rect, mainWindow);
    }

    public static void setFullVideoWindow()
    {
        sources().setFullVideoWindow();
    }

    /** 0 while the running source has a signal; 1 no signal, 2 a signal the set cannot show. */
    public static int getSignalStatus()
    {
        return sources().getSignalStatus();
    }
}
