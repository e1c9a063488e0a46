package com.lt181.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.util.DES;
import com.lt181.school.android.util.Md5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stands in for the school's web service (the JSON over HTTP service that every DAO calls through
 * WebDataTemp), which can't be had here. Plain Java on the JDK's HTTP server, listening on
 * 127.0.0.1:8181: /service/&lt;call&gt;/&lt;params&gt; answers the calls the DAOs make, each
 * computed from stubs/server/data.json (read at start) and the request, and /files/&lt;name&gt;
 * serves stubs/server/files/. Users registered or bound and feedback sent are kept in memory while
 * it runs.
 *
 * Every call but GetVersion needs the headers UserCode (a code GetVersion handed out) and
 * UserValidate (its MD5), or it answers HTTP 401. Logical results go in the body's Status: 200
 * success, 500 refused with a Message, 201 special (GetPapers for a user it doesn't know).
 * Question Subject and Answer go out DES-encrypted as hex, keyed with the question's Id (the row
 * carrying a comprehensive question's sub-question is keyed with that question's Id). A paper
 * with a Price above 0 is never Enabled: nothing here sells one.
 *
 * In the data, a course's Style (1 online, 2 classroom) and State (1 open, 2 with a question
 * bank) are what GetCourses filters on (0: any).
 */
public class SchoolServer {

	public static final int PORT = 8181;

	private static final String DATA_FILE = "stubs/server/data.json";
	private static final String FILES_DIR = "stubs/server/files";

	private static SchoolServer running;

	private final Gson gson = new GsonBuilder().setFieldNamingPolicy(
			FieldNamingPolicy.UPPER_CAMEL_CASE).create();
	private final SecureRandom random = new SecureRandom();
	private final Set<String> codes = new HashSet<String>();
	private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	private final JsonObject data;
	private final HttpServer server;
	private ExecutorService executor;

