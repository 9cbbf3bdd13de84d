package org.dorvonor.webview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler{
	final ProxyWebView webView;
	
	MessageHandler(ProxyWebView webView){
		this.webView = webView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int code = msg.what;
		switch (code) {
		case 16384:
			break;
		case ProxyWebView.loadCode:
			// reload page 
			String html = (String) msg.obj;
			webView.loadDataWithBaseURL(webView.mainUrl, html, "text/html", "utf-8", null);
			break;
		// Redirect URLs containing "png" anywhere are dropped instead of loaded.
		case 36864:
			String url = (String) msg.obj;
			if(!url.contains("png")){
				webView.loadUrl(url);
			}
			break;
		// Any code not listed re-renders the last injected content.
		default:
			webView.reload();
			break;
		}
	}
	
}
