/*
 * Sends a plain GET to the ad's click info url, which is read when the runnable is built, on
 * whatever thread runs it.
 */
package com.jalnotra;

/**
 * Calls the ad's own click url.
 */
public class InstlClickRunnable implements Runnable {

	private final String clickUrl;

	public InstlClickRunnable(AdViewInstlActivity activity) {
		this.clickUrl = AdViewInstlActivity.adBean.getClickInfo();
	}

	@Override
	public void run() {
		new KyAdBaseView.ReportRunnable("", clickUrl, false).run();
	}
}
