/*
 * Static helpers for the ad views: a permission check before a click counts, a browser launch for
 * a link, and a runnable that sends one HTTP report and swallows its failure, so callers can start
 * it on a fresh thread.
 */
package com.jalnotra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KyAdBaseView {

	/** A click is reported over the network, so it is permitted only with the internet permission. */
	public static boolean checkClickPermission(Context context) {
		return context.getPackageManager().checkPermission(android.Manifest.permission.INTERNET,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start the browser from a context that is not an activity.
	 */
	public static void openWebBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * POSTs content to url when post is true, else GETs url; a failure is printed, not thrown.
	 */
	public static class ReportRunnable implements Runnable {

		private final String content;
		private final String url;
		private final boolean post;

		public ReportRunnable(String content, String url, boolean post) {
			this.content = content;
			this.url = url;
			this.post = post;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Ten seconds to connect and ten to read bound how long a report thread can block.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				if (post) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(content.getBytes("UTF-8"));
					out.close();
				}
				// The request goes out here: for a GET nothing is sent without this call, and the
				// response body is never read.
				connection.getResponseCode();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
