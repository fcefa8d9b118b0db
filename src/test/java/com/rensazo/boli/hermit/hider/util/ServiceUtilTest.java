package com.rensazo.boli.hermit.hider.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilTest {

	/** Keeps the media records in one table, whichever media uri a call names. */
	public static class MediaProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return db.delete("media", selection, selectionArgs);
		}

		@Override
		public boolean onCreate() {
			// create(null) makes a database held in memory that lasts as long as the provider.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE media (_data TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("media", null, values);
			return uri;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void removeFileFromGalleryDeletesOnlyThePathAndWhatLiesUnderIt() {
		MediaProvider provider = Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get();
		// Each kept path resembles /sd/my_pics without being it or under it: a longer name,
		// another character where the underscore is, and the same path under another root; they
		// catch a match on the bare prefix, on _ read as a LIKE wildcard, or on the path anywhere
		// in the string.
		List<String> kept = Arrays.asList("/sd/my_pics2/b.jpg", "/sd/myXpics/c.mp3", "/old/sd/my_pics/d.mp4");
		for (String path : Arrays.asList("/sd/my_pics", "/sd/my_pics/a.jpg", kept.get(0), kept.get(1), kept.get(2))) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, path);
			provider.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		ServiceUtil.removeFileFromGallery(RuntimeEnvironment.getApplication(), "/sd/my_pics");
		List<String> left = new ArrayList<String>();
		// Sorting by rowid gives insertion order, so the list compares equal only if exactly the
		// three kept rows remain.
		Cursor cursor = provider.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			left.add(cursor.getString(0));
		}
		cursor.close();
		assertEquals(kept, left);
	}
}
