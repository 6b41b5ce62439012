/*
 * Stand-in for the app's HTTP server, which cannot be had. It answers the paths under /workTool/api/ that the
 * app's screens call (see answer() below): login and register, companies and departments, user changes, reset
 * codes and password reset, attendance records, trip entries, users, and tasks. Every answer is
 * computed from what it was sent and what it stored (in memory): users, reset codes, attendance records, trip
 * entries and tasks. Companies and departments come from data.json beside this source tree.
 *
 * Run: java -cp <gson.jar>:<classes> stubserver.StubServer [port, default 9999] [data.json]   (binds 127.0.0.1)
 * Tests: StubServer s = StubServer.start(port); ... s.codeFor(email); s.reset(); s.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StubServer {
    static final String PREFIX = "/workTool/api/";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User { String id, email, passWord, realName, phone, companyId, departmentId, roleId, createTime; }
    static final class Attendance { String id, userId, realName, upTime, uplocation, downTime, downlocation; }
    static final class Trip { String id, userId, day; final Map<String, String> slots = new TreeMap<>(); }
    static final class Task {
        String id, title, description, createTime, cutOffTime, status, managerUser, reportLeader, createUser;
        List<String> userIds = new ArrayList<>();
    }

    private final HttpServer server;
    private final JsonArray companies;                                   // [{id, name, departments:[{id, name}]}]
    private final Map<String, String> companyNames = new HashMap<>(), departmentNames = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();      // by id, in registration order
    private final Map<String, String> codes = new HashMap<>();          // e-mail -> reset code
    private final Map<String, Attendance> attendances = new LinkedHashMap<>();
    private final Map<String, Trip> trips = new LinkedHashMap<>();      // userId + " " + day -> entry
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private long seq;
    boolean verbose;

    private StubServer(int port, Path data) throws IOException {
        JsonObject root = GSON.fromJson(new String(Files.readAllBytes(data), StandardCharsets.UTF_8), JsonObject.class);
        companies = root.getAsJsonArray("companies");
        for (JsonElement c : companies) {
            companyNames.put(s(c.getAsJsonObject(), "id"), s(c.getAsJsonObject(), "name"));
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("departments"))
                departmentNames.put(s(d.getAsJsonObject(), "id"), s(d.getAsJsonObject(), "name"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the default data file. */
    public static StubServer start(int port) throws IOException { return start(port, defaultData()); }

    public static StubServer start(int port, Path data) throws IOException {
        StubServer s = new StubServer(port, data);
        s.server.start();
        return s;
    }

    public void stop() { server.stop(0); }

    public int port() { return server.getAddress().getPort(); }

    /** Forgets every user, code, attendance record, trip entry and task. */
    public synchronized void reset() {
        users.clear(); codes.clear(); attendances.clear(); trips.clear(); tasks.clear(); seq = 0;
    }

    /** The reset code last sent to this e-mail, or null. */
    public synchronized String codeFor(String email) { return codes.get(email); }

    /** The data file: system property stubserver.data, else stubs/server/data.json from the project or this dir. */
    static Path defaultData() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        for (String p : new String[]{"stubs/server/data.json", "data.json", "../stubs/server/data.json"})
            if (Files.isRegularFile(Paths.get(p))) return Paths.get(p);
        throw new IllegalStateException("data.json not found; set -Dstubserver.data=<path>");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        StubServer s = start(port, args.length > 1 ? Paths.get(args[1]) : defaultData());
        s.verbose = true;
        System.out.println("stub server on http://127.0.0.1:" + s.port() + PREFIX);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonElement answer;
            synchronized (this) {
                answer = path.startsWith(PREFIX) ? answer(path.substring(PREFIX.length()), p) : null;
            }
            byte[] body = (answer == null ? "not found" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " " + p + " -> " + (answer == null ? 404 : GSON.toJson(answer)));
            ex.getResponseHeaders().set("Content-Type", (answer == null ? "text/plain" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    /** Parameters of a query string or an x-www-form-urlencoded body. */
    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String name, Map<String, String> p) {
        switch (name) {
            case "login.html": return login(p.get("email"), p.get("password"));
            case "register.html": return register(json(p, "user"));
            case "queryCompany.html": return departments(null, true);
            case "queryDepartment.html": return departments(null, false);
            case "queryDepartmentByCompanyId.html": return departments(nz(p.get("companyId")), false);
            case "modifyUser.html": return modifyUser(json(p, "user"));
            case "sendcode.html": return sendCode(p.get("email"));
            case "resetPassWord.html": return resetPassword(json(p, "data"));
            case "createAttendance.html": return createAttendance(json(p, "data"));
            case "queryAttendance.html": return queryAttendance(p.get("userId"), p.get("uptime"));
            case "modifyAttendance.html": return modifyAttendance(json(p, "data"));
            case "queryTrip.html": return queryTrip(p.get("createTime"), p.get("userId"));
            case "createTrip.html": return createTrip(json(p, "trip"));
            case "queryUser.html": return queryUser(json(p, "data"));
            case "queryTaskBy.html": return queryTasks(json(p, "data"));
            case "createTask.html": return saveTask(null, json(p, "data"), p.get("userId"));
            case "modifyTask.html": {
                Task t = tasks.get(nz(s(json(p, "data"), "id")));
                return t == null ? ok(false) : saveTask(t, json(p, "data"), p.get("userId"));
            }
            case "modifyTaskStatus.html": return modifyTaskStatus(json(p, "data"));
            case "deleteTask.html": return ok(tasks.remove(nz(p.get("id"))) != null);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users, companies, codes

    private JsonElement login(String email, String password) {
        User u = byEmail(email);
        if (u == null || !u.passWord.equals(password)) return obj("email", "false");
        return user(u);
    }

    private JsonElement register(JsonObject in) {
        String email = s(in, "email"), pw = s(in, "passWord");
        if (empty(email) || empty(pw)) return ok(false);
        if (byEmail(email) != null) return new JsonPrimitive("false1");
        User u = new User();
        u.id = next("u"); u.email = email; u.passWord = pw;
        u.realName = nz(s(in, "realName")); u.phone = nz(s(in, "phone"));
        u.companyId = nz(s(in, "companyId")); u.departmentId = nz(s(in, "departmentId"));
        u.roleId = empty(s(in, "roleId")) ? "1" : s(in, "roleId");
        u.createTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        users.put(u.id, u);
        return ok(true);
    }

    private JsonElement modifyUser(JsonObject in) {
        User u = users.get(nz(s(in, "id")));
        if (u == null) return ok(false);
        if (!empty(s(in, "realName"))) u.realName = s(in, "realName");
        if (!empty(s(in, "phone"))) u.phone = s(in, "phone");
        if (!empty(s(in, "roleId"))) u.roleId = s(in, "roleId");
        if (!empty(s(in, "companyId"))) u.companyId = s(in, "companyId");
        if (!empty(s(in, "departmentId"))) u.departmentId = s(in, "departmentId");
        return ok(true);
    }

    /** Companies, or the departments of one company (companyId null: of all companies), as [{id, name}]. */
    private JsonArray departments(String companyId, boolean companiesOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement c : companies) {
            JsonObject co = c.getAsJsonObject();
            if (companiesOnly) { out.add(obj("id", s(co, "id"), "name", s(co, "name"))); continue; }
            if (companyId != null && !companyId.equals(s(co, "id"))) continue;
            for (JsonElement d : co.getAsJsonArray("departments"))
                out.add(obj("id", s(d.getAsJsonObject(), "id"), "name", s(d.getAsJsonObject(), "name")));
        }
        return out;
    }

    private JsonElement sendCode(String email) {
        User u = byEmail(email);
        if (u == null) return ok(false);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(email, code);
        System.out.println("---- mail ----\nTo: " + email + "\nSubject: 重置密码验证码\n\n" + u.realName
                + "，您好：\n您的验证码是 " + code + "，请在应用中输入以重置密码。\n--------------");
        return ok(true);
    }

    private JsonElement resetPassword(JsonObject in) {
        String email = s(in, "email"), code = s(in, "code"), pw = s(in, "passWord");
        User u = byEmail(email);
        if (u == null) return obj("code", "1002", "content", "邮箱未注册");
        if (codes.get(email) == null) return obj("code", "1003", "content", "请先获取验证码");
        if (!codes.get(email).equals(code)) return obj("code", "1004", "content", "验证码错误");
        if (empty(pw)) return obj("code", "1005", "content", "新密码不能为空");
        u.passWord = pw;
        codes.remove(email);
        return obj("code", "1001", "content", "成功");
    }

    private JsonElement queryUser(JsonObject in) {
        String c = s(in, "companyId"), id = s(in, "userId"), d = s(in, "departmentId");
        JsonArray out = new JsonArray();
        for (User u : users.values())
            if ((empty(c) || c.equals(u.companyId)) && (empty(id) || id.equals(u.id)) && (empty(d) || d.equals(u.departmentId)))
                out.add(user(u));
        return out;
    }

    private JsonObject user(User u) {
        return obj("id", u.id, "email", u.email, "realName", u.realName, "phone", u.phone,
                "companyId", u.companyId, "companyName", nz(companyNames.get(u.companyId)),
                "departmentId", u.departmentId, "departmentName", nz(departmentNames.get(u.departmentId)),
                "roleId", u.roleId, "createTime", u.createTime);
    }

    // ---------------------------------------------------------------- attendance

    private JsonElement createAttendance(JsonObject in) {
        User u = users.get(nz(s(in, "userId")));
        String up = s(in, "upTime");
        if (u == null || empty(up) || findAttendance(u.id, day(up)) != null) return ok(false);
        Attendance a = new Attendance();
        a.id = next("a"); a.userId = u.id; a.upTime = up; a.uplocation = nz(s(in, "uplocation"));
        a.realName = empty(s(in, "realName")) ? u.realName : s(in, "realName");
        attendances.put(a.id, a);
        return ok(true);
    }

    private JsonElement queryAttendance(String userId, String uptime) {
        Attendance a = empty(userId) || empty(uptime) ? null : findAttendance(userId, day(uptime));
        if (a == null) a = new Attendance();
        return obj("id", a.id, "userId", a.userId, "realName", a.realName, "upTime", a.upTime,
                "uplocation", a.uplocation, "downTime", a.downTime, "downlocation", a.downlocation);
    }

    private JsonElement modifyAttendance(JsonObject in) {
        Attendance a = attendances.get(nz(s(in, "id")));
        if (empty(s(in, "id"))) {  // no id: that user's record of the day of the sent time
            String t = empty(s(in, "downTime")) ? s(in, "upTime") : s(in, "downTime");
            a = empty(t) ? null : findAttendance(nz(s(in, "userId")), day(t));
        }
        if (a == null) return ok(false);
        if (!empty(s(in, "upTime"))) a.upTime = s(in, "upTime");
        if (!empty(s(in, "uplocation"))) a.uplocation = s(in, "uplocation");
        if (!empty(s(in, "downTime"))) a.downTime = s(in, "downTime");
        if (!empty(s(in, "downlocation"))) a.downlocation = s(in, "downlocation");
        if (!empty(s(in, "realName"))) a.realName = s(in, "realName");
        return ok(true);
    }

    private Attendance findAttendance(String userId, String day) {
        for (Attendance a : attendances.values())
            if (a.userId.equals(userId) && day(a.upTime).equals(day)) return a;
        return null;
    }

    // ---------------------------------------------------------------- trips

    private JsonElement queryTrip(String createTime, String userId) {
        JsonArray out = new JsonArray();
        if (!empty(userId)) {      // one user's days, newest first (only the given day if one is set)
            User u = users.get(userId);
            if (u == null) return out;
            List<Trip> own = new ArrayList<>();
            for (Trip t : trips.values())
                if (t.userId.equals(userId) && (empty(createTime) || t.day.equals(day(createTime)))) own.add(t);
            own.sort((a, b) -> b.day.compareTo(a.day));
            for (Trip t : own) out.add(tripRow(u, t.day, t));
        } else if (!empty(createTime)) {   // one row per user for that day
            String day = day(createTime);
            for (User u : users.values()) out.add(tripRow(u, day, trips.get(u.id + " " + day)));
        }
        return out;
    }

    private JsonObject tripRow(User u, String day, Trip t) {
        JsonArray slots = new JsonArray();
        if (t != null)
            for (Map.Entry<String, String> e : t.slots.entrySet())
                slots.add(obj("timeslotStatus", e.getKey(), "content", e.getValue()));
        JsonObject row = obj("id", t == null ? "" : t.id, "userId", u.id, "realName", u.realName, "createTime", day);
        row.add("timeSlotList", slots);
        return row;
    }

    private JsonElement createTrip(JsonObject in) {
        User u = users.get(nz(s(in, "userId")));
        String time = s(in, "createTime"), slot = s(in, "timeslot");
        if (u == null || empty(time) || !("1".equals(slot) || "2".equals(slot) || "3".equals(slot))) return ok(false);
        String day = day(time);
        Trip t = trips.computeIfAbsent(u.id + " " + day, k -> new Trip());
        if (t.id == null) { t.id = next("p"); t.userId = u.id; t.day = day; }
        t.slots.put(slot, nz(s(in, "content")));
        return ok(true);
    }

    // ---------------------------------------------------------------- tasks

    private JsonElement queryTasks(JsonObject in) {
        String manager = s(in, "managerUser"), related = s(in, "userId"), leader = s(in, "reportLeader"),
                creator = s(in, "createUser"), id = s(in, "taskId");
        JsonArray out = new JsonArray();
        for (Task t : tasks.values())
            if ((empty(manager) || manager.equals(t.managerUser)) && (empty(related) || t.userIds.contains(related))
                    && (empty(leader) || leader.equals(t.reportLeader)) && (empty(creator) || creator.equals(t.createUser))
                    && (empty(id) || id.equals(t.id)))
                out.add(task(t));
        return out;
    }

    /** createTask.html (t null) and modifyTask.html: fields sent replace the stored ones; related ids from the
     *  form field userId, else from the object's userId, joined by ",". */
    private JsonElement saveTask(Task t, JsonObject in, String userIds) {
        boolean create = t == null;
        if (create) {
            if (empty(s(in, "title"))) return ok(false);
            t = new Task();
            t.status = "1";
            t.createUser = nz(s(in, "createUser"));
        }
        if (s(in, "title") != null) t.title = s(in, "title");
        if (s(in, "description") != null) t.description = s(in, "description");
        if (s(in, "createTime") != null) t.createTime = s(in, "createTime");
        if (s(in, "cutOffTime") != null) t.cutOffTime = s(in, "cutOffTime");
        if (!empty(s(in, "status"))) t.status = s(in, "status");
        if (s(in, "managerUser") != null) t.managerUser = s(in, "managerUser");
        if (s(in, "reportLeader") != null) t.reportLeader = s(in, "reportLeader");
        String ids = userIds != null ? userIds : s(in, "userId");
        if (ids != null) {
            t.userIds = new ArrayList<>();
            for (String id : ids.split(",")) if (!id.trim().isEmpty()) t.userIds.add(id.trim());
        }
        if (create) { t.id = next("t"); tasks.put(t.id, t); }
        return ok(true);
    }

    private JsonElement modifyTaskStatus(JsonObject in) {
        Task t = tasks.get(nz(s(in, "id")));
        if (t == null || empty(s(in, "status"))) return ok(false);
        t.status = s(in, "status");
        return ok(true);
    }

    private JsonObject task(Task t) {
        JsonArray related = new JsonArray();
        for (String id : t.userIds) related.add(obj("id", id, "realName", nameOf(id)));
        JsonObject o = obj("id", t.id, "title", t.title, "description", t.description, "createTime", t.createTime,
                "cutOffTime", t.cutOffTime, "status", t.status, "managerUser", t.managerUser,
                "managerUserName", nameOf(t.managerUser), "reportLeader", t.reportLeader,
                "reportLeaderName", nameOf(t.reportLeader), "createUser", t.createUser);
        o.add("taskUserList", related);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equals(email)) return u;
        return null;
    }

    private String nameOf(String userId) {
        User u = userId == null ? null : users.get(userId);
        return u == null ? "" : u.realName;
    }

    private String next(String kind) { return kind + (++seq); }

    /** The date part (yyyy-MM-dd) of "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". */
    static String day(String time) { time = nz(time).trim(); return time.length() > 10 ? time.substring(0, 10) : time; }

    private static JsonPrimitive ok(boolean ok) { return new JsonPrimitive(ok ? "true" : "false"); }

    /** The form field holding an object as JSON; missing or not an object: an empty object. */
    private static JsonObject json(Map<String, String> p, String key) {
        try {
            JsonElement e = GSON.fromJson(nz(p.get(key)), JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An object of string fields (null written as ""). */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], nz(kv[i + 1]));
        return o;
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }
}
