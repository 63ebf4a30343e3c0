/*
 * Helpers for two-column lookup tables, key injection, hot-key filtering and running a shell
 * command.
 */
package com.selnelor.dtv.util;

import android.app.Instrumentation;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

public class Util {

	/**
	 * Returns the first row whose first column equals mode. When none matches it returns 0, the
	 * same result as a match in the first row. Example: {{5,a},{7,b}} with mode 7 gives 1.
	 */
	public static int getIndexFromArray(int mode, int[][] arrays) {
		int index = 0;
		Log.i("Util", "getIndexFromArray");
		for (int i = 0; i < arrays.length; i++) {
			Log.i("Util", "getIndexFromArray=" + i);

			if (arrays[i][0] == mode) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Copies the second column of each row, so every row needs at least two entries.
	 */
	public static int[] createArrayOfParameters(int[][] arrays) {
		// 记得申请空间！！！！！！
		int[] result = new int[arrays.length];
		Log.i("Util", "createArrayOfParameters");
		for (int i = 0; i < arrays.length; i++) {
			Log.i("Util", "createArrayOfParameters=" + i);
			result[i] = arrays[i][1];
		}
		return result;
	}

	/**
	 * Injects a key press and release on a new thread, since sendKeyDownUpSync blocks and cannot
	 * run on the main thread. synchronized covers only starting the thread, not the injection
	 * itself.
	 */
	public static synchronized void sendKeyEvent(final int keyCode) {
		new Thread() {
			public void run() {
				try {
				    Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					Log.e("Exception when setOffTime", e.toString());
				}
			};
		}.start();
	}
	
	/**
	 * Returns true for the listed standard and platform-specific key codes so the caller can
	 * consume them; every other key gives false.
	 */
	public static boolean hotKeyEventIntercept(KeyEvent event) {
		boolean flag = false;
		int hotKeyCode = event.getKeyCode();
		switch(hotKeyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_FORWARD_DEL:
			case KeyEvent.KEYCODE_F1:
			case KeyEvent.KEYCODE_F2:
			case KeyEvent.KEYCODE_F3:
			case KeyEvent.KEYCODE_F4:
			// platform-specific hot key codes
			case 1940:
			case 1942:
			case 1943:
			case 1969:
			case 1970:
			case 1971:
			case 1972:
			case 1974:
			case 1975:
			case 1976:
			case 1977:
			case 1978:
			case 1979:
			case 1980:
			case 1981:
			case 1982:
			case 1983:
			case 2000:
			case 2002:
			case 2003:
			case 2004:
			case 2005:
			case 2006:
			case 2007:
			case 2032:
				Log.i("", "xxxxxxxxxxxx intercept keyCode = " + hotKeyCode);
				flag = true;
				break;
			default:
				break;
		}
		
		return flag;
	}

	public static void runSystemCmd(String sCmd) {
		try{
		    // Starts the command without waiting for it or reading its output, so it may still be
		    // running when this returns.
		    Runtime.getRuntime().exec(sCmd);
		}catch(IOException e){
		    e.printStackTrace();
		}
	}
}
