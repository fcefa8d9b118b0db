/*
 * Shows a list of file or folder rows, each built from one map in the list given to setData. In
 * that map, "icon" and "option" are drawable resource ids used as view backgrounds, and "name" is
 * the row text. getView inflates the row layout only when no row is offered for reuse, and keeps
 * its child views in a DirView stored as the row's tag.
 */
package com.rensazo.boli.hermit.hider.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensazo.boli.hermit.hider.R;

import java.util.List;
import java.util.Map;

public class DirAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> data;

	public DirAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the list passed to setData, so setData must be called before
		// the list view asks for rows.
		return data.size();
	}

	public List<Map<String, Object>> getData() {
		return data;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DirView holder = new DirView();
		// With no recycled row, the layout is inflated and its three children are looked up once;
		// a recycled row returns its cached holder instead.
		if (view == null) {
			holder = new DirView();
			view = inflater.inflate(R.layout.view_list_app_dir_hide, null);
			holder.setIcon((ImageView) view.findViewById(R.id.icon));
			holder.setName((TextView) view.findViewById(R.id.name));
			holder.setOption((ImageView) view.findViewById(R.id.option));
			view.setTag(holder);
		} else {
			holder = (DirView) view.getTag();
		}
		// Values are cast directly, so each map needs an Integer under "icon" and "option" and a
		// String under "name".
		holder.getIcon().setBackgroundResource(
				(Integer) data.get(position).get("icon"));
		holder.getName().setText((String) data.get(position).get("name"));
		holder.getOption().setBackgroundResource(
				(Integer) data.get(position).get("option"));
		return view;
	}

	/**
	 * Keeps the caller's list by reference, and getData returns that same list.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

}
