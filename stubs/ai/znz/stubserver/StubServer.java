/*
 * Stand-in for the ZNZ job-site backend, which can't be had here; this file is its HTTP side
 * (JDK com.sun.net.httpserver, org.json), the sessions and the /accounts endpoints. Jobs.java
 * answers /jobs and /public from seed.json; Resumes.java answers /resumes and /ucenter. Everything
 * is kept in memory and answered from that state. Contract: shared/notes/api.md §1-2 and the beans.
 *
 * Requests: GET or POST on any path; query-string and form-body (UTF-8) parameters are merged.
 * Responses: HTTP 200 {"err_no":0,"err_msg":"","results":...}, Content-Type application/json;
 * charset=utf-8, Cache-Control no-store; nested parts carry their own {err_no, err_msg, results}.
 * Errors: err_no 1290003 no valid session, 1290101 bad or missing parameter, 1290102 unknown
 * account, 1290103 wrong password, 1290104 wrong or expired verify code, 1290105 no such record,
 * 1290106 no resume yet; an unknown path gives HTTP 404 with err_no 404.
 * Session: a login sets one cookie "znz.sid=<32 hex>; path=/"; it is read from the Cookie header.
 * Passwords are the MD5 hex the app sends, kept as that string (compared case-insensitively).
 * Verify codes: 6 digits per phone and purpose ("for"), valid 10 minutes, used once; a code of
 * any purpose for that phone is accepted by doLoginVcode and doResetPwd.
 *
 * Parameter encoding of /resumes/doSaveAll (BeanConverter.toParams(1, resume)): a nested bean field
 * is ONE form parameter named after the field whose value is a JSON object string of that bean's
 * own toParams(1, bean) (string values, null fields left out), e.g. basic={"name":"张三","gender":"M"};
 * a list field is ONE parameter holding a JSON array string of such objects, e.g.
 * work=[{"corporation_name":"…","start_time":"2015.7","so_far":"Y"}]. Flat beans (flags 2-32) are
 * plain parameters named after their fields.
 *
 * Endpoints for tests: GET /stub/vcode?phone=P&purpose=F (text/plain: the code; 404 if none),
 * POST /stub/config?latest_version=1.2 (what getAppConfig reports; "1.0" at start),
 * POST /stub/pagesize?count=N (caps the page size of /jobs/search at N; 0 = no cap).
 * Run: java -cp <classes>:<org.json> ai.znz.stubserver.StubServer (system properties
 * znz.backend.host, default 127.0.0.1, and znz.backend.port, default 1337).
 */
