/*
 * Stand-in for the plug-in's ad server (api.adhost.example, SOAP 1.1) and weather server
 * (weather.example): a small local HTTP server on 127.0.0.1, reached through the JVM settings
 * http.proxyHost/http.proxyPort. It answers every operation com.pm.window sends from the plain
 * data in stubs/adhost/adhost.json, keeps its users, points, downloads and exchanges in memory
 * (a new user has 0 points; only a test's credit() adds some), and serves plain one-colour PNGs
 * for the images and placeholder bytes for the app packages. Init/UserPconnect bodies stay
 * encrypted and are not read.
 */
package adhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class AdHostServer {

	private static final String HOST = "http://api.adhost.example";
	private final JSONObject data;
	private final HttpServer server;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** Per uid: its "downloads" and "exchanges" records. */
	private final Map<String, JSONObject> records = new HashMap<String, JSONObject>();
	/** The request data received per operation. */
	private final Map<String, List<String>> reports = new HashMap<String, List<String>>();

	public AdHostServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adhost/adhost.json")), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		server.start();
	}

	/** Starts a server (the start command's start.server); gives its port. */
	public static int start() throws Exception {
		return new AdHostServer().port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds points to a user (tests only). */
	public synchronized void credit(String uid, int points) throws JSONException {
		JSONObject user = user(uid);
		user.put("juzi", user.getInt("juzi") + points);
	}

	/** The request data of operation op so far (tests). */
	public synchronized List<String> reported(String op) {
		return reports.containsKey(op) ? reports.get(op) : new ArrayList<String>();
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		String last = parts[parts.length - 1];
		if (path.startsWith("/weather/")) {
			String city = parts.length > 3 ? last : data.getJSONObject("weather").keys().next();
			JSONObject answer = weather(path.startsWith("/weather/getpm2d5") ? "pm25" : "weather", city);
			if (answer == null) {
				reply(exchange, 404, "text/plain", new byte[0]);
			} else {
				reply(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes("UTF-8"));
			}
		} else if (path.startsWith("/img/")) {
			int size = last.startsWith("banner") ? 120 : last.startsWith("shot") ? 200 : 72;
			reply(exchange, 200, "image/png", png(last.hashCode() | 0x404040, size * (last.startsWith("banner") ? 4 : 1), size));
		} else if (path.startsWith("/apk/")) {
			reply(exchange, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
		} else {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element body = (Element) request.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element call = (Element) body.getElementsByTagName("*").item(0);
			String op = call.getLocalName();
			String text = call.getElementsByTagName("data").item(0).getTextContent();
			System.out.println("adhost: " + last + " " + op + " " + (op.equals("Init") || op.equals("UserPconnect") ? "(encrypted)" : text));
			JSONObject in = op.equals("Init") || op.equals("UserPconnect") ? new JSONObject() : new JSONObject(text);
			String answer;
			synchronized (this) {
				if (!reports.containsKey(op)) {
					reports.put(op, new ArrayList<String>());
				}
				reports.get(op).add(text);
				answer = operation(op, in).toString();
			}
			reply(exchange, 200, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + op + "Response><return>"
					+ answer.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					+ "</return></" + op + "Response></s:Body></s:Envelope>").getBytes("UTF-8"));
		}
	}

	private JSONObject operation(String op, JSONObject in) throws JSONException {
		JSONObject out = new JSONObject().put("code", "0000");
		String uid = in.optString("uid", "0");
		JSONObject user = users.containsKey(uid) ? user(uid) : null;
		int juzi = user == null ? 0 : user.getInt("juzi");
		if (op.equals("GetWallList")) {
			out.put("wall", apps(in.getInt("type"), null)).put("juzi", juzi);
		} else if (op.equals("GetBannerList")) {
			JSONArray banners = new JSONArray();
			JSONArray all = data.getJSONArray("banners");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("type") == in.getInt("type")) {
					JSONObject b = new JSONObject(all.getJSONObject(i).toString());
					banners.put(b.put("img", HOST + "/img/banner_" + b.getInt("id") + ".png"));
				}
			}
			out.put("banner", banners).put("timer", data.getInt("timer")).put("juzi", juzi);
		} else if (op.equals("GetBannerDetail")) {
			JSONObject banner = find(data.getJSONArray("banners"), in.getInt("bid"));
			if (banner == null) {
				return error("no such banner");
			}
			out.put("wall", apps(0, banner.getJSONArray("apps")));
		} else if (op.equals("GetDownloadUrl")) {
			JSONObject app = find(data.getJSONArray("apps"), in.getInt("adid"));
			if (app == null) {
				return error("no such app");
			}
			if (user != null) {
				records(uid).getJSONArray("downloads").put(new JSONObject().put("name", app.getString("name")).put("win", 0));
			}
			JSONArray others = new JSONArray();
			JSONArray same = apps(app.getInt("type"), null);
			for (int i = 0; i < same.length(); i++) {
				if (same.getJSONObject(i).getInt("id") != app.getInt("id")) {
					others.put(same.getJSONObject(i));
				}
			}
			out.put("url", HOST + "/apk/" + app.getInt("id") + ".apk").put("wall", others);
		} else if (op.equals("GetDownLoadList") || op.equals("GetExchangeList")) {
			JSONArray list = user == null ? new JSONArray()
					: records(uid).getJSONArray(op.equals("GetDownLoadList") ? "downloads" : "exchanges");
			int size = data.getInt("pagesize"), from = (in.getInt("page") - 1) * size;
			if (from < 0 || from >= list.length()) {
				return new JSONObject().put("code", "0002").put("msg", "no more");
			}
			JSONArray page = new JSONArray();
			for (int i = from; i < Math.min(from + size, list.length()); i++) {
				page.put(list.get(i));
			}
			out.put("data", page).put("juzi", juzi);
		} else if (op.equals("GetPrizeList")) {
			JSONArray prizes = new JSONArray(data.getJSONArray("prizes").toString());
			for (int i = 0; i < prizes.length(); i++) {
				prizes.getJSONObject(i).put("icon", HOST + "/img/prize_" + prizes.getJSONObject(i).getInt("id") + ".png");
			}
			out.put("wall", prizes).put("juzi", juzi);
		} else if (op.equals("Exchange")) {
			JSONObject prize = find(data.getJSONArray("prizes"), in.getInt("pid"));
			if (user == null || prize == null || in.optString("cond").length() == 0) {
				return error(user == null ? "please log in" : "no such prize or no account given");
			}
			if (juzi < prize.getInt("price")) {
				return error("not enough points");
			}
			user.put("juzi", juzi - prize.getInt("price"));
			records(uid).getJSONArray("exchanges").put(new JSONObject().put("name", prize.getString("name"))
					.put("price", prize.getInt("price")).put("statu", 0).put("cond", in.getString("cond")));
			out.put("juzi", user.getInt("juzi"));
		} else if (op.equals("UserLogin") || op.equals("UserReg")) {
			String name = in.getString("username");
			JSONObject found = null;
			for (JSONObject u : users.values()) {
				found = u.getString("username").equals(name) ? u : found;
			}
			if (op.equals("UserLogin") && (found == null || !found.getString("password").equals(in.getString("password")))) {
				return error("wrong user name or password");
			}
			if (op.equals("UserReg")) {
				if (found != null) {
					return error("user name taken");
				}
				found = user(String.valueOf(users.size() + 1)).put("username", name).put("password", in.getString("password"));
			}
			out.put("username", name).put("uid", found.getString("uid")).put("juzi", found.getInt("juzi"));
		} else if (op.equals("Init")) {
			out.put("isConnect", data.getInt("isConnect"));
		} else if (op.equals("AdUpdtTime")) {
			out.put("LastChangeGameAd", data.getString("LastChangeGameAd")).put("LastChangeAppAd", data.getString("LastChangeAppAd"));
		} else if (!op.equals("UserPconnect") && !op.equals("Bannerpv") && !op.equals("Adcpc")) {
			return error("unknown operation " + op);
		}
		return out;
	}

	private static JSONObject error(String msg) throws JSONException {
		return new JSONObject().put("code", "0001").put("msg", msg);
	}

	private JSONObject user(String uid) throws JSONException {
		if (!users.containsKey(uid)) {
			users.put(uid, new JSONObject().put("uid", uid).put("username", "user" + uid).put("password", "").put("juzi", 0));
		}
		return users.get(uid);
	}

	private JSONObject records(String uid) throws JSONException {
		if (!records.containsKey(uid)) {
			records.put(uid, new JSONObject().put("downloads", new JSONArray()).put("exchanges", new JSONArray()));
		}
		return records.get(uid);
	}

	private static JSONObject find(JSONArray items, int id) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getInt("id") == id) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** The apps of a wall type, or those with the given ids, with their image URLs. */
	private JSONArray apps(int type, JSONArray ids) throws JSONException {
		JSONArray apps = new JSONArray();
		JSONArray all = data.getJSONArray("apps");
		for (int i = 0; i < all.length(); i++) {
			JSONObject app = new JSONObject(all.getJSONObject(i).toString());
			int id = app.getInt("id");
			if (ids == null ? app.getInt("type") == type : ids.toString().matches(".*\\b" + id + "\\b.*")) {
				apps.put(app.put("icon", HOST + "/img/icon_" + id + ".png")
						.put("sch", HOST + "/img/shot_" + id + "_1.png," + HOST + "/img/shot_" + id + "_2.png"));
			}
		}
		return apps;
	}

	private JSONObject weather(String kind, String city) throws JSONException {
		JSONArray values = data.getJSONObject(kind).optJSONArray(city);
		if (values == null) {
			return null;
		}
		if (kind.equals("pm25")) {
			return new JSONObject().put("city", city).put("pm25", values.getString(0)).put("quality", values.getString(1));
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < values.length(); i++) {
			JSONArray v = values.getJSONArray(i);
			list.put(new JSONObject().put("weather", v.get(0)).put("temp", v.get(1)).put("wind", v.get(2))
					.put("humidity", v.get(3)).put("range", v.get(4)));
		}
		return new JSONObject().put("city", city).put("list", list);
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** A one-colour RGB PNG. */
	static byte[] png(int rgb, int width, int height) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
		for (int y = 0; y < height; y++) {
			deflater.write(0);
			for (int x = 0; x < width; x++) {
				deflater.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		}
		deflater.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(body);
		out.writeInt(body.length);
		out.writeBytes(type);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
