package org.dorvonor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.dorvonor.backend.BackendLoader;
import org.dorvonor.backend.BackendRegistry;
import org.dorvonor.backend.ProxyHost;
import org.dorvonor.backend.ProxyResult;

/**
 * Starts the backend hosts, keeps the proxies that answered and sends every request of the app
 * through one of them. A full URL travels encrypted in the u2 header; a backend path goes to the
 * proxy itself.
 */
public final class ProxyManager {
	/** How long a request waits for the first proxy to be found. */
	static final long CONNECT_WAIT_MS = 15000;
	private static final byte[] KEY = "dorvonor.backend".getBytes(StandardCharsets.UTF_8);
	private static ProxyManager instance;

	private final BackendRegistry registry = new BackendRegistry(this);
	private final HashMap<Integer, String> candidates = new HashMap<>();
	private final List<String> proxies = new ArrayList<>();
	private Context context;
	private Handler handler;
	private String clientId;

	public static synchronized ProxyManager getInstance() {
		if(instance == null) {
			instance = new ProxyManager();
		}
		return instance;
	}

	/**
	 * Reads the backend entries, from the xbackend.infoN preferences where they are set and from
	 * the bundled asset otherwise; 8192 then starts each host, and 8193 falls back to the
	 * preferences. Runs once, and again after stop().
	 */
	@SuppressLint("HandlerLeak")
	public synchronized void start(Context context) {
		if(this.context != null) return;
		this.context = context.getApplicationContext();
		final SharedPreferences prefs = this.context.getSharedPreferences("xbackend", Context.MODE_PRIVATE);
		registry.prefs = prefs;
		clientId = prefs.getString("client_id", null);
		if(clientId == null) {
			clientId = UUID.randomUUID().toString();
			prefs.edit().putString("client_id", clientId).apply();
		}
		final int mode = prefs.contains("xbackend.info0") ? 1 : 0;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 8192: // entries read
					connectHosts();
					break;
				case 8193: // the asset could not be read
					if(mode <= 0) new Thread(new BackendLoader(registry, ProxyManager.this.context, 1, this)).start();
					break;
				case 8194: // first failure of a host
					Toast.makeText(ProxyManager.this.context, "代理连接失败: " + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default: // 4096 connected, 32772 a later failure
					break;
				}
			}
		};
		new Thread(new BackendLoader(registry, this.context, mode, handler)).start();
	}

	private void connectHosts() {
		for(String name : registry.getHostNames()) {
			final ProxyHost host = registry.getHost(name);
			new Thread(new Runnable() {
				@Override
				public void run() {
					host.tryConnect(handler, clientId);
				}
			}).start();
		}
	}

	/** Ends every host's search (status 32769) and forgets the proxies, so that start() runs anew. */
	public synchronized void stop() {
		context = null;
		for(String name : registry.getHostNames()) {
			registry.getHost(name).status = 32769;
		}
		synchronized(proxies) {
			proxies.clear();
		}
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientName() {
		return context == null ? "" : context.getPackageName();
	}

	public static void registerProxy(int port, String url, int seed) {
		final ProxyManager manager = getInstance();
		synchronized(manager.candidates) {
			manager.candidates.put(port, url);
		}
	}

	/** 0 when the registered host takes a connection on the port within 3 s, else -1. */
	public static int doSpeedTest(int port) {
		final String url;
		synchronized(getInstance().candidates) {
			url = getInstance().candidates.get(port);
		}
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(new URL(url).getHost(), port), 3000);
			return 0;
		} catch(Exception e) {
			try {
				// a host that is down is tried again only after a pause
				Thread.sleep(200);
			} catch(InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
			return -1;
		}
	}

	/** Keeps http://host:port/ as a proxy once it answers 200 there: 0, else -1. */
	public static int addProxyInfo(int port, String host, String url, String info) {
		final String proxy = "http://" + host + ":" + port + "/";
		try {
			final HttpURLConnection conn = (HttpURLConnection) new URL(proxy).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			final int code = conn.getResponseCode();
			conn.disconnect();
			if(code != HttpURLConnection.HTTP_OK) return -1;
		} catch(Exception e) {
			return -1;
		}
		final ProxyManager manager = getInstance();
		synchronized(manager.proxies) {
			if(!manager.proxies.contains(proxy)) manager.proxies.add(proxy);
			manager.proxies.notifyAll();
		}
		return 0;
	}

	/** The base URL of one of the proxies that answered, or null while there is none. */
	public static String getProxyUrl(String url) {
		final List<String> proxies = getInstance().proxies;
		synchronized(proxies) {
			return proxies.isEmpty() ? null : proxies.get(new Random().nextInt(proxies.size()));
		}
	}

	private String waitForProxy() {
		final long end = System.currentTimeMillis() + CONNECT_WAIT_MS;
		synchronized(proxies) {
			long left;
			while(proxies.isEmpty() && (left = end - System.currentTimeMillis()) > 0) {
				try {
					proxies.wait(left);
				} catch(InterruptedException e) {
					return null;
				}
			}
		}
		return getProxyUrl(null);
	}

	/** A backend path such as /v2/apk_info, asked of the proxy itself. */
	public boolean requestPath(String path, ProxyResult result) {
		final String proxy = waitForProxy();
		return proxy != null && registry.fetchViaProxy(proxy + path.substring(1), null, result);
	}

	/** A full URL, through the proxy's mapped address. */
	public boolean requestUrl(String url, ProxyResult result) {
		return waitForProxy() != null && registry.fetchMapped(url, result);
	}

	/** A full URL, through the proxy with the u2 header. */
	public boolean fetchUrl(String url, ProxyResult result) {
		final String proxy = waitForProxy();
		return proxy != null && registry.fetchViaProxy(proxy, url, result);
	}

	/**
	 * A resource of the page, fetched through the proxy. An HTML answer is a page of its own: it
	 * goes to the handler as 36864 to be loaded in place, and the view gets an empty answer.
	 */
	public WebResourceResponse interceptRequest(Handler handler, String url) {
		final ProxyResult result = new ProxyResult();
		if(!requestUrl(url, result)) {
			return null;
		}
		if(result.mimeType.startsWith("text/html")) {
			handler.sendMessage(Message.obtain(handler, 36864, url));
			return new WebResourceResponse("text/plain", result.encoding, new ByteArrayInputStream(new byte[0]));
		}
		final String mimeType = result.mimeType.split(";")[0].trim();
		return new WebResourceResponse(mimeType, result.encoding, result.inputStream);
	}

	public static String encryptMessage(String message) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(message.getBytes(StandardCharsets.UTF_8)));
		} catch(Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Null when the text is no message of ours. */
	public static String decryptMessage(String message) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(message.trim())), StandardCharsets.UTF_8);
		} catch(Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		final byte[] iv = MessageDigest.getInstance("MD5").digest(KEY);
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
