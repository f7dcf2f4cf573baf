/*
 * Stand-in for the app's HTTP backend (the real one can't be had): a small working replacement on
 * 127.0.0.1. The app reaches it through the JVM's http.proxyHost/http.proxyPort, so every
 * http://<any host>/wcf/... URL the app calls lands here. Data lives in memory (Db); answers are
 * computed from what earlier calls stored. Endpoints are registered by the *Api classes (Routes).
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
	/** One request: its path (lower case, no host), its parameters (query and form body) and uploaded files. */
	public static final class Req {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		Req(String path) {
			this.path = path;
		}

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int i(String name) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public interface Handler {
		/** Returns the body; a String is sent as it is, anything else as JSON. */
		Object handle(Req r) throws Exception;
	}

	public static final Gson GSON = new Gson();
	private static Backend instance;

	public final Db db = new Db();
	private final Map<String, Handler> routes = new HashMap<>();
	private HttpServer server;
	private final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();

	/** Starts the backend once per JVM on the port of http.proxyPort, with empty data. */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			Backend b = new Backend();
			Routes.registerAll(b);
			int port = Integer.parseInt(System.getProperty("http.proxyPort", "18087"));
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			b.server.createContext("/", b::serve);
			b.server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			b.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			System.setProperty("http.nonProxyHosts", "");
			instance = b;
		}
		return instance;
	}

	/** The running backend, with all data dropped (for a test that starts from nothing). */
	public static Backend fresh() throws IOException {
		Backend b = start();
		b.db.clear();
		return b;
	}

	public void route(String path, Handler h) {
		String key = path.toLowerCase(Locale.ROOT);
		if (routes.put(key, h) != null) {
			throw new IllegalStateException("route registered twice: " + key);
		}
	}

	/** True when no request is being answered. */
	public boolean quiet() {
		return active.get() == 0;
	}

	private void serve(HttpExchange ex) throws IOException {
		active.incrementAndGet();
		try {
			answer(ex);
		} finally {
			active.decrementAndGet();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		String type = "text/plain; charset=utf-8";
		try {
			URI uri = ex.getRequestURI();
			Req r = new Req(uri.getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", ""));
			parseQuery(uri.getRawQuery(), r.params);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				Multipart.parse(body, ct, r);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			}
			byte[] file = db.file(r.path);
			Handler h = routes.get(r.path);
			if (file != null) {
				out = file;
				type = "application/octet-stream";
			} else if (h == null) {
				status = 404;
				out = ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8);
			} else {
				Object res = h.handle(r);
				String text = res instanceof String ? (String) res : GSON.toJson(res);
				if (text.startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
				out = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static void parseQuery(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		in.transferTo(bo);
		return bo.toByteArray();
	}

	/** {"result": value}, the answer most write calls give. */
	public static Map<String, Object> result(Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", value);
		return m;
	}
}
