/*
 * Stores strings, booleans, integers and string lists in the share_values preferences file of the
 * given context. Some values are read back from that same file, others from the same-named file of
 * another installed package. Integers are kept as decimal strings and lists as numbered keys, so
 * readers must use the matching get method. Every save commits synchronously before returning.
 */
package com.selnelor.dtv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class SharedPreHelper {
	/**
	 * Preferences file name, used both locally and when reading the other package's file.
	 */
	public static final String file_name = "share_values";
	public static final int MODES[] = { Context.MODE_PRIVATE,
			Context.MODE_WORLD_READABLE, Context.MODE_WORLD_WRITEABLE,
			Context.MODE_APPEND };
	/**
	 * Package whose preferences GetWorldData and getBooleanData read; the save methods never write
	 * there.
	 */
	private String packageName = "com.harison.adver";
	private Context mContext;

	public SharedPreHelper(Context context) {
		this.mContext = context;
	}

	public void SaveAsWorldData(String key, String value) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor writeDate = preferences.edit();
		writeDate.putString(key, value);
		writeDate.commit();
	}

	/**
	 * Reads from the other package's file, not the one SaveAsWorldData writes. Returns "Null" when
	 * the key is missing and an empty string when the package cannot be found.
	 */
	public String GetWorldData(String key) {
		String value = "";

		try {
			Context remoteContext = mContext.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);

			SharedPreferences beiAdvert = remoteContext
					.getSharedPreferences(file_name,
							Context.MODE_PRIVATE);
			value = beiAdvert.getString(key, "Null");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return value;
	}

	public void SaveBooleanData(String key, boolean value) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor writeDate = preferences.edit();
		writeDate.putBoolean(key, value);
		writeDate.commit();
	}

	/**
	 * Returns false for a missing key, and null when the other package cannot be found.
	 */
	public Boolean getBooleanData(String key) {
		Boolean value = null;

		try {
			Context remoteContext = mContext.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);

			SharedPreferences beiAdvert = remoteContext
					.getSharedPreferences(file_name,
							Context.MODE_PRIVATE);
			value = beiAdvert.getBoolean(key, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return value;

	}

	/**
	 * Writes item i under key plus i, so key "ch" with two items gives ch0 and ch1. Entries beyond
	 * the new size, left from an earlier longer list, stay in the file.
	 */
	public void SaveStringListData(String key, ArrayList<String> valueList) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor writeDate = preferences.edit();
		for (int i = 0; i < valueList.size(); i++)
			writeDate.putString(key + Integer.toString(i), valueList.get(i));
		writeDate.commit();
	}

	/**
	 * The caller must pass the size, because the count is not stored. Missing keys read as empty
	 * strings, so a size larger than what was saved pads the list with "".
	 */
	public ArrayList<String> getStringListData(int size, String key) {
		ArrayList<String> valueList = new ArrayList<String>();
		SharedPreferences sharePre = mContext.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		for (int i = 0; i < size; i++) {
			String value = sharePre.getString(key + Integer.toString(i), "");
			valueList.add(value);
		}
		return valueList;
	}

	public void SaveStringData(String key, String value) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor writeDate = preferences.edit();
		writeDate.putString(key, value);
		writeDate.commit();
	}

	public String getStringData(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		String value = sharePre.getString(key, "");
		return value;
	}

	public void SaveIntegerData(String key, int value) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor writeDate = preferences.edit();
		// Stored as a string, so it must be read back with getIntegerData, not getInt.
		writeDate.putString(key, Integer.toString(value));
		writeDate.commit();
	}

	public int getIntegerData(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		// Returns -1 when the key is missing, so a saved -1 cannot be told apart from no value; a
		// stored string that is not a number throws NumberFormatException.
		int value = -1;
		String strValue = sharePre.getString(key, "");
		if (strValue != null && !strValue.equals("")) {
			value = Integer.parseInt(strValue);
		}
		return value;
	}
}
