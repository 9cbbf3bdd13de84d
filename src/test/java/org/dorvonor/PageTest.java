package org.dorvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.dorvonor.host.BackendServer;
import org.dorvonor.ssr.ContentActivity;
import org.dorvonor.ssr.data.DataCenter;
import org.dorvonor.ssr.data.obj.Item;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
	static BackendServer backend;
	static HttpServer site;

	@BeforeClass
	public static void start() throws Exception {
		backend = new BackendServer(18080, new File("stubs/host/data"));
		site = HttpServer.create(new InetSocketAddress("localhost", 18090), 0);
		site.createContext("/", ex -> {
			byte[] body = "<html><body>harbour page</body></html>".getBytes();
			if (ex.getRequestURI().getPath().equals("/old.html")) {
				ex.getResponseHeaders().add("Location", "/n1.html");
				ex.sendResponseHeaders(302, -1);
			} else {
				ex.getResponseHeaders().add("Content-Type", "text/html");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		site.start();
	}

	@AfterClass
	public static void stop() {
		backend.stop();
		site.stop(0);
	}

	@Test
	public void articlePageComesThroughProxyAndShareMakesChooser() throws Exception {
		ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
		DataCenter.getInstance(RuntimeEnvironment.getApplication());
		org.dorvonor.config.AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
		Item item = new com.google.gson.Gson().fromJson(
				"{\"TITLE\":\"Harbour\",\"SUMMARY\":\"Open again\",\"URL\":\"http://localhost:18090/old.html\"}", Item.class);
		DataCenter.getInstance().setCurrentItem(item);
		ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
		WebView web = (WebView) ((android.view.ViewGroup) activity.findViewById(org.dorvonor.download.IdRes.webpage)).getChildAt(0);
		AppTest.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("harbour page"));
		assertTrue(backend.log.contains("u2 http://localhost:18090/n1.html"));
		assertTrue(DataCenter.getInstance().getReadStatus("Harbour"));

		activity.findViewById(org.dorvonor.download.IdRes.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("自由阅读 - Harbour: Open again", share.getStringExtra(Intent.EXTRA_TEXT));

		// The list's cache write makes the free directories in the app.
		org.dorvonor.util.FileUtil.ensureDirs();
		shadowOf(activity).clickMenuItem(org.dorvonor.download.IdRes.action_share);
		share = AppTest.waitForActivity(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		assertTrue(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}
}
