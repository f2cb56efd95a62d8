/*
 * BackendStub: a stand-in for the app's backend, for tests and the start command.
 *
 * A small in-memory HTTP server (JDK HttpServer + Gson) on 127.0.0.1 that answers the endpoints the
 * app's Retrofit interfaces call, with real state: SMS codes, users, sessions, folders, essays,
 * trash, shares and search. Every answer is the envelope {"status_code", "message", "payload"};
 * app-level failures are HTTP 200 with a non-zero status_code. Login answers carry the session
 * token in the Authorization header, and every /fs, /service and /user call needs it back.
 * Essays are normally written in a web editor that isn't here, so each new user starts with the
 * files in /backend-seed.json, and tests add more with addEssay/addFolder.
 * Run: java -cp gson.jar:. com.almeza.stubs.BackendStub [port]   (default port 9301)
 */
package com.almeza.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;

public class BackendStub {
    static final int FOLDER = 2, ESSAY = 3;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    /** One folder or essay; essays have both an eid and a nid. */
    static final class Node {
        String nid, eid = "", pid = "", name, summary = "", shareId = "";
        int type;
        long created, updated, trashedAt, seq;
        boolean trash;
    }

    static final class User {
        String id, name, phone = "", wxCode = "", wxNickname = "", inviteCode, rootNid;
        long signup;
        final Map<String, Node> nodes = new LinkedHashMap<>();
    }

    /** An app-level failure: becomes an envelope with this status_code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static final class Reply {
        int http = 200, status;
        String message, token;
        Object payload;
        static Reply ok(String message, Object payload) {
            Reply r = new Reply(); r.message = message; r.payload = payload; return r;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonArray seed;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>(), byWx = new HashMap<>(), sessions = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private long counter = 1000;
    private HttpServer server;

    public BackendStub() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-seed.json")) {
            seed = in == null ? new JsonArray()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("items");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend-seed.json", e);
        }
    }

    // ---------------------------------------------------------------- public API for tests

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last SMS code made for this number, or null. */
    public synchronized String smsCode(String pnum) { return codes.get(pnum); }

    /** Adds an essay for the token's user into folder pid (null or blank = root); returns its eid. */
    public synchronized String addEssay(String token, String pid, String name) {
        User u = sessions.get(token);
        if (u == null) throw new IllegalArgumentException("unknown token");
        return add(u, ESSAY, folder(u, pid).nid, name, "", now()).eid;
    }

    /** Adds a folder for the token's user into folder pid (null or blank = root); returns its nid. */
    public synchronized String addFolder(String token, String pid, String name) {
        User u = sessions.get(token);
        if (u == null) throw new IllegalArgumentException("unknown token");
        return add(u, FOLDER, folder(u, pid).nid, name, "", now()).nid;
    }

