/*
 * Opens or creates a local SQLite database holding one user table with an integer primary key id
 * plus name and number text columns.
 */
package com.selnelor.dtv.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "xxxDatabase.db";

	private static final String SQL_CREATE_MAIN = "create table user(id integer primary key,name varchar(64),number varchar(64))";

	public DbHelper(Context context, int version) {
		super(context, DBNAME, null, version);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_MAIN);
	}

	/**
	 * Does nothing, so raising the version passed to the constructor leaves the existing table
	 * unchanged.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
