/*
 * Tests HiderUtil on real files: the mapping between a shown path and its hidden copy, hiding and
 * unhiding files and folders, what survives when a copy already exists, file-kind icons and small
 * helpers. Files go under HiderUtil.SDPATH or a temporary folder, written with MainActivityTest's
 * helper.
 */
package com.rensazo.boli.hermit.hider.util;

import static com.rensazo.boli.hermit.hider.MainActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.rensazo.boli.hermit.hider.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HiderUtilTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void pathMappingRoundTrips() {
		String path = HiderUtil.SDPATH + "/DCIM/a.b.jpg";
		String hidden = HiderUtil.getHideToFile(path);
		// A hidden path lies under HIDEFILE_DIR, and each part below the root gains a leading dot
		// and a .hider ending: DCIM becomes .DCIM.hider, a.b.jpg becomes .a.b.jpg.hider.
		assertTrue(hidden.startsWith(HiderUtil.HIDEFILE_DIR + "/."));
		assertTrue(hidden.endsWith("/.DCIM.hider/.a.b.jpg.hider"));
		assertEquals(path, HiderUtil.getUnhideToFile(hidden));
		assertEquals("/a/b", HiderUtil.getUnhideToFile(HiderUtil.getSDHideToFile("/a/b")));
		// Outside the root only the name changes, in its own folder: /x/y.jpg becomes
		// /x/.y.jpg.hider.
		assertEquals("/x/.y.jpg.hider", HiderUtil.getLocalHideToFile("/x/y.jpg"));
		assertEquals("/x/y.jpg", HiderUtil.getUnhideToFile("/x/.y.jpg.hider"));
		assertEquals("/x/y.jpg", HiderUtil.getCurrentFilePath("/x/.y.jpg.hider", "1"));
		assertEquals("/x/.y.jpg.hider", HiderUtil.getCurrentFilePath("/x/.y.jpg.hider", "0"));
		// removePrefixEndingLast strips the dot and .hider from the last part only.
		assertEquals("/.x.hider/y", HiderUtil.removePrefixEndingLast("/.x.hider/.y.hider"));
		assertEquals("y.jpg", HiderUtil.removePrefixEnding(".y.jpg.hider"));
		assertTrue(HiderUtil.isHidedFile(".y.hider"));
		assertFalse(HiderUtil.isHidedFile("y.hider"));
		// Only the part after the last dot of the name is the ending, upper-cased; a dot in a
		// folder name does not count.
		assertEquals("GZ", HiderUtil.getFileEnding("/a.b/c.tar.gz"));
		assertEquals("", HiderUtil.getFileEnding("/a.b/c"));
	}

	@Test
	public void outsideTheStorageRootAFolderIsHiddenInPlace() throws Exception {
		File folder = temp.newFolder("docs");
		File file = write(new File(folder, "a.txt"), "text");
		// Outside the storage root the folder is renamed in place to .docs.hider, and its file
		// inside to .a.txt.hider.
		HiderUtil.hideSystemFile(folder.getAbsolutePath(), true);
		assertFalse(folder.exists());
		assertTrue(new File(temp.getRoot(), ".docs.hider/.a.txt.hider").isFile());

		// Option true marks the entry as hidden, as MainActivity passes it for a hidden row.
		HiderUtil.unhideSystemFileMap(Collections.singletonList(entry(folder, true)));
		assertEquals("text", new String(Files.readAllBytes(file.toPath())));
		assertFalse(new File(temp.getRoot(), ".docs.hider").exists());
	}

	@Test
	public void anExistingCopyDecidesWhatSurvives() throws Exception {
		// hiding over a hidden copy: a non-empty file replaces it, an empty one is dropped
		File root = new File(HiderUtil.SDPATH);
		File full = write(new File(root, "full.txt"), "new");
		File hiddenFull = write(new File(HiderUtil.getHideToFile(full.getAbsolutePath())), "old");
		File empty = write(new File(root, "empty.txt"), "");
		File hiddenEmpty = write(new File(HiderUtil.getHideToFile(empty.getAbsolutePath())), "kept");
		// Both entries carry option false, the state MainActivity passes for a shown row.
		HiderUtil.hideSystemFileMap(java.util.Arrays.asList(entry(full, false), entry(empty, false)));
		assertFalse(full.exists());
		assertEquals("new", new String(Files.readAllBytes(hiddenFull.toPath())));
		assertFalse(empty.exists());
		assertEquals("kept", new String(Files.readAllBytes(hiddenEmpty.toPath())));

		// unhiding over a shown copy: the larger of the two is kept
		write(full, "shown, longer");
		HiderUtil.unhideSystemFile(full.getAbsolutePath(), true, 4);
		assertEquals("shown, longer", new String(Files.readAllBytes(full.toPath())));
		assertFalse(hiddenFull.exists());
		write(empty, "");
		// The shown file is empty, so the four-byte hidden copy "kept" wins.
		HiderUtil.unhideSystemFile(empty.getAbsolutePath(), true, 4);
		assertEquals("kept", new String(Files.readAllBytes(empty.toPath())));
		assertFalse(hiddenEmpty.exists());
	}

	@Test
	public void getIconPairsEachKindWithItsIconElseTheDefault() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Case does not matter for the ending, tar.gz counts as an archive, and a name with no dot
		// gets the default icon even if it reads like an ending.
		String[] names = { "a.JPG", "a.mp3", "a.mp4", "a.apk", "a.txt", "a.html", "a.tar.gz",
				"a.docx", "a.pdf", "a.xlsx", "jpg" };
		int[] icons = { R.drawable.file_image, R.drawable.file_audio, R.drawable.file_video,
				R.drawable.file_apk, R.drawable.file_text, R.drawable.file_web, R.drawable.file_archive,
				R.drawable.file_document, R.drawable.file_pdf, R.drawable.file_sheet, R.drawable.file_default };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], icons[i], HiderUtil.getIcon(names[i], resources));
		}
	}

	@Test
	public void folderAndSizeHelpers() {
		String nested = temp.getRoot() + "/x/y/z";
		HiderUtil.createFolder(nested);
		assertTrue(new File(nested).isDirectory());
		// The three cases show 8 raised to 10, 20 left alone and 40 lowered to 36.
		assertEquals(10f, HiderUtil.getDecentFontSize(8f), 0f);
		assertEquals(20f, HiderUtil.getDecentFontSize(20f), 0f);
		assertEquals(36f, HiderUtil.getDecentFontSize(40f), 0f);
		new File(HiderUtil.getSdcard()).mkdirs();
		assertTrue(HiderUtil.isSDcardMounted());
	}

	/**
	 * Builds the name and option map that hideSystemFileMap and unhideSystemFileMap take, as
	 * MainActivity does.
	 */
	private static Map<String, Object> entry(File file, boolean option) {
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("name", file.getAbsolutePath());
		entry.put("option", option);
		return entry;
	}
}
