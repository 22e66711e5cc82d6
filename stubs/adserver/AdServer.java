/*
 * A plain stand-in of the SDK's ad server, used by the tests and the example.
 * An ad service is not rebuilt here: answers are computed only from what the
 * SDK sends and from the inventory file stubs/adserver/inventory.json.
 * It listens on 127.0.0.1:80; point the SDK's host names at it with
 * -Djdk.net.hosts.file=stubs/hosts.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServer {
	public static final String BASE = "http://api.example:80";
	public static final String INVENTORY = "stubs/adserver/inventory.json";
	private static final String STARTED = "adserver.started";
	private static final int NOT_ACTIVE = 20004;

	/** Device keys (productId + "/" + imei) that called active.bin. */
	public static final Set<String> activated = ConcurrentHashMap.newKeySet();
	/** Score total per device key. */
	public static final Map<String, Integer> scores = new ConcurrentHashMap<>();
	/** Number of requests to /appscore4/. */
	public static final AtomicInteger requestCount = new AtomicInteger();
	/** Number of banner show logs received by showlog.bin. */
	public static final AtomicInteger showLogCount = new AtomicInteger();
	/** Form fields of each downloadlog.bin request, in arrival order. */
	public static final List<Map<String, String>> downloadLogs = Collections.synchronizedList(new ArrayList<>());
	/** Form fields of each installlog.bin request, in arrival order. */
	public static final List<Map<String, String>> installLogs = Collections.synchronizedList(new ArrayList<>());
	/** "key#appId" of installs already awarded. */
	private static final Set<String> awarded = ConcurrentHashMap.newKeySet();

	private static volatile JSONObject inventory;

	private AdServer() {
	}

	/** Starts the server once per JVM (the flag is a System property, shared by all class loaders). */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		try {
			System.setProperty("java.awt.headless", "true");
			inventory = new JSONObject(new String(Files.readAllBytes(Paths.get(INVENTORY)), StandardCharsets.UTF_8));
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "adserver");
				t.setDaemon(true);
				return t;
			}));
			s.createContext("/", AdServer::handle);
			// the dispatcher thread takes its daemon flag from the thread that starts it
			Thread starter = new Thread(s::start, "adserver-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.setProperty(STARTED, "true");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("ad server stand-in start interrupted", e);
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("ad server stand-in failed to start", e);
		}
	}

	/** Clears scores, activations, logs and counts. */
	public static synchronized void reset() {
		activated.clear();
		scores.clear();
		awarded.clear();
		showLogCount.set(0);
		requestCount.set(0);
		downloadLogs.clear();
		installLogs.clear();
	}

	public static String key(String productId, String imei) {
		return productId + "/" + imei;
	}

	public static int score(String key) {
		Integer v = scores.get(key);
		return v == null ? 0 : v;
	}

	private static synchronized int addScore(String key, int delta) {
		return scores.merge(key, delta, Integer::sum);
	}

	private static synchronized Integer award(String key, String appId, int points) {
		if (!awarded.add(key + "#" + appId)) {
			return null;
		}
		return addScore(key, points);
	}

	// ---- request handling ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.startsWith("/appscore4/"))
				requestCount.incrementAndGet();
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				image(ex, parseForm(query));
			} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
				download(ex, path.substring("/download/".length()));
			} else if (path.startsWith("/appscore4/")) {
				appscore(ex, path.substring("/appscore4/".length()), query);
			} else {
				notFound(ex);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void appscore(HttpExchange ex, String name, String query) throws IOException, JSONException {
		if (name.equals("webofferview.bin")) {
			html(ex, offerPage());
			return;
		}
		if (name.equals("feedback.jsp")) {
			html(ex, FEEDBACK);
			return;
		}
		String body = readBody(ex);
		Map<String, String> f = new HashMap<>();
		JSONObject jb = null;
		if (name.equals("getappconf.bin") || name.equals("showlog.bin")) {
			jb = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
			f.put("productId", jb.optString("productId"));
			f.put("imei", jb.optString("imei"));
		} else {
			f = parseForm(body);
		}
		String key = key(f.getOrDefault("productId", ""), f.getOrDefault("imei", ""));
		boolean active = activated.contains(key);
		JSONObject out = new JSONObject();
		switch (name) {
		case "active.bin":
			activated.add(key);
			out = opt(0, "ok");
			break;
		case "getappconf.bin":
			out.put("optCode", active ? opt(0, "ok") : opt(NOT_ACTIVE, "未激活"));
			out.put("productInfo", active ? product() : new JSONObject());
			break;
		case "applist.bin": {
			JSONArray list = new JSONArray();
			if (active) {
				JSONArray apps = inventory.getJSONArray("apps");
				int first = Math.max(0, toInt(f.get("firstResult"), 0));
				int end = Math.min(apps.length(), first + Math.max(0, toInt(f.get("maxResults"), apps.length())));
				for (int i = first; i < end; i++) {
					list.put(absolute(apps.getJSONObject(i), "iconUrl", "bannerUrl", "downloadUrl"));
				}
			}
			out.put("optCode", active ? opt(0, "ok") : opt(NOT_ACTIVE, "未激活"));
			out.put("cpaApplications", list);
			out.put("productInfo", active ? product() : new JSONObject());
			break;
		}
		case "cpaappconf.bin": {
			JSONObject app = findApp("encodedId", f.get("downAppidEncode"));
			if (app == null) {
				notFound(ex);
				return;
			}
			out = absolute(app, "iconUrl", "bannerUrl", "downloadUrl");
			break;
		}
		case "mopenappconf.bin": {
			JSONObject app = findApp("encodedId", f.get("downAppidEncode"));
			if (app == null) {
				notFound(ex);
				return;
			}
			out.put("id", app.optString("id"));
			out.put("appUid", app.optString("packageName"));
			out.put("runAppScore", String.valueOf(app.optInt("points")));
			break;
		}
		case "getscore.bin":
			out.put("score", score(key));
			break;
		case "addscore.bin":
			out.put("optCode", opt(0, "ok"));
			out.put("cpaAppScore", new JSONObject().put("score", addScore(key, toInt(f.get("score"), 0))));
			break;
		case "installlog.bin": {
			installLogs.add(Collections.unmodifiableMap(f));
			JSONObject app = findApp("id", f.get("downAppId"));
			if (app == null) {
				out.put("optCode", opt(1, "unknown app"));
				out.put("score", score(key));
			} else {
				Integer total = award(key, app.optString("id"), app.optInt("points"));
				out.put("optCode", opt(0, "ok"));
				out.put("score", total == null ? score(key) : total);
			}
			break;
		}
		case "downloadlog.bin":
			downloadLogs.add(Collections.unmodifiableMap(f));
			out.put("optCode", opt(0, "ok"));
			break;
		case "getform.bin": {
			JSONArray list = new JSONArray();
			if (active) {
				JSONArray forms = inventory.getJSONArray("forms");
				int n = Math.min(forms.length(), Math.max(0, toInt(f.get("adcount"), forms.length())));
				for (int i = 0; i < n; i++) {
					list.put(absolute(forms.getJSONObject(i), "iconUrl", "bannerPicUrl", "webviewUrl"));
				}
			}
			out.put("optCode", active ? opt(0, "ok") : opt(NOT_ACTIVE, "未激活"));
			out.put("adList", list);
			break;
		}
		case "showlog.bin": {
			JSONArray logs = jb.optJSONArray("bannerShowLogs");
			showLogCount.addAndGet(logs == null ? 0 : logs.length());
			out = opt(0, "ok");
			break;
		}
		case "getpushadv20.bin": {
			JSONArray list = new JSONArray();
			if (active) {
				JSONArray ads = inventory.getJSONArray("pushAds");
				for (int i = 0; i < ads.length(); i++) {
					list.put(absolute(ads.getJSONObject(i), "imageUrl"));
				}
			}
			out.put("optCode", active ? opt(0, "ok") : opt(NOT_ACTIVE, "未激活"));
			out.put("pushAd", list);
			break;
		}
		default:
			notFound(ex);
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject opt(int code, String desc) throws JSONException {
		return new JSONObject().put("code", code).put("desc", desc);
	}

	private static JSONObject product() throws JSONException {
		return new JSONObject(inventory.getJSONObject("product").toString());
	}

	private static JSONObject findApp(String field, String value) throws JSONException {
		JSONArray apps = inventory.getJSONArray("apps");
		for (int i = 0; value != null && i < apps.length(); i++) {
			if (value.equals(apps.getJSONObject(i).optString(field))) {
				return apps.getJSONObject(i);
			}
		}
		return null;
	}

	/** A copy of o with the given path fields made absolute against BASE. */
	private static JSONObject absolute(JSONObject o, String... fields) throws JSONException {
		JSONObject c = new JSONObject(o.toString());
		for (String k : fields) {
			String v = c.optString(k, "");
			if (v.startsWith("/")) {
				c.put(k, BASE + v);
			}
		}
		return c;
	}

	// ---- served files ----

	private static void image(HttpExchange ex, Map<String, String> q) throws IOException {
		int w = Math.max(1, Math.min(2048, toInt(q.get("w"), 48)));
		int h = Math.max(1, Math.min(2048, toInt(q.get("h"), 48)));
		Color color = Color.GRAY;
		try {
			color = new Color(Integer.parseInt(q.getOrDefault("color", "808080"), 16));
		} catch (NumberFormatException ignored) {
			// keep grey
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		send(ex, 200, "image/png", bytes.toByteArray());
	}

	private static void download(HttpExchange ex, String file) throws IOException, JSONException {
		JSONArray apps = inventory.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.optString("downloadUrl").endsWith("/" + file)) {
				send(ex, 200, "application/vnd.android.package-archive", new byte[Math.max(0, app.optInt("fileSize"))]);
				return;
			}
		}
		notFound(ex);
	}

	private static String offerPage() throws JSONException {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分墙</title></head><body><h1>积分墙</h1><ul>\n");
		JSONArray apps = inventory.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			sb.append("<li>").append(esc(app.optString("name"))).append(" — ").append(app.optInt("points")).append(" 积分 ")
					.append("<a href=\"mcpa://").append(esc(app.optString("encodedId"))).append("\">安装</a></li>\n");
		}
		return sb.append("</ul><p><a href=\"mapplist://list\">更多应用</a></p></body></html>\n").toString();
	}

	private static final String FEEDBACK = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>意见反馈</title></head><body>"
			+ "<h1>意见反馈</h1><form method=\"post\" action=\"feedback.jsp\">"
			+ "<p><label for=\"content\">您的意见：</label></p><textarea id=\"content\" name=\"content\" rows=\"6\" cols=\"30\"></textarea>"
			+ "<p><input type=\"submit\" value=\"提交\"></p></form></body></html>\n";

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- plumbing ----

	private static String readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, String> parseForm(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static int toInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void html(HttpExchange ex, String page) throws IOException {
		readBody(ex);
		send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
