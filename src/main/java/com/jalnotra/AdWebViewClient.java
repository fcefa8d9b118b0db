package com.jalnotra;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link that the html ad opens goes to the browser instead of loading inside the ad.
 */
public class AdWebViewClient extends WebViewClient {

	private final AdViewInstlActivity activity;

	public AdWebViewClient(AdViewInstlActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true keeps the web view from loading the url itself. The browser opens it instead,
	 * so the ad page stays as it is.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		KyAdBaseView.openWebBrowser(activity, url);
		return true;
	}
}
