/*
 * Robolectric test that drives MainActivity through its list: files are written under
 * HiderUtil.SDPATH, each entry is tapped to hide it and again to restore it, and the file system,
 * the table and the row's option are checked after each tap. The write helper is shared with
 * HiderUtilTest.
 */
package com.rensazo.boli.hermit.hider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensazo.boli.hermit.hider.model.HiderDbAdapter;
import com.rensazo.boli.hermit.hider.util.HiderUtil;
import com.rensazo.boli.hermit.hider.view.DirAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tapHidesAnEntryAndASecondTapRestoresIt() throws Exception {
		File root = new File(HiderUtil.SDPATH);
		File photo = write(new File(root, "photo.jpg"), "picture");
		File folder = new File(root, "notes");
		// A folder with a file inside checks that hiding moves the whole folder and restoring
		// brings its contents back intact.
		File note = write(new File(folder, "a.txt"), "text");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A second adapter on the same database reads what the activity's taps wrote.
		HiderDbAdapter db = new HiderDbAdapter(activity).open();

		for (File entry : new File[] { photo, folder }) {
			tap(list, entry.getName());
			assertFalse(entry.exists());
			assertTrue(new File(HiderUtil.getHideToFile(entry.getAbsolutePath())).exists());
			assertTrue(db.fetchFileID(entry.getAbsolutePath()) != -1);
			// Positions are looked up again after each tap because refresh rebuilds the list, with
			// hidden entries first.
			View row = list.getAdapter().getView(position(list, entry.getName()), null, list);
			assertEquals(R.drawable.option_hidden,
					shadowOf(row.findViewById(R.id.option).getBackground()).getCreatedFromResId());
		}
		// A hidden row takes its name and icon from the stored original path, not from the hidden
		// copy.
		assertEquals(R.drawable.file_image, row(list, "photo.jpg").get("icon"));

		for (File entry : new File[] { photo, folder }) {
			tap(list, entry.getName());
			assertEquals(-1, db.fetchFileID(entry.getAbsolutePath()));
			assertEquals(R.drawable.option_shown, row(list, entry.getName()).get("option"));
		}
		assertEquals("picture", new String(Files.readAllBytes(photo.toPath())));
		assertEquals("text", new String(Files.readAllBytes(note.toPath())));
		// Restoring the folder must leave no hidden copy behind.
		assertFalse(new File(HiderUtil.getHideToFile(folder.getAbsolutePath())).exists());
		db.close();
	}

	public static File write(File file, String content) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	private static void tap(ListView list, String name) {
		// A null view is enough, since onItemClick reads only the position.
		list.performItemClick(null, position(list, name), 0);
	}

	private static Map<String, Object> row(ListView list, String name) {
		return ((DirAdapter) list.getAdapter()).getData().get(position(list, name));
	}

	private static int position(ListView list, String name) {
		List<Map<String, Object>> data = ((DirAdapter) list.getAdapter()).getData();
		for (int i = 0; i < data.size(); i++) {
			if (name.equals(data.get(i).get("name"))) {
				return i;
			}
		}
		// A missing name fails the test rather than returning -1.
		throw new AssertionError("no row " + name);
	}
}
