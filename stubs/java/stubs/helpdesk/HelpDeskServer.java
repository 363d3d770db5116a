// Stand-in for the online help desk, which can't be had here: a small HTTP server on 127.0.0.1
// that keeps each player's message threads (keyed by the base params ActionTask sends), answers
// msgcmt, msgqry, msgadd, evaluate and msgclc, stores uploaded screenshots (imImgUp) and serves
// them back, and lets the desk's side read the threads (questions) and add an agent's answer (answer).
// Wire form as the app uses it: bodies are NetWorkUtil.encode(URL-encoded JSON), answers carry code and msg.
package stubs.helpdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valsalio.sdk.im.net.NetWorkUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.UrlManagerFile;

public final class HelpDeskServer {

	private static final String[] BASE_PARAMS = { "uid", "roleName", "zone", "ext", "mid", "appId", "channelId", "appVersion" };

	/** one thread: pid, status (0 waiting, 1 answered, 2 evaluated), items {iid, problem, ptime, answer, atime} */
	private final Map<String, List<JSONObject>> players = new HashMap<>();
	private final Map<Integer, JSONObject> threads = new TreeMap<>();
	private final Map<String, byte[]> images = new LinkedHashMap<>();
	private int nextId = 1;
	private HttpServer server;
	private String base;

	/** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:PORT */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/onlinehelp", this::action);
		server.createContext("/imImgUp", this::image);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** Puts ONLINE_HELP_HOST into the app's freesky/URLManager, keeping the other keys there. */
	public void writeUrlManager() throws Exception {
		UrlManagerFile.put("ONLINE_HELP_HOST", base + "/onlinehelp");
	}

	/** The desk's side: every thread (pid, status, contact, imgs, items), for an agent to read. */
	public synchronized String questions() {
		return new JSONArray(threads.values()).toString();
	}

	/** The desk's side: an agent answers the thread's latest unanswered entry. */
	public synchronized void answer(int pid, String text) throws Exception {
		JSONArray items = threads.get(pid).getJSONArray("items");
		JSONObject item = items.getJSONObject(items.length() - 1);
		item.put("answer", text).put("atime", now());
		threads.get(pid).put("status", 1);
	}

	/** The stored bytes of an uploaded image, by the url it was answered with. */
	public synchronized byte[] image(String url) {
		return images.get(url.substring(url.lastIndexOf('/') + 1));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void action(HttpExchange ex) throws IOException {
		String out;
		try {
			String query = ex.getRequestURI().getQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject req = new JSONObject(URLDecoder.decode(NetWorkUtil.decode(body, 8389, 84322), "UTF-8"));
			out = handle(query == null ? "" : query.replace("action=", ""), req);
		} catch (Exception e) {
			out = result(400, "请求格式错误").toString();
		}
		reply(ex, out);
	}

	private synchronized String handle(String action, JSONObject req) throws Exception {
		return respond(action, req).toString();
	}

	private JSONObject respond(String action, JSONObject req) throws Exception {
		StringBuilder key = new StringBuilder();
		for (String p : BASE_PARAMS)
			key.append(req.opt(p)).append('|');
		List<JSONObject> mine = players.computeIfAbsent(key.toString(), k -> new ArrayList<>());
		JSONObject thread = req.has("pid") ? threads.get(req.getInt("pid")) : null;
		if (req.has("pid") && (thread == null || !mine.contains(thread)))
			return result(404, "问题不存在");
		switch (action) {
		case "msgcmt": {
			if (req.optString("problem").trim().length() == 0)
				return result(400, "问题描述不能为空");
			JSONObject t = new JSONObject().put("pid", nextId++).put("status", 0).put("contact", req.optString("contact"))
					.put("imgs", req.optString("imgs")).put("items", new JSONArray().put(item(req.getString("problem"))));
			threads.put(t.getInt("pid"), t);
			mine.add(t);
			return result(200, "ok").put("pid", t.getInt("pid"));
		}
		case "msgqry":
			return result(200, "ok").put("list", new JSONArray(mine));
		case "msgadd":
			if (req.optString("problem").trim().length() == 0)
				return result(400, "问题描述不能为空");
			thread.getJSONArray("items").put(item(req.getString("problem")));
			thread.put("status", 0);
			return result(200, "ok");
		case "evaluate":
			if (thread.getInt("status") != 1)
				return result(403, "问题尚未回复");
			thread.put("status", 2).put("evaluate", req.getInt("evaluate"));
			return result(200, "ok");
		case "msgclc":
			for (JSONObject t : mine)
				threads.remove(t.getInt("pid"));
			mine.clear();
			return result(200, "ok");
		default:
			return result(404, "未知操作");
		}
	}

	private JSONObject item(String problem) throws Exception {
		return new JSONObject().put("iid", nextId++).put("problem", problem).put("ptime", now());
	}

	private static JSONObject result(int code, String msg) {
		try {
			return new JSONObject().put("code", code).put("msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** POST: multipart form with an "image" file part (NetWorkUtil.upload); GET: a stored image. */
	private void image(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod())) {
			byte[] img = image(path);
			ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
			if (img != null)
				ex.getResponseBody().write(img);
			ex.close();
			return;
		}
		JSONObject out;
		try {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			byte[] body = ex.getRequestBody().readAllBytes();
			String text = new String(body, StandardCharsets.ISO_8859_1);
			int part = text.indexOf("name=\"image\"");
			int start = text.indexOf("\r\n\r\n", part) + 4;
			int end = text.indexOf("\r\n" + boundary, start);
			if (part < 0 || end <= start) {
				out = result(400, "图片为空");
			} else {
				String name;
				synchronized (this) {
					name = (nextId++) + ".img";
					images.put(name, Arrays.copyOfRange(body, start, end));
				}
				out = result(200, "ok").put("url", base + "/imImgUp/" + name);
			}
		} catch (Exception e) {
			out = result(400, "请求格式错误");
		}
		reply(ex, out.toString());
	}

	private static void reply(HttpExchange ex, String out) throws IOException {
		byte[] bytes = NetWorkUtil.encode(URLEncoder.encode(out, "UTF-8"), 8389, 84322).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
