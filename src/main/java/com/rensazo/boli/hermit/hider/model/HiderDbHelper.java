/*
 * Lets SQLiteOpenHelper open or create hider.db at version 1; the column names come from
 * HiderDbAdapter's constants, so renaming a key changes the schema too.
 */
package com.rensazo.boli.hermit.hider.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the hidertable table with the columns that HiderDbAdapter reads and writes.
 */
public class HiderDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "hider.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Only the row id, hide flag and file name are required; the other four columns may hold null.
	 */
	private static final String DATABASE_CREATE = "create table hidertable ("
			+ HiderDbAdapter.KEY_ROWID + " integer primary key autoincrement, "
			+ HiderDbAdapter.KEY_HIDE + " text not null, "
			+ HiderDbAdapter.KEY_FILENAME + " text not null, "
			+ HiderDbAdapter.KEY_LASTCHANGED + " text, "
			+ HiderDbAdapter.KEY_TYPE + " text, "
			+ HiderDbAdapter.KEY_REALNAME + " text, "
			+ HiderDbAdapter.KEY_ENDING + " text);";

	public HiderDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops the table, with every hidden path it records, and builds it
		// empty.
		database.execSQL("DROP TABLE IF EXISTS hidertable");
		onCreate(database);
	}

}
