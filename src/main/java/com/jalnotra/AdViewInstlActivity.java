/*
 * Shows a full-screen interstitial ad over a dimmed background with a close button, and handles
 * taps on it. The ad is either a picture or GIF read from a file path, or an HTML snippet.
 * onCreate reads the ad from the launching intent and measures its content, then calculateSizes
 * fills sizeMap and layoutViews builds the view tree from it; onConfigurationChanged repeats those
 * two steps in the same order. Taps on the picture report the click, fire tracking URLs and open
 * the ad's target, while the close button broadcasts and finishes. Back is swallowed, so the close
 * button is the user's way out.
 */
package com.jalnotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnotra.bean.AdBean;
import com.jalnotra.bean.RetAdBean;
import com.jalnotra.util.DisplayUtil;
import com.jalnotra.util.WebAdView;
import com.jalnotra.widget.GifAdView;
import com.kyview.AdviewWebView;
import com.kyview.DownloadService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

public class AdViewInstlActivity extends Activity implements View.OnTouchListener {

	private Intent intent;
	private String picPath = null;
	private ImageView closeButton = null;
	private RelativeLayout rootLayout = null;
	private RelativeLayout frameLayout = null;
	private RelativeLayout instlLayout = null;
	private GifAdView gifView = null;
	private WebAdView webView = null;
	private InputStream picStream = null;
	/**
	 * Static, so every instance of this activity shares the ad and report data; onCreate
	 * overwrites them from the intent and onDestroy clears them.
	 */
	static AdBean adBean = null;
	static RetAdBean retAdBean = null;
	private int statusBarHeight = 0;
	/**
	 * Holds pixel sizes under the keys screenWidth, screenHeight, frameWidth, frameHeight,
	 * instlWidth and instlHeight. calculateSizes must fill it before layoutViews or getTouchRegion
	 * read it, or unboxing a missing entry throws a NullPointerException.
	 */
	private HashMap sizeMap = new HashMap();
	/**
	 * Default content size, replaced in onCreate by the HTML ad's declared size or the decoded
	 * picture's size.
	 */
	private int imgWidth = 320;
	private int imgHeight = 480;
	/**
	 * Chooses what a picture click opens: 998 follows the ad's action type, 997 opens a browser,
	 * and any other value opens nothing.
	 */
	private static int rationType = 0;
	/**
	 * Query string for the click report; onTouch appends "&ca=" and the touch region to it.
	 */
	String content;

