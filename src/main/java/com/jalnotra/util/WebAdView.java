package com.jalnotra.util;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.jalnotra.WebViewCallback;

/**
 * The web view of an html ad; a tap in it (touch up) is handed to its callback.
 */
public class WebAdView extends WebView {

	private WebViewCallback callback;

	public WebAdView(Context context) {
		super(context);
	}

	public void setCallback(WebViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the up half of a touch counts, so a tap reports one click. A drag that ends in the
		// view counts as well.
		if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
			callback.onClick();
		}
		// The event still reaches the web view, so its links and scrolling keep working.
		return super.onTouchEvent(event);
	}
}
