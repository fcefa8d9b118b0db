/*
 * Keeps the table of hidden paths and the screen in step: each tap moves the file with HiderUtil,
 * records or drops its row through HiderDbAdapter, then rebuilds the whole list from the table and
 * a fresh listing of the storage root. The database adapter opened in onCreate is shared by every
 * tap and closed in onDestroy.
 */
package com.rensazo.boli.hermit.hider;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensazo.boli.hermit.hider.model.HiderDbAdapter;
import com.rensazo.boli.hermit.hider.util.HiderUtil;
import com.rensazo.boli.hermit.hider.util.ServiceUtil;
import com.rensazo.boli.hermit.hider.view.DirAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the hidden entries of the table, then the shown entries of the storage root; a tap on a
 * row hides or unhides it.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	private HiderDbAdapter dbAdapter;
	private DirAdapter dirAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = new HiderDbAdapter(this).open();
		dirAdapter = new DirAdapter(this);
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		refresh();
		listView.setAdapter(dirAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbAdapter.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> row = dirAdapter.getData().get(position);
		String path = (String) row.get("path");
		boolean hidden = (Boolean) row.get("hidden");
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("name", path);
		entry.put("option", hidden);
		if (hidden) {
			HiderUtil.unhideSystemFileMap(Collections.singletonList(entry));
			dbAdapter.deleteFileByName(path);
		} else {
			// The type must be read before the move: once hidden, the path no longer exists and
			// isDirectory would be false.
			String type = new File(path).isDirectory() ? "dir" : "file";
			HiderUtil.hideSystemFileMap(Collections.singletonList(entry));
			dbAdapter.createFile("1", path, String.valueOf(System.currentTimeMillis()), type,
					HiderUtil.getFileEnding(path), HiderUtil.getFileName(path));
			// Dropping the path from the media store keeps the hidden file out of gallery
			// listings.
			ServiceUtil.removeFileFromGallery(this, path);
		}
		refresh();
	}

	private void refresh() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Cursor cursor = dbAdapter.fetchAllFilesByFullName();
		while (cursor.moveToNext()) {
			data.add(row(cursor.getString(cursor.getColumnIndexOrThrow(HiderDbAdapter.KEY_FILENAME)), true));
		}
		cursor.close();
		File[] files = new File(HiderUtil.SDPATH).listFiles();
		if (files != null) {
			for (File file : files) {
				// Entries whose name starts with the hide prefix are skipped, so they are not
				// offered for hiding again.
				if (!file.getName().startsWith(HiderUtil.FILE_PREFIX)) {
					data.add(row(file.getAbsolutePath(), false));
				}
			}
		}
		dirAdapter.setData(data);
		dirAdapter.notifyDataSetChanged();
	}

	/**
	 * Each row keeps the full path and the hidden flag for onItemClick next to the name, icon and
	 * option drawable that the adapter shows.
	 */
	private Map<String, Object> row(String path, boolean hidden) {
		String name = HiderUtil.getFileName(path);
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("icon", HiderUtil.getIcon(name, getResources()));
		row.put("name", name);
		row.put("option", hidden ? R.drawable.option_hidden : R.drawable.option_shown);
		row.put("path", path);
		row.put("hidden", hidden);
		return row;
	}
}
