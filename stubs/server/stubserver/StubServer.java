package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back end, which can't be had: a small HTTP server (JDK com.sun.net.httpserver) on
 * 127.0.0.1 and a free port, run in-process by the tests and the start. It does the real work on in-memory
 * state; it is not the real service.
 *
 * <p>Routing. The app builds three URL shapes (com.galtevan.base.http.Urls): status 1
 * {@code o2o/router/rest.do?method=M&version=V}, status 2 {@code bullet/index.php?s=P} and status 3
 * {@code api/router/rest.do?method=M}. The key of a call is M (the router method name, e.g.
 * {@code api.com.o2o.user.login}) or P (the bullet path, e.g. {@code /O2oStore/getStartImage}). Query and
 * form body (urlencoded or multipart) are merged into {@link Call#params}; uploaded files go to
 * {@link Call#files}. An unknown key answers the error envelope and logs a line. Plain files the answers link to
 * are served under {@code files/} (see {@link #fileUrl}).
 *
 * <p>Adding endpoints. Each part owns one class {@code stubserver.<Part>Api} with
 * {@code public static void register(StubServer s)}, called by {@link #registerAll()}. Register with
 * {@code s.on(key, c -> ok(data))}. Answer with {@link #ok} (status-1 "data"), {@link #okDatas} (status-2
 * "datas") or {@link #error}; data may be a JsonElement or any object Gson can write, with the field names of
 * the app's bean classes. A part's seed is {@code stubs/server/seed/<part>.json}, read once per server by
 * {@link #seed(String)}; the returned object is that part's mutable in-memory state (a test may edit it too).
 * {@link #page} cuts a list page, {@link Call#list} reads a list parameter, {@link #find} looks a record up in a seed
 * list, {@link #booked} / {@link #book} count what orders took of a part's stock.
 *
 * <p>Shared state: users (seeded by LoginApi from login.json), sessions and the logged-in user of a
 * {@code lvsessionid} ({@link Call#user()}), orders ({@link #orders}, ids from {@link #nextId()}) and uploaded
 * files ({@link #putFile}). When a user's permissions change after a session logged in, every call of that
 * session answers code -7 (permissions changed), except the keys in {@link #noPermissionCheck}.
 * {@link #reset()} drops all state and registers again from the seeds.
 */
public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Answers one call with an envelope. */
    public interface Handler {
        JsonObject handle(Call c) throws Exception;
    }

    /** Answers one call with a file's bytes instead of an envelope; null answers 404. */
    public interface FileHandler {
        byte[] handle(Call c) throws Exception;
    }

    /** One request: its key, merged params, uploaded files. */
    public static final class Call {
        public final StubServer server;
        public final String key;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Call(StubServer server, String key, Map<String, String> params, Map<String, byte[]> files) {
            this.server = server;
            this.key = key;
            this.params = params;
            this.files = files;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            return (int) longParam(name, def);
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(param(name, "" + def).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * A list parameter, whatever shape the client gave it: indexed keys (k[0], k[1] ...), or one value that is a
         * bracketed or comma-separated list.
         */
        public List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (int i = 0; params.containsKey(key + "[" + i + "]"); i++) out.add(params.get(key + "[" + i + "]"));
            if (!out.isEmpty()) return out;
            String v = params.containsKey(key) ? params.get(key) : params.get(key + "[]");
            if (v == null) return out;
            v = v.trim();
            if (v.startsWith("[") && v.endsWith("]")) v = v.substring(1, v.length() - 1);
            if (v.trim().isEmpty()) return out;
            for (String part : v.split(",", -1)) {
                part = part.trim();
                if (part.length() >= 2 && part.startsWith("\"") && part.endsWith("\"")) part = part.substring(1, part.length() - 1);
                out.add(part);
            }
            return out;
        }

        public String sessionId() {
            return params.get("lvsessionid");
        }

        public Session session() {
            return server.session(sessionId());
        }

        /** The user logged in on this call's session, or null. */
        public User user() {
            return server.userOf(sessionId());
        }
    }

    /** A user: the record the app reads (UserInfo.DataBean's fields) plus what only the server knows. */
    public static final class User {
        public final String userName;
        /** Null while a password change is recorded but not yet completed (see LoginApi). */
        public String password;
        /** The new password as the app sent it (RSA-encrypted, not readable here), while the change is pending. */
        public String pendingPassword;
        public final JsonObject info;
        /** Raised on every permission change; sessions logged in under an older value get -7. */
        public int permStamp;

        User(JsonObject seeded) {
            JsonObject info = seeded.deepCopy();
            this.password = info.remove("password").getAsString();
            this.userName = info.get("userName").getAsString();
            this.info = info;
        }

        /** Sets (status 1 = granted, 0 = denied) or adds one permission code. */
        public synchronized void setPermission(String code, int status) {
            JsonArray list = info.getAsJsonArray("rolePermissionVos");
            JsonObject found = null;
            for (JsonElement e : list) {
                if (code.equals(e.getAsJsonObject().get("code").getAsString())) found = e.getAsJsonObject();
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("code", code);
                list.add(found);
            }
            found.addProperty("status", status);
            permStamp++;
        }
    }

    /** A session issued by the server; the login part keeps its captcha state here. */
    public static final class Session {
        public final String id;
        public String userName;
        public int permStamp;
        public String captcha;
        public boolean captchaAsked;
        public int failures;

        Session(String id) {
            this.id = id;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private HttpServer http;
    private ExecutorService executor;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, FileHandler> fileHandlers = new HashMap<>();
    private final Map<String, JsonObject> seeds = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Orders of every kind, by order id; the parts that create and list orders agree on their fields. */
    public final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** Keys answered even when the session's permissions changed (login and the permission check itself). */
    public final Set<String> noPermissionCheck = new HashSet<>();
    private long nextId = 100001;
    private String lastCaptchaSession;
    private final AtomicInteger busy = new AtomicInteger();

    public StubServer() {
        registerAll();
    }

    private void registerAll() {
        StartApi.register(this);
        LoginApi.register(this);
        HomeApi.register(this);
        MineApi.register(this);
        CustomerApi.register(this);
        CommonApi.register(this);
        SearchApi.register(this);
        HolidayApi.register(this);
        TicketApi.register(this);
        ShipApi.register(this);
        OrderApi.register(this);
    }

    public synchronized void reset() {
        handlers.clear();
        fileHandlers.clear();
        seeds.clear();
        users.clear();
        sessions.clear();
        files.clear();
        orders.clear();
        noPermissionCheck.clear();
        nextId = 100001;
        lastCaptchaSession = null;
        registerAll();
    }

    /** Starts on the given port of 127.0.0.1 (0 = any free port). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Calls being answered right now. */
    public int busy() {
        return busy.get();
    }

    // ---- registration and envelopes

    public synchronized void on(String key, Handler handler) {
        if (handlers.put(key, handler) != null) throw new IllegalStateException("registered twice: " + key);
    }

    /** For a router method the app downloads as a file (a contract PDF, for instance). */
    public synchronized void onFile(String key, FileHandler handler) {
        if (fileHandlers.put(key, handler) != null) throw new IllegalStateException("registered twice: " + key);
    }

    public static JsonObject ok(Object data) {
        JsonObject o = envelope(1, "");
        o.add("data", tree(data));
        return o;
    }

    public static JsonObject okDatas(Object datas) {
        JsonObject o = envelope(1, "");
        o.add("datas", tree(datas));
        return o;
    }

    public static JsonObject error(int code, String message) {
        return envelope(code, message);
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    /** One page (1-based) of a list. */
    public static JsonArray page(JsonArray all, int page, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * pageSize); i < all.size() && i < page * pageSize; i++) out.add(all.get(i));
        return out;
    }

    public static boolean hasNextPage(JsonArray all, int page, int pageSize) {
        return all.size() > page * pageSize;
    }

    /** The first record of a seed list whose field has the value, or null. */
    public static JsonObject find(JsonArray all, String field, String value) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Today plus days, as yyyy-MM-dd. */
    public static String day(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    /** Fen as yuan with two decimals, e.g. 1250 as "12.50". */
    public static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    // ---- seeds and shared state

    /** The part's seed stubs/server/seed/<part>.json (under the system property yyt.server.seed if set), kept per server. */
    public synchronized JsonObject seed(String part) {
        JsonObject o = seeds.get(part);
        if (o == null) {
            File f = new File(System.getProperty("yyt.server.seed", "stubs/server/seed"), part + ".json");
            try {
                o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException("no seed " + f.getAbsolutePath(), e);
            }
            seeds.put(part, o);
        }
        return o;
    }

    public synchronized void addUser(JsonObject seeded) {
        User u = new User(seeded);
        users.put(u.userName, u);
    }

    public synchronized User user(String userName) {
        return users.get(userName);
    }

    public synchronized Collection<User> users() {
        return users.values();
    }

    public synchronized Session newSession() {
        Session s = new Session(randomHex(16));
        sessions.put(s.id, s);
        return s;
    }

    public synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public synchronized User userOf(String sessionId) {
        Session s = session(sessionId);
        return s == null || s.userName == null ? null : users.get(s.userName);
    }

    /** Remembers the session whose captcha was drawn last (see {@link #captchaOf}). */
    synchronized void captchaIssued(Session s) {
        lastCaptchaSession = s.id;
    }

    /** For tests and the start: the captcha code of a session, or of the last one that got a captcha when null. */
    public synchronized String captchaOf(String sessionId) {
        Session s = session(sessionId == null ? lastCaptchaSession : sessionId);
        return s == null ? null : s.captcha;
    }

    public synchronized long nextId() {
        return nextId++;
    }

    /** What created orders took of a part's stock under key ("id@date"), kept in the part's seed object, so reset drops it. */
    public synchronized int booked(String part, String key) {
        JsonElement n = bookings(part).get(key);
        return n == null ? 0 : n.getAsInt();
    }

    public synchronized void book(String part, String key, int quantity) {
        bookings(part).addProperty(key, booked(part, key) + quantity);
    }

    private JsonObject bookings(String part) {
        JsonObject seed = seed(part);
        if (!seed.has("booked")) seed.add("booked", new JsonObject());
        return seed.getAsJsonObject("booked");
    }

    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** The urls of seed file names. */
    public JsonArray urls(JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement name : names) out.add(fileUrl(name.getAsString()));
        return out;
    }

    /** Seed file names as the app's image records: photoUrl and compressPicUrl. */
    public JsonArray images(JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement name : names) {
            JsonObject img = new JsonObject();
            img.addProperty("photoUrl", fileUrl(name.getAsString()));
            img.addProperty("compressPicUrl", fileUrl(name.getAsString()));
            out.add(img);
        }
        return out;
    }

    /** Serves the bytes under files/name (uploads, for instance). */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static void log(String line) {
        System.err.println("[stubserver] " + line);
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> upload = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, upload);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()), params);
                return;
            }
            String key = path.endsWith("/index.php") ? params.get("s") : path.endsWith("/rest.do") ? params.get("method") : null;
            FileHandler file;
            synchronized (this) {
                file = key == null ? null : fileHandlers.get(key);
            }
            if (file != null) {
                byte[] bytes;
                synchronized (this) {
                    bytes = file.handle(new Call(this, key, params, upload));
                }
                if (bytes == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", bytes);
                return;
            }
            byte[] body = GSON.toJson(dispatch(key, params, upload)).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json;charset=UTF-8", body);
        } catch (Throwable t) {
            log("failed " + ex.getRequestURI() + ": " + t);
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            busy.decrementAndGet();
        }
    }

    private synchronized JsonObject dispatch(String key, Map<String, String> params, Map<String, byte[]> upload) {
        Handler h = key == null ? null : handlers.get(key);
        if (h == null) {
            log("unknown call " + key + " " + params);
            return error(-1, "未知接口: " + key);
        }
        Call c = new Call(this, key, params, upload);
        Session s = c.session();
        User u = c.user();
        if (u != null && s.permStamp != u.permStamp && !noPermissionCheck.contains(key)) {
            return error(-7, "您的权限已变更，请重新登录");
        }
        JsonObject out;
        try {
            out = h.handle(c);
        } catch (Exception e) {
            log("error in " + key + ": " + e);
            e.printStackTrace();
            return error(-1, "服务器错误");
        }
        JsonElement data = out.has("data") ? out.get("data") : out.get("datas");
        if (out.get("code").getAsInt() == 1 && data != null && !data.isJsonNull()) {
            // The signature versions the answer for the app's cache; with checkSignature the app has a copy and
            // only needs the signature to compare with its own.
            out.addProperty("signature", md5(GSON.toJson(data)));
            if ("true".equals(params.get("checkSignature"))) {
                out.remove("data");
                out.remove("datas");
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> upload) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !m.find()) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            return;
        }
        // Latin-1 keeps one char per byte, so a part's content can be cut out and turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(m.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                upload.put(name.group(1), bytes);
                params.put(name.group(1), file.group(1));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private void serveFile(HttpExchange ex, String name, Map<String, String> params) throws IOException {
        byte[] stored;
        synchronized (this) {
            stored = files.get(name);
        }
        String lower = name.toLowerCase();
        if (stored != null) {
            send(ex, 200, "application/octet-stream", stored);
        } else if (name.equals("captcha.png")) {
            String code = captchaOf(params.get("lvsessionid"));
            if (code == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/png", PlainFiles.captchaPng(code));
        } else if (lower.matches(".*\\.(png|jpe?g|gif|webp)")) {
            send(ex, 200, "image/png", PlainFiles.png(name));
        } else if (lower.endsWith(".pdf")) {
            send(ex, 200, "application/pdf", PlainFiles.pdf(name));
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", PlainFiles.zip(name));
        } else if (lower.endsWith(".html")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + name + "</body></html>";
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }
}
