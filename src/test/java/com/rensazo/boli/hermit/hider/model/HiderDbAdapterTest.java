/*
 * Checks HiderDbAdapter's answers for a path it does not hold, then creation, lookup, ordering,
 * update and deletion of rows.
 */
package com.rensazo.boli.hermit.hider.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiderDbAdapterTest {

	@Test
	public void keepsRowsSortedAndAnswersForNamesItDoesNotHold() {
		HiderDbAdapter db = new HiderDbAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(-1, db.fetchFileID("/none"));
		// Lookup of an absent name gives -1 and deleting it gives false, not an exception.
		assertFalse(db.deleteFileByName("/none"));

		long b = db.createFile("1", "/b", "1", "file", "", "b");
		db.createFile("1", "/A", "1", "file", "", "A");
		db.createFile("1", "/z", "1", "dir", "", "z");
		assertEquals(b, db.fetchFileID("/b"));
		Cursor cursor = db.fetchAllFilesByFullName();
		StringBuilder order = new StringBuilder();
		while (cursor.moveToNext()) {
			order.append(cursor.getString(cursor.getColumnIndexOrThrow(HiderDbAdapter.KEY_FILENAME)));
		}
		cursor.close();
		// The expected order lists the dir row /z first, then the files /A before /b, the order
		// MainActivity shows hidden entries in.
		assertEquals("/z/A/b", order.toString());

		// Renaming row b to /c keeps its id, so /c now finds b.
		assertTrue(db.updateFile(b, "0", "/c", "2"));
		assertEquals(b, db.fetchFileID("/c"));
		assertTrue(db.deleteFileByName("/c"));
		assertEquals(-1, db.fetchFileID("/c"));
		db.close();
	}
}
