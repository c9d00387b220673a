/*
 * A small working replacement of the app's web API (the PHP server at http://<host>/index.php?ac=...&ts=... or &op=...),
 * which can't be had here. It answers every request by its op (the query's ts or op), whatever host the URL names:
 * the app reaches it through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>).
 * Its state lives in memory, seeded from stubs/seed.json; every answer is computed from that state and the request.
 * Run alone: java -cp <classes and gson> stubserver.StubServer [port]
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One op of the API: answers a request from the state. */
	public interface Op {
		JsonObject handle(Req r);
	}

	/** A request: query and form fields merged, and the files of a multipart upload. */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();

		public String str(String name) {
			return params.get(name);
		}

		public int num(String name) {
			String v = params.get(name);
			try {
				return v == null ? 0 : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	static final Map<String, Op> OPS = new HashMap<String, Op>();
	/** Uploaded files by path, served back at any host. */
	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	/** The state: one array of rows per table. */
	public static JsonObject db;
	private static HttpServer server;
	/** Requests being answered now, and when the last one ended (for callers that wait for the app to settle). */
	public static final java.util.concurrent.atomic.AtomicInteger ACTIVE = new java.util.concurrent.atomic.AtomicInteger();
	public static volatile long lastServed;

	static {
		AccountOps.register();
		MallOps.register();
		ExercisesOps.register();
		InfoOps.register();
		SearchOps.register();
		MeOps.register();
		ResumeOps.register();
		NoticeOps.register();
	}

	public static void op(String name, Op op) {
		OPS.put(name, op);
	}

	/** Puts the state back to the seed. */
	public static synchronized void reset() {
		String path = System.getProperty("stubserver.seed", "stubs/seed.json");
		try (Reader in = new InputStreamReader(new java.io.FileInputStream(new File(path)), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed " + path, e);
		}
		FILES.clear();
	}

	/** Starts the server on the port (0 picks a free one) and returns the port. */
	public static synchronized int start(int port) throws java.io.IOException {
		if (server != null) {
			return server.getAddress().getPort();
		}
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				ACTIVE.incrementAndGet();
				try {
					serve(ex);
				} finally {
					lastServed = System.currentTimeMillis();
					ACTIVE.decrementAndGet();
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on 127.0.0.1:" + port);
	}

	static void serve(HttpExchange ex) throws java.io.IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath() == null ? "" : uri.getRawPath();
			if (!path.endsWith("index.php")) {
				out = file(path);
				type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			} else {
				Req r = new Req();
				parseForm(uri.getRawQuery(), r);
				byte[] body = readAll(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
				} else if (body.length > 0) {
					parseForm(new String(body, StandardCharsets.UTF_8), r);
				}
				String name = r.str("ts") != null ? r.str("ts") : r.str("op");
				Op op = OPS.get(name);
				JsonObject reply;
				synchronized (StubServer.class) {
					reply = op == null ? fail("unknown op: " + name) : op.handle(r);
				}
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = fail("server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** An uploaded file, or for /img/<name> a plain one-colour picture standing in for the app's pictures. */
	static byte[] file(String path) throws java.io.IOException {
		synchronized (StubServer.class) {
			if (FILES.containsKey(path)) {
				return FILES.get(path);
			}
		}
		if (!path.startsWith("/img/")) {
			return null;
		}
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 90; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	/** Stores an uploaded file and returns the URL it is served at. */
	public static String store(byte[] data, String fileName) {
		String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
		String path = "/upload/" + (FILES.size() + 1) + ext;
		FILES.put(path, data);
		return "http://files.example" + path;
	}

	static void parseForm(String s, Req r) throws java.io.UnsupportedEncodingException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (pair.length() > 0) {
				r.params.put(URLDecoder.decode(pair, "UTF-8"), "");
			}
		}
	}

	static void parseMultipart(byte[] body, String boundary, Req r) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (fileName != null) {
				r.files.put(name, data);
				r.fileNames.put(name, fileName);
			} else if (name != null) {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	// ---- helpers for the ops ----

	public static JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	/** The first row of the table whose field equals the value (compared as text), or null. */
	public static JsonObject find(String table, String field, Object value) {
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of the table whose fields equal the values given in pairs (field, value, field, value...). */
	public static JsonArray where(String table, Object... pairs) {
		JsonArray out = new JsonArray();
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i < pairs.length; i += 2) {
				String f = (String) pairs[i];
				if (!row.has(f) || row.get(f).isJsonNull() || !row.get(f).getAsString().equals(String.valueOf(pairs[i + 1]))) {
					match = false;
					break;
				}
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	/** A new id for the table: one more than the largest "id" in it. */
	public static int nextId(String table) {
		int max = 0;
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.has("id")) {
				max = Math.max(max, row.get("id").getAsInt());
			}
		}
		return max + 1;
	}

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		return o;
	}

	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("message", message);
		return o;
	}

	/** The logged-in user named by the request's userid, or null. */
	public static JsonObject user(Req r) {
		return find("users", "userid", r.str("userid"));
	}
}
