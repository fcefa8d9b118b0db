/*
 * Caches the child views of one DirAdapter row so a reused row can be refilled without looking its
 * children up again. It also has plain fields for the row's position, icon type and full name.
 * Every member is a public field with a matching getter and setter and no logic.
 */
package com.rensazo.boli.hermit.hider.view;

import android.widget.ImageView;
import android.widget.TextView;

public class DirView {
	public ImageView icon; // image
	public TextView name; // text of file or folder
	public ImageView option; // image
	public int position;
	/**
	 * No meaning is fixed here, and it stays 0 until setIconType is called.
	 */
	public int iconType;
	public String fullName;

	public String getFullName() {
		return fullName;
	}

	public ImageView getIcon() {
		return icon;
	}

	public int getIconType() {
		return iconType;
	}

	public TextView getName() {
		return name;
	}

	public ImageView getOption() {
		return option;
	}

	public int getPosition() {
		return position;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setIcon(ImageView icon) {
		this.icon = icon;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public void setName(TextView name) {
		this.name = name;
	}

	public void setOption(ImageView option) {
		this.option = option;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
