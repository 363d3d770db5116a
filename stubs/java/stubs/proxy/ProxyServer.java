package stubs.proxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valsalio.sdk.im.net.NetWorkUtil;

import stubs.UrlManagerFile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK proxy's login and pay servers (HttpUtil.REQUEST_HOST_LOGIN and
 * REQUEST_HOST_PAY), which can't be had here. Listens on 127.0.0.1 (free port). It reads what
 * BaseAction sends: the encrypted body (NetWorkUtil.encode), the "mellario" header (md5Sign of
 * that body with "") and the JSON of LoginAction and PayAction.putData. "login" issues a numeric
 * skyid per channel session id (sid) and a new token; "payuc" checks the skyid, its token and
 * the amount, then issues a trade id. Bad input gets a code other than 200 with msg. Answers are
 * encoded as HttpUtil decodes them: encode(URLEncoder.encode(json)).
 */
public class ProxyServer {
	private HttpServer server;
	private final Map<String, Long> skyIds = new HashMap<String, Long>();
	private final Map<Long, String> tokens = new HashMap<Long, String>();
	private long nextSkyId = 100001;
	private long nextTrade = 1;

	public static ProxyServer start() throws IOException {
		final ProxyServer ps = new ProxyServer();
		ps.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ps.server.createContext("/", ps::handle);
		ps.server.start();
		return ps;
	}

	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Points SDK_PROXY_HOST_LOGIN and SDK_PROXY_HOST_PAY in the app's freesky/URLManager at
	 * this server, keeping the keys already there.
	 */
	public void writeUrlManager() throws Exception {
		UrlManagerFile.put("SDK_PROXY_HOST_LOGIN", host(), "SDK_PROXY_HOST_PAY", host());
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject res = new JSONObject();
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			String path = ex.getRequestURI().getPath();
			if (!NetWorkUtil.md5Sign(body, "").equals(ex.getRequestHeaders().getFirst("mellario"))) {
				fail(res, 403, "bad signature");
			} else {
				JSONObject req = new JSONObject(NetWorkUtil.decode(body, 8389, 84322));
				if (path.equals("/login"))
					login(req, res);
				else if (path.equals("/payuc"))
					pay(req, res);
				else
					fail(res, 404, "no such action " + path);
			}
		} catch (Exception e) {
			fail(res, 400, "bad request " + e.getMessage());
		}
		byte[] out = NetWorkUtil.encode(URLEncoder.encode(res.toString(), "UTF-8"), 8389, 84322).getBytes("UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private synchronized void login(JSONObject req, JSONObject res) throws JSONException {
		String sid = req.optString("sid");
		if (sid.length() == 0 || sid.equals("null")) {
			fail(res, 401, "no session id");
			return;
		}
		Long skyId = skyIds.get(sid);
		if (skyId == null) {
			skyId = nextSkyId++;
			skyIds.put(sid, skyId);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(skyId, token);
		res.put("code", 200).put("skyid", skyId.longValue()).put("skytoken", token)
				.put("skyusername", "uc" + skyId).put("skynickname", "player" + skyId);
	}

	private synchronized void pay(JSONObject req, JSONObject res) throws JSONException {
		long skyId = req.optLong("skyid");
		if (!req.optString("token").equals(tokens.get(skyId)))
			fail(res, 401, "bad skyid or token");
		else if (req.optLong("tradeamount") <= 0)
			fail(res, 402, "bad amount");
		else
			res.put("code", 200).put("tradeid", skyId + "-" + nextTrade++);
	}

	private static void fail(JSONObject res, int code, String msg) {
		try {
			res.put("code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
