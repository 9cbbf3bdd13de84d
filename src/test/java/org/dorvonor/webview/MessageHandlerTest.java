package org.dorvonor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
	static class View extends ProxyWebView {
		final List<String> loaded = new ArrayList<>();

		View() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void loadUrl(String url) {
			loaded.add(url);
		}

		protected void onProgress(int progress) {}
		protected void onRedirect(String redirect) {}
		protected void onLoadError() {}
		protected void onPageLoadStarted() {}
		protected void onPageLoadFinished() {}
	}

	@Test
	public void contentLoadsOnMainUrlAndRedirectsSkipPng() {
		View view = new View();
		view.setMainUrl("http://h/page");
		view.messageHandler.handleMessage(Message.obtain(null, 200, "<p>x</p>"));
		assertEquals("http://h/page", shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
		view.messageHandler.handleMessage(Message.obtain(null, 36864, "http://h/a.png"));
		view.messageHandler.handleMessage(Message.obtain(null, 36864, "http://h/next"));
		assertEquals(List.of("http://h/next"), view.loaded);
		assertNull(new PageClient(view).shouldInterceptRequest(view, "data:text/plain,x"));
	}
}