package ai.znz.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubServer {

    static final int SESSION_INVALID = 1290003, BAD_PARAM = 1290101, NO_ACCOUNT = 1290102,
            BAD_PASSWORD = 1290103, BAD_VCODE = 1290104, NOT_FOUND = 1290105, NO_RESUME = 1290106;
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    static final String HOST = System.getProperty("znz.backend.host", "127.0.0.1");
    static final int PORT = Integer.parseInt(System.getProperty("znz.backend.port", "1337"));
    static final SecureRandom RND = new SecureRandom();
    static final Object UNKNOWN = new Object(); // what Jobs.route and Resumes.route give for a path not theirs

    // All state; guarded by StubServer.class (every request runs under that lock).
    static final Map<String, User> users = new HashMap<>();        // phone -> account
    static final Map<String, User> sessions = new HashMap<>();     // token -> account
    static final Map<String, String[]> codes = new HashMap<>();    // phone|purpose -> {code, expiry ms}
    static final Map<String, Raw> photos = new HashMap<>();        // path -> image
    static String latestVersion = "1.0";
    static long seq = 1000;

    static final class User {
        String id, phone, pwd = "";
        String photo = "";            // path under this server, "" = none
        JSONObject resume;            // app shape (CvResume), null = no resume yet
        final Set<String> delivered = new HashSet<>();
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Raw(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
    }

    static final class Req {
        String path, base, cookie;
        final Map<String, String> p = new HashMap<>();
        byte[] body;
        User user;

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return p.containsKey(k); }
        int num(String k, int dflt, int min, int max) {
            try { return Math.max(min, Math.min(max, Integer.parseInt(get(k)))); } catch (NumberFormatException e) { return dflt; }
        }
        User need() { if (user == null) throw new Fail(SESSION_INVALID, "请先登录"); return user; }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("ZNZ stand-in backend listening on " + baseUrl());
    }

    /** Starts the stand-in in a daemon thread unless something already listens on the port. */
    public static synchronized String ensureRunning() {
        if (listening()) return baseUrl();
        final IOException[] failed = new IOException[1];
        Thread t = new Thread(() -> {
            try { start(); } catch (IOException e) { failed[0] = e; }
        }, "znz-stub-start");
        t.setDaemon(true); // the server's dispatcher thread inherits this
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (failed[0] != null && !listening()) throw new IllegalStateException("cannot start the stand-in on " + baseUrl(), failed[0]);
        return baseUrl();
    }

    static String baseUrl() { return "http://" + HOST + ":" + PORT; }

    static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void start() throws IOException {
        try {
            Jobs.seed();
        } catch (Exception e) {
            throw new IOException("cannot load seed.json: " + e, e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    static long now() { return Instant.now().toEpochMilli(); } // not System.currentTimeMillis: Robolectric rewrites that

    static String nextId(String prefix) { return prefix + (++seq); }

    static void handle(HttpExchange ex) {
        Raw out;
        Req r = new Req();
        try {
            synchronized (StubServer.class) {
                read(ex, r);
                Object res = route(r);
                out = res instanceof Raw ? (Raw) res : new Raw(200, JSON, envelope(0, "", res).toString());
            }
        } catch (Fail f) {
            out = new Raw(200, JSON, envelope(f.code, f.getMessage(), null).toString());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, JSON, envelope(500, "stand-in error: " + e, null).toString());
        }
        try {
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            if (r.cookie != null) ex.getResponseHeaders().set("Set-Cookie", r.cookie);
            ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
            ex.getResponseBody().write(out.body);
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    static void read(HttpExchange ex, Req r) throws IOException {
        URI uri = ex.getRequestURI();
        r.path = uri.getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? HOST + ":" + PORT : host);
        form(r, uri.getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        r.body = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (!type.contains("multipart") && r.body.length > 0) form(r, new String(r.body, StandardCharsets.UTF_8));
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String c : cookies == null ? Collections.<String>emptyList() : cookies) {
            for (String kv : c.split(";")) {
                kv = kv.trim();
                if (r.user == null && kv.startsWith("znz.sid=")) r.user = sessions.get(kv.substring(8).trim());
            }
        }
    }

    static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                r.p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (IllegalArgumentException | IOException e) {
            throw new Fail(BAD_PARAM, "参数编码错误");
        }
    }

    static JSONObject envelope(int errNo, String msg, Object results) {
        try {
            JSONObject o = new JSONObject().put("err_no", errNo).put("err_msg", msg);
            return results == null ? o : o.put("results", results);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A nested sub-envelope, which the app checks by its own err_no. */
    static JSONObject sub(Object results) { return envelope(0, "", results); }

    /** Builds a JSON object from key, value pairs. */
    static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String str(JSONObject o, String k) {
        if (o == null || o.isNull(k)) return "";
        return o.optString(k, "").trim();
    }

    static Object route(Req r) throws Exception {
        String p = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        switch (p) {
            case "/accounts/doCheckUserName": return users.containsKey(phone(r)) ? 1 : 0;
            case "/accounts/doSendVcode": return sendVcode(r);
            case "/accounts/doLogin": return login(r);
            case "/accounts/doLoginVcode": return loginVcode(r);
            case "/accounts/doSetPwd": return setPwd(r);
            case "/accounts/doResetPwd": return resetPwd(r);
            case "/accounts/doUpdatePwd": return updatePwd(r);
            case "/accounts/doGetUserInfo": return loginResult(r, r.need(), false);
            case "/public/uploadPhoto": return uploadPhoto(r);
            case "/stub/vcode": return stubVcode(r);
            case "/stub/config": return stubConfig(r);
            case "/stub/pagesize": Jobs.pageSize = r.num("count", 0, 0, 100); return null;
            default:
        }
        if (photos.containsKey(p)) return photos.get(p);
        Object o = Jobs.route(r, p);
        if (o == UNKNOWN) o = Resumes.route(r, p);
        return o != UNKNOWN ? o : new Raw(404, JSON, envelope(404, "no such path: " + p, null).toString());
    }

    static String phone(Req r) {
        String n = r.get("name");
        if (!n.matches("1\\d{10}")) throw new Fail(BAD_PARAM, "请输入正确的手机号");
        return n;
    }

    static Object sendVcode(Req r) {
        String phone = phone(r), purpose = r.get("for");
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone + "|" + purpose, new String[]{code, String.valueOf(now() + 10 * 60 * 1000L)});
        System.out.println("[znz stub] verify code for " + phone + " (for=" + purpose + "): " + code);
        return null;
    }

    static void useCode(String phone, String code) {
        for (Iterator<Map.Entry<String, String[]>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String[]> e = it.next();
            if (e.getKey().startsWith(phone + "|") && e.getValue()[0].equals(code)
                    && Long.parseLong(e.getValue()[1]) > now()) {
                it.remove();
                return;
            }
        }
        throw new Fail(BAD_VCODE, "验证码错误或已过期");
    }

    static Object login(Req r) throws Exception {
        User u = users.get(phone(r));
        if (u == null) throw new Fail(NO_ACCOUNT, "该手机号尚未注册");
        if (u.pwd.isEmpty()) throw new Fail(BAD_PASSWORD, "尚未设置密码，请用验证码登录");
        if (!u.pwd.equalsIgnoreCase(r.get("pwd"))) throw new Fail(BAD_PASSWORD, "密码错误");
        return session(r, u, false);
    }

    static Object loginVcode(Req r) throws Exception {
        String phone = phone(r);
        useCode(phone, r.get("vcode"));
        User u = users.get(phone);
        boolean fresh = u == null;
        if (fresh) {
            u = new User();
            u.id = nextId("u");
            u.phone = phone;
            users.put(phone, u);
        }
        return session(r, u, fresh);
    }

    static Object session(Req r, User u, boolean fresh) throws Exception {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessions.put(token.toString(), u);
        r.cookie = "znz.sid=" + token + "; path=/";
        return loginResult(r, u, fresh);
    }

    static JSONObject loginResult(Req r, User u, boolean fresh) throws Exception {
        JSONObject basic = u.resume == null ? null : u.resume.optJSONObject("basic");
        return obj("id", u.id, "nick_name", str(basic, "name"), "photo", u.photo.isEmpty() ? "" : r.base + u.photo,
                "is_new_register", fresh);
    }

    static String newPwd(Req r) {
        String n = r.get("n_pwd");
        if (n.isEmpty()) throw new Fail(BAD_PARAM, "请输入新密码");
        if (!n.equals(r.get("r_pwd"))) throw new Fail(BAD_PARAM, "两次输入的密码不一致");
        return n.toLowerCase();
    }

    static Object setPwd(Req r) {
        User u = r.need();
        u.pwd = newPwd(r);
        return null;
    }

    static Object updatePwd(Req r) {
        User u = r.need();
        if (u.pwd.isEmpty() || !u.pwd.equalsIgnoreCase(r.get("o_pwd"))) throw new Fail(BAD_PASSWORD, "原密码错误");
        u.pwd = newPwd(r);
        return null;
    }

    static Object resetPwd(Req r) {
        String phone = phone(r), pwd = r.get("pwd");
        User u = users.get(phone);
        if (u == null) throw new Fail(NO_ACCOUNT, "该手机号尚未注册");
        if (pwd.isEmpty()) throw new Fail(BAD_PARAM, "请输入新密码");
        useCode(phone, r.get("vcode"));
        u.pwd = pwd.toLowerCase();
        return null;
    }

    /** Multipart body with a file part "photo"; the boundary is taken from the body's first line. */
    static Object uploadPhoto(Req r) {
        User u = r.need();
        String b = new String(r.body, StandardCharsets.ISO_8859_1); // one char per byte
        int eol = b.indexOf("\r\n"), part = b.indexOf("name=\"photo\""), start = part < 0 ? -1 : b.indexOf("\r\n\r\n", part) + 4;
        int end = !b.startsWith("--") || eol < 0 || start < 4 ? -1 : b.indexOf("\r\n" + b.substring(0, eol), start);
        if (end <= start) throw new Fail(BAD_PARAM, "请上传图片（字段 photo）");
        boolean png = b.startsWith("\u0089PNG", start);
        String path = "/public/photo/" + nextId("ph") + (png ? ".png" : ".jpg");
        photos.put(path, new Raw(200, png ? "image/png" : "image/jpeg", Arrays.copyOfRange(r.body, start, end)));
        u.photo = path;
        return r.base + path;
    }

    static Object stubVcode(Req r) {
        String[] code = codes.get(r.get("phone") + "|" + r.get("purpose"));
        return code == null ? new Raw(404, "text/plain; charset=utf-8", "no code") : new Raw(200, "text/plain; charset=utf-8", code[0]);
    }

    static Object stubConfig(Req r) throws Exception {
        String v = r.get("latest_version");
        if (!v.matches("\\d+(\\.\\d+)*")) throw new Fail(BAD_PARAM, "latest_version must be dotted numbers");
        latestVersion = v;
        return obj("latest_version", obj("android", v));
    }
}