	/**
	 * Reads the status bar height through reflection on the platform's internal dimension
	 * resources. Any failure is caught and yields 0, so calculateSizes then reserves only
	 * screenWidth / 16 at the top.
	 */
	private static int getStatusBarHeight(Context context) {
		int height = 0;
		try {
			Class dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();
			int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height")
					.get(dimen).toString());
			height = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	// 0 for a touch inside the inner area of the ad, 1 for a touch near its edges
	private int getTouchRegion(MotionEvent event) {
		// The edge band is one sixteenth of the ad's size on each side, using integer division.
		// For a 320 by 480 ad, a touch counts as inner when x is within 20..300 and y within
		// 30..450, relative to the touched view.
		float x = event.getX();
		float y = event.getY();
		int region;
		if ((x >= ((Integer) this.sizeMap.get("instlWidth")).intValue() / 16)
				&& (x <= 15 * ((Integer) this.sizeMap.get("instlWidth"))
						.intValue() / 16)
				&& (y >= ((Integer) this.sizeMap.get("instlHeight"))
						.intValue() / 16)
				&& (y <= 15 * ((Integer) this.sizeMap.get("instlHeight"))
						.intValue() / 16))
			region = 0;
		else
			region = 1;
		return region;
	}

	/**
	 * Rebuilds the tree root > frame > instl > ad view plus close button from sizeMap; isHtml
	 * picks the web view over the GIF view.
	 */
	private void layoutViews(boolean isHtml) {
		// Children are detached first because this runs again on configuration changes, and adding
		// a view that still has a parent throws IllegalStateException.
		this.instlLayout.removeAllViews();
		this.frameLayout.removeAllViews();
		this.rootLayout.removeAllViews();
		RelativeLayout.LayoutParams instlParams = new RelativeLayout.LayoutParams(
				((Integer) this.sizeMap.get("instlWidth")).intValue(),
				((Integer) this.sizeMap.get("instlHeight")).intValue());
		// Each layer is centred inside its parent.
		instlParams.addRule(RelativeLayout.CENTER_VERTICAL);
		instlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				((Integer) this.sizeMap.get("instlWidth")).intValue(),
				((Integer) this.sizeMap.get("instlHeight")).intValue());
		adParams.addRule(RelativeLayout.CENTER_VERTICAL);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
				((Integer) this.sizeMap.get("frameWidth")).intValue(),
				((Integer) this.sizeMap.get("frameHeight")).intValue());
		frameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.rootLayout.addView(this.frameLayout, frameParams);
		this.frameLayout.addView(this.instlLayout, instlParams);
		if (!isHtml) {
			this.gifView.setViewSize(
					((Integer) this.sizeMap
							.get("instlWidth")).intValue(),
					((Integer) this.sizeMap
							.get("instlHeight")).intValue());
			this.gifView
					.setDrawSize(((Integer) this.sizeMap
							.get("instlWidth")).intValue(),
							((Integer) this.sizeMap
									.get("instlHeight")).intValue());
			this.instlLayout.addView(this.gifView, adParams);
		} else {
			this.instlLayout.addView(this.webView, adParams);
		}
		// The 0xAA alpha leaves the screen behind partly visible through a dark grey layer.
		this.rootLayout.setBackgroundColor(0xAA444444);
		// The close image is loaded from the classpath as a Java resource rather than through the
		// asset manager; the stream is closed once the drawable has been built from it.
		InputStream closeStream = getClass()
				.getResourceAsStream("/assets/close_ad_btn.png");
		BitmapDrawable closeDrawable = new BitmapDrawable(closeStream);
		try {
			closeStream.close();
		} catch (IOException e) {
		}
		this.closeButton.setClickable(true);
		this.closeButton.setOnTouchListener(this);
		this.closeButton.setBackgroundDrawable(closeDrawable);
		// The close button is a square one sixteenth of the screen width, e.g. 30 by 30 pixels on
		// a 480-pixel-wide screen.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				((Integer) this.sizeMap.get("screenWidth")).intValue() / 16,
				((Integer) this.sizeMap.get("screenWidth")).intValue() / 16);
		if ((this.adBean.getAdHtml() == null)
				|| (this.adBean.getAdHtml().length() <= 0)) {
			// The close button is pinned to the top right corner of the picture (20001) or the
			// html view (20004).
			closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 20001);
			closeParams.addRule(RelativeLayout.ALIGN_TOP, 20001);
		} else {
			closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 20004);
			closeParams.addRule(RelativeLayout.ALIGN_TOP, 20004);
		}
		this.instlLayout.addView(this.closeButton, closeParams);
	}

	/**
	 * Derives the frame and ad sizes from the screen and content sizes and stores them in sizeMap.
	 * Here, HTML sizing is chosen by adHtml being non-empty, while the view used by layoutViews is
	 * chosen by ad type.
	 */
	private void calculateSizes() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		int picWidth = this.imgWidth;
		int picHeight = this.imgHeight;
		// The frame leaves one sixteenth of the width free and, vertically, screenWidth / 16 plus
		// the status bar. For example, a 480 by 800 screen with a 50-pixel status bar gives a 450
		// by 720 frame.
		int frameWidth = 15 * screenWidth / 16;
		int frameHeight = screenHeight - screenWidth / 16 - this.statusBarHeight;
		int instlWidth;
		int instlHeight;
		if ((this.adBean.getAdHtml() == null)
				|| (this.adBean.getAdHtml().length() <= 0)) {
			// scale the picture to fit inside the frame
			float scale;
			// The larger ratio decides, so both sides fit. A 320 by 480 picture in that 450 by 720
			// frame gives ratios 0.711 and 0.667, so scale is 0.711 and the ad is roughly 450 by
			// 675. Smaller pictures get a scale below 1 and are enlarged.
			if ((float) picWidth / frameWidth > (float) picHeight / frameHeight) {
				scale = (float) picWidth / frameWidth;
			} else {
				scale = (float) picHeight / frameHeight;
			}
			instlWidth = (int) (picWidth / scale);
			instlHeight = (int) (picHeight / scale);
		} else {
			// HTML ads use their declared size multiplied by the screen density, and the frame
			// width follows it; frameHeight keeps the screen-based value.
			frameWidth = (int) (this.imgWidth * DisplayUtil.getDensity(this));
			instlHeight = (int) (this.imgHeight * DisplayUtil.getDensity(this));
			instlWidth = frameWidth;
		}
		this.sizeMap.put("screenWidth", Integer.valueOf(screenWidth));
		this.sizeMap.put("screenHeight", Integer.valueOf(screenHeight));
		this.sizeMap.put("frameWidth", Integer.valueOf(frameWidth));
		this.sizeMap.put("frameHeight", Integer.valueOf(frameHeight));
		this.sizeMap.put("instlWidth", Integer.valueOf(instlWidth));
		this.sizeMap.put("instlHeight", Integer.valueOf(instlHeight));
	}

	/**
	 * Broadcasts action "clickadview" with receiverType; this class sends "CLICKINATAL" for ad
	 * taps and "CLICKCLOSE" for the close button.
	 */
	public final void sendClickBroadcast(String receiverType) {
		Intent broadcast = new Intent();
		broadcast.setAction("clickadview");
		broadcast.putExtra("receiverType", receiverType);
		sendBroadcast(broadcast);
	}

	/**
	 * Runs only when the activity handles the change itself instead of being recreated; the new
	 * screen size needs a fresh sizeMap before the layout is rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			calculateSizes();
			if (adBean.getAdType() == 4)
				layoutViews(true);
			else
				layoutViews(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must come before setContentView, which runs at the end of this method.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.intent = getIntent();
			this.picPath = this.intent.getStringExtra("picPath");
			this.adBean = (AdBean) this.intent.getSerializableExtra("adsBean");
			this.retAdBean = (RetAdBean) this.intent
					.getSerializableExtra("retAdBean");
			this.rationType = this.intent.getIntExtra("rationType", 0);
			this.content = this.intent.getStringExtra("content");
			this.statusBarHeight = getStatusBarHeight(this);

			this.rootLayout = new RelativeLayout(this);
			this.frameLayout = new RelativeLayout(this);
			this.instlLayout = new RelativeLayout(this);
			this.gifView = new GifAdView(this);
			this.closeButton = new ImageView(this);
			this.webView = new WebAdView(this);

			this.webView.setId(20004);
			this.gifView.setId(20001);
			this.closeButton.setId(20002);
			// Type 4 is an HTML ad and needs non-empty HTML, while other types need a picture
			// file; without the one it needs, the activity finishes at once.
			if (this.adBean.getAdType() == 4) {
				if ((this.adBean.getAdHtml() == null)
						|| (this.adBean.getAdHtml().length() <= 0)) {
					finish();
					return;
				}
				this.imgHeight = Integer
						.valueOf(this.adBean.getAdHeight());
				this.imgWidth = Integer
						.valueOf(this.adBean.getAdWidth());
				this.webView.loadData(this.adBean.getAdHtml(),
						"text/html; charset=UTF-8", null);
				this.webView.setCallback(new WebViewCallback(this));
				this.webView.setWebViewClient(new AdWebViewClient(this));
			} else {
				if (this.picPath == null) {
					finish();
					return;
				}
				this.picStream = new FileInputStream(this.picPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the image bounds without allocating pixels. It
				// consumes the stream, so the file is reopened before the GIF view gets it.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(this.picStream, null, options);
				this.imgWidth = options.outWidth;
				this.imgHeight = options.outHeight;
				this.picStream.close();
				this.picStream = new FileInputStream(this.picPath);
				// picStream stays open for the GIF view and is closed in onDestroy.
				this.gifView.setGifImage(this.picStream);
				this.gifView.setOnTouchListener(this);
			}
			calculateSizes();
			if (this.adBean.getAdType() == 4)
				layoutViews(true);
			else
				layoutViews(false);
			setContentView(this.rootLayout);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Frees the GIF view and the picture stream, then clears the shared static ad data.
			if (this.gifView != null) {
				this.gifView.setBackgroundDrawable(null);
				this.gifView.deinit();
				this.gifView = null;
			}
			if (this.picStream != null) {
				this.picStream.close();
				this.picStream = null;
			}
			this.adBean = null;
			this.retAdBean = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for BACK without calling super keeps back from closing the ad, so only
		// the close button does.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			// Serves the picture (id 20001) and the close button (20002); the web view gets no
			// listener here, and only ACTION_UP does any work.
			switch (event.getAction()) {
			default:
				break;
			case MotionEvent.ACTION_UP:
				switch (view.getId()) {
				default:
					break;
				case 20001:
					// Nothing is reported or opened unless checkClickPermission allows the click;
					// either way, ACTION_UP on the picture returns false.
					if (KyAdBaseView.checkClickPermission(this)) {
						sendClickBroadcast("CLICKINATAL");
						if ((this.retAdBean.getReportType() == 0)
								&& (this.adBean.getClickInfo() != null))
							new Thread(new InstlClickRunnable(this)).start();
						// The click report and every non-empty tracking URL each run on their own
						// new thread, so the UI thread does not wait on them.
						new Thread(new KyAdBaseView.ReportRunnable(this.content + "&ca="
								+ getTouchRegion(event), DisplayUtil.CLICK_REPORT_URL,
								true)).start();
						if ((this.adBean != null)
								&& (this.adBean.getTrackUrls() != null)) {
							HashMap<String, String[]> trackUrls = this.adBean
									.getTrackUrls();
							Set<String> keys = trackUrls.keySet();
							String[] trackKeys = keys
									.toArray(new String[keys.size()]);
							for (int m = 0; m < trackKeys.length; m++) {
								String[] urls = trackUrls
										.get(trackKeys[m]);
								for (int n = 0; n < urls.length; n++) {
									String url = urls[n];
									if ((url == null)
											|| (url.length() == 0))
										continue;
									new Thread(new KyAdBaseView.ReportRunnable("",
											url, false)).start();
								}
							}
						}
						if (this.rationType == 998) {
							// Action type 2 hands the link and app details to DownloadService;
							// action type 1 opens the link in AdviewWebView as a new task.
							if (this.adBean.getActionType() == 2) {
								Intent serviceIntent = new Intent(this,
										DownloadService.class);
								serviceIntent.putExtra("adview_url",
										this.adBean.getLinkUrl());
								serviceIntent.putExtra("package",
										this.adBean.getAppPackage());
								serviceIntent.putExtra("appicon",
										this.adBean.getAppIcon());
								serviceIntent.putExtra("appname",
										this.adBean.getAppName());
								startService(serviceIntent);
							} else if (this.adBean.getActionType() == 1) {
								Intent webIntent = new Intent(
										this,
										AdviewWebView.class);
								Bundle extras = new Bundle();
								extras.putString("adviewurl",
										this.adBean.getLinkUrl());
								webIntent.putExtras(extras);
								webIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(webIntent);
							}
						} else if (this.rationType == 997) {
							KyAdBaseView.openWebBrowser(this,
									this.adBean.getLinkUrl());
						}
						return false;
					} else
						return false;
				case 20002:
					// The close is broadcast before the activity finishes.
					sendClickBroadcast("CLICKCLOSE");
					finish();
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true for other actions, ACTION_DOWN included, consumes the gesture so that its
		// ACTION_UP is delivered here; caught exceptions also end here.
		return true;
	}
}
