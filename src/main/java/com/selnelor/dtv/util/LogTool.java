/*
 * Filters and formats log output by level and by module bitmasks, all held in static fields shared
 * by the whole process. setLogLevel turns a single level into a cumulative mask, and setLogModule
 * picks which modules, and optionally sub-modules, may log. Each v/d/i/w/e call checks those masks
 * before writing. Output is tagged with the simple name of the calling class and prefixed with the
 * caller's method and line, read from the current thread's stack trace. Logging stays off until
 * setLogLevel is called, since the level starts at NOLOG.
 */
package com.selnelor.dtv.util;

import android.util.Log;

public class LogTool {
    //define log level
    public static final int	NOLOG = 0;
    /**
     * Levels are single bits so they can be combined into one mask.
     */
    public static final int ERROR = 1 << 0;
    public static final int WARNING = 1<<1;
    public static final int INFO = 1<<2;
    public static final int DEBUG = 1<<3;
    public static final int VERBOSE = 1<<4;


    //define log module
    public static final int MAUDIO = 1;
    public static final int MCHANNEL = 1<<1;
    public static final int MCOMP = 1<<2;
    public static final int MEPG = 1<<3;
    public static final int MMAIN = 1<<4;
    public static final int MREC = 1<<5;
    public static final int MSCAN = 1<<6;
    public static final int MSUBTITLE = 1<<7;

    public static final int MINSTALL = 1 << 8;
    public static final int MBASE = 1<<9;

    /**
     * Mask with the low 28 bits set, which covers every module bit defined in this class.
     */
    public static final int MALLLOG = 0x0fffffff;

    public static final int MPLAY = 1<<10;
    public static final int MSETTING = 1<<11;
    public static final int MFIND = 1<<12;
    public static final int MSERVICE = 1<<13;
    //store current log level
    private static int sLogLevel = NOLOG;
    //store current module log
    private static int sModuleType = MALLLOG;
    //store current sub module log
    private static int sSubModuleType = 0xfffffff;

    /**
     * Stack depth of the frame that called v/d/i/w/e. It assumes each helper is reached through
     * getFinalMsg or getFinalTag, called directly from a log method; adding or removing a call
     * layer in between would make the tag and prefix name the wrong frame.
     */
    private static final int STACK_LEVEL = 5;
    private static final String MSG_EMPTY = "Empty Msg";
    private static final String MSG_SEPARATOR = ",-";

	public LogTool() {
    }

	/***
	 * set current log level,as the example mentioned that only record error msg if parameter level is LogTool.ERROR
	 * @param level
	 *
	 */
    public static void setLogLevel(int level) {
        // Reset first so the += steps below start from zero.
        sLogLevel = NOLOG;

        // Cases fall through, so each level adds its own bit plus every less verbose one: DEBUG
        // gives 8+4+2+1 = 15, and ERROR gives 1. Any value that is not exactly one level,
        // including a combined mask, turns logging off.
        switch (level) {
        case VERBOSE:
            sLogLevel += VERBOSE;
        case DEBUG:
            sLogLevel += DEBUG;
        case INFO:
            sLogLevel += INFO;
        case WARNING:
            sLogLevel += WARNING;
        case ERROR:
            sLogLevel += ERROR;
            break;
        default:
            sLogLevel = NOLOG;
            break;
        }
    }


    /**
     * Replaces both masks; the three-argument log methods need a bit set in each.
     */
    public static void setLogModule(int mainModule, int subModule) {
        sModuleType = mainModule;
        sSubModuleType = subModule;
    }

	/***
	 * set current module log to show on logcat,as a example,if you want to watch the epg module log,sentence 'LogTool.setLogModule(LogTool.MEPG)' ,then LogTool.v,LogTool.d,LogTool.i,LogTool.w,LogTool.e
	 * only show msg of LogTool.MEPG,not LogTool.MCHANNEL etc.
	 * @param module
	 */
    public static void setLogModule(int module) {
        // Enables every sub-module, so the three-argument methods are filtered by module only.
        sModuleType = module;
        sSubModuleType = 0xfffffff;
    }

    public static void v(int module, String msg) {
        // Writes only if the level bit is in the level mask and module shares at least one bit
        // with the module mask; several modules OR-ed together log if any one of them is enabled.
        if ((sLogLevel & VERBOSE) != 0 && (sModuleType & module) != 0) {
            Log.v(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void d(int module, String msg) {
        if ((sLogLevel & DEBUG) != 0 && (sModuleType & module) != 0) {
            Log.d(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void i(int module, String msg) {
        if ((sLogLevel & INFO) != 0 && (sModuleType & module) != 0) {
            Log.i(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void w(int module, String msg) {
        if ((sLogLevel & WARNING) != 0 && (sModuleType & module) != 0) {
            Log.w(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void e(int module, String msg) {
        if ((sLogLevel & ERROR) != 0 && (sModuleType & module) != 0) {
            Log.e(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void v(int module, int submodule, String msg) {
        // Same checks as the two-argument form, plus a sub-module bit test.
        if ((sLogLevel & VERBOSE) != 0 && (sModuleType & module) != 0 && (sSubModuleType & submodule) != 0) {
            Log.v(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void d(int module, int submodule, String msg) {
        if ((sLogLevel & DEBUG) != 0 && (sModuleType & module) != 0 && (sSubModuleType & submodule) != 0) {
            Log.d(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void i(int module, int submodule, String msg) {
        if ((sLogLevel & INFO) != 0 && (sModuleType & module) != 0 && (sSubModuleType & submodule) != 0) {
            Log.i(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void w(int module, int submodule, String msg) {
        if ((sLogLevel & WARNING) != 0 && (sModuleType & module) != 0 && (sSubModuleType & submodule) != 0) {
            Log.w(getFinalTag(), getFinalMsg(msg));
        }
    }

    public static void e(int module, int submodule, String msg) {
        if ((sLogLevel & ERROR) != 0 && (sModuleType & module) != 0 && (sSubModuleType & submodule) != 0) {
            Log.e(getFinalTag(), getFinalMsg(msg));
        }
    }

    private static String getFinalMsg(String msg)
    {
        String S_msg = msg;

        // A null msg throws here; an empty one is replaced so the line still shows.
        if (S_msg.isEmpty()) {
            S_msg = MSG_EMPTY;
        }

        // Example result: onResume,-L42,-started
        StringBuffer sb = new StringBuffer();
        sb.append(getMethodName());
        sb.append(MSG_SEPARATOR);
        sb.append(getLineNumber());
        sb.append(MSG_SEPARATOR);
        sb.append(S_msg);
        return sb.toString();
    }

    private static String getFinalTag() {
        return getClassName();
    }
    
    private static String getLineNumber() {
        StringBuffer buf = new StringBuffer();
        buf.append("L");
        buf.append(Thread.currentThread().getStackTrace()[STACK_LEVEL].getLineNumber());
        return buf.toString();
    }

    private static String getMethodName() {
         return Thread.currentThread().getStackTrace()[STACK_LEVEL].getMethodName();
    }

    private static String getClassName() {
        String strClassName = Thread.currentThread().getStackTrace()[STACK_LEVEL].getClassName();
        String strRet = strClassName;
        // Strips the package, so com.a.B becomes B; a name with no dot, or one ending in a dot, is
        // returned unchanged.
        int nLow = strClassName.lastIndexOf('.') + 1;
        if (nLow > 0 && nLow < strClassName.length()) {
            strRet = strClassName.substring(nLow);
        }

        return strRet;
    }
}
