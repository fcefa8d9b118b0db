/*
 * Stores one row per file in the SQLite table "hidertable": hide state, stored file name, real
 * name, type, ending and last-change text, all as strings. open() must run first, since it creates
 * the helper and the writable database that every other method uses, and close() releases them
 * through the helper. Lookups return cursors that the caller must close, except fetchFileID, which
 * closes its own.
 */
package com.rensazo.boli.hermit.hider.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class HiderDbAdapter {

	public static final String KEY_HIDE = "hide";
	public static final String KEY_FILENAME = "filename";
	public static final String KEY_LASTCHANGED = "lastchanged";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_REALNAME = "realname";
	public static final String KEY_ENDING = "ending";

	/**
	 * Both stay null until open(); calling a query before then throws NullPointerException.
	 */
	private HiderDbHelper dbHelper;
	private SQLiteDatabase database;
	private final Context context;

	public HiderDbAdapter(Context ctx) {
		this.context = ctx;
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long createFile(String hide, String fileName, String lastchanged,
			String type, String ending, String realname) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_HIDE, hide);
		initialValues.put(KEY_FILENAME, fileName);
		initialValues.put(KEY_LASTCHANGED, lastchanged);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_ENDING, ending);
		initialValues.put(KEY_REALNAME, realname);
		return this.database.insert("hidertable", null, initialValues);
	}

	public boolean deleteFile(long rowId) {
		// rowId is a long, so the concatenated clause contains only digits; returns true when at
		// least one row was removed.
		return this.database.delete("hidertable", KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean deleteFileByName(String name) {
		return this.database.delete("hidertable", KEY_FILENAME
				+ "=?", new String[] { String.valueOf(name) }) > 0;
	}

	/**
	 * Lists every row in id order. The sort variants below group by type first, then optionally by
	 * ending, then by file or real name compared in upper case, so "b.txt" sorts after "A.txt".
	 */
	public Cursor fetchAllFiles() {
		return this.database.query("hidertable", new String[] {
				KEY_ROWID, KEY_HIDE, KEY_FILENAME, KEY_LASTCHANGED, KEY_TYPE,
				KEY_REALNAME, KEY_ENDING }, null, null, null, null, KEY_ROWID);
	}

	public Cursor fetchAllFilesByFullName(){
		return database.query("hidertable", new String[] {
				KEY_ROWID, KEY_HIDE, KEY_FILENAME, KEY_LASTCHANGED, KEY_TYPE,
				KEY_REALNAME, KEY_ENDING }, null, null, null, null, KEY_TYPE+", upper(filename)");

	}

	public Cursor fetchAllFilesByFullType() {
		return database.query("hidertable", new String[] {
				KEY_ROWID, KEY_HIDE, KEY_FILENAME, KEY_LASTCHANGED, KEY_TYPE,
				KEY_REALNAME, KEY_ENDING }, null, null, null, null, KEY_TYPE+","+KEY_ENDING+", upper(filename)");
	}

	public Cursor fetchAllFilesByRealName() {
		return database.query("hidertable", new String[] {
				KEY_ROWID, KEY_HIDE, KEY_FILENAME, KEY_LASTCHANGED, KEY_TYPE,
				KEY_REALNAME, KEY_ENDING }, null, null, null, null, KEY_TYPE+", upper("+KEY_REALNAME+")");
	}
	
	public Cursor fetchAllFilesByRealType() {
		return database.query("hidertable", new String[] {
				KEY_ROWID, KEY_HIDE, KEY_FILENAME, KEY_LASTCHANGED, KEY_TYPE,
				KEY_REALNAME, KEY_ENDING }, null, null, null, null, KEY_TYPE+","+KEY_ENDING+", upper("+KEY_REALNAME+")");
	}

	/**
	 * Returns the id of the first row with exactly this file name, or -1 when none matches; the
	 * cursor is closed on both paths.
	 */
	public long fetchFileID(String name) throws SQLException {
		long returnValue = -1;
		Cursor provCursor = database.query(true, "hidertable",
				new String[] { KEY_ROWID, KEY_HIDE, KEY_FILENAME, KEY_LASTCHANGED,
						KEY_TYPE }, KEY_FILENAME + "=?", new String[] { String.valueOf(name) }, null, null, null,
				null);
		if (provCursor != null) {
			if(provCursor.getCount() > 0){
				provCursor.moveToFirst();
				returnValue = provCursor.getLong(provCursor.getColumnIndexOrThrow(KEY_ROWID));
				provCursor.close();
			}else{
				provCursor.close();
			}
		}

		return returnValue;
	}

	/**
	 * Returns a cursor already moved to the matching row; when no row matches, the cursor is
	 * empty. Unlike fetchAllFiles, it reads neither realname nor ending.
	 */
	public Cursor fetchFile(long rowId) throws SQLException {
		Cursor provCursor = this.database.query(true, "hidertable",
				new String[] { KEY_ROWID, KEY_HIDE, KEY_FILENAME,
						KEY_LASTCHANGED, KEY_TYPE }, KEY_ROWID + "=" + rowId,
				null, null, null, null, null);

		if (provCursor != null) {
			provCursor.moveToFirst();
		}

		return provCursor;
	}

	public HiderDbAdapter open() throws SQLException {
		this.dbHelper = new HiderDbHelper(this.context);
		this.database = this.dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Updates the hide state, file name and last change of the row with the given id.
	 */
	public boolean updateFile(long rowId, String hide, String fileName,
			String lastchanged) {
		// Type, ending and real name are left unchanged; returns true when a row was updated.
		ContentValues args = new ContentValues();
		args.put(KEY_HIDE, hide);
		args.put(KEY_FILENAME, fileName);
		args.put(KEY_LASTCHANGED, lastchanged);
		return this.database.update("hidertable", args, KEY_ROWID + "=" + rowId, null) > 0;
	}

}
