package org.dorvonor.webview;

import android.os.Message;

import java.net.HttpURLConnection;

import org.dorvonor.ProxyManager;
import org.dorvonor.backend.ProxyResult;
import org.dorvonor.util.StreamUtil;

/**
 * Fetches a URL through the proxy and hands the page content to the web view.
 */
final class LoadThread extends Thread {
	final ProxyWebView webView;
	final String url;

	LoadThread(ProxyWebView webView, String url){
		this.webView = webView;
		this.url = url;
	}

	@Override
	public final void run() {
		ProxyResult result = new ProxyResult();
		boolean isok = ProxyManager.getInstance().fetchUrl(url, result);
		// Only a 200 response reaches the page. On a failure or any other code nothing is sent,
		// and the view keeps its current content.
		if (isok && result.statusCode == HttpURLConnection.HTTP_OK) {
			String html = StreamUtil.readString(result.inputStream);
			// The HTML is posted to messageHandler so the WebView is updated from the handler's
			// thread instead of this one.
			webView.messageHandler.sendMessage(Message.obtain(webView.messageHandler,
                    ProxyWebView.loadCode, html));
		}
	}
}
