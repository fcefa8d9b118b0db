/*
 * Caches the views and values of one row in a hide list, as DirView does for DirAdapter rows. Here
 * the option control is a ToggleButton, and the row has an extra remove image. Every member is a
 * public field with a plain getter and setter and no logic, so the code that fills the row decides
 * what each field means.
 */
package com.rensazo.boli.hermit.hider.view;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class DirViewHideList {
	/**
	 * Stays null until setFullName is called, and getFullName returns it unchecked.
	 */
	public String fullName;
	public ImageView icon; // image
	public TextView name; // text of file or folder
	public ToggleButton option; // togglebutton
	/**
	 * Defaults to 0 until setPosition is called, and nothing here keeps it in step with the row's
	 * real place in the list.
	 */
	public int position;
	public int iconType;
	public ImageView remove; // image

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

	public ToggleButton getOption() {
		return option;
	}

	public int getPosition() {
		return position;
	}

	public ImageView getRemove() {
		return remove;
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

	public void setOption(ToggleButton option) {
		this.option = option;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRemove(ImageView remove) {
		this.remove = remove;
	}

}
