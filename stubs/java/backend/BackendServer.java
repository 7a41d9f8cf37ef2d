/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1: every
 * API call is a POST to /index.php/Api with the form field WS (Base64 of "key:value|key:value|...")
 * and the header WSH (Base64 of the credentials line), answered in JSON. Offers, texts, providers
 * and tabs come from /backend-data.json; users, credits, clicks and redeems are kept in memory
 * while it runs. It also serves the offer images (/img/..., a plain placeholder PNG) and the track
 * links (/track/<app_id>, a redirect to the offer's store page).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {

	/** One registered user, keyed by its device id. Credits are whole rupees. */
	static class User {
		String id, device, phone, email, inviteCode;
		int credit, earned, referred;
		Set<String> tried = new HashSet<String>(), credited = new HashSet<String>();
		List<JSONObject> redeems = new ArrayList<JSONObject>();
	}

	private final HttpServer server;
	private final String host;
	private final JSONObject data;
	private final byte[] png;
	private final Map<String, User> users = new HashMap<String, User>();
	private int nextUserId = 1001;

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	private BackendServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		data = new JSONObject(new String(resource("/backend-data.json"), StandardCharsets.UTF_8)
				.replace("{server}", host));
		png = resource("/backend-placeholder.png");
		// every offer gets the defaults it lacks; "{id}" in a default is the offer's app_id
		JSONObject defaults = data.getJSONObject("offer_defaults");
		for (String list : new String[] { "offers", "share", "fill" }) {
			JSONArray offers = data.getJSONArray(list);
			for (int i = 0; i < offers.length(); i++) {
				JSONObject o = offers.getJSONObject(i);
				for (Iterator<String> k = defaults.keys(); k.hasNext();) {
					String key = k.next();
					Object v = defaults.get(key);
					if (!o.has(key))
						o.put(key, v instanceof String ? ((String) v).replace("{id}", o.getString("app_id")) : v);
				}
				o.put("app_credit", o.getString("app_credit_info"));
			}
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return host + "/index.php/Api";
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
			if (in == null)
				throw new IOException(name + " is not on the class path");
			return in.readAllBytes();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png);
			} else if (path.startsWith("/track/")) {
				JSONObject o = offer(path.substring("/track/".length()));
				if (o == null) {
					send(ex, 404, "text/plain", "no such offer".getBytes(StandardCharsets.UTF_8));
				} else {
					ex.getResponseHeaders().set("Location", "market://details?id=" + pkg(o));
					send(ex, 302, "text/plain", new byte[0]);
				}
			} else if (path.equals("/index.php/Api") && ex.getRequestMethod().equals("POST")) {
				Map<String, String> form = split(new String(ex.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8), "&", "=");
				String wsh = ex.getRequestHeaders().getFirst("WSH");
				JSONObject reply;
				if (wsh == null || !split(unbase64(wsh), "\\|", ":").containsKey("user_email"))
					reply = failed("Missing credentials");
				else
					reply = call(split(unbase64(URLDecoder.decode(form.getOrDefault("WS", ""),
							StandardCharsets.UTF_8)), "\\|", ":"));
				send(ex, 200, "application/json", ascii(reply.toString()).getBytes(StandardCharsets.US_ASCII));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json", ascii(("{\"status\":\"Failed\",\"response\":"
					+ JSONObject.quote(String.valueOf(e)) + "}")).getBytes(StandardCharsets.US_ASCII));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** The app reads replies as ISO-8859-1, so every other character goes out as a \\u escape. */
	private static String ascii(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray())
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return sb.toString();
	}

	private static String unbase64(String s) {
		return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
	}

	/** "k:v|k:v" (or "k=v&k=v") to a map; each pair splits at its first separator. */
	private static Map<String, String> split(String s, String pairSep, String kvSep) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : s.split(pairSep)) {
			int i = pair.indexOf(kvSep);
			if (i > 0)
				m.put(pair.substring(0, i), pair.substring(i + 1));
		}
		return m;
	}

	private JSONObject call(Map<String, String> p) throws Exception {
		String method = p.getOrDefault("method", "");
		System.out.println("backend stand-in: " + method + " " + p);
		User u = user(p);
		switch (method) {
		case "splashscreen":
			if (u == null)
				return new JSONObject().put("status", "New").put("common_text", data.getJSONObject("common_text"));
			return full(u);
		case "signup":
			return signup(p);
		case "offers":
			return new JSONObject().put("status", "Success").put("Offers", page(data.getJSONArray("offers"),
					Integer.parseInt(p.get("start")), Integer.parseInt(p.get("count"))));
		case "offerdetail": {
			JSONObject o = offer(p.get("app_id"));
			return o == null ? failed("No such offer") : new JSONObject().put("status", "Success").put("app_details", o);
		}
		case "clicklog": {
			JSONObject o = offer(p.get("app_id"));
			if (u == null || o == null)
				return failed("No such user or offer");
			u.tried.add(o.getString("app_id"));
			return new JSONObject().put("status", "Success").put("app_detail", o);
		}
		case "retentionCredit":
		case "offerdownload": {
			JSONObject o = offer(p.get("app_id"));
			if (u == null || o == null)
				return failed("No such user or offer");
			if (!u.credited.add(method + ":" + o.getString("app_id")))
				return failed(data.getString("repeat_credit_response"));
			int add = originalCredit(o) / 10;
			u.credit += add;
			u.earned += add;
			return balance(u, new JSONObject().put("status", "Success").put("app_detail", o));
		}
		case "myaccount": {
			if (u == null)
				return failed("No such user");
			return new JSONObject().put("status", "Success").put("apps_tried", String.valueOf(u.tried.size()))
					.put("total_earned", "\u20b9 " + u.earned).put("friends_referred", String.valueOf(u.referred))
					.put("topup", String.valueOf(count(u.redeems, "SUCCESS"))).put("redeem_list", new JSONArray(u.redeems));
		}
		case "redeem":
			return redeem(u, p);
		default:
			return failed("Unknown method " + method);
		}
	}

	private JSONObject signup(Map<String, String> p) throws Exception {
		String device = p.get("user_device_id"), phone = p.get("user_phone");
		for (User other : users.values())
			if (other.phone.equals(phone) && !other.device.equals(device))
				return failed(data.getString("phone_taken_response")).put("user_approval", "1");
		User u = users.get(device);
		if (u == null) {
			u = new User();
			u.id = String.valueOf(nextUserId++);
			u.device = device;
			u.inviteCode = "RH" + u.id;
			u.credit = u.earned = data.getInt("signup_credit");
			String code = p.getOrDefault("user_referral_code", "").trim();
			for (User referrer : users.values())
				if (!code.isEmpty() && referrer.inviteCode.equalsIgnoreCase(code)) {
					referrer.credit += data.getInt("referral_credit");
					referrer.earned += data.getInt("referral_credit");
					referrer.referred++;
				}
			users.put(device, u);
		}
		u.phone = phone;
		u.email = p.getOrDefault("user_email", "");
		return full(u).put("user_approval", "0");
	}

	private JSONObject redeem(User u, Map<String, String> p) throws Exception {
		if (u == null)
			return failed("No such user");
		int amount;
		try {
			amount = Integer.parseInt(p.get("rdm_amount"));
		} catch (NumberFormatException e) {
			return failed("Invalid amount");
		}
		boolean ok = amount > 0 && amount <= u.credit;
		// a recharge to a pending operator is paid from the balance but not yet confirmed
		JSONArray later = data.getJSONArray("pending_operators");
		boolean pending = false;
		for (int i = 0; ok && i < later.length(); i++)
			pending |= later.getString(i).equals(p.get("rdm_operator"));
		if (ok)
			u.credit -= amount;
		String type = p.getOrDefault("service_type", "");
		// the self screen sends mobile/dth/datacard, the gift screen M/R/D; the history shows these types
		type = type.equals("dth") ? "DTH" : type.matches("[MRD]") ? "gift" : "Phone";
		u.redeems.add(0, new JSONObject().put("rdm_status", pending ? "PENDING" : ok ? "SUCCESS" : "FAILED")
				.put("rdm_phone", p.getOrDefault("rdm_phone", "")).put("rdm_operator", p.getOrDefault("rdm_operator", ""))
				.put("rdm_date", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date()))
				.put("rdm_credit", String.valueOf(amount * 10)).put("rdm_amount", "\u20b9 " + amount).put("rdm_type", type));
		if (pending) // the self screen reads the balance of a pending reply under plural keys
			return balance(u, new JSONObject().put("status", "Pending")).put("user_earned_credits", String.valueOf(u.earned))
					.put("user_redeem_credits", String.valueOf(u.earned - u.credit))
					.put("user_available_credits", String.valueOf(u.credit)).put("user_available_credits_rs", "\u20b9 " + u.credit);
		return balance(u, ok ? new JSONObject().put("status", "Success") : failed(data.getJSONObject("common_text")
				.getJSONObject("Redeem").getString("redeem-insufficient-balance")));
	}

	/** Everything SplashScreen and signup cache: the user, texts, providers, tabs and tab contents. */
	private JSONObject full(User u) throws Exception {
		JSONObject d = balance(u, new JSONObject().put("user_id", u.id).put("user_phone", u.phone)
				.put("user_email", u.email).put("user_invite_code", u.inviteCode));
		return new JSONObject().put("status", "Success").put("user_detail", d)
				.put("minimum_recharge_amount", data.getString("minimum_recharge_amount"))
				.put("providers", data.getJSONObject("providers")).put("common_text", data.getJSONObject("common_text"))
				.put("version_update", data.getJSONObject("version_update")).put("tab_detail", data.getJSONArray("tab_detail"))
				.put("Offers", page(data.getJSONArray("offers"), 0, data.getInt("first_page")))
				.put("Contest", data.getJSONObject("contest"))
				.put("Share", page(data.getJSONArray("share"), 0, data.getJSONArray("share").length()))
				.put("Fill", page(data.getJSONArray("fill"), 0, data.getJSONArray("fill").length()));
	}

	private static JSONObject balance(User u, JSONObject o) throws Exception {
		return o.put("user_available_credit", String.valueOf(u.credit)).put("user_available_credit_rs", "\u20b9 " + u.credit);
	}

	private static JSONObject failed(String response) throws Exception {
		return new JSONObject().put("status", "Failed").put("response", response);
	}

	private static JSONObject page(JSONArray all, int start, int count) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = Math.max(start, 0); i < Math.min(start + count, all.length()); i++)
			a.put(all.get(i));
		return new JSONObject().put("app_details", a).put("total_app_count", String.valueOf(all.length()));
	}

	private User user(Map<String, String> p) {
		for (User u : users.values())
			if (u.id.equals(p.get("user_id")))
				return u;
		return users.get(p.get("user_device_id"));
	}

	private JSONObject offer(String appId) throws Exception {
		for (String list : new String[] { "offers", "share", "fill" }) {
			JSONArray a = data.getJSONArray(list);
			for (int i = 0; i < a.length(); i++)
				if (a.getJSONObject(i).getString("app_id").equals(appId))
					return a.getJSONObject(i);
		}
		return null;
	}

	private static String pkg(JSONObject o) throws Exception {
		String[] s = o.getString("app_url").split("=");
		return s.length > 1 ? s[1] : "";
	}

	private static int originalCredit(JSONObject o) throws Exception {
		for (String kv : o.getString("app_credit_info").split("[|]"))
			if (kv.startsWith("original_credit:"))
				return Integer.parseInt(kv.substring("original_credit:".length()));
		return 0;
	}

	private static int count(List<JSONObject> rows, String status) throws Exception {
		int n = 0;
		for (JSONObject r : rows)
			if (r.getString("rdm_status").equals(status))
				n++;
		return n;
	}
}