    /** Every request received so far, oldest first, as "METHOD /path" (no query). */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** The user behind a session token as login returns it (plus root_nid), or null. */
    public synchronized Map<String, Object> user(String token) {
        User u = sessions.get(token);
        if (u == null) return null;
        Map<String, Object> m = userJson(u);
        m.put("root_nid", u.rootNid);
        return m;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9301;
        BackendStub stub = new BackendStub();
        System.out.println("BackendStub listening on http://127.0.0.1:" + stub.start(port));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] raw = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                requests.add(method + " " + path);
                try {
                    Map<String, String> a = args(raw, ex.getRequestURI().getRawQuery());
                    r = route(method + " " + path, a, ex.getRequestHeaders().getFirst("Authorization"));
                } catch (Fail f) {
                    r = new Reply(); r.status = f.code; r.message = f.getMessage();
                    if (f.code == 404 && "接口不存在".equals(f.getMessage())) r.http = 404;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply(); r.http = 500; r.status = 500; r.message = "服务器内部错误";
        }
        byte[] out = GSON.toJson(map("status_code", r.status, "message", r.message, "payload", r.payload)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (r.token != null) ex.getResponseHeaders().set("Authorization", r.token);
        ex.sendResponseHeaders(r.http, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Body fields (JSON object, also for DELETE) and URL-decoded query parameters in one map; the query wins. */
    private static Map<String, String> args(byte[] raw, String query) {
        Map<String, String> a = new HashMap<>();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JsonElement body;
            try { body = JsonParser.parseString(text); } catch (RuntimeException e) { throw new Fail(400, "请求格式错误"); }
            if (!body.isJsonObject()) throw new Fail(400, "请求格式错误");
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) a.put(e.getKey(), v.getAsString());
            }
        }
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                a.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return a;
    }

    /** The first non-blank value among the given keys, trimmed, or "". */
    private static String arg(Map<String, String> a, String... keys) {
        for (String k : keys) {
            String v = a.get(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }

    private static int num(Map<String, String> a, String key, int dflt) {
        String v = arg(a, key);
        if (v.isEmpty()) return dflt;
        try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw new Fail(400, "参数错误：" + key); }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> a) {
        int offset = Math.max(0, num(a, "offset", 0)), limit = num(a, "limit", 20);
        if (limit <= 0) limit = 20;
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + Math.min(limit, 200))));
    }

    private Reply route(String key, Map<String, String> a, String tok) {
        switch (key) {
            case "POST /sms_code": return sendCode(a);
            case "POST /sms_login": return smsLogin(a);
            case "POST /wxapp_login": return wxLogin(a);
            case "PUT /user/bind/phone_number": return bindPhone(auth(tok), a);
            case "PUT /user/bind/wxapp": return bindWx(auth(tok), a);
            case "GET /fs/folder": return listFolder(auth(tok), a);
            case "POST /fs/folder": return createFolder(auth(tok), a);
            case "GET /fs/essays": return essays(auth(tok), a);
            case "GET /fs/trash": return trashList(auth(tok), a);
            case "PATCH /fs/trash": return restore(auth(tok), a);
            case "POST /fs/node": return move(auth(tok), a);
            case "PATCH /fs/node": return rename(auth(tok), a);
            case "DELETE /fs/node": return toTrash(auth(tok), a);
            case "DELETE /fs/essay": return deleteForGood(auth(tok), a);
            case "POST /fs/essay/duplicate": return duplicate(auth(tok), a);
            case "POST /fs/share": return share(auth(tok), a);
            case "GET /service/unisearch": return search(auth(tok), a);
            case "GET /service/searching/querySuggest": return suggest(auth(tok), a);
            default: throw new Fail(404, "接口不存在");
        }
    }

    private User auth(String tok) {
        String t = tok == null ? "" : tok.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        User u = t.isEmpty() ? null : sessions.get(t);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    // ---------------------------------------------------------------- login and binding

    private Reply sendCode(Map<String, String> a) {
        String pnum = arg(a, "pnum");
        if (!pnum.matches("\\+?\\d{5,20}")) throw new Fail(400, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(pnum, code);
        System.out.println("[BackendStub] SMS to " + pnum + ": verification code " + code);
        return Reply.ok("验证码已发送", "ok");
    }

    private void checkCode(String pnum, String vcode) {
        if (pnum.isEmpty()) throw new Fail(400, "请输入手机号");
        if (vcode.isEmpty()) throw new Fail(400, "请输入验证码");
        if (!vcode.equals(codes.get(pnum))) throw new Fail(403, "验证码错误");
    }

    private Reply smsLogin(Map<String, String> a) {
        String pnum = arg(a, "pnum");
        checkCode(pnum, arg(a, "vcode"));
        User u = byPhone.get(pnum);
        if (u == null) {
            u = newUser("用户" + pnum.substring(Math.max(0, pnum.length() - 4)));
            u.phone = pnum;
            byPhone.put(pnum, u);
        }
        return login(u);
    }

    private Reply wxLogin(Map<String, String> a) {
        String wx = arg(a, "wx_code");
        if (wx.isEmpty()) throw new Fail(400, "微信登录失败");
        User u = byWx.get(wx);
        if (u == null) {
            u = newUser("微信用户" + u4());
            bindWxCode(u, wx);
        }
        return login(u);
    }

    private Reply login(User u) {
        Reply r = Reply.ok("登录成功", userJson(u));
        r.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.token, u);
        return r;
    }

    private Reply bindPhone(User u, Map<String, String> a) {
        String pnum = arg(a, "pnum");
        checkCode(pnum, arg(a, "vcode"));
        User other = byPhone.get(pnum);
        if (other != null && other != u) throw new Fail(409, "该手机号已绑定其他账号");
        if (!u.phone.isEmpty()) byPhone.remove(u.phone);
        u.phone = pnum;
        byPhone.put(pnum, u);
        return Reply.ok("手机号绑定成功", userJson(u));
    }

    private Reply bindWx(User u, Map<String, String> a) {
        String wx = arg(a, "wx_code");
        if (wx.isEmpty()) throw new Fail(400, "微信授权失败");
        User other = byWx.get(wx);
        if (other != null && other != u) throw new Fail(409, "该微信已绑定其他账号");
        bindWxCode(u, wx);
        return Reply.ok("微信绑定成功", userJson(u));
    }

    private void bindWxCode(User u, String wx) {
        if (!u.wxCode.isEmpty()) byWx.remove(u.wxCode);
        u.wxCode = wx;
        u.wxNickname = "微信用户" + u4();
        byWx.put(wx, u);
    }

    private String u4() { return String.format("%04d", random.nextInt(10_000)); }

    private User newUser(String name) {
        User u = new User();
        u.id = "u" + (++counter);
        u.name = name;
        u.signup = now();
        u.inviteCode = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 6).toUpperCase(Locale.ROOT);
        u.rootNid = add(u, FOLDER, "", "我的文件", "", u.signup).nid;
        seed(u, u.rootNid, seed, u.signup);
        return u;
    }

    private void seed(User u, String pid, JsonArray items, long base) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            boolean isFolder = "folder".equals(o.get("type").getAsString());
            long ts = base - 60L * (o.has("age_minutes") ? o.get("age_minutes").getAsLong() : 0);
            Node n = add(u, isFolder ? FOLDER : ESSAY, pid, o.get("name").getAsString(),
                    o.has("summary") ? o.get("summary").getAsString() : "", ts);
            if (isFolder && o.has("children")) seed(u, n.nid, o.getAsJsonArray("children"), base);
        }
    }

    private static Map<String, Object> userJson(User u) {
        return map("user_id", u.id, "user_name", u.name, "phone_number", u.phone, "avatar", "", "plevel", "basic",
                "active", true, "wx_binded", !u.wxCode.isEmpty(), "wx_nickname", u.wxNickname, "wx_headimgurl", "",
                "signup_at", TIME.format(Instant.ofEpochSecond(u.signup)), "invite_code", u.inviteCode);
    }

    // ---------------------------------------------------------------- files

    private static long now() { return System.currentTimeMillis() / 1000; }

    /** An ordered JSON object from key, value, key, value ... */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Node add(User u, int type, String pid, String name, String summary, long ts) {
        Node n = new Node();
        n.seq = ++counter;
        n.nid = "n" + n.seq;
        if (type == ESSAY) n.eid = "e" + n.seq;
        n.type = type;
        n.pid = pid;
        n.name = name == null ? "" : name;
        n.summary = summary;
        n.created = n.updated = ts;
        u.nodes.put(n.nid, n);
        return n;
    }

    /** A live (not trashed) folder of the user; blank id means root. */
    private Node folder(User u, String nid) {
        Node f = u.nodes.get(nid == null || nid.isBlank() ? u.rootNid : nid.trim());
        if (f == null || f.type != FOLDER || hidden(u, f)) throw new Fail(404, "文件夹不存在");
        return f;
    }

    /** Finds an entry by eid or, failing that, by nid. */
    private Node find(User u, String eid, String nid) {
        if (!eid.isEmpty()) {
            for (Node n : u.nodes.values()) if (eid.equals(n.eid)) return n;
        }
        Node n = nid.isEmpty() ? null : u.nodes.get(nid);
        if (n == null) throw new Fail(404, "文件不存在");
        return n;
    }

    /** True when the entry or a folder above it is in the trash. */
    private static boolean hidden(User u, Node n) {
        for (Node p = n; p != null; p = p.pid.isEmpty() ? null : u.nodes.get(p.pid)) if (p.trash) return true;
        return false;
    }

    private static Map<String, Object> json(Node n) {
        return map("nid", n.nid, "eid", n.eid, "pid", n.pid, "name", n.name, "summary", n.summary, "type", n.type,
                "created_ts", n.created, "updated_ts", n.updated,
                "created_at", TIME.format(Instant.ofEpochSecond(n.created)),
                "updated_at", TIME.format(Instant.ofEpochSecond(n.updated)),
                "is_trash", n.trash, "shared", !n.shareId.isEmpty(), "share_id", n.shareId);
    }

    private static final Comparator<Node> NEWEST =
            Comparator.comparingLong((Node n) -> n.updated).thenComparingLong(n -> n.seq).reversed();

    private static Map<String, Object> list(List<Node> all, Map<String, String> a) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Node n : page(all, a)) items.add(json(n));
        return map("essays", items, "total", all.size());
    }

    private Reply listFolder(User u, Map<String, String> a) {
        Node f = folder(u, arg(a, "nid"));
        List<Node> kids = new ArrayList<>();
        for (Node n : u.nodes.values()) if (n.pid.equals(f.nid) && !n.trash) kids.add(n);
        kids.sort(Comparator.comparingInt((Node n) -> n.type).thenComparing(NEWEST));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Node n : page(kids, a)) items.add(json(n));
        return Reply.ok("ok", map("root_nid", u.rootNid, "items", items));
    }

    private Reply essays(User u, Map<String, String> a) {
        String kw = arg(a, "keyword").toLowerCase(Locale.ROOT);
        List<Node> all = new ArrayList<>();
        for (Node n : u.nodes.values()) {
            if (n.type == ESSAY && !hidden(u, n) && n.name.toLowerCase(Locale.ROOT).contains(kw)) all.add(n);
        }
        String orders = arg(a, "orders");
        Comparator<Node> c = orders.startsWith("c")
                ? Comparator.comparingLong((Node n) -> n.created).thenComparingLong(n -> n.seq) : NEWEST.reversed();
        all.sort(orders.endsWith("asc") ? c : c.reversed());
        return Reply.ok("ok", list(all, a));
    }

    private Reply trashList(User u, Map<String, String> a) {
        List<Node> all = new ArrayList<>();
        for (Node n : u.nodes.values()) if (n.trash) all.add(n);
        all.sort(Comparator.comparingLong((Node n) -> n.trashedAt).thenComparingLong(n -> n.seq).reversed());
        return Reply.ok("ok", list(all, a));
    }

    private Reply createFolder(User u, Map<String, String> a) {
        String name = arg(a, "name");
        if (name.isEmpty()) throw new Fail(400, "文件夹名称不能为空");
        return Reply.ok("创建成功", json(add(u, FOLDER, folder(u, arg(a, "pid")).nid, name, "", now())));
    }

    private Reply rename(User u, Map<String, String> a) {
        Node n = find(u, arg(a, "eid", "eId"), arg(a, "nid", "nId"));
        String name = arg(a, "name");
        if (name.isEmpty()) throw new Fail(400, "名称不能为空");
        if (n.nid.equals(u.rootNid)) throw new Fail(403, "根目录不能重命名");
        n.name = name;
        n.updated = now();
        return Reply.ok("重命名成功", json(n));
    }

    private Reply move(User u, Map<String, String> a) {
        Node n = find(u, arg(a, "eId", "eid"), arg(a, "nId", "nid"));
        if (n.nid.equals(u.rootNid)) throw new Fail(403, "根目录不能移动");
        if (hidden(u, n)) throw new Fail(404, "文件已在回收站中");
        Node target = folder(u, arg(a, "target", "pid", "pId"));
        for (Node p = target; p != null; p = p.pid.isEmpty() ? null : u.nodes.get(p.pid)) {
            if (p == n) throw new Fail(400, "不能移动到自身或其子文件夹中");
        }
        if (n.pid.equals(target.nid)) throw new Fail(400, "文件已在该文件夹中");
        n.pid = target.nid;
        return Reply.ok("已移动到“" + (target.nid.equals(u.rootNid) ? "我的文件" : target.name) + "”", json(n));
    }

    private Reply toTrash(User u, Map<String, String> a) {
        Node n = find(u, arg(a, "eid", "eId"), arg(a, "nid", "nId"));
        if (n.nid.equals(u.rootNid)) throw new Fail(403, "根目录不能删除");
        if (!n.trash) {
            n.trash = true;
            n.trashedAt = now();
        }
        return Reply.ok("已移至回收站", json(n));
    }

    private Reply restore(User u, Map<String, String> a) {
        String eid = arg(a, "eId", "eid"), nid = arg(a, "nId", "nid"), pid = arg(a, "pId", "pid");
        // The trash screen sends the entry's own nid as pId, so pId also names the entry when nothing else does.
        Node n = find(u, eid, nid.isEmpty() && eid.isEmpty() ? pid : nid);
        if (!n.trash) throw new Fail(400, "该文件不在回收站中");
        n.trash = false;
        Node into = null;
        for (String cand : new String[]{pid, n.pid}) {
            Node f = u.nodes.get(cand);
            if (into == null && f != null && f != n && f.type == FOLDER && !hidden(u, f)) into = f;
        }
        n.pid = into == null ? u.rootNid : into.nid;
        return Reply.ok("已恢复", json(n));
    }

    private Reply deleteForGood(User u, Map<String, String> a) {
        Node n = find(u, arg(a, "eid", "eId"), arg(a, "nid", "nId"));
        if (n.nid.equals(u.rootNid)) throw new Fail(403, "根目录不能删除");
        List<String> gone = new ArrayList<>(List.of(n.nid));
        for (int i = 0; i < gone.size(); i++) {
            for (Node c : u.nodes.values()) if (c.pid.equals(gone.get(i))) gone.add(c.nid);
        }
        for (String id : gone) u.nodes.remove(id);
        return Reply.ok("已彻底删除", map("nid", n.nid, "eid", n.eid));
    }

    private Reply duplicate(User u, Map<String, String> a) {
        Node src = find(u, arg(a, "eid", "eId"), arg(a, "nid", "nId"));
        if (src.type != ESSAY) throw new Fail(400, "只能复制笔记");
        Node copy = add(u, ESSAY, folder(u, arg(a, "pid", "pId")).nid, src.name + " 副本", src.summary, now());
        return Reply.ok("复制成功", json(copy));
    }

    private Reply share(User u, Map<String, String> a) {
        Node n = find(u, arg(a, "eid", "eId"), arg(a, "nid", "nId"));
        if (hidden(u, n)) throw new Fail(404, "文件已在回收站中");
        if (n.shareId.isEmpty()) n.shareId = "s" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        return Reply.ok("分享链接已生成", map("name", n.name, "summary", n.summary, "share_id", n.shareId));
    }

    // ---------------------------------------------------------------- search

    private List<Node> matches(User u, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        List<Node> all = new ArrayList<>();
        for (Node n : u.nodes.values()) {
            if (!n.nid.equals(u.rootNid) && !hidden(u, n) && n.name.toLowerCase(Locale.ROOT).contains(t)) all.add(n);
        }
        all.sort(NEWEST);
        return all;
    }

    private static String kind(Node n) { return n.type == FOLDER ? "folder" : "essay"; }

    /** Search ids: an essay's eid, a folder's nid. */
    private static String id(Node n) { return n.type == ESSAY ? n.eid : n.nid; }

    private static String requestId(Map<String, String> a) {
        String id = arg(a, "request_id");
        return id.isEmpty() ? UUID.randomUUID().toString() : id;
    }

    private Reply search(User u, Map<String, String> a) {
        List<Node> all = matches(u, arg(a, "text"));
        List<Node> got = page(all, a);
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Node n : got) nodes.add(map("id", id(n), "name", n.name, "summary", n.summary, "type", kind(n), "icon", ""));
        return Reply.ok("ok", map("request_id", requestId(a), "response", map("nodes", nodes),
                "end_flag", Math.max(0, num(a, "offset", 0)) + got.size() >= all.size()));
    }

    private Reply suggest(User u, Map<String, String> a) {
        String text = arg(a, "text");
        List<Map<String, Object>> list = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Node n : matches(u, text)) {
                if (list.size() < 10) list.add(map("id", id(n), "text", n.name, "type", kind(n)));
            }
        }
        return Reply.ok("ok", map("request_id", requestId(a), "response", list));
    }
}