	public SchoolServer(int port) throws IOException {
		data = JsonParser.parseString(new String(readData(), "utf-8"))
				.getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				handleService(exchange);
			}
		});
		server.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				handleFile(exchange);
			}
		});
	}

	public static void main(String[] args) throws IOException {
		SchoolServer stub = new SchoolServer(PORT);
		stub.start();
		System.out.println("School stub server: http://127.0.0.1:" + PORT
				+ "/service/ (files at http://127.0.0.1:" + PORT + "/files/)");
	}

	/**
	 * Starts the server on 8181 once. When the port is already held by a running SchoolServer
	 * (another class loader's, or the README's), it does nothing.
	 */
	public static synchronized void ensureStarted() {
		if (running != null)
			return;
		try {
			SchoolServer stub = new SchoolServer(PORT);
			stub.start();
			running = stub;
		} catch (BindException e) {
			if (!isAnswering())
				throw new IllegalStateException("port " + PORT
						+ " is taken by something other than the school stub server", e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void start() {
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "school-stub");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Whether a SchoolServer answers GetVersion on the port. */
	private static boolean isAnswering() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:"
					+ PORT + "/service/GetVersion/0/Android//0").openConnection();
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			if (conn.getResponseCode() != 200)
				return false;
			JsonObject answer = JsonParser.parseString(
					new String(readAll(conn.getInputStream()), "utf-8")).getAsJsonObject();
			return answer.has("Code");
		} catch (Exception e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handleService(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath()
					.substring("/service/".length());
			String[] parts = path.split("/", -1);
			String method = parts[0];
			int first = 1;
			if (method.equals("talk_about") && parts.length > 1) {
				method = "talk_about/" + parts[1];
				first = 2;
			}
			String[] params = new String[parts.length - first];
			for (int i = 0; i < params.length; i++) {
				params[i] = URLDecoder.decode(parts[first + i], "utf-8");
			}
			if (!method.equals("GetVersion") && !isValid(exchange)) {
				send(exchange, 401, "text/plain; charset=utf-8",
						"Unauthorized".getBytes("utf-8"));
				return;
			}
			JsonObject body = null;
			if ("POST".equals(exchange.getRequestMethod())) {
				String text = new String(readAll(exchange.getRequestBody()), "utf-8");
				JsonElement element = JsonParser.parseString(text);
				body = element.isJsonObject() ? element.getAsJsonObject()
						: new JsonObject();
			}
			JsonObject answer;
			synchronized (this) {
				answer = answer(method, params, body);
			}
			if (answer == null) {
				send(exchange, 404, "text/plain; charset=utf-8",
						("No such call: " + path).getBytes("utf-8"));
			} else {
				send(exchange, 200, "application/json; charset=utf-8",
						answer.toString().getBytes("utf-8"));
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain; charset=utf-8",
					("Bad request: " + e).getBytes("utf-8"));
		}
	}

	private void handleFile(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] content = null;
		if (name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.startsWith(".")) {
			File file = new File(FILES_DIR, name);
			if (file.isFile()) {
				content = readAll(new FileInputStream(file));
			} else {
				InputStream in = SchoolServer.class.getResourceAsStream("/files/" + name);
				if (in != null)
					content = readAll(in);
			}
		}
		if (content == null) {
			send(exchange, 404, "text/plain; charset=utf-8",
					("No such file: " + name).getBytes("utf-8"));
			return;
		}
		String type = "application/octet-stream";
		if (name.endsWith(".png"))
			type = "image/png";
		else if (name.endsWith(".mp4"))
			type = "video/mp4";
		else if (name.endsWith(".apk"))
			type = "application/vnd.android.package-archive";
		send(exchange, 200, type, content);
	}

	/** The pair GetVersion handed out: a known code and its MD5. */
	private boolean isValid(HttpExchange exchange) {
		String code = exchange.getRequestHeaders().getFirst("UserCode");
		String md5 = exchange.getRequestHeaders().getFirst("UserValidate");
		if (code == null || md5 == null)
			return false;
		synchronized (this) {
			if (!codes.contains(code))
				return false;
		}
		return Md5.makeMD5(code).equalsIgnoreCase(md5);
	}

	private static void send(HttpExchange exchange, int status, String type,
			byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, content.length);
		OutputStream out = exchange.getResponseBody();
		out.write(content);
		out.close();
	}

	// ---------------------------------------------------------------- calls

	/** The answer of a call, or null when there is no such call. */
	private JsonObject answer(String method, String[] p, JsonObject body) {
		boolean post = body != null;
		if (method.equals("GetVersion") && p.length == 4 && !post)
			return getVersion(p[0]);
		if (method.equals("Login") && p.length == 0 && post)
			return login(body);
		if (method.equals("Register") && p.length == 0 && post)
			return register(body);
		if (method.equals("Feedback") && p.length == 0 && post)
			return feedback(body);
		if (method.equals("OauthCheckUser") && p.length == 0 && post)
			return oauthCheckUser(body);
		if (method.equals("OauthCreateUser") && p.length == 1 && post)
			return oauthCreateUser(p[0], body);
		if (method.equals("OauthBindUser") && p.length == 1 && post)
			return oauthBindUser(p[0], body);
		if (post)
			return null;
		if (method.equals("GetMajors") && p.length == 1)
			return getMajors(Boolean.parseBoolean(p[0]));
		if (method.equals("GetCourses") && p.length == 3)
			return getCourses(toInt(p[0]), toInt(p[1]), toInt(p[2]));
		if (method.equals("GetCourseDetail") && p.length == 1)
			return getCourseDetail(toInt(p[0]));
		if (method.equals("GetMyCourse") && p.length == 1)
			return getMyCourse(toInt(p[0]));
		if (method.equals("GetStudyCourse") && p.length == 1)
			return getStudyCourse(toInt(p[0]));
		if (method.equals("GetTutorialChapter") && p.length == 1)
			return getTutorialChapter(toInt(p[0]));
		if (method.equals("GetNewQuestionCount") && p.length == 1)
			return getNewQuestionCount(toInt(p[0]));
		if (method.equals("GetQuestions") && p.length == 2)
			return getQuestions(toInt(p[0]), toInt(p[1]), -1);
		if (method.equals("GetQuestionList") && p.length == 3)
			return getQuestions(toInt(p[0]), toInt(p[1]), toInt(p[2]));
		if (method.equals("GetPapers") && p.length == 2)
			return getPapers(toInt(p[0]), toInt(p[1]));
		if (method.equals("talk_about/SelectAll") && p.length == 4)
			return talkAbout(toInt(p[0]), toInt(p[1]));
		return null;
	}

	private JsonObject getVersion(String clientVersion) {
		JsonObject version = data.getAsJsonObject("Version");
		String current = str(version, "Version");
		boolean same = current.equals(clientVersion);
		String code = newToken();
		codes.add(code);
		JsonObject answer = status(200, same ? "已是最新版本" : str(version, "Message"));
		JsonObject result = new JsonObject();
		result.addProperty("Version", current);
		answer.add("Result", result);
		answer.addProperty("Version", current);
		answer.addProperty("Url", str(version, "Url"));
		answer.addProperty("NeedUpdate", !same && version.get("NeedUpdate").getAsBoolean());
		answer.addProperty("Code", code);
		return answer;
	}

	private JsonObject login(JsonObject body) {
		JsonObject user = findUser(str(body, "UserName"));
		if (user == null || !passwordMatches(user, str(body, "Password")))
			return status(500, "用户名或密码错误");
		JsonObject answer = authAnswer(user, "登录成功");
		JsonArray result = new JsonArray();
		result.add(answer.get("AuthUser"));
		return paged(answer, result, 0, 1, 1);
	}

	private JsonObject register(JsonObject body) {
		String email = str(body, "Email");
		String password = str(body, "Password");
		String nickName = str(body, "NickName");
		if (isEmpty(email) || isEmpty(password) || isEmpty(nickName))
			return status(500, "邮箱、密码和昵称都不能为空");
		if (findUser(email) != null)
			return status(500, "该邮箱已被注册");
		JsonObject user = newUser(email, password, nickName);
		JsonObject answer = authAnswer(user, "注册成功");
		answer.add("Result", answer.get("AuthUser"));
		return answer;
	}

	private JsonObject feedback(JsonObject body) {
		if (isEmpty(str(body, "Content")))
			return status(500, "反馈内容不能为空");
		JsonObject item = new JsonObject();
		item.addProperty("Uid", body.has("Uid") ? body.get("Uid").getAsInt() : 0);
		item.addProperty("Content", str(body, "Content"));
		feedbacks.add(item);
		return status(200, "感谢您的反馈");
	}

	private JsonObject oauthCheckUser(JsonObject body) {
		String openId = str(body, "OpenId");
		JsonObject user = isEmpty(openId) ? null : findByOpenId(openId);
		if (user == null)
			return status(500, "该账号尚未绑定");
		JsonObject answer = authAnswer(user, "登录成功");
		answer.add("Result", answer.get("AuthUser"));
		return answer;
	}

	private JsonObject oauthCreateUser(String openId, JsonObject body) {
		if (isEmpty(openId))
			return status(500, "缺少第三方账号");
		if (findByOpenId(openId) != null)
			return status(500, "该第三方账号已绑定其他账号");
		String nickName = str(body, "NickName");
		JsonObject user = newUser(null, null, isEmpty(nickName) ? "新用户" : nickName);
		user.getAsJsonArray("OpenIds").add(openId);
		JsonObject answer = authAnswer(user, "创建成功");
		answer.add("Result", answer.get("AuthUser"));
		return answer;
	}

	private JsonObject oauthBindUser(String openId, JsonObject body) {
		if (isEmpty(openId))
			return status(500, "缺少第三方账号");
		JsonObject user = findUser(str(body, "UserName"));
		if (user == null || !passwordMatches(user, str(body, "Password")))
			return status(500, "用户名或密码错误");
		JsonObject owner = findByOpenId(openId);
		if (owner != null && owner != user)
			return status(500, "该第三方账号已绑定其他账号");
		if (owner == null)
			user.getAsJsonArray("OpenIds").add(openId);
		JsonObject answer = authAnswer(user, "绑定成功");
		answer.add("Result", answer.get("AuthUser"));
		return answer;
	}

	private JsonObject getMajors(boolean isExam) {
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("Majors")) {
			if (!isExam || e.getAsJsonObject().get("HasExam").getAsBoolean())
				result.add(e);
		}
		return paged(status(200, null), result, 0, result.size(), result.size());
	}

	private JsonObject getCourses(int majorId, int style, int state) {
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("Courses")) {
			JsonObject course = e.getAsJsonObject();
			if (num(course, "MajorId") == majorId
					&& (style == 0 || num(course, "Style") == style)
					&& (state == 0 || num(course, "State") == state)) {
				result.add(pick(course, "Id", "Title", "Subject", "IsHot", "IsPackaged"));
			}
		}
		return paged(status(200, null), result, 0, result.size(), result.size());
	}

	private JsonObject getCourseDetail(int courseId) {
		JsonObject course = find("Courses", "Id", courseId);
		if (course == null)
			return status(500, "没有该课程");
		JsonObject detail = course.getAsJsonObject("Detail");
		JsonObject info = pick(detail, "Style", "Period", "ClassHour", "SuitCrowd",
				"Objective", "Content", "Material", "Phone", "OriginalPrice");
		info.addProperty("Title", str(course, "Title"));
		info.addProperty("Subject", str(course, "Subject"));
		JsonObject major = find("Majors", "Id", num(course, "MajorId"));
		info.addProperty("Major", major == null ? "" : str(major, "Title"));
		JsonObject answer = status(200, null);
		answer.add("Result", info);
		answer.addProperty("PriceFormula", "优惠价 : \u00a5" + str(detail, "FavorablePrice"));
		return answer;
	}

	private JsonObject getMyCourse(int uid) {
		JsonObject user = findUid(uid);
		if (user == null)
			return status(500, "用户不存在");
		JsonObject mine = user.getAsJsonObject("MyCourse");
		JsonArray courses = reports(mine.getAsJsonArray("Courses"));
		JsonArray reports = reports(mine.getAsJsonArray("Reports"));
		JsonArray classes = new JsonArray();
		for (JsonElement e : mine.getAsJsonArray("Classes")) {
			JsonObject item = new JsonObject();
			item.addProperty("CourseTitle", e.getAsString());
			classes.add(item);
		}
		int total = courses.size() + reports.size() + classes.size();
		JsonObject answer = status(200, null);
		answer.add("Courses", courses);
		answer.add("Reports", reports);
		answer.add("Classes", classes);
		answer.addProperty("PageIndex", 0);
		answer.addProperty("PageSize", total);
		answer.addProperty("TotalRecords", total);
		return answer;
	}

	private JsonObject getStudyCourse(int uid) {
		JsonObject user = findUid(uid);
		if (user == null)
			return status(500, "用户不存在");
		JsonArray courses = new JsonArray();
		for (JsonElement e : user.getAsJsonArray("StudyCourses")) {
			JsonObject study = e.getAsJsonObject();
			JsonObject course = find("Courses", "Id", num(study, "CourseId"));
			if (course == null)
				continue;
			JsonArray tutorials = new JsonArray();
			for (JsonElement t : data.getAsJsonArray("Tutorials")) {
				if (num(t.getAsJsonObject(), "CourseId") == num(course, "Id"))
					tutorials.add(pick(t.getAsJsonObject(), "Id", "Title"));
			}
			JsonObject item = new JsonObject();
			item.addProperty("Id", num(course, "Id"));
			item.addProperty("Style", num(study, "Style"));
			item.addProperty("Title", str(course, "Title"));
			item.add("Tutorials", tutorials);
			courses.add(item);
		}
		JsonObject answer = paged(status(200, null), null, 0, courses.size(), courses.size());
		answer.add("Courses", courses);
		return answer;
	}

	private JsonObject getTutorialChapter(int tutorialId) {
		if (find("Tutorials", "Id", tutorialId) == null)
			return status(500, "没有该辅导");
		List<JsonObject> chapters = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("Chapters")) {
			if (num(e.getAsJsonObject(), "TutorialId") == tutorialId)
				chapters.add(e.getAsJsonObject());
		}
		// top-level chapters first, then their children, each level in Sort order
		List<JsonObject> tops = new ArrayList<JsonObject>();
		List<JsonObject> children = new ArrayList<JsonObject>();
		for (JsonObject c : chapters) {
			if (num(c, "ParentId") == 0)
				tops.add(c);
			else
				children.add(c);
		}
		sortBy(tops, "Sort");
		sortBy(children, "Sort");
		sortBy(children, "ParentId");
		tops.addAll(children);
		JsonArray result = new JsonArray();
		for (JsonObject c : tops)
			result.add(pick(c, "Id", "ParentId", "MediaClips", "Sort", "Title", "MediaUrl"));
		JsonObject answer = paged(status(200, null), null, 0, result.size(), result.size());
		answer.add("Chapters", result);
		return answer;
	}

	private JsonObject getNewQuestionCount(int maxId) {
		int count = 0;
		for (JsonElement e : data.getAsJsonArray("Questions")) {
			if (num(e.getAsJsonObject(), "Id") > maxId)
				count++;
		}
		return paged(status(200, null), new JsonArray(), 0, 0, count);
	}

	/**
	 * Questions above maxId of the course (0: all courses) with the rows carrying their
	 * sub-questions, in Id order; count caps the list (-1: no cap).
	 */
	private JsonObject getQuestions(int courseId, int maxId, int count) {
		Map<Integer, Integer> keys = new HashMap<Integer, Integer>();
		Set<Integer> wanted = new HashSet<Integer>();
		for (JsonElement e : data.getAsJsonArray("Questions")) {
			JsonObject q = e.getAsJsonObject();
			if (num(q, "Type") == 7 && num(q, "ParentId") != 0) {
				keys.put(num(q, "ParentId"), num(q, "Id"));
				if (courseId != 0 && num(q, "CourseId") == courseId)
					wanted.add(num(q, "ParentId"));
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("Questions")) {
			JsonObject q = e.getAsJsonObject();
			int id = num(q, "Id");
			if (id > maxId && (courseId == 0 || num(q, "CourseId") == courseId
					|| wanted.contains(id)))
				list.add(q);
		}
		sortBy(list, "Id");
		int total = list.size();
		if (count >= 0 && list.size() > count)
			list = list.subList(0, count);
		JsonArray result = new JsonArray();
		for (JsonObject q : list) {
			int id = num(q, "Id");
			String key = String.valueOf(keys.containsKey(id) ? keys.get(id) : id);
			JsonObject out = q.deepCopy();
			out.addProperty("Subject", encrypt(str(q, "Subject"), key));
			out.addProperty("Answer", encrypt(str(q, "Answer"), key));
			for (JsonElement o : out.getAsJsonArray("Options"))
				o.getAsJsonObject().addProperty("QuestionId", id);
			result.add(out);
		}
		return paged(status(200, null), result, 0, count >= 0 ? count : total, total);
	}

	private JsonObject getPapers(int uid, int courseId) {
		if (findUid(uid) == null)
			return status(201, "请先登录后再做真题");
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("Papers")) {
			JsonObject paper = e.getAsJsonObject();
			if (num(paper, "CourseId") != courseId)
				continue;
			JsonObject out = paper.deepCopy();
			// only free papers are open: the stub sells none, so a priced paper stays locked
			out.addProperty("Enabled", paper.get("Price").getAsFloat() <= 0);
			result.add(out);
		}
		return paged(status(200, null), result, 0, result.size(), result.size());
	}

	private JsonObject talkAbout(int pageIndex, int pageSize) {
		JsonArray all = data.getAsJsonArray("TalkAbout");
		JsonArray result = new JsonArray();
		for (int i = pageIndex * pageSize; i >= 0 && i < all.size()
				&& i < (pageIndex + 1) * pageSize; i++) {
			result.add(all.get(i));
		}
		return paged(status(200, null), result, pageIndex, pageSize, all.size());
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject status(int status, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", status);
		if (message != null)
			answer.addProperty("Message", message);
		return answer;
	}

	private JsonObject paged(JsonObject answer, JsonArray result, int pageIndex,
			int pageSize, int totalRecords) {
		if (result != null)
			answer.add("Result", result);
		answer.addProperty("PageIndex", pageIndex);
		answer.addProperty("PageSize", pageSize);
		answer.addProperty("TotalRecords", totalRecords);
		return answer;
	}

	/** Status 200 with a fresh AccessCode and the user as AuthUser. */
	private JsonObject authAnswer(JsonObject user, String message) {
		JsonObject answer = status(200, message);
		answer.addProperty("AccessCode", newToken());
		answer.add("AuthUser", gson.toJsonTree(new AuthUser(num(user, "Uid"),
				str(user, "UserName"), str(user, "NickName"))));
		return answer;
	}

	private JsonObject newUser(String userName, String password, String nickName) {
		int uid = 0;
		for (JsonElement e : data.getAsJsonArray("Users"))
			uid = Math.max(uid, num(e.getAsJsonObject(), "Uid"));
		uid++;
		JsonObject user = new JsonObject();
		user.addProperty("Uid", uid);
		user.addProperty("UserName", userName == null ? "user" + uid : userName);
		user.addProperty("Password", password);
		user.addProperty("NickName", nickName);
		user.add("OpenIds", new JsonArray());
		user.add("StudyCourses", new JsonArray());
		JsonObject mine = new JsonObject();
		mine.add("Courses", new JsonArray());
		mine.add("Reports", new JsonArray());
		mine.add("Classes", new JsonArray());
		user.add("MyCourse", mine);
		data.getAsJsonArray("Users").add(user);
		return user;
	}

	private boolean passwordMatches(JsonObject user, String password) {
		String saved = str(user, "Password");
		return saved != null && saved.equals(password);
	}

	/** The user whose user name (the e-mail) is this one, ignoring case. */
	private JsonObject findUser(String userName) {
		if (isEmpty(userName))
			return null;
		for (JsonElement e : data.getAsJsonArray("Users")) {
			if (userName.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "UserName")))
				return e.getAsJsonObject();
		}
		return null;
	}

	private JsonObject findUid(int uid) {
		return find("Users", "Uid", uid);
	}

	private JsonObject findByOpenId(String openId) {
		for (JsonElement e : data.getAsJsonArray("Users")) {
			for (JsonElement id : e.getAsJsonObject().getAsJsonArray("OpenIds")) {
				if (id.getAsString().equals(openId))
					return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject find(String table, String field, int value) {
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (num(e.getAsJsonObject(), field) == value)
				return e.getAsJsonObject();
		}
		return null;
	}

	/** OutShortReportInfo items naming these courses. */
	private JsonArray reports(JsonArray courseIds) {
		JsonArray list = new JsonArray();
		for (JsonElement e : courseIds) {
			JsonObject course = find("Courses", "Id", e.getAsInt());
			if (course != null) {
				JsonObject item = new JsonObject();
				item.addProperty("CourseTitle", str(course, "Title"));
				list.add(item);
			}
		}
		return list;
	}

	private static JsonObject pick(JsonObject from, String... fields) {
		JsonObject to = new JsonObject();
		for (String field : fields) {
			if (from.has(field))
				to.add(field, from.get(field));
		}
		return to;
	}

	private static void sortBy(List<JsonObject> list, final String field) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return num(a, field) - num(b, field);
			}
		});
	}

	private static String encrypt(String text, String key) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : DES.encode(text == null ? "" : text, key))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String newToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	private static int num(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int toInt(String text) {
		return Integer.parseInt(text.trim());
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static byte[] readData() throws IOException {
		File file = new File(DATA_FILE);
		if (file.isFile())
			return readAll(new FileInputStream(file));
		InputStream in = SchoolServer.class.getResourceAsStream("/data.json");
		if (in == null)
			throw new IOException("no " + DATA_FILE + " under " + new File("").getAbsolutePath()
					+ " and no /data.json on the classpath");
		return readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
