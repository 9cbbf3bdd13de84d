package org.dorvonor.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public abstract class ProxyWebView extends WebView {
    /* Remember url that should be reloaded for reset/refresh */
    static final int loadCode = 200;
    protected String lastLoadedUrl;
    private String mimeType;
    private String encoding;
    private String historyUrl;
    private String baseUrl;
    private String data;
    private WebChromeClient chromeClient;
    String mainUrl;
    Handler messageHandler;
    /**
     * When false, every link navigation goes to onRedirect instead of loading.
     */
    boolean internalNavigation = false;

    public ProxyWebView(Context context) {
        super(context);
        // Set basic paras
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Listener for page loading
        this.chromeClient = new ProgressClient(this);
        this.messageHandler = new MessageHandler(this);
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(new PageClient(this));
    }

    public String getLastLoadedUrl() {
        return lastLoadedUrl;
    }

    /**
     * data: and about: URLs are never recorded, so lastLoadedUrl keeps the last real page after
     * content is injected.
     */
    final void setLastLoadedUrl(String url) {

        if (!url.startsWith("data:") && !url.startsWith("about:")) {
            lastLoadedUrl = url;
        }
    }

    public String getMainUrl() {
        return mainUrl;
    }

    protected abstract void onProgress(final int progress);

    protected abstract void onRedirect(final String redirect);

    protected abstract void onLoadError();

    protected abstract void onPageLoadStarted();

    protected abstract void onPageLoadFinished();

    /**
     * The arguments are stored so that reload() can re-render the same content without fetching it
     * again.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                    String encoding, String historyUrl) {
        this.baseUrl = baseUrl;
        this.data = data;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.historyUrl = historyUrl;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        this.setLastLoadedUrl(url);
        onProgress(0);
        new LoadThread(this, url).start();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
    }

    /**
     * Re-renders the stored content. Before any loadDataWithBaseURL call, every stored field is
     * null.
     */
    @Override
    public void reload() {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * mainUrl becomes the base URL when MessageHandler injects fetched content.
     */
    public void setMainUrl(String url) {
        mainUrl = url;
        setLastLoadedUrl(url);
    }
}
