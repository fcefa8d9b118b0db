package com.jalnotra.util;

import android.content.Context;

public class DisplayUtil {

	/**
	 * The ad server's click report address. The ad server is not part of this app: a run points
	 * this at a listener of its own.
	 */
	public static String CLICK_REPORT_URL = "http://localhost:8080/agent/click";

	/**
	 * The factor from dp to pixels, e.g. 1.5 at hdpi, so 300 dp is drawn as 450 pixels.
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
