package org.dorvonor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.dorvonor.ProxyManager;

/**
 * Stand-in for the app's backend and proxy, which are not to be had: a small HTTP server on
 * loopback. It answers the backend paths from the files of a data folder (tags.json, articles.json
 * as {tag: [item, ...]}, apk_info.json, app.apk, NAME.apk) and forwards a request that carries the
 * encrypted u2 header to the URL that the header names, redirects handed back as they come.
 */
public final class BackendServer {
	/** The page size of /v2/articles. */
	static final int PAGE = 10;
	private final HttpServer server;
	private final File data;
	public final List<String> log = new ArrayList<>();

	public BackendServer(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String u2 = ex.getRequestHeaders().getFirst("u2");
		String path = ex.getRequestURI().getPath();
		try {
			if (u2 != null) {
				forward(ex, ProxyManager.decryptMessage(u2));
			} else if (path.equals("/")) {
				send(ex, 200, "text/plain", "ok".getBytes());
			} else if (path.equals("/v2/tags")) {
				file(ex, "tags.json", "application/json");
			} else if (path.equals("/v2/apk_info")) {
				file(ex, "apk_info.json", "application/json");
			} else if (path.equals("/v2/apk")) {
				file(ex, "app.apk", "application/vnd.android.package-archive");
			} else if (path.startsWith("/v2/apk/")) {
				file(ex, path.substring(8) + ".apk", "application/vnd.android.package-archive");
			} else if (path.equals("/v2/articles")) {
				articles(ex, ex.getRequestURI().getQuery());
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private void forward(HttpExchange ex, String target) throws IOException {
		synchronized (log) {
			log.add("u2 " + target);
		}
		System.out.println("[backend] u2 target " + target);
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setInstanceFollowRedirects(false);
		int code = conn.getResponseCode();
		if (conn.getHeaderField("Location") != null) {
			ex.getResponseHeaders().add("Location", conn.getHeaderField("Location"));
		}
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		send(ex, code, conn.getContentType(), in == null ? new byte[0] : in.readAllBytes());
	}

	private void file(HttpExchange ex, String name, String type) throws IOException {
		File f = new File(data, name);
		if (!f.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
		}
	}

	/** tag=T, newest first, at most PAGE; with before=P only those published before P. */
	private void articles(HttpExchange ex, String query) throws IOException {
		String tag = null;
		long before = Long.MAX_VALUE;
		for (String kv : query == null ? new String[0] : query.split("&")) {
			String[] p = kv.split("=", 2);
			String v = p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "";
			if (p[0].equals("tag")) tag = v;
			if (p[0].equals("before")) before = Long.parseLong(v);
		}
		File f = new File(data, "articles.json");
		if (!f.isFile() || tag == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		JsonObject all = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), "UTF-8"), JsonObject.class);
		List<JsonElement> items = new ArrayList<>();
		if (all.has(tag)) {
			for (JsonElement e : all.getAsJsonArray(tag)) {
				if (e.getAsJsonObject().get("PUBDATE").getAsLong() < before) items.add(e);
			}
		}
		items.sort(Comparator.comparingLong((JsonElement e) -> -e.getAsJsonObject().get("PUBDATE").getAsLong()));
		JsonArray page = new JsonArray();
		for (int i = 0; i < Math.min(PAGE, items.size()); i++) page.add(items.get(i));
		send(ex, 200, "application/json", page.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
