/*
 * Reads and writes the current and boot input source indices, and several backlight values,
 * through a content provider addressed by the URIs built here. The source row stores both indices
 * together. Each source setter therefore first reads the other index and inserts both, keeping the
 * one it is not changing. Every setter runs the shell command sync after its write, and getters
 * return -1 when the provider gives no cursor or an empty one.
 */
package com.selnelor.dtv.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentProviderImpl {
	public final static String AUTOHORITY = "com.ltvlauncher.util.XBHContentProvider";
	public static final String TNAME = "sourceinfo";
	public static final String TBLNAME = "backlightinfo";

	/**
	 * Source table URI, used for both the insert and the query of source indices.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://" + AUTOHORITY
			+ "/" + TNAME);
	
	/**
	 * Backlight reads all go through BL_ALL_URI and pick a column, while each write targets the
	 * per-column URI below.
	 */
	public final static Uri BL_ALL_URI = Uri.parse("content://" + AUTOHORITY+ "/" + TBLNAME);
	public final static Uri BL_MODE_URI		= Uri.parse("content://" + AUTOHORITY+ "/" + TBLNAME + "/" +"mode");
	public final static Uri BL_CUS_VALUE_URI 	= Uri.parse("content://" + AUTOHORITY+ "/" + TBLNAME + "/" + "cus_value");
	public final static Uri BL_WB_VALUE_URI 	= Uri.parse("content://" + AUTOHORITY+ "/" + TBLNAME + "/" + "wb_value");
	public final static Uri BL_NAV_VALUE_URI 	= Uri.parse("content://" + AUTOHORITY+ "/" + TBLNAME + "/" + "nav_value");
    
	public static final String SOURCEIDX = "sourceidx";
	public static final String BOOTSOURCE = "bootsource";
	public static final String MODE = "mode";
	public static final String CUS_VALUE = "cus_value";
	public static final String WB_VALUE = "wb_value";
	public static final String NAV_VALUE = "nav_value";


	public static final int BL_ITEM_ALL = 3;
	public static final int BL_ITEM_MODE = 4;
	public static final int BL_ITEM_CUS_VALUE = 5;
	public static final int BL_ITEM_WB_VALUE = 6;
	public static final int BL_ITEM_NAV_VALUE = 7;


	/**
	 * Preserves the stored boot source by reading it first; if that read returns -1, -1 is written
	 * as the boot source. Example: with boot source 3 stored, a call with 10 inserts sourceidx=10
	 * and bootsource=3.
	 */
	public static void setCurSourceToContentProvider(Context context,
			int sourceidx) {

		int bsrcidx = -1;
		bsrcidx = getCurBootSourceFromContentProvider(context);

		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(SOURCEIDX, sourceidx);
		values.put(BOOTSOURCE, bsrcidx);
		cr.insert(CONTENT_URI, values);

		// Starts a separate sync process to flush file system buffers; runSystemCmd does not wait
		// for it to finish.
		Util.runSystemCmd("sync");
	}

	public static int getCurSourceFromContentProvider(Context context) {
		ContentResolver cr = context.getContentResolver();

		Cursor cur = cr.query(CONTENT_URI, null, null, null, null);
		int index = -1;
		if (cur == null) {
			return index;
		}

		if (!cur.moveToFirst()) {
			cur.close();
			return index;
		}
		// Only the first row of the cursor is read.
		index = cur.getInt(cur.getColumnIndex(SOURCEIDX));
		cur.close();
		return index;
	}

	/**
	 * Mirror of setCurSourceToContentProvider: it keeps the stored current source and replaces the
	 * boot source, and a failed read stores -1 as the current source.
	 */
	public static void setCurSourceToBootSource(Context context,
			int BootSource) {

		int srcidx = -1;
		srcidx = getCurSourceFromContentProvider(context);

		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(SOURCEIDX, srcidx);
		values.put(BOOTSOURCE, BootSource);
		cr.insert(CONTENT_URI, values);

		Util.runSystemCmd("sync");
	}

	public static int getCurBootSourceFromContentProvider(Context context) {
		ContentResolver cr = context.getContentResolver();

		Cursor cur = cr.query(CONTENT_URI, null, null, null, null);
		int index = -1;
		if (cur == null) {
			return index;
		}

		if (!cur.moveToFirst()) {
			cur.close();
			return index;
		}
		index = cur.getInt(cur.getColumnIndex(BOOTSOURCE));
		cur.close();
		return index;
	}


	//WhiteBoard value 
	public static void setWhiteBoardValue(Context context,
			int value) {
        // Writes with update on the wb_value URI, whereas the source table is written with insert;
        // the provider decides which row this touches.
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(WB_VALUE,value);
        cr.update(BL_WB_VALUE_URI,values,null,null);
        
		Util.runSystemCmd("sync");
	}
	
	/**
	 * Returns the wb_value column of the first backlight row, or -1 when there is no cursor or no
	 * row.
	 */
	public static int getWhiteBoardValue(Context context){
		 ContentResolver cr = context.getContentResolver();

	        Cursor cur = cr.query(BL_ALL_URI, null, null, null, null);
	        int index = -1;
	        if (cur == null) {
	        	return index;
	        }

	        if( !cur.moveToFirst()){
	            cur.close();
	            return index;
	        }
	        index = cur.getInt(cur.getColumnIndex(WB_VALUE));
	        cur.close();
	        return index;
	}
	
	
	//nav bar
	public static void setNavBarValue(Context context,
			int value) {
        // Same update-then-sync pattern as setWhiteBoardValue, on the nav_value URI.
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(NAV_VALUE,value);
        cr.update(BL_NAV_VALUE_URI,values,null,null);
        
		Util.runSystemCmd("sync");
	}
	
	/**
	 * Same as getWhiteBoardValue but reads nav_value; both run a full query on BL_ALL_URI to read
	 * a single column.
	 */
	public static int getNavBarValue(Context context){
		 ContentResolver cr = context.getContentResolver();

	        Cursor cur = cr.query(BL_ALL_URI, null, null, null, null);
	        int index = -1;
	        if (cur == null) {
	        	return index;
	        }

	        if( !cur.moveToFirst()){
	            cur.close();
	            return index;
	        }
	        index = cur.getInt(cur.getColumnIndex(NAV_VALUE));
	        cur.close();
	        return index;
	}

}
