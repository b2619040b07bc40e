package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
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
	/** the update file that /download/ serves */
	public static final byte[] DOWNLOAD = new byte[64 * 1024];
	/** a picture (4x4 PNG) that /download/*.png serves */
	static final byte[] PICTURE = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mOQ63j6HxkzkC4AAE3PKKGLmlI7AAAAAElFTkSuQmCC");

	interface Api {
		JSONObject call(Map<String, String> p) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	/** rid -> tid of the logged-in teacher */
	public final Map<String, String> sessions = new HashMap<String, String>();
	public JSONObject data;
	/** verification codes sent, by phone/type */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	public static synchronized ApiServer start() throws Exception {
		if (instance == null)
			instance = new ApiServer();
		instance.reset();
		return instance;
	}

	private ApiServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
		register();
	}

	/** Stops answering until the next start(), as a server that cannot be reached. */
	public static synchronized void stop() {
		instance.server.stop(0);
		instance = null;
	}

	public synchronized void reset() throws Exception {
		File seed = new File("stubs/server/seed.json");
		data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
		for (Object o : data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			l.put("courseDate", day(l.getIntValue("day")));
		}
		for (String table : new String[] { "scoreLog", "evaluations" })
			for (Object o : data.getJSONArray(table)) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, ((JSONObject) o).getIntValue("monthOffset"));
				c.set(Calendar.DAY_OF_MONTH, ((JSONObject) o).getIntValue("dayOfMonth"));
				((JSONObject) o).put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
			}
		sessions.clear();
		codes.clear();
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
		apis.put("/mcode", p -> {
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(p.get("phone") + "/" + p.get("type"), code);
			JSONObject r = status(0);
			r.put("smscode", code);
			return r;
		});
		apis.put("/user", p -> {
			checkCode(p.get("loginName"), "vcode", p.get("vcode"));
			if (find("teachers", "loginName", p.get("loginName")) != null)
				return reason(101, "该手机号已注册");
			JSONObject t = new JSONObject();
			int uid = 1001 + data.getJSONArray("teachers").size();
			t.put("uid", uid);
			t.put("tid", "T" + uid);
			t.put("loginName", p.get("loginName"));
			t.put("phone", p.get("loginName"));
			t.put("password", p.get("password"));
			data.getJSONArray("teachers").add(t);
			return status(0);
		});
		apis.put("/user/password", p -> {
			checkCode(p.get("phone"), "mcode", p.get("vcode"));
			JSONObject t = find("teachers", "loginName", p.get("phone"));
			if (t == null)
				return reason(102, "该手机号未注册");
			t.put("password", p.get("password"));
			return status(0);
		});
		apis.put("/t/noattendance/list", p -> {
			JSONArray oneToOne = new JSONArray(), smallClass = new JSONArray();
			for (JSONObject l : waitingLessons(tidOf(p))) {
				JSONObject row = lessonRow(l);
				row.put("courseIndex", periodText(l));
				if (l.containsKey("students")) {
					JSONArray students = new JSONArray();
					for (Object o : l.getJSONArray("students")) {
						JSONObject st = (JSONObject) o;
						if (st.getBooleanValue("attended"))
							continue;
						JSONObject s = lessonRow(st);
						s.put("lessonCount", l.getIntValue("courseNum"));
						students.add(s);
					}
					row.put("smallClassList", students);
					smallClass.add(row);
				} else {
					oneToOne.add(row);
				}
			}
			JSONObject r = status(0);
			r.put("oneToOneList", oneToOne);
			r.put("smallClass", smallClass);
			return r;
		});
		apis.put("/t/checkin", p -> {
			tidOf(p);
			for (Object o : JSON.parseArray(p.get("param"))) {
				JSONObject c = (JSONObject) o;
				JSONObject record = attendanceRecord(c.getIntValue("cid"));
				if (record == null)
					return status(1);
				record.put("courseNum", c.getIntValue("courseNum"));
				record.put("attended", true);
			}
			return status(0);
		});
		apis.put("/me/course/table", p -> {
			int uid = Integer.parseInt(p.get("uid"));
			JSONObject teacher = find("teachers", "uid", uid);
			int weeks = Integer.parseInt(p.get("weekCount"));
			String from = shift(p.get("first"), -(weeks / 2) * 7), to = shift(from, weeks * 7);
			JSONArray table = new JSONArray();
			for (Object o : data.getJSONArray("lessons")) {
				JSONObject l = (JSONObject) o;
				boolean mine = teacher != null ? l.getString("tid").equals(teacher.getString("tid")) : takes(l, uid);
				String day = l.getString("courseDate");
				if (!mine || day.compareTo(from) < 0 || day.compareTo(to) >= 0)
					continue;
				JSONObject cell = new JSONObject();
				cell.put("day", day);
				cell.put("lessonTimeId", l.getIntValue("index"));
				cell.put("lessonTime", periodText(l));
				cell.put("courseName", l.getString("courseName"));
				cell.put("sname", l.getString("sname"));
				cell.put("shortSname", l.getString("sname").substring(0, 1));
				cell.put("typeName", TYPE_NAMES[l.getIntValue("type")]);
				cell.put("shortTypeName", TYPE_NAMES[l.getIntValue("type")].substring(0, 1));
				cell.put("address", l.getString("address"));
				cell.put("teacherName", find("teachers", "tid", l.getString("tid")).getString("realName"));
				JSONObject st = find("students", "uid", l.get("uid"));
				cell.put("stuName", st == null ? "" : st.getString("realName"));
				table.add(cell);
			}
			JSONObject r = status(0);
			r.put("courseTable", table);
			return r;
		});
		apis.put("/t/order/list/all", p -> {
			JSONObject r = status(0);
			r.put("classCourseList", classRows(p.get("tid"), false));
			r.put("oneToOneCourseList", sortByFirstWord(orderRows(p.get("tid"), false)));
			return r;
		});
		apis.put("/t/class/list/his", p -> {
			JSONObject r = status(0);
			r.put("classCourseList", page(classRows(p.get("tid"), true), p));
			return r;
		});
		apis.put("/t/one/list/his", p -> {
			JSONObject r = status(0);
			r.put("oneToOneCourseList", page(sortByFirstWord(orderRows(p.get("tid"), true)), p));
			return r;
		});
		apis.put("/t/class/detail", p -> {
			JSONObject c = find("classes", "cid", p.get("cid"));
			if (c == null || !c.getString("tid").equals(p.get("tid")))
				return status(1);
			JSONObject course = (JSONObject) c.clone();
			course.put("classReg", c.getJSONArray("students").size());
			JSONArray students = new JSONArray();
			for (Object uid : c.getJSONArray("students")) {
				JSONObject st = find("students", "uid", uid), row = new JSONObject();
				int used = 0, leave = 0;
				for (JSONObject l : lessonsOf(c.getString("tid"), (Integer) uid))
					if (c.getString("cid").equals(l.getString("classId")) && l.getBooleanValue("attended")) {
						if (l.getIntValue("courseNum") == 0)
							leave++;
						else
							used++;
					}
				row.put("uid", uid);
				row.put("realName", st.getString("realName"));
				row.put("studentPhone", st.getString("phone"));
				row.put("usedLesson", String.valueOf(used));
				row.put("leaveLesson", String.valueOf(leave));
				students.add(row);
			}
			JSONObject r = status(0);
			r.put("course", course);
			r.put("orderList", students);
			return r;
		});
		apis.put("/t/student/info", p -> {
			JSONObject st = find("students", "uid", p.get("studentUid"));
			if (st == null)
				return status(1);
			JSONArray orders = new JSONArray(), lessons = new JSONArray();
			for (JSONObject o : studentOrders(p.get("tid"), st.getIntValue("uid")))
				if (!o.getBooleanValue("finished"))
					orders.add(orderRow(o));
			List<JSONObject> past = pastLessons(p.get("tid"), st.getIntValue("uid"), null);
			for (JSONObject l : past.subList(0, Math.min(3, past.size())))
				lessons.add(userCourse(l));
			JSONObject r = status(0);
			r.put("user", st);
			r.put("orderList", orders);
			r.put("userCourseList", lessons);
			return r;
		});
		apis.put("/t/student/order/all", p -> {
			JSONArray orders = new JSONArray();
			for (JSONObject o : studentOrders(p.get("tid"), Integer.parseInt(p.get("studentUid"))))
				orders.add(orderRow(o));
			JSONObject r = status(0);
			r.put("orderList", page(orders, p));
			return r;
		});
		apis.put("/t/student/usercourse/all", p -> {
			JSONObject r = status(0);
			r.put("userCourseList", byMonth(page(pastLessons(p.get("tid"), Integer.parseInt(p.get("studentUid")), null), p), "userCourseList"));
			return r;
		});
		apis.put("/t/student/class/detail", p -> {
			JSONObject c = find("classes", "cid", p.get("cid"));
			JSONObject st = find("students", "uid", p.get("studentUid"));
			if (c == null || st == null)
				return status(1);
			JSONObject r = status(0);
			r.put("studentInfo", st);
			r.put("userCourseEvaluateList", byMonth(page(pastLessons(c.getString("tid"), st.getIntValue("uid"), c.getString("cid")), p), "evaluateList"));
			return r;
		});
		apis.put("/t/lesson/all", p -> {
			JSONArray courses = new JSONArray();
			for (Object o : data.getJSONArray("classes")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("tid").equals(p.get("tid")) && !c.getBooleanValue("finished"))
					courses.add(choice(c.getString("cid"), "", c.getString("type"), c.getString("className"), c.getString("className"), c.getString("time")));
			}
			for (Object o : data.getJSONArray("orders")) {
				JSONObject order = (JSONObject) o, st = find("students", "uid", order.get("uid"));
				if (order.getString("tid").equals(p.get("tid")) && !order.getBooleanValue("finished"))
					courses.add(choice(order.getString("ocdid"), st.getString("firstWord"), order.getString("type"), st.getString("realName"),
							order.getString("lessonName"), order.getString("lessonTime")));
			}
			JSONObject r = status(0);
			r.put("courses", sortByFirstWord(courses));
			r.put("lessonTime", data.getJSONArray("lessonTime"));
			return r;
		});
		apis.put("/t/lesson/adjust", p -> {
			String tid = tidOf(p);
			for (Object o : JSON.parseArray(p.get("courseInfo"))) {
				JSONObject info = (JSONObject) o, lessonInfo = info.getJSONObject("lessonInfo");
				String from = info.getString("courseDate"), weekIds;
				JSONArray periods;
				if (lessonInfo.containsKey("weekId")) {
					weekIds = lessonInfo.getString("weekId");
					periods = lessonInfo.getJSONArray("lessonTimeInfo");
				} else {
					weekIds = lessonInfo.keySet().iterator().next();
					periods = lessonInfo.getJSONArray(weekIds);
				}
				JSONObject course = course(info.getString("ocdids"));
				int left = course.getIntValue(course.containsKey("ocdid") ? "totalLesson" : "lessonTotal");
				for (Object l : new ArrayList<Object>(data.getJSONArray("lessons"))) {
					if (!ofCourse((JSONObject) l, course))
						continue;
					if (((JSONObject) l).getString("courseDate").compareTo(from) < 0 || attended((JSONObject) l))
						left--;
					else
						data.getJSONArray("lessons").remove(l);
				}
				for (String day = from; left > 0; day = shift(day, 1))
					if (weekIds.contains(String.valueOf(weekId(day))))
						for (int i = 0; i < periods.size() && left > 0; i++, left--)
							addLesson(tid, course, day, periods.getJSONObject(i).getString("lessonTimeId"));
			}
			return status(0);
		});
		apis.put("/t/lesson/day", p -> {
			JSONArray courses = new JSONArray();
			for (Object o : data.getJSONArray("lessons")) {
				JSONObject l = (JSONObject) o, st = find("students", "uid", l.get("uid"));
				if (!l.getString("tid").equals(p.get("tid")) || !l.getString("courseDate").equals(p.get("thatDay")))
					continue;
				JSONObject row = new JSONObject();
				row.put("ucids", l.getString("cid"));
				row.put("cid", l.getString("cid"));
				row.put("type", l.getString("type"));
				row.put("realName", st == null ? "" : st.getString("realName"));
				row.put("phone", st == null ? "" : st.getString("phone"));
				row.put("firstWord", st == null ? "" : st.getString("firstWord"));
				row.put("gradeSname", l.getString("courseName"));
				row.put("lessonTime", periodText(l));
				courses.add(row);
			}
			JSONObject r = status(0);
			r.put("courses", courses);
			r.put("lessonTime", data.getJSONArray("lessonTime"));
			return r;
		});
		apis.put("/t/lesson/adjust/single", p -> {
			tidOf(p);
			JSONObject l = find("lessons", "cid", p.get("ucids"));
			if (l == null)
				return status(1);
			l.put("courseDate", p.get("courseDate"));
			if (!p.get("courseIndex").isEmpty())
				l.put("index", p.get("courseIndex"));
			return status(0);
		});
		apis.put("/t/lesson/adjust/add", p -> {
			String tid = tidOf(p);
			JSONObject course = course(p.get("ocdids"));
			for (Object o : JSON.parseArray(p.get("courseInfo")))
				addLesson(tid, course, p.get("courseDate"), ((JSONObject) o).getString("courseIndex"));
			return status(0);
		});
		apis.put("/t/order/list", p -> {
			String tid = tidOf(p);
			JSONObject r = status(0);
			r.put("refundList", refundRows(tid));
			r.put("orderList", waitingOrders(tid));
			return r;
		});
		apis.put("/t/order/confirm", p -> {
			JSONObject order = find("orders", "ocdid", p.get("ocdid"));
			if (order == null || !order.getString("tid").equals(tidOf(p)) || confirmed(order))
				return status(1);
			order.put("confirmed", true);
			return status(0);
		});
		apis.put("/t/order/refund", p -> {
			String tid = tidOf(p);
			JSONObject refund = find("refunds", "orid", p.get("orid"));
			if (refund == null)
				return status(1);
			JSONObject order = find("orders", "ocdid", refund.get("ocdid"));
			if (!order.getString("tid").equals(tid))
				return status(1);
			data.getJSONArray("refunds").remove(refund);
			order.put("finished", true);
			for (Object l : new ArrayList<Object>(data.getJSONArray("lessons")))
				if (ofCourse((JSONObject) l, order) && ((JSONObject) l).getString("courseDate").compareTo(day(0)) >= 0)
					data.getJSONArray("lessons").remove(l);
			return status(0);
		});
		apis.put("/t/audition/time/conf", p -> {
			JSONObject r = status(0);
			r.put("refundList", data.getJSONArray("lessonTime"));
			return r;
		});
		apis.put("/t/audition/update", p -> {
			JSONObject order = find("orders", "ocdid", p.get("ocdid"));
			if (order == null || !order.getString("tid").equals(tidOf(p)) || order.getIntValue("type") != 2)
				return status(1);
			order.put("firstLesson", p.get("firstLesson"));
			order.put("lessonTime", p.get("firstLesson") + " " + p.get("lessonTime"));
			return status(0);
		});
		apis.put("/t/score/detail", p -> {
			String tid = tidOf(p), month = month(p.get("month"));
			JSONObject teacher = find("teachers", "tid", tid), info = new JSONObject();
			float current = teacher.getFloatValue("scoreInit"), change = 0;
			JSONArray detail = new JSONArray();
			for (JSONObject e : newestFirst("scoreLog", tid)) {
				if (e.getString("date").substring(0, 7).compareTo(month) <= 0)
					current += e.getFloatValue("scoreChange");
				if (e.getString("date").startsWith(month)) {
					change += e.getFloatValue("scoreChange");
					JSONObject row = (JSONObject) e.clone();
					row.put("bizTime", e.getString("date"));
					row.remove("tid");
					detail.add(row);
				}
			}
			info.put("scoreInit", teacher.getFloatValue("scoreInit"));
			info.put("scoreCurrent", current);
			info.put("scoreChange", change);
			info.put("scoreNext", current);
			for (Object o : data.getJSONArray("levels")) {
				JSONObject level = (JSONObject) o;
				if (level.getFloatValue("min") <= current)
					info.put("level", level.getString("level"));
				else if (info.getFloatValue("scoreNext") == current)
					info.put("scoreNext", level.getFloatValue("min"));
			}
			JSONObject r = status(0);
			r.put("scoreInfo", info);
			r.put("scoreDetail", detail);
			return r;
		});
		apis.put("/t/evaluate/detail", p -> {
			String tid = tidOf(p), month = month(p.get("month"));
			JSONArray days = new JSONArray();
			Map<String, Integer> impressions = new HashMap<String, Integer>();
			float sum = 0;
			int n = 0;
			for (JSONObject e : newestFirst("evaluations", tid)) {
				if (!e.getString("date").startsWith(month))
					continue;
				sum += e.getFloatValue("ratio");
				n++;
				impressions.merge(e.getString("impression"), 1, Integer::sum);
				JSONObject day = days.isEmpty() ? null : days.getJSONObject(days.size() - 1);
				if (day == null || !day.getString("date").equals(e.getString("date"))) {
					day = new JSONObject();
					day.put("date", e.getString("date"));
					day.put("evaList", new JSONArray());
					days.add(day);
				}
				JSONObject eva = new JSONObject();
				eva.put("crtTime", e.getString("crtTime"));
				eva.put("impression", e.getString("impression"));
				eva.put("ratio", e.getFloatValue("ratio"));
				day.getJSONArray("evaList").add(eva);
			}
			JSONArray impressList = new JSONArray();
			impressions.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(i -> {
				JSONObject row = new JSONObject();
				row.put("text", i.getKey());
				row.put("count", i.getValue());
				impressList.add(row);
			});
			JSONObject info = new JSONObject();
			info.put("month", p.get("month"));
			info.put("ratioAvg", n == 0 ? 0 : Math.round(sum / n * 10) / 10f);
			info.put("impressList", impressList);
			JSONObject r = status(0);
			r.put("evaluateInfo", info);
			r.put("evaluateDetail", days);
			return r;
		});
		apis.put("/t/income/detail", p -> {
			String tid = tidOf(p), month = month(p.get("month"));
			JSONArray days = new JSONArray();
			Map<String, JSONObject> grades = new LinkedHashMap<String, JSONObject>();
			List<JSONObject> lessons = new ArrayList<JSONObject>();
			for (Object o : data.getJSONArray("lessons"))
				if (((JSONObject) o).getString("tid").equals(tid) && ((JSONObject) o).getString("courseDate").startsWith(month) && taught((JSONObject) o))
					lessons.add((JSONObject) o);
			lessons.sort((a, b) -> (a.getString("courseDate") + a.getString("index")).compareTo(b.getString("courseDate") + b.getString("index")));
			for (JSONObject l : lessons) {
				int count = l.getIntValue("courseNum");
				JSONObject day = days.isEmpty() ? null : days.getJSONObject(days.size() - 1);
				if (day == null || !day.getString("date").equals(l.getString("courseDate"))) {
					day = new JSONObject();
					day.put("date", l.getString("courseDate"));
					day.put("lessonDay", 0);
					day.put("incomeList", new JSONArray());
					days.add(day);
				}
				day.put("lessonDay", day.getIntValue("lessonDay") + count);
				JSONObject item = new JSONObject();
				item.put("classTime", periodText(l));
				item.put("className", l.getString("courseName"));
				item.put("totalLesson", String.valueOf(count));
				item.put("moreLesson", "0");
				day.getJSONArray("incomeList").add(item);
				JSONObject grade = grades.computeIfAbsent(l.getString("grade"), g -> {
					JSONObject row = new JSONObject();
					row.put("grade", g);
					row.put("oneToOneLesson", 0);
					row.put("classLesson", 0);
					row.put("moreLesson", 0);
					return row;
				});
				String kind = l.containsKey("students") ? "classLesson" : "oneToOneLesson";
				grade.put(kind, grade.getIntValue(kind) + count);
			}
			JSONObject info = new JSONObject();
			info.put("incomeRealTime", "0");
			JSONObject r = status(0);
			r.put("incomeInfo", info);
			r.put("incomeDetailList", days);
			r.put("lessonList", new JSONArray(new ArrayList<Object>(grades.values())));
			return r;
		});
		apis.put("/t/teacher/course", p -> {
			JSONObject teacher = find("teachers", "tid", p.get("tid"));
			if (teacher == null)
				return status(-2);
			if (p.containsKey("tcids")) {
				teacher.put("unfreeSlots", p.get("tcids"));
				return status(0);
			}
			JSONArray slots = new JSONArray();
			for (int week = 1; week <= 7; week++)
				for (int period = 1; period <= 7; period++) {
					String tcid = "" + week + period;
					JSONObject slot = new JSONObject();
					slot.put("tcid", tcid);
					slot.put("weekId", week);
					slot.put("lessonTimeId", period);
					slot.put("status", Arrays.asList(teacher.getString("unfreeSlots").split(",")).contains(tcid) ? 0 : 1);
					for (int d = 0; d < 7; d++)
						for (Object o : data.getJSONArray("lessons"))
							if (((JSONObject) o).getString("tid").equals(p.get("tid")) && ((JSONObject) o).getString("courseDate").equals(day(d))
									&& weekId(day(d)) == week && ((JSONObject) o).getIntValue("index") == period)
								slot.put("status", 2);
					slots.add(slot);
				}
			JSONObject r = status(0);
			r.put("teacherCousrseList", slots);
			return r;
		});
		apis.put("/feedback", p -> {
			JSONObject f = new JSONObject();
			f.put("tid", tidOf(p));
			f.put("content", p.get("content"));
			f.put("phone", p.get("phone"));
			data.getJSONArray("feedback").add(f);
			return status(0);
		});
		apis.put("/notice/list", p -> {
			List<JSONObject> notices = new ArrayList<JSONObject>();
			for (Object o : data.getJSONArray("notices"))
				if (((JSONObject) o).getString("uid").equals(p.get("uid")))
					notices.add((JSONObject) o);
			notices.sort((a, b) -> b.getString("crtTime").compareTo(a.getString("crtTime")));
			JSONArray page = new JSONArray();
			for (Object o : page(notices, p)) {
				page.add(((JSONObject) o).clone());
				((JSONObject) o).put("read", true);
			}
			JSONObject r = status(0);
			r.put("notices", page);
			return r;
		});
		apis.put("/me/password", p -> {
			JSONObject teacher = find("teachers", "tid", tidOf(p));
			checkCode(teacher.getString("loginName"), "mcode", p.get("vcode"));
			teacher.put("password", p.get("password"));
			return status(0);
		});
		apis.put("/me/phone", p -> {
			String tid = tidOf(p);
			JSONObject teacher = find("teachers", "tid", tid);
			checkCode(teacher.getString("phone"), "phone", p.get("oldCode"));
			checkCode(p.get("phone"), "modphone", p.get("newCode"));
			teacher.put("phone", p.get("phone"));
			teacher.put("loginName", p.get("phone"));
			sessions.values().removeIf(tid::equals);
			return status(0);
		});
		apis.put("/login/out", p -> {
			sessions.remove(p.get("rid"));
			return status(0);
		});
		apis.put("/version", p -> {
			JSONObject r = status(0);
			r.put("version", data.getJSONObject("version"));
			return r;
		});
		apis.put("/order/course/refund", p -> {
			tidOf(p);
			JSONObject order = find("orders", "ocdid", p.get("ocdid"));
			if (order == null)
				return status(1);
			JSONObject refund = new JSONObject();
			refund.put("orid", "R" + (data.getJSONArray("refunds").size() + 100));
			refund.put("ocdid", order.getIntValue("ocdid"));
			refund.put("refundReason", p.get("refundReason"));
			refund.put("refundDate", day(0));
			refund.put("auditStatus", 1);
			refund.put("totalFee", (order.getIntValue("totalLesson") - orderRow(order).getIntValue("usedLesson")) * order.getIntValue("lessonPrice"));
			data.getJSONArray("refunds").add(refund);
			JSONObject r = status(0);
			r.put("orderRefund", refund);
			return r;
		});
		apis.put("/t/notice/unread", p -> {
			if (!sessions.containsValue(p.get("tid")))
				return status(-2);
			JSONObject notice = new JSONObject();
			notice.put("attendanceCount", waitingLessons(p.get("tid")).size());
			int unread = 0;
			for (Object o : data.getJSONArray("notices"))
				if (((JSONObject) o).getString("uid").equals(find("teachers", "tid", p.get("tid")).getString("uid")) && !((JSONObject) o).getBooleanValue("read"))
					unread++;
			notice.put("noticeCnt", unread);
			notice.put("orderWaitingCnt", refundRows(p.get("tid")).size() + waitingOrders(p.get("tid")).size());
			JSONObject r = status(0);
			r.put("notice", notice);
			return r;
		});
	}

	/** The teacher's current (or finished) class courses with their lesson counts. */
	JSONArray classRows(String tid, boolean finished) {
		JSONArray rows = new JSONArray();
		for (Object o : data.getJSONArray("classes")) {
			JSONObject c = (JSONObject) o;
			if (!c.getString("tid").equals(tid) || c.getBooleanValue("finished") != finished)
				continue;
			int done = 0;
			for (Object l : data.getJSONArray("lessons"))
				if (c.getString("cid").equals(((JSONObject) l).getString("classId")) && ((JSONObject) l).getString("courseDate").compareTo(day(0)) < 0)
					done++;
			JSONObject row = (JSONObject) c.clone();
			row.put("lessonLeft", String.valueOf(finished ? 0 : c.getIntValue("lessonTotal") - done));
			rows.add(row);
		}
		return rows;
	}

	/** One row per student with a current (or finished) order of the teacher, as the course lists show them. */
	JSONArray orderRows(String tid, boolean finished) {
		JSONArray rows = new JSONArray();
		for (Object o : data.getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			if (!order.getString("tid").equals(tid) || order.getBooleanValue("finished") != finished)
				continue;
			JSONObject row = (JSONObject) find("students", "uid", order.get("uid")).clone();
			row.put("reorder", order.getString("reorder"));
			row.put("type", order.getString("type"));
			if (finished || find(rows, "uid", row.get("uid")) == null)
				rows.add(row);
		}
		return rows;
	}

	static JSONArray sortByFirstWord(JSONArray rows) {
		rows.sort((a, b) -> ((JSONObject) a).getString("firstWord").compareTo(((JSONObject) b).getString("firstWord")));
		return rows;
	}

	/** The page that pageIndex and pageSize ask for. */
	static JSONArray page(List<?> rows, Map<String, String> p) {
		int size = Integer.parseInt(p.get("pageSize")), from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++)
			page.add(rows.get(i));
		return page;
	}

	List<JSONObject> studentOrders(String tid, int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("orders"))
			if (((JSONObject) o).getString("tid").equals(tid) && ((JSONObject) o).getIntValue("uid") == uid)
				list.add((JSONObject) o);
		return list;
	}

	/** An order with the lessons used so far. */
	JSONObject orderRow(JSONObject order) {
		int used = 0;
		for (Object l : data.getJSONArray("lessons"))
			if (order.getIntValue("ocdid") == ((JSONObject) l).getIntValue("ocdid") && ((JSONObject) l).getBooleanValue("attended"))
				used++;
		JSONObject row = (JSONObject) order.clone();
		row.put("usedLesson", String.valueOf(used));
		return row;
	}

	/** The lessons (or the student's small-class records, merged with their lesson) the student has with the teacher. */
	List<JSONObject> lessonsOf(String tid, int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			if (!l.getString("tid").equals(tid) || !takes(l, uid))
				continue;
			JSONObject row = (JSONObject) l.clone();
			for (Object st : l.containsKey("students") ? l.getJSONArray("students") : new JSONArray())
				if (((JSONObject) st).getIntValue("uid") == uid)
					row.putAll((JSONObject) st);
			list.add(row);
		}
		return list;
	}

	/** The student's lessons before today, newest first; of one class course when classId is given. */
	List<JSONObject> pastLessons(String tid, int uid, String classId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject l : lessonsOf(tid, uid))
			if (l.getString("courseDate").compareTo(day(0)) < 0 && (classId == null || classId.equals(l.getString("classId"))))
				list.add(l);
		list.sort((a, b) -> b.getString("courseDate").compareTo(a.getString("courseDate")));
		return list;
	}

	/** A lesson in the teaching log: "0" not checked in, "2" on leave, "1" attended; evaluated or not. */
	static JSONObject userCourse(JSONObject l) {
		JSONObject row = new JSONObject();
		row.put("courseDate", l.getString("courseDate"));
		row.put("courseName", l.getString("courseName"));
		row.put("userCourseStatus", !l.getBooleanValue("attended") ? "0" : l.getIntValue("courseNum") == 0 ? "2" : "1");
		row.put("evaluateStatus", l.getBooleanValue("evaluated") ? "1" : "0");
		return row;
	}

	/** Lessons grouped by month (yyyy-MM), each group's rows under the key. */
	static JSONArray byMonth(List<?> lessons, String key) {
		JSONArray months = new JSONArray();
		for (Object o : lessons) {
			String month = ((JSONObject) o).getString("courseDate").substring(0, 7);
			JSONObject group = months.isEmpty() ? null : months.getJSONObject(months.size() - 1);
			if (group == null || !month.equals(group.getString("date"))) {
				group = new JSONObject();
				group.put("date", month);
				group.put(key, new JSONArray());
				months.add(group);
			}
			group.getJSONArray(key).add(userCourse((JSONObject) o));
		}
		return months;
	}

	/** Refund requests on the teacher's orders, with the order's facts and the lessons used. */
	JSONArray refundRows(String tid) {
		JSONArray rows = new JSONArray();
		for (Object o : data.getJSONArray("refunds")) {
			JSONObject order = find("orders", "ocdid", ((JSONObject) o).get("ocdid"));
			if (!order.getString("tid").equals(tid))
				continue;
			JSONObject row = orderWithStudent(order);
			row.putAll((JSONObject) o);
			row.put("allLesson", order.getString("totalLesson"));
			rows.add(row);
		}
		return rows;
	}

	/** New registrations and trial requests the teacher has not acknowledged yet. */
	JSONArray waitingOrders(String tid) {
		JSONArray rows = new JSONArray();
		for (Object o : data.getJSONArray("orders"))
			if (((JSONObject) o).getString("tid").equals(tid) && !confirmed((JSONObject) o))
				rows.add(orderWithStudent((JSONObject) o));
		return rows;
	}

	static boolean confirmed(JSONObject order) {
		return !Boolean.FALSE.equals(order.getBoolean("confirmed"));
	}

	JSONObject orderWithStudent(JSONObject order) {
		JSONObject row = orderRow(order), st = find("students", "uid", order.get("uid"));
		row.put("realName", st.getString("realName"));
		row.put("loginName", st.getString("phone"));
		row.put("studentPhone", st.getString("phone"));
		row.put("courseName", order.getString("lessonName"));
		row.put("address", st.getString("addFamily"));
		row.remove("tid");
		return row;
	}

	/** yyyyMM as the dates here write it, yyyy-MM. */
	static String month(String yyyyMM) {
		return yyyyMM.substring(0, 4) + "-" + yyyyMM.substring(4);
	}

	/** The teacher's rows of a dated table, newest first (then latest time). */
	List<JSONObject> newestFirst(String table, String tid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray(table))
			if (((JSONObject) o).getString("tid").equals(tid))
				rows.add((JSONObject) o);
		rows.sort((a, b) -> (b.getString("date") + b.getString("crtTime")).compareTo(a.getString("date") + a.getString("crtTime")));
		return rows;
	}

	static JSONObject choice(String ocdids, String firstWord, String type, String realName, String gradeSname, String lessonTime) {
		JSONObject row = new JSONObject();
		row.put("ocdids", ocdids);
		row.put("firstWord", firstWord);
		row.put("type", type);
		row.put("realName", realName);
		row.put("gradeSname", gradeSname);
		row.put("lessonTime", lessonTime);
		return row;
	}

	/** The 1-to-1 order or the class course that ocdids names. */
	JSONObject course(String ocdids) {
		JSONObject order = find("orders", "ocdid", ocdids);
		if (order == null && find("classes", "cid", ocdids) == null)
			throw new Refusal(1);
		return order != null ? order : find("classes", "cid", ocdids);
	}

	static boolean ofCourse(JSONObject l, JSONObject course) {
		return course.containsKey("ocdid") ? course.getString("ocdid").equals(l.getString("ocdid")) : course.getString("cid").equals(l.getString("classId"));
	}

	/** 1 for Monday ... 7 for Sunday, as the weekday buttons number them. */
	static int weekId(String date) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	int nextCid() {
		int max = 0;
		for (Object o : data.getJSONArray("lessons")) {
			max = Math.max(max, ((JSONObject) o).getIntValue("cid"));
			for (Object st : ((JSONObject) o).containsKey("students") ? ((JSONObject) o).getJSONArray("students") : new JSONArray())
				max = Math.max(max, ((JSONObject) st).getIntValue("cid"));
		}
		return max + 1;
	}

	/** A new lesson of the course on that day and period. */
	void addLesson(String tid, JSONObject course, String day, String period) {
		JSONObject l = new JSONObject();
		l.put("cid", nextCid());
		l.put("tid", tid);
		l.put("courseDate", day);
		l.put("index", period);
		l.put("courseNum", 2);
		l.put("sname", course.getString("sname"));
		l.put("grade", course.getString("grade"));
		data.getJSONArray("lessons").add(l);
		if (course.containsKey("ocdid")) {
			l.put("type", course.getIntValue("type"));
			l.put("uid", course.getIntValue("uid"));
			l.put("ocdid", course.getIntValue("ocdid"));
			l.put("courseName", course.getString("lessonName"));
			l.put("address", find("students", "uid", course.get("uid")).getString("addFamily"));
			return;
		}
		l.put("type", 1);
		l.put("classId", course.getString("cid"));
		l.put("courseName", course.getString("className"));
		l.put("address", course.getString("address"));
		JSONArray students = new JSONArray();
		l.put("students", students);
		for (Object uid : course.getJSONArray("students")) {
			JSONObject st = new JSONObject();
			st.put("cid", nextCid());
			st.put("uid", uid);
			students.add(st);
		}
	}

	static final String[] TYPE_NAMES = { "一对一", "小班", "试听" };

	/** Whether the student takes the lesson: a 1-to-1 or trial of theirs, or a small class they are in. */
	static boolean takes(JSONObject l, int uid) {
		if (l.getIntValue("uid") == uid)
			return true;
		for (Object st : l.containsKey("students") ? l.getJSONArray("students") : new JSONArray())
			if (((JSONObject) st).getIntValue("uid") == uid)
				return true;
		return false;
	}

	static String shift(String date, int days) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		c.setTime(f.parse(date));
		c.add(Calendar.DAY_OF_MONTH, days);
		return f.format(c.getTime());
	}

	/** The tid of the session whose rid the call sends; an unknown rid answers status -2. */
	String tidOf(Map<String, String> p) {
		String tid = sessions.get(p.get("rid"));
		if (tid == null)
			throw new Refusal(-2);
		return tid;
	}

	static class Refusal extends RuntimeException {
		final int status;

		Refusal(int status) {
			this(status, null);
		}

		Refusal(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	/** The time of day of a lesson's period, e.g. "14:00-16:00". */
	String periodText(JSONObject lesson) {
		return find("lessonTime", "value", lesson.getString("index")).getString("text");
	}

	/** A lesson (or a small-class student's record in it) with the student's name and phone. */
	JSONObject lessonRow(JSONObject l) {
		JSONObject row = (JSONObject) l.clone();
		JSONObject st = find("students", "uid", l.get("uid"));
		if (st != null) {
			row.put("realName", st.getString("realName"));
			row.put("phone", st.getString("phone"));
		}
		return row;
	}

	/** The 1-to-1 lesson or small-class student record with that cid. */
	public JSONObject attendanceRecord(int cid) {
		for (Object o : data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			if (l.getIntValue("cid") == cid && !l.containsKey("students"))
				return l;
			for (Object st : l.containsKey("students") ? l.getJSONArray("students") : new JSONArray())
				if (((JSONObject) st).getIntValue("cid") == cid)
					return (JSONObject) st;
		}
		return null;
	}

	/** Whether the lesson was given: checked in, or a small class with a student checked in. */
	static boolean taught(JSONObject l) {
		if (l.getBooleanValue("attended"))
			return true;
		for (Object st : l.containsKey("students") ? l.getJSONArray("students") : new JSONArray())
			if (((JSONObject) st).getBooleanValue("attended"))
				return true;
		return false;
	}

	static boolean attended(JSONObject l) {
		if (l.getBooleanValue("attended") || !l.containsKey("students"))
			return l.getBooleanValue("attended");
		for (Object st : l.getJSONArray("students"))
			if (!((JSONObject) st).getBooleanValue("attended"))
				return false;
		return true;
	}

	/** Lessons of the teacher that are past and not yet checked in. */
	public List<JSONObject> waitingLessons(String tid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String today = day(0);
		for (Object o : data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			if (l.getString("tid").equals(tid) && !attended(l) && l.getString("courseDate").compareTo(today) < 0)
				list.add(l);
		}
		return list;
	}

	JSONObject find(String table, String key, Object value) {
		return find(data.getJSONArray(table), key, value);
	}

	static JSONObject find(JSONArray rows, String key, Object value) {
		for (Object o : rows) {
			JSONObject row = (JSONObject) o;
			if (String.valueOf(row.get(key)).equals(String.valueOf(value)))
				return row;
		}
		return null;
	}

	/** Takes the code that /mcode sent to that phone for that use; a wrong one is refused. */
	void checkCode(String phone, String type, String code) {
		if (code == null || !code.equals(codes.remove(phone + "/" + type)))
			throw new Refusal(100, "验证码错误");
	}

	static JSONObject reason(int status, String reason) {
		JSONObject r = status(status);
		r.put("reason", reason);
		return r;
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
			if (ex.getRequestURI().getPath().startsWith("/download/")) {
				byte[] file = ex.getRequestURI().getPath().endsWith(".png") ? PICTURE : DOWNLOAD;
				ex.sendResponseHeaders(200, file.length);
				ex.getResponseBody().write(file);
				ex.close();
				return;
			}
			Api api = apis.get(ex.getRequestURI().getPath());
			JSONObject answer;
			synchronized (this) {
				try {
					answer = api == null ? status(-3) : api.call(p);
				} catch (Refusal r) {
					answer = r.getMessage() == null ? status(r.status) : reason(r.status, r.getMessage());
				}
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
