package org.dorvonor.backend;

import android.content.SharedPreferences;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.dorvonor.ProxyManager;
import org.dorvonor.util.Md5Util;

/**
 * Contains a list of all the backend hosts
 */
public final class BackendRegistry {
	private ProxyManager proxyManager;
	private HashMap<String, ProxyHost> hosts;
	public SharedPreferences prefs;
	private ProxyHost current;

	public BackendRegistry(ProxyManager manager){
		this.hosts = new HashMap<String, ProxyHost>();
		this.current = null;
		this.proxyManager = manager;
		this.prefs = null;
	}

	public final void addHosts(String bk) {
		final String[] ss = bk.split(",");
		if(ss.length > 0) {
			try {
				ProxyHost host = hosts.get((new URL("https://" + ss[0])).getHost());
				if(host != null) {
					// Only a bk that equals the host name exactly leaves the existing nodes
					// untouched.
					if(!bk.equals(host.parsedUrl.getHost())) {
						host.setHosts(ss);
					}
				} else {
					hosts.put((new URL("https://" + ss[0])).getHost(), new ProxyHost(ss));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean fetchViaProxy(String proxyUrl, String url, ProxyResult result){
		/* With a proxy URL the request goes to the proxy and carries the encrypted
		 * target URL in the "u2" header; otherwise the target URL is fetched directly.
		 */
		boolean isok = false;
		Response response = null;
		while(true){
			OkHttpClient httpClient = new OkHttpClient();
			httpClient.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
			httpClient.setHostnameVerifier(new HostVerifier(new BrowserCompatHostnameVerifier()));
			String clientId = proxyManager.getClientId();

			Request.Builder builder = new Request.Builder().addHeader("Client", proxyManager.getClientName()).
							addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 4.2.1; en-us; Nexus 5 Build/JOP40D) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
			Request request;
			if(proxyUrl != null) {
				ForwardInterceptor interceptor = new ForwardInterceptor();
				httpClient.interceptors().add(interceptor);
				httpClient.setFollowSslRedirects(false);
				httpClient.setFollowRedirects(false);
				String value = null;
				if(url != null){
					value = ProxyManager.encryptMessage(url);
					builder = builder.addHeader("u2", value);
				}
				long filesize = 0;
				if(filesize > 0){
					builder = builder.addHeader("Range", "bytes=" + String.valueOf(filesize) + "-");
				}
				request = builder.url(proxyUrl).get().build();
			} else {
				httpClient.setFollowSslRedirects(true);
				httpClient.setFollowRedirects(true);
				request = builder.url(url).get().build();
			}
			String reqhdr = "request.hdrs: " + request.headers().toString();
			try{
				response = httpClient.newCall(request).execute();
			} catch(IOException ex) {
				String info = " Request info: proxyurl = " + proxyUrl + " url = " + url;
				ex.printStackTrace();
				response = null;
			}
			if(response == null) {
				break;
			}
			String resphdr = "response.hdrs: " + response.headers().toString();
			try {
				String info = " code " + response.code() + " proxyurl " + proxyUrl + " body.size " + response.body().contentLength();
			} catch(IOException ex){
				ex.printStackTrace();
			}
			boolean doredirect = false;
			switch(response.code()){
				case HttpURLConnection.HTTP_MULT_CHOICE:
				case HttpURLConnection.HTTP_MOVED_PERM:
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_SEE_OTHER:
				case 307:
				case 308: // follow redirection	
					String redirect = response.header("Location");
					// If a redirect has no Location header, body and version are cleared and the
					// call fails.
					if(redirect == null) {
						result.inputStream = null;
						result.version = "";
		                return false;
					}
					// A Location starting with / or ./ is resolved against the current url. Any
					// other value replaces the url outright.
					if(redirect.charAt(0) == '/' || 
							(redirect.charAt(0) == '.' && redirect.charAt(1) == '/')) {
						doredirect = true;
						try {
							URI uri = (new URI(url)).resolve(redirect);
							url = uri.toString();
						} catch (URISyntaxException e) {
							return isok;
						}
					} else {
						doredirect = true;
						url = redirect;
					}
					break;
				default:
					doredirect = false;
					break;
			}
			// Each redirect builds a new client and request and fetches again. proxyUrl stays the
			// same, so through a proxy only the u2 target changes.
			if(!doredirect) break;
		}
		if(response == null) {
			return isok;
		}
		try {
			result.version = response.header("X-Live-Version-Code");
			result.statusCode = response.code();
			result.reason = "";
			result.mimeType = response.header("content-type");
			result.encoding = "UTF-8";
			result.contentLength = response.body().contentLength();
			// A missing content-type defaults to text/html. The encoding is always reported as
			// UTF-8, whatever the headers say.
			if(result.mimeType == null) {
				result.mimeType = "text/html";
			}
			result.inputStream = response.body().byteStream();
		} catch(IOException ex){
			ex.printStackTrace();
		}
		// Success only means a body was read. Non-2xx codes still return true, so callers must
		// check statusCode.
		isok = (result.inputStream != null);
		return isok;
	}

	public final boolean fetchFromCdn(String reqbody, ProxyResult result){
		// The request body goes in the query string of the proxy URL mapped for this fixed
		// address. url is null, so no u2 header is sent.
		String url = ProxyManager.getProxyUrl("https://www.google.com/favicon.ico") + "?" + reqbody;
		String info = " makeDirectRequestToCDN " + reqbody + " to " + url;
		boolean isok = fetchViaProxy(url, null, result);
		return isok;
	}

	public final String[] getHostNames(){
		// The order follows HashMap iteration and can change as hosts are added.
		String[] ret = new String[hosts.size()];
		Iterator<Map.Entry<String, ProxyHost>> iter = hosts.entrySet().iterator();
		int i=0;
		while (iter.hasNext()) {
		    Map.Entry<String, ProxyHost> entry = iter.next();
		    ret[i] = entry.getKey();
		    ++i;
		}
		return ret;
	}

	public final ProxyHost getHost(String name){
		return hosts.get(name);
	}

	public final boolean fetchMapped(String url, ProxyResult result){
		// The mapped request URL is <mapping><32-char md5 hex of url>?k=test. If there is no
		// mapping, proxyUrl is null and url is fetched directly.
		String reqbody = Md5Util.md5Hex(url);
		String mappingUrl = ProxyManager.getProxyUrl(url);
		if(mappingUrl != null) {
			StringBuilder realUrl = new StringBuilder(mappingUrl).append(reqbody)
							.append("?k=test");
			mappingUrl = realUrl.toString();
			String info = " mapSyncRequestToCDN "+url+" to "+mappingUrl;
		}
		boolean isok = fetchViaProxy(mappingUrl, url, result);
		return isok;
	}
}
