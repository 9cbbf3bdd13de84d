package org.dorvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.dorvonor.backend.BackendLoader;
import org.dorvonor.backend.BackendRegistry;
import org.dorvonor.backend.ProxyHost;
import org.dorvonor.backend.ProxyResult;
import org.dorvonor.util.ApkUrlRegistry;
import org.dorvonor.util.Md5Util;
import org.dorvonor.util.StreamUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void addHostsKeepsOneHostPerNameAndReplacesItsNodes() {
		BackendRegistry registry = new BackendRegistry(ProxyManager.getInstance());
		registry.addHosts("a.example,100-110");
		registry.addHosts("a.example,200-210,bad");
		assertEquals(1, registry.getHostNames().length);
		assertEquals(11, registry.getHost("a.example").weightSum);
	}

	@Test
	public void fetchViaProxyFollowsRelativeAndAbsoluteRedirectsAndFailsWithoutLocation() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 18091), 0);
		site.createContext("/", ex -> {
			String u2 = ex.getRequestHeaders().getFirst("u2");
			String p = u2 == null ? ex.getRequestURI().getPath() : java.net.URI.create(ProxyManager.decryptMessage(u2)).getPath();
			if (p.equals("/rel")) ex.getResponseHeaders().add("Location", "/abs");
			if (p.equals("/abs")) ex.getResponseHeaders().add("Location", "http://localhost:18091/end");
			byte[] body = p.getBytes();
			ex.sendResponseHeaders(p.equals("/end") ? 200 : 302, p.equals("/end") ? body.length : -1);
			if (p.equals("/end")) ex.getResponseBody().write(body);
			ex.close();
		});
		site.start();
		try {
			BackendRegistry registry = new BackendRegistry(ProxyManager.getInstance());
			ProxyResult result = new ProxyResult();
			assertTrue(registry.fetchViaProxy("http://localhost:18091/proxy", "http://localhost:18091/rel", result));
			assertEquals(200, result.statusCode);
			assertEquals("/end", StreamUtil.readString(result.inputStream));
			result = new ProxyResult();
			assertFalse(registry.fetchViaProxy("http://localhost:18091/proxy", "http://localhost:18091/noloc", result));
			assertNull(result.inputStream);
			assertEquals("", result.version);
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void tryConnectWarnsOnceForHostThatIsNoBackendThenStops() throws Exception {
		HttpServer notBackend = HttpServer.create(new InetSocketAddress("localhost", 18092), 0);
		notBackend.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
		notBackend.start();
		final List<Integer> codes = new ArrayList<>();
		final ProxyHost host = new ProxyHost(new String[] {"localhost", "18092-18093"});
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
			}

			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				synchronized (codes) {
					codes.add(msg.what);
					if (codes.size() >= 3) host.status = 32769;
				}
				return true;
			}
		};
		try {
			host.tryConnect(handler, "t");
			assertEquals(Integer.valueOf(8194), codes.get(0));
			assertEquals(Integer.valueOf(32772), codes.get(1));
			assertEquals(32769, host.status);
		} finally {
			notBackend.stop(0);
		}
	}

	@Test
	public void backendLoaderReadsPrefsUntilFirstGapAndSkipsCdnEntries() {
		BackendRegistry registry = new BackendRegistry(ProxyManager.getInstance());
		registry.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", 0);
		registry.prefs.edit().putString("xbackend.info0", ProxyManager.encryptMessage("one.example,100-110"))
				.putString("xbackend.info1", "cdn,entry").putString("xbackend.info3", ProxyManager.encryptMessage("three.example,1-2")).commit();
		final List<Integer> codes = new ArrayList<>();
		new BackendLoader(registry, RuntimeEnvironment.getApplication(), 1, new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				codes.add(msg.what);
				return true;
			}
		}).run();
		assertEquals(1, registry.getHostNames().length);
		assertEquals("one.example", registry.getHostNames()[0]);
		assertEquals(Integer.valueOf(8192), codes.get(0));
	}

	@Test
	public void encryptedMessagesRoundTripAndForeignTextIsRefused() {
		assertEquals("http://x/y?z=1", ProxyManager.decryptMessage(ProxyManager.encryptMessage("http://x/y?z=1")));
		assertNull(ProxyManager.decryptMessage("plain text"));
	}

	@Test
	public void shareUrlPutsPathAndQueryOnMirror() {
		assertNull(ApkUrlRegistry.getInstance().getShareArticleUrl("http://a/b"));
		ApkUrlRegistry.getInstance().addMirrorUrl("http://m/");
		assertEquals("http://m/p/q?x=1", ApkUrlRegistry.getInstance().getShareArticleUrl("https://h/p/q?x=1#f"));
	}

	@Test
	public void md5HexKeepsLeadingZeros() {
		assertEquals(32, Md5Util.md5Hex("363").length());
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Md5Util.md5Hex("363"));
	}
}
