/*
 * Robolectric tests of arAd2's interstitial setup and of arBanner's image banner, each fed by a
 * local HttpServer that serve starts. arAd2 asks a host of its own, so proxyTo routes the http
 * proxy system properties to the local server, which then sees the full request URL. The banners
 * are given the server's address directly. run starts the ad thread, waits for it, drains the main
 * looper so that posted work runs, and reads the interstitial field by reflection. After each
 * test, stop shuts the server and clears the proxy properties.
 */
package com.dravenex.arlib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArAdTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;

	/**
	 * A local server answering each request with the body of the first path that its URI contains
	 * ("file:" bodies are read from that file, SELF is the server's address), else 404.
	 */
	private String serve(String... pathsAndBodies) throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reports afterwards.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(uri);
			byte[] body = null;
			// Arguments come in pairs: a path fragment at even indices and its body after it. The
			// loop stops at the first fragment the URI contains, so earlier pairs win.
			for(int i = 0; i < pathsAndBodies.length && body == null; i += 2) {
				// substring(5) drops the "file:" prefix and reads the rest as a file path. SELF
				// becomes this server's host:port, so served XML can point back at the same
				// server.
				if(uri.contains(pathsAndBodies[i])) body = pathsAndBodies[i + 1].startsWith("file:")
						? Files.readAllBytes(Paths.get(pathsAndBodies[i + 1].substring(5)))
						: pathsAndBodies[i + 1].replace("SELF", "127.0.0.1:" + server.getAddress().getPort()).getBytes();
			}
			// A length of -1 sends a 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if(body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
			exchange.close();
		});
		server.start();
		// Returns host:port, which proxyTo splits or a banner URL is built from.
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		if(server != null) server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void proxyTo(String host) {
		System.setProperty("http.proxyHost", host.split(":")[0]);
		System.setProperty("http.proxyPort", host.split(":")[1]);
	}

	private InterstitialAd run(arAd2 ad) throws Exception {
		ad.start();
		ad.join();
		// The ad's results are posted to the main looper, so they only take effect once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		return ReflectionHelpers.getField(ad, "interstitial_admob");
	}

	@Test
	public void remoteXmlReplacesLocalIdAndInterstitialShowsWhenLoaded() throws Exception {
		proxyTo(serve("/apps/ad", "<admob id=\"remote-unit\"/>"));
		arAd2 ad = new arAd2(activity, "local-unit", 0);
		InterstitialAd interstitial = run(ad);

		// Through the proxy the request carries its absolute URL, so the test can check both the
		// host arAd2 asks and the package query it adds.
		assertEquals("http://ads.example/apps/ad?app=com.dravenex.emumdxl", requests.get(0));
		assertEquals("remote-unit", interstitial.getAdUnitId());
		assertTrue(interstitial.isLoaded());

		// The first show consumes the loaded ad. A show while nothing is loaded, once the looper
		// runs, leaves the interstitial loaded again.
		ad.showInterstitial();
		assertFalse(interstitial.isLoaded());
		ad.showInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial.isLoaded());
	}

	@Test
	public void noServerKeepsLocalCompanyAndId() throws Exception {
		// Nothing listens on local port 9, so the remote request fails, and the id and company
		// given to the constructor are used.
		proxyTo("127.0.0.1:9");
		InterstitialAd interstitial = run(new arAd2(activity, "local-unit", 0, "admob"));
		assertEquals("local-unit", interstitial.getAdUnitId());
	}

	@Test
	public void remoteIdZeroKeepsLocalAndNoPackageIsSent() throws Exception {
		proxyTo(serve("/apps/ad", "<admob id=\"0\"/>"));
		// With these two flags the request goes out without the app query, and an id of "0" in the
		// XML leaves the local id in place.
		InterstitialAd interstitial = run(new arAd2(activity, "local-unit", 0, "admob", true, false));
		assertEquals("http://ads.example/apps/ad", requests.get(0));
		assertEquals("local-unit", interstitial.getAdUnitId());
	}

	private LinearLayout bannerLayout() {
		LinearLayout layout = new LinearLayout(activity);
		// arBanner is given the layout by id, so the layout needs one and must be in the
		// activity's content.
		layout.setId(View.generateViewId());
		activity.setContentView(layout);
		return layout;
	}

	@Test
	public void bannerShowsServedImageAndOpensLinkOnClick() throws Exception {
		LinearLayout layout = bannerLayout();
		// The banner's image URL points back at this server through SELF. The image is served from
		// a drawable file, and its width is checked below.
		String host = serve("/banner.xml", "<ads><banner i=\"http://SELF/b.png\" u=\"https://example.com/game\"/></ads>",
				"/b.png", "file:src/main/res/drawable/pad_a.png");
		arBanner banner = new arBanner(activity, "http://" + host + "/banner.xml", layout.getId(), true);
		banner.LoadBanner(0);
		banner.join();
		shadowOf(Looper.getMainLooper()).idle();

		// The banner talks to the server directly, not through the proxy, so the server sees only
		// the path and query.
		assertEquals("/banner.xml?app=com.dravenex.emumdxl", requests.get(0));
		assertEquals(View.VISIBLE, layout.getVisibility());
		ImageView image = (ImageView) layout.getChildAt(0);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		// A click starts a view Intent for the banner's u attribute.
		assertEquals("https://example.com/game", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void bannerStaysHiddenWhenServerAnswersNothingOrNoBanner() throws Exception {
		LinearLayout layout = bannerLayout();
		String host = serve("/empty.xml", "<ads/>");
		// "/banner.xml" is not served here, so it gets a 404, while "/empty.xml" answers with XML
		// that holds no banner.
		for(String path : new String[] {"/banner.xml", "/empty.xml"}) {
			List<Throwable> crashes = new ArrayList<>();
			arBanner banner = new arBanner(activity, "http://" + host + path, layout.getId(), false);
			// An exception on the banner thread would otherwise go unnoticed by the test.
			// Collecting such exceptions lets the test assert there were none.
			banner.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
			banner.LoadBanner(0);
			banner.join();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(path, requests.get(requests.size() - 1));
			assertEquals(new ArrayList<Throwable>(), crashes);
			assertEquals(View.GONE, layout.getVisibility());
		}
	}
}
