/*
 * Stand-in for the app's backend (the real server can't be had). It serves every /sax-service/...
 * endpoint the Retrofit services in com.obmevia.foodsafe.http.service call, plus /upload and
 * /files/..., on 127.0.0.1, from the seeded data in stubserver/seed.json kept in memory: it checks
 * logins (DES as util.DESHelper) and tokens (403 without one), filters, searches, pages and
 * updates. Dates go out as epoch seconds, as the app's Gson reads them.
 * Standalone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.BackendServer
 * -Dexec.classpathScope=test [-Dfoodsafe.backend.port=8080]. Tests: BackendServer.start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public final class BackendServer {

    /** DES keys the app's callers use: LoginActivity, BusinessChangePwdActivity. */
    static final String LOGIN_KEY = "YOUR_KEY";
    static final String CHANGE_PWD_KEY = "CHANGEME";
    private static final String PREFIX = "/sax-service";
    private static final Pattern DIGITS = Pattern.compile("\\d+");
    private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");
    private static final String[] SCALES = {"1", "<200", "2", "200-600", "4", "600-1000", "8", "≥1000"};
    private static final String[] TYPES = {"1", "食堂", "2", "小餐饮"};

    private final HttpServer http;
    private final File dataDir;
    private final List<Route> routes = new ArrayList<>();
    private final Object lock = new Object();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private JsonObject db;
    private Map<String, Long> tokens;
    private JsonArray outbox;
    private Set<String> seededFiles;
    private long nextId;

    private BackendServer(int port) throws IOException {
        dataDir = Files.createTempDirectory("foodsafe-backend").toFile();
        reset();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Stops serving and deletes the uploads and placeholders. */
    public void stop() {
        http.stop(0);
        File[] files = new File(dataDir, "files").listFiles();
        for (File f : files == null ? new File[0] : files) f.delete();
        new File(dataDir, "files").delete();
        dataDir.delete();
    }

    public static void main(String[] args) {
        BackendServer server = start(Integer.getInteger("foodsafe.backend.port", 8080));
        System.out.println("LISTENING " + server.getPort() + " " + server.baseUrl());
    }

    /** Reloads the seed: every change, token and upload record is dropped. */
    public void reset() {
        synchronized (lock) {
            try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
                db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            seededFiles = new HashSet<>();
            prepare(db);
            tokens = new HashMap<>();
            for (JsonObject u : table("users")) tokens.put(s(u, "token"), l(u, "userId"));
            outbox = new JsonArray();
            nextId = 100000;
        }
    }

    /** Turns seed dates ("2024-06-01", "2024-06-01 09:00", "now", "now+3d") into epoch seconds. */
    private void prepare(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) prepare(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String text = v.getAsString();
                    if (en.getKey().endsWith("Date")) en.setValue(new JsonPrimitive(seconds(text)));
                    else if (text.startsWith("files/")) seededFiles.add(text.substring(6));
                } else {
                    prepare(v);
                }
            }
        }
    }

    private static long seconds(String text) {
        long now = System.currentTimeMillis() / 1000;
        if (text.startsWith("now")) {
            if (text.length() == 3) return now;
            long n = Long.parseLong(text.substring(4, text.length() - 1));
            long unit = text.endsWith("d") ? 86400 : 3600;
            return text.charAt(3) == '-' ? now - n * unit : now + n * unit;
        }
        try {
            String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern).parse(text).getTime() / 1000;
        } catch (ParseException ex) {
            throw new IllegalArgumentException("bad seed date " + text, ex);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP plumbing

    private interface Handler {
        JsonObject handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.open = open;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{")) {
                    if (!DIGITS.matcher(path[i]).matches()) return null;
                    params.put(seg.substring(1, seg.length() - 1), path[i]);
                } else if (!seg.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private static final class Call {
        HttpExchange exchange;
        Map<String, String> path;
        Map<String, String> query;
        byte[] raw;
        JsonObject body;
        JsonObject user;

        long p(String name) {
            return Long.parseLong(path.get(name));
        }

        long q(String name) {
            String v = query.get(name);
            if (v == null) return 0;
            Matcher m = Pattern.compile("-?\\d+").matcher(v);
            return m.find() ? Long.parseLong(m.group()) : 0;
        }

        String qs(String name) {
            String v = query.get(name);
            return v == null ? "" : v.trim();
        }

        long b(String name) {
            return l(body, name);
        }

        String bs(String name) {
            return text(s(body, name));
        }
    }

    /** Open routes need no token; all others answer 403 without a known one. Literal first. */
    private void route(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method, pattern, open, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/_stub/")) {
                admin(ex, path.substring(7), ex.getRequestURI().getRawQuery());
                return;
            }
            if (path.startsWith(PREFIX + "/")) path = path.substring(PREFIX.length());
            String[] segs = path.substring(1).split("/");
            synchronized (lock) {
                for (Route r : routes) {
                    Map<String, String> params = r.match(ex.getRequestMethod(), segs);
                    if (params == null) continue;
                    Call c = new Call();
                    c.exchange = ex;
                    c.path = params;
                    c.query = parseQuery(ex.getRequestURI().getRawQuery());
                    c.raw = raw;
                    Long uid = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                    c.user = uid == null ? null : user(uid);
                    if (!r.open && c.user == null) {
                        send(ex, 403, fail(403, "登录失效"));
                        return;
                    }
                    if (raw.length > 0 && !path.equals("/upload")) {
                        try {
                            c.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                        } catch (RuntimeException e) {
                            send(ex, 200, fail(1, "请求格式错误"));
                            return;
                        }
                    } else {
                        c.body = new JsonObject();
                    }
                    send(ex, 200, r.handler.handle(c));
                    return;
                }
            }
            send(ex, 404, fail(404, "not found"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=UTF-8", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Decodes each value once, and once more while it still holds %XX (CJK encoded by init). */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = text(decode(eq < 0 ? pair : pair.substring(0, eq)));
            String v = eq < 0 ? "" : text(decode(pair.substring(eq + 1)));
            map.put(k, map.containsKey(k) ? map.get(k) + "," + v : v);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String text(String s) {
        return s != null && ESCAPE.matcher(s).find() ? decode(s) : s;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("succeed", true);
        o.addProperty("message", "成功");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("succeed", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject rows(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject x : list) a.add(x);
        o.add("rows", a);
        o.addProperty("total", list.size());
        o.addProperty("pageIndex", 0);
        o.addProperty("pageSize", list.size());
        return o;
    }

    /** Zero-based pages of pageSize (20 when not given). */
    private static JsonObject page(List<JsonObject> list, Call c) {
        int index = (int) Math.max(0, c.q("pageIndex"));
        int size = (int) c.q("pageSize");
        if (size <= 0) size = 20;
        int from = Math.min(list.size(), index * size);
        JsonObject o = rows(list.subList(from, Math.min(list.size(), from + size)));
        o.addProperty("total", list.size());
        o.addProperty("pageIndex", index);
        o.addProperty("pageSize", size);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Data helpers

    private List<JsonObject> table(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String key, long value) {
        for (JsonObject o : table(table)) if (l(o, key) == value) return o;
        return null;
    }

    private JsonObject user(long id) {
        return find("users", "userId", id);
    }

    private JsonObject company(long id) {
        return find("companies", "id", id);
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The first of the keys the body holds. */
    private static String any(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return text(o.get(k).getAsString());
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean search(String value, JsonObject o, String... fields) {
        if (isEmpty(value)) return true;
        String q = value.trim().toLowerCase();
        for (String f : fields) {
            String v = s(o, f);
            if (v != null && v.toLowerCase().contains(q)) return true;
        }
        return false;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (from.has(f)) o.add(f, from.get(f));
        return o;
    }

    private static void sortDesc(List<JsonObject> list, final String field) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(l(b, field), l(a, field));
                return c != 0 ? c : Long.compare(l(b, "id"), l(a, "id"));
            }
        });
    }

    private long newId() {
        return ++nextId;
    }

    /** The org and every org below it. */
    private Set<Long> orgTree(long root) {
        Set<Long> ids = new HashSet<>();
        if (find("orgs", "id", root) == null) return ids;
        ids.add(root);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject o : table("orgs")) {
                if (ids.contains(l(o, "parentId")) && ids.add(l(o, "id"))) grew = true;
            }
        }
        return ids;
    }

    private Set<Long> orgAncestors(long id) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject o = find("orgs", "id", id); o != null; o = find("orgs", "id", l(o, "parentId"))) {
            if (!ids.add(l(o, "id"))) break;
        }
        return ids;
    }

    private static boolean isGov(JsonObject u) {
        long t = l(u, "userType");
        return t == 1 || t == 4 || t == 5 || t == 6;
    }

    /** The user's own company, for business users; 0 for gov users. */
    private static long ownCompany(JsonObject u) {
        return isGov(u) ? 0 : l(u, "cosId");
    }

    private static String label(String[] pairs, long key) {
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i].equals(String.valueOf(key))) return pairs[i + 1];
        return "";
    }

    // ---------------------------------------------------------------------------------------------
    // Routes

    private void registerRoutes() {
        // A. sign-in, account, update
        route("POST", "/user/login", true, this::login);
        route("PUT", "/user/login", false, this::changePassword);
        route("PUT", "/user/password", true, this::forgetPassword);
        route("PUT", "/govUser", false, this::changeName);
        // the upload host takes files without a token, as the library's multipart requests send none
        route("POST", "/upload", true, this::upload);
        route("GET", "/version/{v}", true, this::version);
        // B. gov home
        route("GET", "/baseinfo/{id}", true, this::baseInfo);
        route("GET", "/business/list", false, this::govList);
        route("GET", "/business/{id}", false, this::enterprise);
        route("GET", "/business", true, this::publicList);
        route("PUT", "/follow", false, this::follow);
        route("PUT", "/alias", false, this::alias);
        route("GET", "/dev/{cosId}", true, this::devices);
        route("GET", "/employee/manager/{cosId}", false, this::managerChat);
        route("GET", "/supervisor/{cosId}", false, this::supervisorChat);
        // C. rating
        route("GET", "/govUser/authority", false, this::authority);
        route("GET", "/evaluate/number", false, this::evaluateNumber);
        route("GET", "/evaluate/{cosId}", false, this::enterpriseMark);
        route("POST", "/evaluate", false, this::evaluate);
        // D. company records
        route("GET", "/employee/list", false, this::employeeList);
        route("GET", "/employee/{id}", false, this::employee);
        route("GET", "/food/list", false, this::foodList);
        route("GET", "/food/{id}", false, this::food);
        route("GET", "/producer/list", false, c -> partnerList(c, 2));
        route("GET", "/producer/{id}", false, c -> partner(c, 2));
        route("GET", "/supplier/list", false, c -> partnerList(c, 4));
        route("GET", "/supplier/{id}", false, c -> partner(c, 4));
        route("GET", "/waste/list", false, this::wasteList);
        route("GET", "/waste/{id}", false, this::waste);
        route("GET", "/disposal/list", false, this::disposalList);
        route("GET", "/disposal/{id}", false, this::disposal);
        // E. promotion
        route("GET", "/dishes", true, this::dishList);
        route("GET", "/dishes/{id}", true, this::dish);
        route("POST", "/dishes", false, c -> saveDish(c, true));
        route("PUT", "/dishes", false, c -> saveDish(c, false));
        route("DELETE", "/dishes", false, this::deleteDishes);
        route("POST", "/shelve", false, c -> publish(c, 0));
        route("POST", "/publish", false, c -> publish(c, 1));
        route("GET", "/kitchener/list", true, this::cookList);
        route("GET", "/kitchener/{id}", true, this::cook);
        // F. messages, laws, warnings, complaints
        route("GET", "/msg/message/list", false, this::messageList);
        route("GET", "/msg/gov/message/list", false, this::govMessageList);
        route("GET", "/msg/complain/list", false, this::complaintList);
        route("POST", "/msg/complain", true, this::complain);
        route("GET", "/msg/busLaws", false, c -> lawList(c, "business"));
        route("GET", "/msg/laws", false, c -> lawList(c, "gov"));
        route("GET", "/msg/law/{id}", false, this::law);
        route("GET", "/msg/comWarnings", false, this::companyWarnings);
        route("GET", "/msg/govWarnings", false, this::govWarnings);
        route("GET", "/msg/warnings/{id}", false, this::warning);
        // H. other
        route("GET", "/appPic/{devId}", true, this::homePictures);
    }

    // A ---------------------------------------------------------------------------------------------

    private JsonObject login(Call c) {
        String account = any(c.body, "account", "userName", "username", "loginName", "name", "tel");
        String password = any(c.body, "password", "pwd", "passWord");
        long type = l(c.body, c.body.has("type") ? "type" : c.body.has("loginType") ? "loginType" : "userType");
        for (JsonObject u : table("users")) {
            if (!s(u, "account").equals(account) || isGov(u) != (type == 0)) continue;
            if (!s(u, "password").equals(Des.decrypt(password, LOGIN_KEY))) break;
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, l(u, "userId"));
            return ok(userInfo(u, token));
        }
        return fail(1, "用户名或密码错误");
    }

    private JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = pick(u, "userId", "cosId", "name", "userType", "roleType", "sinKey", "headLogo", "chatId");
        o.addProperty("chatStatus", 0);
        JsonObject group = isGov(u) ? find("orgs", "id", l(u, "cosId")) : company(l(u, "cosId"));
        o.addProperty("groupName", s(group, "name"));
        o.addProperty("token", token);
        return o;
    }

    private JsonObject changePassword(Call c) {
        JsonObject u = c.user;
        if (c.body.has("userId") && c.b("userId") != l(u, "userId")) return fail(1, "无权修改");
        if (!s(u, "password").equals(Des.decrypt(s(c.body, "password"), CHANGE_PWD_KEY))) return fail(1, "密码错误");
        String newPassword = Des.decrypt(s(c.body, "newPassword"), CHANGE_PWD_KEY);
        if (isEmpty(newPassword)) return fail(1, "新密码无效");
        u.addProperty("password", newPassword);
        tokens.values().removeAll(Collections.singleton(l(u, "userId")));
        return ok(null);
    }

    private JsonObject forgetPassword(Call c) {
        String email = c.bs("email");
        String tel = c.bs("tel");
        boolean gov = c.b("userType") == 0;
        for (JsonObject u : table("users")) {
            if (isGov(u) == gov && s(u, "email").equalsIgnoreCase(String.valueOf(email).trim())
                    && s(u, "tel").equals(String.valueOf(tel).trim())) {
                JsonObject mail = new JsonObject();
                mail.addProperty("to", s(u, "email"));
                mail.addProperty("userId", l(u, "userId"));
                mail.addProperty("subject", "重置密码");
                mail.addProperty("time", System.currentTimeMillis() / 1000);
                outbox.add(mail);
                return ok(null);
            }
        }
        return fail(19, "邮箱与手机号不匹配");
    }

    private JsonObject changeName(Call c) {
        JsonObject u = c.user;
        if (c.body.has("id") && c.b("id") != l(u, "userId")) return fail(1, "无权修改");
        String name = c.bs("name");
        String headLogo = c.bs("headLogo");
        if (name != null) {
            if (isEmpty(name)) return fail(1, "名字不能为空");
            u.addProperty("name", name.trim());
        }
        if (headLogo != null) u.addProperty("headLogo", headLogo);
        return ok(null);
    }

    /** Retrofit 1 multipart: stores the part named "file" as files/uuid.ext. */
    private JsonObject upload(Call c) throws IOException {
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(type));
        if (!m.find()) return fail(1, "不是文件上传");
        byte[] boundary = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = c.raw;
        for (int at = indexOf(raw, boundary, 0); at >= 0; ) {
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(raw, boundary, at + boundary.length);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, at, headEnd - at, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                byte[] data = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                if (data.length == 0) return fail(1, "文件为空");
                String name = "files/" + UUID.randomUUID().toString().replace("-", "") + "." + extension(head);
                File out = new File(dataDir, name);
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), data);
                return ok(new JsonPrimitive(name));
            }
            at = next;
        }
        return fail(1, "没有文件");
    }

    private static String extension(String partHead) {
        Matcher m = Pattern.compile("filename=\"[^\"]*\\.(\\w+)\"").matcher(partHead);
        if (m.find()) return m.group(1).toLowerCase();
        m = Pattern.compile("Content-Type: \\w+/(\\w+)").matcher(partHead);
        return m.find() ? m.group(1).toLowerCase() : "bin";
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private JsonObject version(Call c) {
        JsonObject v = find("versions", "versionType", c.p("v"));
        return v == null ? fail(1, "没有该应用的版本信息") : ok(v);
    }

    // B ---------------------------------------------------------------------------------------------

    private JsonObject baseInfo(Call c) {
        JsonObject o = new JsonObject();
        JsonObject org = find("orgs", "id", c.p("id"));
        o.add("treeNode", org == null ? JsonNull.INSTANCE : treeNode(org, 1));
        o.add("scales", pairs(SCALES));
        o.add("businessTypes", pairs(TYPES));
        return ok(o);
    }

    private JsonObject treeNode(JsonObject org, int depth) {
        JsonObject n = pick(org, "id", "name");
        JsonArray nodes = new JsonArray();
        if (depth < 4) {
            for (JsonObject child : table("orgs")) {
                if (l(child, "parentId") == l(org, "id")) nodes.add(treeNode(child, depth + 1));
            }
        }
        n.add("nodes", nodes);
        return n;
    }

    private static JsonArray pairs(String[] pairs) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("name", pairs[i + 1]);
            o.addProperty("type", Integer.parseInt(pairs[i]));
            a.add(o);
        }
        return a;
    }

    /** A GovMerchantInfo row; alias and follow are those of the viewer's org (none for guests). */
    private JsonObject merchant(JsonObject co, JsonObject viewer) {
        JsonObject o = pick(co, "id", "name", "cateringLogo", "address", "provinceId", "cityId", "districtId",
                "annualMark", "dynamicMark", "sfdaUserId", "state");
        o.addProperty("cosScale", String.valueOf(l(co, "cosScale")));
        o.addProperty("cosType", String.valueOf(l(co, "cosType")));
        o.addProperty("annualMarkType", 1);
        o.addProperty("dynamicMarkType", 2);
        long org = viewer != null && isGov(viewer) ? l(viewer, "cosId") : -1;
        o.addProperty("follow", followed(org, l(co, "id")) ? 1 : 0);
        for (JsonObject a : table("aliases")) {
            if (l(a, "orgId") == org && l(a, "cosId") == l(co, "id")) o.addProperty("alias", s(a, "alias"));
        }
        return o;
    }

    private boolean followed(long org, long cosId) {
        for (JsonObject f : table("follows")) if (l(f, "orgId") == org && l(f, "cosId") == cosId) return true;
        return false;
    }

    /** The filters both company lists share; 0 means any. */
    private boolean filters(JsonObject co, Call c) {
        long type = c.q("cosType");
        long scale = c.q("cosScale");
        long annual = c.q("annualMark");
        long dynamic = c.q("dynamicMark");
        return (type == 0 || l(co, "cosType") == type) && (scale == 0 || (l(co, "cosScale") & scale) != 0)
                && (annual == 0 || l(co, "annualMark") == annual) && (dynamic == 0 || l(co, "dynamicMark") == dynamic);
    }

    private JsonObject govList(Call c) {
        Set<Long> orgs = orgTree(c.q("govId"));
        String q = c.qs("searchValue");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject co : table("companies")) {
            if (!orgs.contains(l(co, "orgId")) || !filters(co, c)) continue;
            JsonObject row = merchant(co, c.user);
            if (search(q, co, "name", "address", "managerName", "managerTel") || search(q, row, "alias")) list.add(row);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int f = Long.compare(l(b, "follow"), l(a, "follow"));
                return f != 0 ? f : Long.compare(l(a, "id"), l(b, "id"));
            }
        });
        return ok(page(list, c));
    }

    private JsonObject publicList(Call c) {
        long region = c.q("id");
        if (region != 0 && find("regions", "id", region) == null) return fail(1, "区域不存在");
        String q = c.qs("searchValue");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject co : table("companies")) {
            boolean inRegion = region == 0 || l(co, "provinceId") == region || l(co, "cityId") == region
                    || l(co, "districtId") == region;
            if (inRegion && filters(co, c) && search(q, co, "name", "address", "managerName", "managerTel")) {
                list.add(merchant(co, null));
            }
        }
        return ok(page(list, c));
    }

    private JsonObject follow(Call c) {
        long org = c.b("sfdaOuId");
        long cosId = c.b("cateringCoId");
        if (company(cosId) == null || find("orgs", "id", org) == null) return fail(1, "企业不存在");
        JsonArray follows = db.getAsJsonArray("follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (l(f, "orgId") == org && l(f, "cosId") == cosId) follows.remove(i);
        }
        if (c.b("follow") == 1) {
            JsonObject f = new JsonObject();
            f.addProperty("orgId", org);
            f.addProperty("cosId", cosId);
            follows.add(f);
        }
        return ok(null);
    }

    private JsonObject alias(Call c) {
        long cosId = c.b("id");
        String alias = c.bs("alias");
        if (company(cosId) == null) return fail(1, "企业不存在");
        if (alias == null || alias.length() > 20) return fail(1, "备注名不能超过20个字");
        long org = l(c.user, "cosId");
        JsonArray aliases = db.getAsJsonArray("aliases");
        for (int i = aliases.size() - 1; i >= 0; i--) {
            JsonObject a = aliases.get(i).getAsJsonObject();
            if (l(a, "orgId") == org && l(a, "cosId") == cosId) aliases.remove(i);
        }
        JsonObject a = new JsonObject();
        a.addProperty("orgId", org);
        a.addProperty("cosId", cosId);
        a.addProperty("alias", alias);
        aliases.add(a);
        return ok(null);
    }

    private JsonObject enterprise(Call c) {
        JsonObject co = company(c.p("id"));
        if (co == null) return fail(1, "企业不存在");
        JsonObject o = pick(co, "name", "registerName", "address", "businessScope", "legalPerson", "legalPersonTel");
        o.addProperty("cosScale", label(SCALES, l(co, "cosScale")));
        o.addProperty("cosType", label(TYPES, l(co, "cosType")));
        JsonArray staff = new JsonArray();
        JsonObject supervisor = user(l(co, "sfdaUserId"));
        if (supervisor != null) staff.add(staff(s(supervisor, "headLogo"), s(supervisor, "name"), s(supervisor, "tel"), "辖区食品安全监管员"));
        JsonObject manager = manager(l(co, "id"));
        staff.add(staff(s(manager, "headLogo"), s(co, "managerName"), s(co, "managerTel"), "本店负责人"));
        String safePersonTel = "";
        for (JsonObject e : table("employees")) {
            if (l(e, "cosId") == l(co, "id") && l(e, "safeAdmin") == 1) {
                staff.add(staff(s(e, "headLogo"), s(e, "name"), s(e, "phone"), "本店食品安全管理员"));
                safePersonTel = s(e, "phone");
            }
        }
        o.addProperty("safePersonTel", safePersonTel);
        o.add("staff", staff);
        JsonArray certificates = new JsonArray();
        for (JsonElement e : co.getAsJsonArray("certificates")) {
            certificates.add(pick(e.getAsJsonObject(), "name", "code", "url", "startDate", "endDate"));
        }
        o.add("qualificationCertificate", certificates);
        return ok(o);
    }

    private static JsonObject staff(String headLogo, String name, String phone, String station) {
        JsonObject o = new JsonObject();
        o.addProperty("headLogo", headLogo);
        o.addProperty("name", name);
        o.addProperty("phone", phone);
        o.addProperty("station", station);
        return o;
    }

    private JsonObject manager(long cosId) {
        for (JsonObject u : table("users")) if (l(u, "userType") == 2 && l(u, "cosId") == cosId) return u;
        return null;
    }

    /** Kitchen devices; the video relay stand-in listens on foodsafe.relay.port. */
    private JsonObject devices(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : table("devices")) {
            if (l(d, "cosId") != c.p("cosId")) continue;
            JsonObject o = pick(d, "id", "name", "mac", "chanel");
            o.addProperty("ip", "127.0.0.1");
            o.addProperty("port", System.getProperty("foodsafe.relay.port", "34567"));
            list.add(o);
        }
        return ok(rows(list));
    }

    private JsonObject chat(JsonObject u) {
        JsonObject o = pick(u, "userId", "name", "chatId", "headLogo");
        o.addProperty("phone", s(u, "tel"));
        return ok(o);
    }

    private JsonObject managerChat(Call c) {
        JsonObject u = manager(c.p("cosId"));
        return u == null ? fail(1, "该企业暂无负责人账号") : chat(u);
    }

    private JsonObject supervisorChat(Call c) {
        JsonObject co = company(c.p("cosId"));
        JsonObject u = co == null ? null : user(l(co, "sfdaUserId"));
        return u == null ? fail(1, "该企业暂无监管员") : chat(u);
    }

    // C ---------------------------------------------------------------------------------------------

    private JsonObject authority(Call c) {
        JsonObject co = company(c.q("cosId"));
        if (co == null) return fail(1, "企业不存在");
        JsonObject o = new JsonObject();
        o.addProperty("authority", l(co, "sfdaUserId") == c.q("sfdaUserId") ? 1 : 0);
        o.addProperty("cosId", c.q("cosId"));
        o.addProperty("sfdaUserId", c.q("sfdaUserId"));
        return ok(o);
    }

    /** Ratings left this year for the user on this company and type: annual 1, dynamic 3. */
    private long ratingsLeft(long userId, long cosId, long type) {
        long left = type == 1 ? 1 : 3;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        for (JsonObject r : table("ratings")) {
            cal.setTimeInMillis(l(r, "createDate") * 1000);
            if (l(r, "userId") == userId && l(r, "cosId") == cosId && l(r, "type") == type && cal.get(Calendar.YEAR) == year) {
                left--;
            }
        }
        return Math.max(0, left);
    }

    private JsonObject evaluateNumber(Call c) {
        long type = c.q("type");
        if (type != 1 && type != 2) return fail(1, "评级类型错误");
        JsonObject o = new JsonObject();
        o.addProperty("count", ratingsLeft(l(c.user, "userId"), c.q("cosId"), type));
        o.addProperty("type", type);
        o.addProperty("cosId", c.q("cosId"));
        return ok(o);
    }

    private JsonObject evaluate(Call c) {
        JsonObject co = company(c.b("cateringCoId"));
        long userId = l(c.user, "userId");
        long type = c.b("type");
        long mark = c.b("mark");
        if (co == null) return fail(1, "企业不存在");
        if (l(co, "sfdaUserId") != userId) return fail(16, "没有评级权限");
        if (type != 1 && type != 2) return fail(1, "评级类型错误");
        if (ratingsLeft(userId, l(co, "id"), type) == 0) return fail(17, "本年度评级次数已用完");
        if (mark < 1 || mark > 3) return fail(1, "评级结果无效");
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("cosId", l(co, "id"));
        r.addProperty("type", type);
        r.addProperty("mark", mark);
        r.addProperty("createDate", System.currentTimeMillis() / 1000);
        db.getAsJsonArray("ratings").add(r);
        co.addProperty(type == 1 ? "annualMark" : "dynamicMark", mark);
        return ok(merchant(co, c.user));
    }

    private JsonObject enterpriseMark(Call c) {
        JsonObject co = company(c.p("cosId"));
        if (co == null) return fail(1, "企业不存在");
        JsonObject o = new JsonObject();
        o.addProperty("annualMarkType", 1);
        o.addProperty("annualMark", l(co, "annualMark"));
        o.addProperty("dynamicMarkType", 2);
        o.addProperty("dynamicMark", l(co, "dynamicMark"));
        return ok(o);
    }

    // D ---------------------------------------------------------------------------------------------

    private static final String[] EMPLOYEE = {"id", "name", "age", "gender", "sexName", "education", "station",
            "headLogo", "phone", "type"};
    private static final String[] EMPLOYEE_DETAIL = {"idCard", "idCardStartDate", "idCardEndDate", "healthCardCode",
            "healthCardStartDate", "healthCardEndDate", "idCardFirstImg", "idCardSecondImg", "healthCardImg"};

    private List<JsonObject> ofCompany(String table, long cosId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table(table)) if (l(o, "cosId") == cosId) list.add(o);
        return list;
    }

    private JsonObject employeeList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : ofCompany("employees", c.q("cosId"))) {
            if (search(c.qs("searchValue"), e, "name", "station", "phone")) list.add(pick(e, EMPLOYEE));
        }
        return ok(page(list, c));
    }

    private JsonObject employeeDetail(JsonObject e) {
        JsonObject o = pick(e, EMPLOYEE);
        for (String f : EMPLOYEE_DETAIL) o.add(f, e.get(f));
        return o;
    }

    private JsonObject employee(Call c) {
        JsonObject e = find("employees", "id", c.p("id"));
        return e == null ? fail(1, "员工不存在") : ok(employeeDetail(e));
    }

    private JsonObject foodList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : ofCompany("foods", c.q("cosId"))) {
            if (search(c.qs("searchValue"), f, "name", "foodType", "code")) list.add(pick(f, "id", "name", "foodType", "buyDate"));
        }
        sortDesc(list, "buyDate");
        return ok(page(list, c));
    }

    private JsonObject food(Call c) {
        JsonObject f = find("foods", "id", c.p("id"));
        if (f == null) return fail(1, "食材不存在");
        JsonObject o = pick(f, "name", "code", "batch", "foodType", "prePackaging", "shelfLife", "qualityFuint",
                "shelfStartDate", "shelfEndDate", "buyDate", "expirationDate", "num", "funit", "purchasingPrice",
                "buyPerson", "remark", "commonFoodCategoriyId", "ingredientAnnex", "createDate", "updateDate");
        o.addProperty("id", String.valueOf(l(f, "id")));
        o.addProperty("cateringCoId", String.valueOf(l(f, "cosId")));
        o.addProperty("producer", s(find("partners", "id", l(f, "producerId")), "name"));
        o.addProperty("supplier", s(find("partners", "id", l(f, "supplierId")), "name"));
        o.addProperty("dr", false);
        return ok(o);
    }

    private static boolean linked(JsonObject o, long cosId) {
        for (JsonElement e : o.getAsJsonArray("cosIds")) if (e.getAsLong() == cosId) return true;
        return false;
    }

    private List<JsonObject> linkedList(String table, long kind, Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : table(table)) {
            if ((kind == 0 || l(p, "kind") == kind) && linked(p, c.q("cosId")) && search(c.qs("searchValue"), p, "name", "address")) {
                list.add(pick(p, "id", "name", "provinceId", "cityId", "districtId", "address"));
            }
        }
        return list;
    }

    private JsonObject partnerList(Call c, long kind) {
        return ok(page(linkedList("partners", kind, c), c));
    }

    private JsonObject partner(Call c, long kind) {
        JsonObject p = find("partners", "id", c.p("id"));
        if (p == null || l(p, "kind") != kind) return fail(1, kind == 2 ? "生产商不存在" : "供货商不存在");
        JsonObject o = p.deepCopy();
        o.remove("kind");
        o.remove("cosIds");
        return ok(o);
    }

    private JsonObject wasteList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : ofCompany("wastes", c.q("cosId"))) {
            JsonObject o = pick(w, "id", "wasteName", "dealDate");
            o.addProperty("wasteDisposal", s(find("disposals", "id", l(w, "disposalId")), "name"));
            if (search(c.qs("searchValue"), o, "wasteName", "wasteDisposal")) list.add(o);
        }
        sortDesc(list, "dealDate");
        return ok(page(list, c));
    }

    private JsonObject waste(Call c) {
        JsonObject w = find("wastes", "id", c.p("id"));
        if (w == null) return fail(1, "记录不存在");
        JsonObject o = pick(w, "wasteName", "dealNum", "funit", "dealDate", "dealPerson", "wasteAnnex");
        o.addProperty("wasteDisposal", s(find("disposals", "id", l(w, "disposalId")), "name"));
        return ok(o);
    }

    private JsonObject disposalList(Call c) {
        return ok(page(linkedList("disposals", 0, c), c));
    }

    private JsonObject disposal(Call c) {
        JsonObject d = find("disposals", "id", c.p("id"));
        if (d == null) return fail(1, "处理商不存在");
        JsonObject o = d.deepCopy();
        o.remove("cosIds");
        return ok(o);
    }

    // E ---------------------------------------------------------------------------------------------

    private JsonObject dishList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : ofCompany("dishes", c.q("cosId"))) {
            if (l(d, "pub") == c.q("pub")) list.add(pick(d, "id", "dishName", "dishImg", "dishPrice"));
        }
        return ok(rows(list));
    }

    private JsonObject dish(Call c) {
        JsonObject d = find("dishes", "id", c.p("id"));
        return d == null ? fail(1, "菜品不存在") : ok(pick(d, "id", "dishName", "dishImg", "dishInfo", "dishIngred", "dishPrice"));
    }

    private JsonObject saveDish(Call c, boolean add) {
        long cosId = c.b("cateringCoId");
        if (cosId != ownCompany(c.user)) return fail(1, "无权操作");
        String name = c.bs("dishName");
        if (isEmpty(name)) return fail(1, "菜品名称不能为空");
        if (!c.body.has("dishPrice") || c.body.get("dishPrice").getAsDouble() < 0) return fail(1, "价格无效");
        String ingredients = c.bs("dishIngred");
        if (ingredients != null && ingredients.length() > 30) return fail(1, "主要食材不能超过30个字");
        JsonObject d;
        if (add) {
            d = new JsonObject();
            d.addProperty("id", newId());
            d.addProperty("cosId", cosId);
            d.addProperty("pub", 0);
            db.getAsJsonArray("dishes").add(d);
        } else {
            d = find("dishes", "id", c.b("id"));
            if (d == null || l(d, "cosId") != cosId) return fail(1, "菜品不存在");
        }
        d.addProperty("dishName", name.trim());
        d.addProperty("dishInfo", c.bs("dishInfo"));
        d.addProperty("dishIngred", ingredients);
        d.addProperty("dishPrice", c.body.get("dishPrice").getAsDouble());
        String img = c.bs("dishImg");
        if (img != null || add) d.addProperty("dishImg", img);
        return ok(new JsonPrimitive(l(d, "id")));
    }

    private JsonObject deleteDishes(Call c) {
        Matcher m = DIGITS.matcher(c.qs("ids"));
        Set<Long> ids = new HashSet<>();
        while (m.find()) ids.add(Long.parseLong(m.group()));
        if (ids.isEmpty()) return fail(1, "请选择菜品");
        JsonArray dishes = db.getAsJsonArray("dishes");
        for (int i = dishes.size() - 1; i >= 0; i--) {
            JsonObject d = dishes.get(i).getAsJsonObject();
            if (ids.contains(l(d, "id")) && l(d, "cosId") == ownCompany(c.user)) dishes.remove(i);
        }
        return ok(null);
    }

    /** Sets pub on the listed dishes (type 1, by id) and cooks (type 2, by cookerId). */
    private JsonObject publish(Call c, int pub) {
        JsonArray entities = c.body.getAsJsonArray("entitys");
        if (entities == null || entities.size() == 0) return fail(1, "请选择条目");
        List<JsonObject> targets = new ArrayList<>();
        long cosId = ownCompany(c.user);
        for (JsonElement e : entities) {
            JsonObject en = e.getAsJsonObject();
            JsonObject t = l(en, "type") == 1 ? find("dishes", "id", l(en, "entryId")) : find("employees", "cookerId", l(en, "entryId"));
            if (l(en, "cateringCoId") != cosId || t == null || l(t, "cosId") != cosId) return fail(1, "条目不存在");
            targets.add(t);
        }
        if (pub == 1) {
            int published = 0;
            for (JsonObject d : ofCompany("dishes", cosId)) if (l(d, "pub") == 1 || targets.contains(d)) published++;
            for (JsonObject e : ofCompany("employees", cosId)) if (l(e, "cookerId") > 0 && (l(e, "pub") == 1 || targets.contains(e))) published++;
            if (published > 9) return fail(1, "最多只能发布9条");
        }
        for (JsonObject t : targets) t.addProperty("pub", pub);
        return ok(null);
    }

    private JsonObject cookList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : ofCompany("employees", c.q("cosId"))) {
            if (l(e, "cookerId") > 0 && l(e, "pub") == c.q("pub")) list.add(pick(e, "id", "cookerId", "name", "jobLevel", "headLogo"));
        }
        return ok(rows(list));
    }

    private JsonObject cook(Call c) {
        JsonObject e = find("employees", "id", c.p("id"));
        if (e == null || l(e, "cookerId") == 0) e = find("employees", "cookerId", c.p("id"));
        if (e == null || l(e, "cookerId") == 0) return fail(1, "厨师不存在");
        JsonObject o = employeeDetail(e);
        for (String f : new String[]{"cookerId", "jobLevel", "bestDish", "introduction"}) o.add(f, e.get(f));
        return ok(o);
    }

    // F ---------------------------------------------------------------------------------------------

    private JsonObject messageRow(JsonObject m) {
        JsonObject o = pick(m, "id", "title", "content", "updateDate", "type");
        o.addProperty("cateringName", s(company(l(m, "cosId")), "name"));
        return o;
    }

    private JsonObject messages(Call c, boolean gov) {
        Set<Long> orgs = orgTree(c.q("govId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : table("messages")) {
            boolean addressed = gov ? orgs.contains(l(m, "orgId")) : l(m, "orgId") == 0 && l(m, "cosId") == c.q("cosId");
            if (addressed && l(m, "type") == c.q("type") && search(c.qs("searchValue"), m, "title", "content")) {
                list.add(messageRow(m));
            }
        }
        sortDesc(list, "updateDate");
        return ok(page(list, c));
    }

    private JsonObject messageList(Call c) {
        return messages(c, false);
    }

    private JsonObject govMessageList(Call c) {
        return messages(c, true);
    }

    private JsonObject complaintList(Call c) {
        Set<Long> orgs = orgTree(c.q("govId"));
        long type = c.q("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : table("complaints")) {
            JsonObject co = company(l(m, "cateringCoId"));
            if (co == null || !orgs.contains(l(co, "orgId")) || (type != 0 && l(m, "type") != type)) continue;
            if (!search(c.qs("searchValue"), m, "title", "content")) continue;
            JsonObject o = m.deepCopy();
            o.addProperty("cateringName", s(co, "name"));
            list.add(o);
        }
        sortDesc(list, "updateDate");
        return ok(page(list, c));
    }

    private JsonObject complain(Call c) {
        JsonObject co = company(c.b("cateringCoId"));
        String title = c.bs("title");
        String content = c.bs("content");
        if (co == null) return fail(1, "企业不存在");
        if (isEmpty(title) || isEmpty(content)) return fail(1, "请填写投诉标题和内容");
        long now = System.currentTimeMillis() / 1000;
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("cateringCoId", l(co, "id"));
        m.addProperty("title", title.trim());
        m.addProperty("content", content.trim());
        m.addProperty("tel", c.bs("tel") == null ? "" : c.bs("tel"));
        m.addProperty("type", 1);
        m.addProperty("createDate", now);
        m.addProperty("updateDate", now);
        db.getAsJsonArray("complaints").add(m);
        return ok(null);
    }

    private JsonObject lawList(Call c, String audience) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : table("laws")) {
            String a = s(m, "audience");
            if ((a.equals("all") || a.equals(audience)) && search(c.qs("searchValue"), m, "title", "content")) {
                list.add(pick(m, "id", "type", "title", "content", "createDate", "updateDate"));
            }
        }
        sortDesc(list, "updateDate");
        return ok(page(list, c));
    }

    private JsonObject law(Call c) {
        JsonObject m = find("laws", "id", c.p("id"));
        return m == null ? fail(1, "内容不存在") : ok(pick(m, "id", "title", "content", "url", "legAbstract", "createDate", "updateDate"));
    }

    private JsonObject warningRow(JsonObject w) {
        return pick(w, "id", "foodCode", "foodName", "title", "createDate", "updateDate");
    }

    private JsonObject companyWarnings(Call c) {
        JsonObject co = company(c.q("cosId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : table("warnings")) {
            boolean applies;
            if (l(w, "scale") == 1) {
                applies = co != null && orgTree(l(w, "orgId")).contains(l(co, "orgId"));
            } else {
                applies = false;
                for (JsonObject f : ofCompany("foods", c.q("cosId"))) applies |= s(w, "foodCode").equals(s(f, "code"));
            }
            if (applies && search(c.qs("searchValue"), w, "title", "content", "foodName")) list.add(warningRow(w));
        }
        sortDesc(list, "createDate");
        return ok(page(list, c));
    }

    private JsonObject govWarnings(Call c) {
        JsonObject u = user(c.q("userId"));
        long org = l(u == null ? c.user : u, "cosId");
        Set<Long> orgs = orgTree(org);
        orgs.addAll(orgAncestors(org));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : table("warnings")) {
            if (orgs.contains(l(w, "orgId")) && search(c.qs("searchValue"), w, "title", "content", "foodName")) list.add(warningRow(w));
        }
        sortDesc(list, "updateDate");
        return ok(page(list, c));
    }

    private JsonObject warning(Call c) {
        JsonObject w = find("warnings", "id", c.p("id"));
        return w == null ? fail(1, "预警不存在") : ok(pick(w, "id", "title", "content", "scale", "foodName", "foodCode", "foodBatch"));
    }

    private JsonObject homePictures(Call c) {
        List<JsonObject> list = table("homePics");
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(l(a, "sort"), l(b, "sort"));
            }
        });
        return ok(rows(list));
    }

    // ---------------------------------------------------------------------------------------------
    // Files and admin routes

    /** Uploaded files, else a placeholder for a file the seed names (solid PNG, dummy apk). */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dataDir, "files"), name);
        boolean known;
        synchronized (lock) {
            known = seededFiles.contains(name);
        }
        if (!name.contains("/") && !name.contains("..") && !f.isFile() && known) {
            f.getParentFile().mkdirs();
            if (name.endsWith(".apk")) {
                Files.write(f.toPath(), "placeholder apk".getBytes(StandardCharsets.UTF_8));
            } else {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
                for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
                ImageIO.write(img, "png", f);
            }
        }
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, fail(404, "not found"));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void admin(HttpExchange ex, String what, String rawQuery) throws IOException {
        Map<String, String> q = parseQuery(rawQuery);
        if (what.equals("health")) {
            send(ex, 200, ok(new JsonPrimitive("up")));
        } else if (what.equals("reset") && ex.getRequestMethod().equals("POST")) {
            reset();
            send(ex, 200, ok(null));
        } else if (what.equals("outbox")) {
            synchronized (lock) {
                send(ex, 200, ok(outbox));
            }
        } else if (what.equals("des")) {
            String key = q.containsKey("key") ? q.get("key") : LOGIN_KEY;
            send(ex, 200, "text/plain; charset=UTF-8", Des.encrypt(q.get("text"), key).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, fail(404, "not found"));
        }
    }

    /** The app's password scheme: DES/CBC/PKCS5Padding, the key's bytes as key and IV, Base64. */
    static final class Des {
        private static Cipher cipher(int mode, String key) throws Exception {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(Arrays.copyOf(k, 8)));
            return c;
        }

        static String encrypt(String text, String key) {
            try {
                byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** Null when the text is no ciphertext of this key. */
        static String decrypt(String base64, String key) {
            if (base64 == null) return null;
            try {
                byte[] in = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
                return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
