package org.dorvonor.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressClient extends WebChromeClient{
	final ProxyWebView webView;
	
	ProgressClient(ProxyWebView webView){
		this.webView = webView;
	}
	
	@Override
    public final void onProgressChanged(WebView view, int progress) {
		webView.onProgress(progress);
    }
}
