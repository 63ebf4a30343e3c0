/*
 * Wraps display queries that reach into platform internals: the default display's size, an Android
 * 4.0 release check, and a window manager bound to the default display. Both methods that take a
 * context return null for a null context instead of throwing.
 */
package com.selnelor.dtv.util;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManagerImpl;

public class PlatformFunctionAdapter {

    /**
     * get screen rect through context
     *
     * @param context
     * @return
     *   Return Rect#showing rect;if context is null,return null
     */
    public static Rect getDisplayRect(Context context) {
        Rect retRect = null;
        if (context != null) {
            DisplayManager dpManager = new DisplayManager(context);

            Display dsp = dpManager.getDisplay(Display.DEFAULT_DISPLAY);

            retRect = new Rect();
            // Fills the rect with the display's size, so left and top are 0 and right and bottom
            // equal width and height.
            dsp.getRectSize(retRect);
        }
        return retRect;
    }

    /**
     * check is run on android 4.0
     *
     * @return
     *   Return true if run on android 4.0
     */
    public static boolean isAndroid40() {
        // Compares the release string by prefix, so 4.0.3 and 4.0.4 both match but 4.1 does not.
        return Build.VERSION.RELEASE.startsWith("4.0");
    }
    
    /**
     * get WindowManagerImpl object
     *
     * @param context
     * @return
     *   if context is null,return null;else return WindowManagerImpl
     */
    public static WindowManagerImpl CreateWindowManagerImplObject(Context context) {
        WindowManagerImpl retObj = null;
        
        if (context != null) {
            DisplayManager dpManager = new DisplayManager(context);
            Display mDisplay =  dpManager.getDisplay(Display.DEFAULT_DISPLAY);
            // Binds the window manager to a context created for the default display, so windows it
            // adds appear on that display.
            retObj = new WindowManagerImpl(context.createDisplayContext(mDisplay));
        }
        return retObj;
    }
}
