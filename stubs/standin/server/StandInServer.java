/*
 * StandInServer: a small working stand-in for the app's "hbAdmin" server, which cannot be had.
 * It is used by the app's job tests (started in-process on a free port) and by the README's start
 * command (run as a program). Plain Java 17 on com.sun.net.httpserver, no other dependency.
 *
 * Clients reach it as an HTTP proxy (http.proxyHost / http.proxyPort), so requests arrive with an
 * absolute URI such as "GET http://admin.picturebook.example/hbAdmin//domain?do=loginBox&... HTTP/1.1".
 * It answers by path and query whatever the host; doubled slashes count as one; plain paths work too.
 *   .../domain?do=NAME&...  the API; parameters come from the query and the form or multipart body.
 *                           Answers are JSON {"result": "1" or other, "message": ..., "data": ...}.
 *   .../shareBaby.html?babyid=ID  the reading-group page: that baby's name and its counts; else 404.
 *   /media/NAME             media it hands out (http://img.picturebook.example/media/NAME): generated
 *                           PNGs, lyrics (.lrc), placeholder mp3/mp4, uploaded avatars; else 404.
 * The catalogue is read from seed.txt (classpath /standin/server/seed.txt, else the file
 * stubs/standin/server/seed.txt); users, babies, collections, counts, dubbings and sessions live in
 * memory while it runs. A request carrying a token (header "token", or a token / login_token
 * parameter) that is not its user's current token gets result "downline".
 *
 * Start from the repository root (the seed file is then found by its path):
 *   javac -d /tmp/standin stubs/standin/server/StandInServer.java
 *   java -cp /tmp/standin standin.server.StandInServer 8080
 * In a test: StandInServer s = StandInServer.start(0); ... s.port() ... s.stop();
 * Seeded login (see seed.txt): account 13800000000, password 123456.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInServer {
    /** Base of every media URL handed out; any host reaches this server through the proxy. */
    public static final String MEDIA = "http://img.picturebook.example/media/";
    /** Page size of getboxlist and dubbinglist (their callers send only a 1-based page). */
    static final int PAGE = 4;
    static final long DAY = 24L * 60 * 60 * 1000;
    /** Requests that log in or create accounts are not checked for a stale token. */
    static final Set<String> OPEN = Set.of("loginBox", "sendstudentregistercode", "studentregister", "studentCheck", "regpre");
    static final Pattern MEDIA_NAME = Pattern.compile("[A-Za-z0-9_.-]+\\.(png|jpg|mp3|mp4|html|lrc)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    // Catalogue, read-only after loading: kind -> records (field -> value).
    private final Map<String, List<Map<String, String>>> seed = new HashMap<>();
    private final Set<String> mediaNames = new LinkedHashSet<>();
    private final Map<String, String> lyrics = new HashMap<>();      // "<resource_id>.lrc" -> LRC text
    // State kept while running.
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> babies = new ArrayList<>();
    private final List<Map<String, String>> dubbings = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();       // phone -> registration code
    private final Map<String, String> tokens = new HashMap<>();      // every token issued -> user_id
    private final Map<String, Set<String>> collections = new HashMap<>(); // user_id -> resource ids
    private final Map<String, Set<String>> seen = new HashMap<>();   // baby_id -> resource ids viewed
    private final Map<String, Integer> boxReads = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private int nextUserId, nextBabyId, uploadSeq;

    record Upload(String filename, byte[] bytes) {}

    private StandInServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("hbAdmin stand-in listening on http://127.0.0.1:" + s.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() throws IOException {
        String text;
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/seed.txt")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path file = Path.of("stubs/standin/server/seed.txt");
                if (!Files.exists(file)) throw new IllegalStateException("seed.txt not found on the classpath nor at " + file.toAbsolutePath());
                text = Files.readString(file);
            }
        }
        for (String line : text.split("\r?\n")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("kind", parts[0]);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq < 0) continue;
                String value = parts[i].substring(eq + 1).replace("\\n", "\n");
                rec.put(parts[i].substring(0, eq), value);
                if (MEDIA_NAME.matcher(value).matches()) mediaNames.add(value);
            }
            seed.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(rec);
            if (parts[0].equals("audio") && rec.containsKey("lyrics")) lyrics.put(rec.get("resource_id") + ".lrc", rec.get("lyrics"));
        }
        long now = System.currentTimeMillis();
        for (Map<String, String> u : all("user")) {
            users.add(new LinkedHashMap<>(u));
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.get("user_id")));
        }
        for (Map<String, String> b : all("baby")) {
            Map<String, String> baby = new LinkedHashMap<>(b);
            int week = Integer.parseInt(b.getOrDefault("week", "1"));
            baby.put("start", Long.toString(now - (week - 1) * 7 * DAY - 60_000));
            babies.add(baby);
            nextBabyId = Math.max(nextBabyId, Integer.parseInt(b.get("id")));
        }
        for (Map<String, String> d : all("dubbing")) dubbings.add(new LinkedHashMap<>(d));
    }

    private List<Map<String, String>> all(String kind) {
        return seed.getOrDefault(kind, List.of());
    }

    private static Map<String, String> find(Collection<Map<String, String>> list, String key, String value) {
        if (value == null) return null;
        for (Map<String, String> r : list) if (value.equals(r.get(key))) return r;
        return null;
    }

    private Map<String, String> resource(String id) {
        for (String kind : List.of("book", "video", "audio")) {
            Map<String, String> r = find(all(kind), "resource_id", id);
            if (r != null) return r;
        }
        return null;
    }

    /** A media name becomes a URL on this server; full URLs and empty values pass unchanged. */
    static String url(String name) {
        if (name == null || name.isEmpty() || name.contains("://")) return name == null ? "" : name;
        return MEDIA + name;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            path = path == null ? "/" : path.replaceAll("/{2,}", "/");
            if (method.equals("CONNECT")) {
                send(ex, 405, "text/plain", "CONNECT is not supported".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/")) {
                media(ex, decode(path.substring(7)), method.equals("HEAD"));
            } else if (path.endsWith("/shareBaby.html")) {
                shareBaby(ex);
            } else if (path.endsWith("/domain")) {
                Map<String, String> p = new LinkedHashMap<>();
                Map<String, Upload> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                readBody(ex, p, files);
                String token = ex.getRequestHeaders().getFirst("token");
                Map<String, Object> out;
                synchronized (this) {
                    out = api(p.getOrDefault("do", ""), p, token, files);
                }
                send(ex, 200, "application/json;charset=utf-8", toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            byte[] body = toJson(resp("0", "服务器错误: " + e, "")).getBytes(StandardCharsets.UTF_8);
            try {
                send(ex, 500, "application/json;charset=utf-8", body);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        send(ex, status, type, body, false);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, Upload> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), p, files);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
        }
    }

    static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            p.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Percent-decodes as UTF-8; raw characters below 256 are taken as bytes (a request line read as Latin-1). */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                b.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end - 1;
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            if (s.startsWith("\r\n", start)) start += 2;
            int next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (name != null && filename != null) files.put(name, new Upload(filename, content));
                else if (name != null) p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ------------------------------------------------------------------ API

    static Map<String, Object> resp(String result, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", result);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    static Map<String, Object> ok(Object data) {
        return resp("1", "成功", data);
    }

    static Map<String, Object> fail(String message) {
        return resp("0", message, "");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Map<String, Object> api(String action, Map<String, String> p, String headerToken, Map<String, Upload> files) {
        String token = firstNonEmpty(headerToken, p.get("login_token"), p.get("token"));
        if (token != null && !OPEN.contains(action)) {
            Map<String, String> u = find(users, "user_id", tokens.get(token));
            if (u == null || !token.equals(u.get("token"))) return resp("downline", "账号已在其他设备登录，请重新登录", "");
        }
        switch (action) {
            case "loginBox": return loginBox(p);
            case "sendstudentregistercode": return sendCode(p);
            case "studentregister": return register(p);
            case "studentCheck": return studentCheck(p);
            case "regpre": return regpre(p);
            case "getBanner": return ok(list(all("ad"), a -> obj("showUrl", url(a.get("showUrl")), "toUrl", url(a.get("toUrl")))));
            case "getMainImg": {
                Map<String, String> bg = find(all("banner"), "module_id", "4");
                return ok(bg == null ? "" : url(bg.get("img_url")));
            }
            case "getMeetCode": {
                if (token == null) return fail("请先登录");
                Map<String, String> code = all("meetcode").isEmpty() ? null : all("meetcode").get(0);
                return code == null ? fail("暂无课堂码") : ok(code.get("code"));
            }
            case "uploadImg": return uploadImg(p, files);
            case "addBaby": return addBaby(p);
            case "deleteBaby": {
                Map<String, String> b = find(babies, "id", p.get("baby_id"));
                if (b == null) return fail("宝贝不存在");
                babies.remove(b);
                return resp("1", "删除成功", "");
            }
            case "getBigEyeList": {
                String module = p.getOrDefault("module_id", "3");
                int len = parseInt(p.get("len"), 10);
                List<Object> out = new ArrayList<>();
                for (Map<String, String> b : all("banner")) {
                    if (out.size() < len && module.equals(b.get("module_id")))
                        out.add(obj("img_url", url(b.get("img_url")), "content", b.get("content"), "link_url", b.get("link_url")));
                }
                return ok(out);
            }
            case "getKeyword": return ok(list(all("keyword"), k -> obj("keyword_name", k.get("keyword_name"))));
            case "learnplanpre": return learnPlan(p);
            case "searchpre": return search(p);
            case "getResUrl": {
                Map<String, String> r = resource(p.get("resource_id"));
                if (r == null) return fail("资源不存在");
                return ok(grouped(List.of(r)));
            }
            case "dianzanListpre": {
                if (find(users, "user_id", p.get("uid")) == null) return fail("用户不存在");
                List<Map<String, String>> items = new ArrayList<>();
                for (String id : collections.getOrDefault(p.get("uid"), Set.of())) items.add(resource(id));
                return ok(grouped(items));
            }
            case "dianzan":
            case "quxiaodianzan": return collect(p, action.equals("dianzan"));
            case "collectionNum": {
                if (resource(p.get("resource_id")) == null) return fail("资源不存在");
                return ok(collectors(p.get("resource_id")));
            }
            case "resReadCount": {
                Map<String, String> r = resource(p.get("res_id"));
                if (r == null) return fail("资源不存在");
                return ok(readCount(r));
            }
            case "addcount": return addCount(p);
            case "babyResCount": return babyResCount(p);
            case "getboxlevel": return ok(list(all("boxlevel"), l -> obj("id", l.get("id"), "level_content", l.get("level_content"))));
            case "getboxlist": {
                String level = p.getOrDefault("boxlevel", "");
                List<Map<String, String>> boxes = new ArrayList<>();
                for (Map<String, String> b : all("box")) if (level.isEmpty() || level.equals(b.get("box_level"))) boxes.add(b);
                return ok(list(page(boxes, parseInt(p.get("page"), 1) - 1, PAGE), this::boxItem));
            }
            case "box":
            case "mybox": return oldBoxList(action, p);
            case "boxdetail": return boxDetail(p);
            case "dubbinglist": {
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> d : dubbings) if (d.get("studentId").equals(p.get("studentid"))) mine.add(d);
                return ok(list(page(mine, parseInt(p.get("page"), 1) - 1, PAGE), this::dubbingItem));
            }
            case "deletedubbing": {
                Map<String, String> d = find(dubbings, "dubbingId", p.get("dubbingid"));
                if (d == null) return fail("配音不存在");
                if (!d.get("studentId").equals(p.get("studentid"))) return fail("无权删除该配音");
                dubbings.remove(d);
                return resp("1", "删除成功", "");
            }
            case "getARImage": return ok(list(all("ar"), a -> obj("id", a.get("id"), "ARName", a.get("ARName"),
                    "ARtext", a.get("ARtext"), "imgUrl", url(a.get("imgUrl")), "absolutelyUrl", url(a.get("imgUrl")),
                    "videoUrl", url(a.get("videoUrl")), "createTime", a.get("createTime"), "openNums", a.get("openNums"),
                    "status", a.get("status"), "reservedCode", a.get("reservedCode"))));
            default: return fail("未知接口: " + action);
        }
    }

    // --- account

    private String login(Map<String, String> u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        u.put("token", t);
        tokens.put(t, u.get("user_id"));
        return t;
    }

    private Map<String, Object> userJson(Map<String, String> u) {
        Map<String, String> level = find(all("boxlevel"), "id", u.get("box_level_id"));
        String levelName = level == null ? "" : level.get("level_content");
        List<Object> babyList = new ArrayList<>();
        for (Map<String, String> b : babies) if (b.get("user_id").equals(u.get("user_id"))) babyList.add(babyJson(b));
        return obj("user_id", u.get("user_id"), "student_id", u.get("student_id"), "student_name", u.get("student_name"),
                "avatar", url(u.get("avatar")), "identification_number", u.get("account"),
                "box_level_id", u.get("box_level_id"), "box_level_name", levelName,
                "box_level_id_list", List.of(u.get("box_level_id")), "box_level_name_list", List.of(levelName),
                "school_time", u.getOrDefault("school_time", ""), "student_status", u.getOrDefault("student_status", "1"),
                "login_token", u.getOrDefault("token", ""), "baby_list", babyList);
    }

    private static Map<String, Object> babyJson(Map<String, String> b) {
        return obj("id", b.get("id"), "baby_nickname", b.get("baby_nickname"), "baby_avatar", url(b.get("baby_avatar")));
    }

    private Map<String, Object> loginBox(Map<String, String> p) {
        String account = p.getOrDefault("shibiema", "").trim(), pass = p.getOrDefault("login_pass", "");
        if (account.isEmpty()) return fail("请输入学员账号");
        if (pass.isEmpty()) return fail("请输入密码");
        Map<String, String> u = find(users, "account", account);
        if (u == null) u = find(users, "open_id", account);
        if (u == null) return fail("账号不存在");
        if (!pass.equals(u.get("password"))) return fail("密码错误");
        login(u);
        Map<String, Object> data = userJson(u);
        data.put("userinfo", userJson(u));      // the third-party login path reads data.userinfo
        return resp("1", "登录成功", data);
    }

    private Map<String, Object> sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        if (find(users, "account", phone) != null) return fail("该手机号已注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return resp("1", "验证码已发送", code);
    }

    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim(), code = p.getOrDefault("code", "").trim();
        String pass = p.getOrDefault("login_pass", ""), repeat = p.getOrDefault("login_pass_repeat", "");
        if (phone.isEmpty()) return fail("请输入手机号码");
        if (find(users, "account", phone) != null) return fail("该手机号已注册");
        if (code.isEmpty() || !code.equals(codes.get(phone))) return fail("验证码错误");
        if (pass.isEmpty()) return fail("请输入密码");
        if (!pass.equals(repeat)) return fail("两次密码不一致");
        if (pass.contains(" ")) return fail("密码存在空格");
        codes.remove(phone);
        Map<String, String> u = newUser(phone, pass, "", "", "");
        return resp("1", "注册成功", obj("user_id", u.get("user_id")));
    }

    private Map<String, String> newUser(String account, String pass, String openId, String avatar, String nickname) {
        int id = ++nextUserId;
        Map<String, String> u = new LinkedHashMap<>();
        u.put("user_id", Integer.toString(id));
        u.put("student_id", Integer.toString(1000 + id));
        u.put("account", account);
        u.put("password", pass);
        u.put("student_name", nickname.isEmpty() ? "学员" + id : nickname);
        u.put("avatar", avatar);
        u.put("box_level_id", "1");
        u.put("open_id", openId);
        u.put("boxes", "");
        users.add(u);
        return u;
    }

    private Map<String, Object> studentCheck(Map<String, String> p) {
        String openId = p.getOrDefault("open_id", "");
        if (openId.isEmpty()) return fail("缺少open_id");
        Map<String, String> u = find(users, "open_id", openId);
        if (u == null) return fail("该账号未绑定");
        if (u.getOrDefault("avatar", "").isEmpty() && !p.getOrDefault("avatar", "").isEmpty()) u.put("avatar", p.get("avatar"));
        login(u);
        return resp("1", "登录成功", userJson(u));
    }

    private Map<String, Object> regpre(Map<String, String> p) {
        String openId = p.getOrDefault("open_id", "").trim(), pass = p.getOrDefault("user_pwd", "");
        if (openId.isEmpty()) return fail("缺少账号");
        if (pass.isEmpty()) return fail("请输入密码");
        if (pass.contains(" ")) return fail("密码存在空格");
        if (find(users, "account", openId) != null || find(users, "open_id", openId) != null) return fail("该账号已注册");
        boolean phone = "1".equals(p.getOrDefault("source", "1"));
        Map<String, String> u = newUser(openId, pass, phone ? "" : openId, p.getOrDefault("user_avatar", ""), p.getOrDefault("user_nickname", ""));
        login(u);
        return resp("1", "注册成功", obj("userinfo", userJson(u)));
    }

    /** A new baby for the user, its plan at week 1; with baby_id, that baby's next term starts at week 1. */
    private Map<String, Object> addBaby(Map<String, String> p) {
        Map<String, String> u = find(users, "user_id", p.get("uid"));
        if (u == null) return fail("用户不存在");
        String nickname = p.getOrDefault("baby_nickname", "").trim();
        if (nickname.isEmpty()) return fail("请输入宝贝昵称");
        Map<String, String> b;
        if (p.containsKey("baby_id")) {
            b = find(babies, "id", p.get("baby_id"));
            if (b == null || !b.get("user_id").equals(u.get("user_id"))) return fail("宝贝不存在");
        } else {
            b = new LinkedHashMap<>();
            b.put("id", Integer.toString(++nextBabyId));
            b.put("user_id", u.get("user_id"));
            b.put("baby_avatar", "");
            babies.add(b);
        }
        b.put("baby_nickname", nickname);
        b.put("start", Long.toString(System.currentTimeMillis()));
        return resp("1", "保存成功", obj("userinfo", userJson(u)));
    }

    private Map<String, Object> uploadImg(Map<String, String> p, Map<String, Upload> files) {
        Map<String, String> b = find(babies, "id", p.get("baby_id"));
        if (b == null) return fail("宝贝不存在");
        Upload f = files.get("userfile");
        if (f == null || f.bytes().length == 0) return fail("请选择图片");
        String ext = f.filename().matches(".*\\.(?i)(jpe?g|png|gif|webp)$") ? f.filename().substring(f.filename().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "png";
        String name = "avatar_" + b.get("id") + "_" + (++uploadSeq) + "." + ext;
        uploads.put(name, f.bytes());
        b.put("baby_avatar", name);
        return resp("1", "上传成功", url(name));
    }

    // --- library

    private static int week(Map<String, String> baby) {
        long days = (System.currentTimeMillis() - Long.parseLong(baby.get("start"))) / DAY;
        return (int) Math.max(1, Math.min(12, 1 + days / 7));
    }

    private Map<String, Object> learnPlan(Map<String, String> p) {
        Map<String, String> u = find(users, "user_id", p.get("uid"));
        Map<String, String> b = find(babies, "id", p.get("baby_id"));
        if (u == null) return fail("用户不存在");
        if (b == null || !b.get("user_id").equals(u.get("user_id"))) return fail("宝贝不存在");
        if ("1".equals(p.get("isnewplan"))) b.put("start", Long.toString(System.currentTimeMillis()));
        List<Map<String, String>> items = new ArrayList<>(all("book"));
        items.addAll(all("video"));
        items.addAll(all("audio"));
        Map<String, Object> r = resp("1", "1".equals(p.get("isnewplan")) ? "新计划已开始" : "成功", grouped(items));
        r.put("whichWeek", week(b));
        return r;
    }

    private Map<String, Object> search(Map<String, String> p) {
        String key = p.getOrDefault("search_key", "").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return fail("请输入搜索内容");
        String level = p.getOrDefault("levelid", "0");
        List<Map<String, String>> hits = new ArrayList<>();
        for (String kind : List.of("book", "video", "audio")) {
            for (Map<String, String> r : all(kind)) {
                boolean levelOk = level.isEmpty() || level.equals("0") || level.equals(r.get("language"));
                String text = (r.get("content") + " " + r.get("author") + " " + r.get("summary")).toLowerCase(Locale.ROOT);
                if (levelOk && text.contains(key)) hits.add(r);
            }
        }
        return resp("1", hits.isEmpty() ? "没有找到相关内容" : "成功", grouped(hits));
    }

    /** {"books": [...], "video": [...], "audio": [...]} of the given catalogue records. */
    private Map<String, Object> grouped(List<Map<String, String>> items) {
        List<Object> books = new ArrayList<>(), video = new ArrayList<>(), audio = new ArrayList<>();
        for (Map<String, String> r : items) {
            if (r == null) continue;
            switch (r.get("kind")) {
                case "book" -> books.add(resourceJson(r));
                case "video" -> video.add(resourceJson(r));
                default -> audio.add(resourceJson(r));
            }
        }
        return obj("books", books, "video", video, "audio", audio);
    }

    /** BooksVideoBean (books, video) or AudioBean (audio) fields. */
    private static Map<String, Object> resourceJson(Map<String, String> r) {
        Map<String, Object> m = obj("id", r.get("id"), "resource_id", r.get("resource_id"), "content", r.get("content"),
                "author", r.get("author"), "between_age", r.get("between_age"), "language", r.get("language"),
                "summary", r.get("summary"), "img_main", url(r.get("img_main")), "img_index", url(r.get("img_main")),
                "weekday", parseInt(r.get("weekday"), 0));
        if (r.get("kind").equals("audio")) {
            m.put("info_1", obj("url", url(r.get("mp3")), "lyrics", url(r.get("resource_id") + ".lrc")));
        } else {
            if (r.containsKey("read_content")) m.put("read_content", r.get("read_content"));
            if (r.containsKey("img_read")) m.put("img_read", url(r.get("img_read")));
            m.put("data", List.of(obj("url", url(r.get("video")))));
        }
        return m;
    }

    private Map<String, Object> collect(Map<String, String> p, boolean add) {
        if (find(users, "user_id", p.get("uid")) == null) return fail("用户不存在");
        String id = p.get("resource_id");
        if (resource(id) == null) return fail("资源不存在");
        Set<String> set = collections.computeIfAbsent(p.get("uid"), k -> new LinkedHashSet<>());
        if (add && !set.add(id)) return fail("已经收藏过了");
        if (!add && !set.remove(id)) return fail("还未收藏");
        return resp("1", add ? "收藏成功" : "取消收藏成功", collectors(id));
    }

    private int collectors(String resourceId) {
        int n = 0;
        for (Set<String> s : collections.values()) if (s.contains(resourceId)) n++;
        return n;
    }

    private int readCount(Map<String, String> r) {
        int n = parseInt(r.get("reads"), 0);
        for (Set<String> s : seen.values()) if (s.contains(r.get("resource_id"))) n++;
        return n;
    }

    private Map<String, Object> addCount(Map<String, String> p) {
        Map<String, String> b = find(babies, "id", p.get("baby_id"));
        if (b == null) return fail("宝贝不存在");
        Map<String, String> r = resource(p.get("res_id"));
        if (r == null) return fail("资源不存在");
        if (!seen.computeIfAbsent(b.get("id"), k -> new LinkedHashSet<>()).add(r.get("resource_id"))) return fail("该资源已经看过了");
        return resp("1", "记录成功", readCount(r));
    }

    private int[] counts(String babyId) {
        int[] c = new int[3];   // audio, video, book
        for (String id : seen.getOrDefault(babyId, Set.of())) {
            Map<String, String> r = resource(id);
            if (r != null) c[r.get("kind").equals("audio") ? 0 : r.get("kind").equals("video") ? 1 : 2]++;
        }
        return c;
    }

    private Map<String, Object> babyResCount(Map<String, String> p) {
        Map<String, String> b = find(babies, "id", p.get("baby_id"));
        if (b == null) return fail("宝贝不存在");
        int[] c = counts(b.get("id"));
        int total = c[0] + c[1] + c[2], rank = 1;
        for (Map<String, String> other : babies) {
            int[] o = counts(other.get("id"));
            if (o[0] + o[1] + o[2] > total) rank++;
        }
        return ok(obj("audioCount", c[0], "videoCount", c[1], "bookCount", c[2], "baby_rank", rank));
    }

    // --- boxes and dubbing

    private Map<String, Object> boxItem(Map<String, String> b) {
        return obj("box_id", b.get("box_id"), "box_name", b.get("box_name"), "box_mainImg", url(b.get("box_mainImg")),
                "box_author", b.get("box_author"), "box_level", b.get("box_level"), "appShow", Boolean.parseBoolean(b.get("appShow")));
    }

    /** The old box tab: do=box (recommend, level_id, search_content) and do=mybox (user_id); pageNo from 0. */
    private Map<String, Object> oldBoxList(String action, Map<String, String> p) {
        List<Map<String, String>> boxes = new ArrayList<>();
        if (action.equals("mybox")) {
            Map<String, String> u = find(users, "user_id", p.get("user_id"));
            if (u == null) return fail("用户不存在");
            for (String id : u.getOrDefault("boxes", "").split(",")) {
                Map<String, String> b = find(all("box"), "box_id", id.trim());
                if (b != null) boxes.add(b);
            }
        } else {
            String level = p.getOrDefault("level_id", "0"), key = p.getOrDefault("search_content", "").toLowerCase(Locale.ROOT);
            for (Map<String, String> b : all("box")) {
                if ((level.equals("0") || level.equals(b.get("box_level"))) && b.get("box_name").toLowerCase(Locale.ROOT).contains(key)) boxes.add(b);
            }
        }
        Map<String, Object> r = ok(list(page(boxes, parseInt(p.get("pageNo"), 0), parseInt(p.get("pageSize"), 10)),
                b -> obj("id", b.get("box_id"), "img_index", b.get("box_mainImg"), "resource_content", b.get("box_name"), "author", b.get("box_author"))));
        r.put("count", boxes.size());
        return r;
    }

    /** BoxDetailBean with its qupeiyinList and a..d PracticeBean lists. */
    private Map<String, Object> boxDetail(Map<String, String> p) {
        Map<String, String> b = find(all("box"), "box_id", p.get("box_id"));
        if (b == null) return fail("盒子不存在");
        int reads = boxReads.merge(b.get("box_id"), 1, Integer::sum);
        Map<String, Object> d = boxItem(b);
        d.put("box_content", b.get("box_content"));
        d.put("between_age", b.get("between_age"));
        d.put("language_level", b.get("language_level"));
        d.put("read_count", reads);
        d.put("silent_url", url(b.get("silent_url")));
        d.put("dubbing_url", url(b.get("dubbing_url")));
        d.put("dubbing_backmusic_url", url(b.get("dubbing_backmusic_url")));
        List<Object> lines = new ArrayList<>();
        for (Map<String, String> l : all("line")) {
            if (l.get("box_id").equals(b.get("box_id")))
                lines.add(obj("sort", parseInt(l.get("sort"), 0), "begintime", l.get("begintime"), "endtime", l.get("endtime"),
                        "desc", l.get("desc"), "desc_chinese", l.get("desc_chinese")));
        }
        d.put("qupeiyinList", lines);
        for (String list : List.of("a", "b", "c", "d")) {
            List<Object> questions = new ArrayList<>();
            for (Map<String, String> q : all("question")) {
                if (q.get("box_id").equals(b.get("box_id")) && q.get("list").equals(list)) questions.add(questionJson(q));
            }
            d.put(list + "PracticeList", questions);
        }
        return ok(d);
    }

    private Map<String, Object> questionJson(Map<String, String> q) {
        boolean picture = "4".equals(q.get("question_type"));   // picture choice shows option_name as the image
        List<Object> options = new ArrayList<>();
        for (Map<String, String> o : all("option")) {
            if (!o.get("question_id").equals(q.get("question_id"))) continue;
            options.add(obj("option_id", o.get("option_id"), "question_id", o.get("question_id"),
                    "option_name", picture ? url(o.get("option_name")) : o.get("option_name"),
                    "option_image", url(o.get("option_image")), "option_voice", url(o.get("option_voice")),
                    "option_sort", parseInt(o.get("option_sort"), 0), "answer", o.getOrDefault("answer", ""),
                    "checked", Boolean.parseBoolean(o.get("checked"))));
        }
        return obj("question_id", q.get("question_id"), "question_desc", q.get("question_desc"),
                "question_sort", parseInt(q.get("question_sort"), 0), "question_type", q.get("question_type"), "optionList", options);
    }

    private Map<String, Object> dubbingItem(Map<String, String> d) {
        Map<String, String> b = find(all("box"), "box_id", d.get("boxId"));
        Map<String, String> u = find(users, "student_id", d.get("studentId"));
        return obj("dubbingId", d.get("dubbingId"), "studentId", d.get("studentId"), "studentName", u == null ? "" : u.get("student_name"),
                "boxId", d.get("boxId"), "boxName", b == null ? "" : b.get("box_name"), "dubbingImage", b == null ? "" : url(b.get("box_mainImg")),
                "recordingUrl", url(d.get("recordingUrl")), "silentUrl", b == null ? "" : url(b.get("silent_url")),
                "createTime", d.get("createTime"), "accuracy", parseInt(d.get("accuracy"), 0),
                "fluency", parseInt(d.get("fluency"), 0), "integrity", parseInt(d.get("integrity"), 0));
    }

    // --- helpers

    private static <T> List<T> page(List<T> items, int index, int size) {
        int from = Math.max(0, index) * Math.max(1, size);
        return from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + Math.max(1, size)));
    }

    private static List<Object> list(List<Map<String, String>> records, Function<Map<String, String>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : records) out.add(f.apply(r));
        return out;
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (v != null && !v.isBlank() && !v.equals("null")) return v;
        return null;
    }

    // ------------------------------------------------------------------ JSON

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        json(sb, v);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String s) {
            quote(sb, s);
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection<?> c) {
            sb.append('[');
            boolean first = true;
            for (Object o : c) {
                if (!first) sb.append(',');
                first = false;
                json(sb, o);
            }
            sb.append(']');
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> {
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }

    /** The reading-group page: the baby's name and its audio, video and book counts (as babyResCount). */
    private void shareBaby(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String page = null;
        synchronized (this) {
            Map<String, String> b = find(babies, "id", p.get("babyid"));
            if (b != null) {
                int[] c = counts(b.get("id"));
                String name = b.get("baby_nickname").replace("&", "&amp;").replace("<", "&lt;");
                page = "<!doctype html><html><head><meta charset=\"utf-8\"><title>绘本圈</title></head><body><h1>" + name
                        + "</h1><p>听了 " + c[0] + " 首，看了 " + c[1] + " 个视频，读了 " + c[2] + " 本绘本</p></body></html>";
            }
        }
        if (page == null) send(ex, 404, "text/plain", "no such baby".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ media

    private void media(HttpExchange ex, String name, boolean head) throws IOException {
        byte[] body;
        synchronized (this) {
            body = uploads.get(name);
            if (body == null && lyrics.containsKey(name)) body = lyrics.get(name).getBytes(StandardCharsets.UTF_8);
            if (body == null && mediaNames.contains(name)) body = placeholder(name);
        }
        if (body == null) {
            send(ex, 404, "text/plain", ("no such media: " + name).getBytes(StandardCharsets.UTF_8), head);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = switch (ext) {
            case "jpg", "jpeg" -> uploads.containsKey(name) ? "image/jpeg" : "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "mp3" -> "audio/mpeg";
            case "mp4" -> "video/mp4";
            case "lrc" -> "text/plain;charset=utf-8";
            case "html" -> "text/html;charset=utf-8";
            default -> "image/png";
        };
        send(ex, 200, type, body, head);
    }

    private byte[] placeholder(String name) {
        if (name.endsWith(".mp3")) return silentMp3();
        if (name.endsWith(".mp4")) return MP4;
        if (name.endsWith(".html")) return ("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><p>Placeholder page " + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return pngCache.computeIfAbsent(name, n -> {
            int h = n.hashCode();
            return png(32, 32, 64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f));
        });
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);                                  // filter: none
                    for (int x = 0; x < w; x++) z.write(new byte[]{(byte) r, (byte) g, (byte) b});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                    (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** About half a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, all-zero side info). */
    static byte[] silentMp3() {
        byte[] out = new byte[417 * 20];
        for (int f = 0; f < 20; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0xC4;   // mono
        }
        return out;
    }

    /** Placeholder video bytes: a lone "ftyp" box, enough to be recognised as MP4, not to play. */
    static final byte[] MP4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
}
