/*
 * Robolectric tests that start AdViewInstlActivity with a serialized ad, a report type and a
 * ration type as extras, then check its layout, its broadcasts, the activities and services it
 * starts and the HTTP requests it makes. A local HttpServer receives the click report and the ad's
 * own and tracking urls, queuing each as method, path and body so a test can wait for requests
 * sent from background threads. The 480 by 800 dp qualifier fixes the numbers the layout checks
 * use.
 */
package com.jalnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalnotra.bean.AdBean;
import com.jalnotra.bean.RetAdBean;
import com.jalnotra.util.DisplayUtil;
import com.kyview.AdviewWebView;
import com.kyview.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AdViewInstlActivityTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** Stands in for the ad server and the tracking hosts: it records each request it gets. */
	private HttpServer server;
	/**
	 * Filled by the server's thread and drained by requests with a timeout, since reports run on
	 * threads the test does not join.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@Before
	public void listen() throws Exception {
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// Points the static report address at this test's server, so the activity's click report
		// lands here.
		DisplayUtil.CLICK_REPORT_URL = url("/click");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void pictureAdIsFittedWithItsCloseButtonAndRelaidOnRotation() throws Exception {
		AdViewInstlActivity activity = start(pictureAd(1), 0);
		assertFitted(activity);
		View picture = activity.findViewById(20001);
		View close = activity.findViewById(20002);
		assertEquals(picture.getLayoutParams().width, picture.getWidth());
		// The close button is a sixteenth of the 480 wide screen, 30, and sits in the picture's
		// top right corner.
		assertEquals(480 / 16, close.getWidth());
		assertEquals(picture.getRight(), close.getRight());
		assertEquals(picture.getTop(), close.getTop());
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		// Turning to landscape makes the screen 800 wide, and the picture must be fitted again to
		// the new frame.
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		assertEquals(800, activity.getWindowManager().getDefaultDisplay().getWidth());
		assertFitted(activity);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void htmlAdIsLoadedAtItsDeclaredSize() throws Exception {
		AdViewInstlActivity activity = start(htmlAd(), 0);
		WebView web = (WebView) activity.findViewById(20004);
		// At hdpi the density is 1.5, so the declared 300 by 250 becomes 450 by 375.
		assertEquals(450, web.getLayoutParams().width);
		assertEquals(375, web.getLayoutParams().height);
		assertEquals("<p>ad</p>", shadowOf(web).getLastLoadData().data);
	}

	@Test
	public void pictureClickIsBroadcastReportedAndOpensTheBrowserFor997() throws Exception {
		AdBean ad = pictureAd(1);
		ad.setClickInfo(url("/own"));
		HashMap<String, String[]> tracks = new HashMap<String, String[]>();
		tracks.put("click", new String[] { url("/track"), "", null });
		ad.setTrackUrls(tracks);
		// Ration type 997 with action type 1 opens linkUrl in the browser after the click.
		AdViewInstlActivity activity = start(ad, 997);
		tap(activity.findViewById(20001), 1, 1);

		assertClickBroadcast("CLICKINATAL");
		// A set is compared because the three requests come from separate threads in no fixed
		// order; the POST body is the content extra with a ca field appended.
		assertEquals(new HashSet<String>(Arrays.asList("POST /click ad=1&ca=1", "GET /own ", "GET /track ")),
				requests(3));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/landing", browser.getDataString());
	}

	@Test
	public void pictureClickFor998StartsTheDownloadOrTheWebPage() throws Exception {
		AdBean ad = pictureAd(2);
		ad.setAppName("Game");
		AdViewInstlActivity activity = start(ad, 998);
		// Action type 2 under ration 998 starts DownloadService with the landing url and app name
		// instead of an activity.
		tap(activity.findViewById(20001), 200, 100);
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://localhost/landing", download.getStringExtra("adview_url"));
		assertEquals("Game", download.getStringExtra("appname"));
		// No click info or tracking urls are set, so the report POST is the one request waited
		// for.
		assertEquals(Arrays.asList("POST /click ad=1&ca=0"), Arrays.asList(requests(1).toArray()));

		activity = start(pictureAd(1), 998);
		tap(activity.findViewById(20001), 200, 100);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdviewWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://localhost/landing", page.getStringExtra("adviewurl"));
	}

	@Test
	public void htmlAdClickIsReportedAndItsLinksGoToTheBrowser() throws Exception {
		AdViewInstlActivity activity = start(htmlAd(), 0);
		WebView web = (WebView) activity.findViewById(20004);
		tap(web, 10, 10);
		assertClickBroadcast("CLICKINATAL");
		// An html tap reports the content extra unchanged, with no ca field, unlike a picture
		// click.
		assertEquals(Arrays.asList("POST /click ad=1"), Arrays.asList(requests(1).toArray()));

		// A link the page tries to load is taken over by returning true and handed to the browser.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/landing"));
		assertEquals("http://localhost/landing", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void closeButtonBroadcastsAndFinishes() throws Exception {
		AdViewInstlActivity activity = start(pictureAd(1), 0);
		tap(activity.findViewById(20002), 1, 1);
		// Closing sends the same broadcast action with receiver type CLICKCLOSE.
		assertClickBroadcast("CLICKCLOSE");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anAdWithoutItsPictureOrHtmlClosesAtOnce() throws Exception {
		AdBean picture = new AdBean();
		picture.setAdType(1);
		// A picture ad without a picPath extra has nothing to show and must finish during setup.
		assertTrue(start(picture, 0).isFinishing());
		AdBean html = new AdBean();
		html.setAdType(4);
		html.setAdHtml("");
		assertTrue(start(html, 0).isFinishing());
	}

	@Test
	public void aFailedReportIsPrintedNotThrown() {
		// With the server stopped the connection fails; the test passes as long as run returns
		// without throwing.
		server.stop(0);
		new KyAdBaseView.ReportRunnable("ad=1", DisplayUtil.CLICK_REPORT_URL, true).run();
	}

	private AdBean htmlAd() {
		AdBean ad = new AdBean();
		ad.setAdType(4);
		ad.setAdHtml("<p>ad</p>");
		ad.setAdWidth("300");
		ad.setAdHeight("250");
		return ad;
	}

	private AdBean pictureAd(int actionType) {
		AdBean ad = new AdBean();
		ad.setAdType(1);
		ad.setActionType(actionType);
		ad.setLinkUrl("http://localhost/landing");
		return ad;
	}

	/**
	 * The content extra "ad=1" becomes the report body, and the report type stays 0 from a fresh
	 * RetAdBean.
	 */
	private AdViewInstlActivity start(AdBean ad, int rationType) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdViewInstlActivity.class);
		// a picture ad from pictureAd gets its picture; one built without a link gets none
		if (ad.getAdType() != 4 && ad.getLinkUrl() != null) {
			File picture = new File(temp.getRoot(), "ad.png");
			// A 400 by 200 png, width twice its height, which assertFitted relies on.
			ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
			intent.putExtra("picPath", picture.getAbsolutePath());
		}
		intent.putExtra("adsBean", ad);
		intent.putExtra("retAdBean", new RetAdBean());
		intent.putExtra("rationType", rationType);
		intent.putExtra("content", "ad=1");
		AdViewInstlActivity activity = Robolectric.buildActivity(AdViewInstlActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The 400x200 picture keeps its shape, fits inside the frame and fills one side of it. */
	private static void assertFitted(AdViewInstlActivity activity) {
		View picture = activity.findViewById(20001);
		// The frame is the picture's grandparent, and its layout params hold the space the picture
		// is fitted into.
		RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) ((View) picture.getParent().getParent()).getLayoutParams();
		int width = picture.getLayoutParams().width;
		int height = picture.getLayoutParams().height;
		assertTrue(Math.abs(width - height * 2) <= 2);
		assertTrue(width <= frame.width && height <= frame.height);
		// At least one side must reach the frame within a pixel, so the picture is scaled up as
		// far as it fits.
		assertTrue(width >= frame.width - 1 || height >= frame.height - 1);
	}

	private static void tap(View view, float x, float y) {
		// A down then an up at the same point; the up is what WebAdView and a click listener react
		// to.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void assertClickBroadcast(String type) {
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = broadcasts.get(broadcasts.size() - 1);
		assertEquals("clickadview", last.getAction());
		assertEquals(type, last.getStringExtra("receiverType"));
	}

	private Set<String> requests(int count) throws InterruptedException {
		Set<String> requests = new HashSet<String>();
		for (int i = 0; i < count; i++) {
			String request = received.poll(10, TimeUnit.SECONDS);
			assertTrue("request " + i + " of " + count, request != null);
			requests.add(request);
		}
		return requests;
	}

	private String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}
}
