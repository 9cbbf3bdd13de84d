package org.dorvonor.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.dorvonor.ProxyManager;

final class PageClient extends WebViewClient {
    final ProxyWebView webView;

    PageClient(ProxyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoadFinished();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onPageLoadStarted();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
        webView.onLoadError();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only http and https URLs go through the proxy. Returning null lets WebView load other
        // schemes itself.
        if (URLUtil.isNetworkUrl(url)) {
            return ProxyManager.getInstance().interceptRequest(webView.messageHandler, url);
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With internalNavigation on, http and https links are recorded and load in the WebView
        // (false), and other schemes go through loadUrl. Otherwise the link goes to onRedirect and
        // the WebView does not navigate.
        boolean result = true;
        if (webView.internalNavigation) {
            if (URLUtil.isNetworkUrl(url)) {
                webView.setLastLoadedUrl(url);
                result = false;
            } else {
                webView.loadUrl(url);
            }
        } else {
            webView.onRedirect(url);
        }
        return result;
    }
}
