package com.jalnotra.bean;

import java.io.Serializable;

/**
 * The ad server's answer around an ad; it travels to AdViewInstlActivity as the "retAdBean"
 * extra. A reportType of 0 asks for the ad's own click url to be called on a click.
 */
public class RetAdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An unset reportType is 0, so a new RetAdBean asks for the own click url to be called.
	 */
	private int reportType;

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
}
