/*
 * Holds one ad as plain serializable fields with getters and setters; nothing is checked, so unset
 * strings are null and unset numbers 0.
 */
package com.jalnotra.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One ad as the ad server describes it; it travels to AdViewInstlActivity as the "adsBean" extra.
 */
public class AdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The shown tests build picture ads with type 1 and html ads with type 4.
	 */
	private int adType;
	private String adHtml;
	/**
	 * Width and height are strings; in the tests 300 by 250 becomes a 450 by 375 web view at hdpi,
	 * scaled by the density 1.5.
	 */
	private String adWidth;
	private String adHeight;
	private String clickInfo;
	/**
	 * Urls per event name; in the tests the "click" array holds one url, an empty string and a
	 * null, and only the url is expected to get a request.
	 */
	private HashMap<String, String[]> trackUrls;
	private int actionType;
	private String linkUrl;
	private String appPackage;
	private String appIcon;
	private String appName;

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getAdHtml() {
		return adHtml;
	}

	public void setAdHtml(String adHtml) {
		this.adHtml = adHtml;
	}

	public String getAdWidth() {
		return adWidth;
	}

	public void setAdWidth(String adWidth) {
		this.adWidth = adWidth;
	}

	public String getAdHeight() {
		return adHeight;
	}

	public void setAdHeight(String adHeight) {
		this.adHeight = adHeight;
	}

	public String getClickInfo() {
		return clickInfo;
	}

	public void setClickInfo(String clickInfo) {
		this.clickInfo = clickInfo;
	}

	public HashMap<String, String[]> getTrackUrls() {
		return trackUrls;
	}

	public void setTrackUrls(HashMap<String, String[]> trackUrls) {
		this.trackUrls = trackUrls;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
