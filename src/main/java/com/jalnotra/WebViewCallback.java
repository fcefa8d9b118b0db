package com.jalnotra;

import com.jalnotra.util.DisplayUtil;

/**
 * A tap in the html ad: permitted, broadcast and reported as a click on the picture is.
 */
public class WebViewCallback {

	private final AdViewInstlActivity activity;

	public WebViewCallback(AdViewInstlActivity activity) {
		this.activity = activity;
	}

	/**
	 * This runs on every touch up in the html ad. Without the internet permission nothing is
	 * broadcast or reported.
	 */
	public void onClick() {
		if (!KyAdBaseView.checkClickPermission(activity))
			return;
		activity.sendClickBroadcast("CLICKINATAL");
		// The ad's own click url is called only for a reportType of 0 and a click url that is set.
		// The click report below is always sent.
		if ((AdViewInstlActivity.retAdBean.getReportType() == 0)
				&& (AdViewInstlActivity.adBean.getClickInfo() != null))
			new Thread(new InstlClickRunnable(activity)).start();
		new Thread(new KyAdBaseView.ReportRunnable(activity.content, DisplayUtil.CLICK_REPORT_URL,
				true)).start();
	}
}
