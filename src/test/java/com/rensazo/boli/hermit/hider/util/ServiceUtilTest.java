package com.rensazo.boli.hermit.hider.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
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

	/** Records the deletes that reach the media store. */
	public static class MediaProvider extends ContentProvider {
		static final List<String> deletes = new ArrayList<String>();

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			deletes.add(uri + " " + selection + " " + Arrays.toString(selectionArgs));
			return 1;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void removeFileFromGalleryDeletesThePathsMediaRecords() {
		Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
		ServiceUtil.removeFileFromGallery(RuntimeEnvironment.getApplication(), "/sd/.x");
		assertEquals(Arrays.asList(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " _data LIKE ? [%/sd/.x%]",
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _data LIKE ? [%/sd/.x%]",
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + " _data LIKE ? [%/sd/.x%]"),
				MediaProvider.deletes);
	}
}
