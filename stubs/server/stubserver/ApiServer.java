package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which cannot be had here. It listens on 127.0.0.1:8090
 * (Constants.API_URL), takes the form or query parameters the app sends and answers the keys its
 * screens read, doing the work on the data seeded from seed.json beside it. Lesson days in the seed
 * are offsets from today. Status 0 is success, 1 a refusal, -2 an unknown rid.
 */
public class ApiServer {
	public static final int PORT = 8090;
	private static ApiServer instance;

	interface Api {
		JSONObject call(Map<String, String> p) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	/** rid -> tid of the logged-in teacher */
	public final Map<String, String> sessions = new HashMap<String, String>();
	public JSONObject data;

	public static synchronized ApiServer start() throws Exception {
		if (instance == null) {
			// Robolectric loads this class once per sandbox: the server of another sandbox makes way
			Object other = System.getProperties().get(ApiServer.class.getName());
			if (other instanceof Runnable)
				((Runnable) other).run();
			instance = new ApiServer();
			System.getProperties().put(ApiServer.class.getName(), (Runnable) () -> instance.server.stop(0));
		}
		instance.reset();
		return instance;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("API stand-in on http://127.0.0.1:" + PORT);
	}

	private ApiServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
		register();
	}

	public synchronized void reset() throws Exception {
		File seed = new File("stubs/server/seed.json");
		data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
		for (Object o : data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			l.put("courseDate", day(l.getIntValue("day")));
		}
		sessions.clear();
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	private void register() {
		apis.put("/t/login/in", p -> {
			JSONObject t = find("teachers", "loginName", p.get("loginName"));
			if (t == null || !t.getString("password").equals(p.get("password")))
				return status(1);
			String rid = UUID.randomUUID().toString();
			sessions.put(rid, t.getString("tid"));
			JSONObject teacher = (JSONObject) t.clone();
			teacher.remove("password");
			JSONObject r = status(0);
			r.put("teacher", teacher);
			r.put("rid", rid);
			r.put("uid", t.getIntValue("uid"));
			r.put("tid", t.getString("tid"));
			return r;
		});
		apis.put("/t/notice/unread", p -> {
			JSONObject notice = new JSONObject();
			notice.put("attendanceCount", waitingLessons(p.get("tid")).size());
			JSONObject r = status(0);
			r.put("notice", notice);
			return r;
		});
	}

	/** Lessons of the teacher that are past and not yet checked in. */
	List<JSONObject> waitingLessons(String tid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String today = day(0);
		for (Object o : data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			if (l.getString("tid").equals(tid) && !l.getBooleanValue("attended") && l.getString("courseDate").compareTo(today) < 0)
				list.add(l);
		}
		return list;
	}

	JSONObject find(String table, String key, Object value) {
		for (Object o : data.getJSONArray(table)) {
			JSONObject row = (JSONObject) o;
			if (String.valueOf(row.get(key)).equals(String.valueOf(value)))
				return row;
		}
		return null;
	}

	static JSONObject status(int status) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		return r;
	}

	private void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod()))
				parse(read(ex.getRequestBody()), p);
			Api api = apis.get(ex.getRequestURI().getPath());
			JSONObject answer;
			synchronized (this) {
				answer = api == null ? status(-3) : api.call(p);
			}
			byte[] body = answer.toJSONString().getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(api == null ? 404 : 200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toString("UTF-8");
	}

	private static void parse(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}
}
