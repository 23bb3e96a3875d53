// Stand-in for the app's own server, which can't be had here: answers over plain HTTP on 127.0.0.1
// every path the app calls, with accounts and content from stubs/server/seed.json (see Store) and
// images from stubs/server/images/, agreement pages from stubs/server/*.html.
// Run: java -cp <gson jar>:<classes> stub.server.StubServer [port]
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves one HTTP context on the loopback address, and handle does the work under the server's
 * lock. It takes the path apart from the query and parses any POST body, whether URL-encoded or
 * multipart. The reply is then a test override, image bytes, a generated WAV or zip, an HTML page,
 * or JSON from api. api dispatches on the exact path, and the account and content paths call me,
 * whose SignedOut for an unknown token becomes a status 4 reply. An unknown path gives 404 and any
 * other exception 500. The public synchronized methods let tests read accounts and SMS codes and
 * alter content while it runs.
 */
public class StubServer {

    // 首页和个人中心每类显示的条数
    private static final int FEW = 3;

    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final byte[] wav = tone(), apk = apk();
    private final HttpServer http;
    private final String base;
    private final Map<String, String> answers = new HashMap<>();

    // 未登录或token失效
    private static final class SignedOut extends RuntimeException {
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + port();
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Store.Account account(String phone) {
        return store.find("phone", phone);
    }

    public synchronized String lastSms(String phone) {
        return store.lastSms(phone);
    }

    /** For tests of loading more: n more posters of the tag (image poster_c.png) and n more title images. */
    public synchronized void addPosters(int tag, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 100 + store.posters.size());
            p.addProperty("tag", tag);
            p.addProperty("image", "poster_c.png");
            store.posters.add(p);
            store.titleImages.add("title_b.png");
        }
    }

    /** For tests of paging: n more (older) audios of the month, ids from 100. */
    public synchronized void addAudios(int month, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject a = store.audios.get(store.audios.size() - 1).deepCopy();
            a.addProperty("id", 100 + i);
            a.addProperty("month", month);
            a.addProperty("title", month + "月课程" + (i + 1));
            store.audios.add(a);
        }
    }

    /** For tests of paging: n more (older) links of the tag, ids from 100. */
    public synchronized void addLinks(int tag, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject l = store.links.get(store.links.size() - 1).deepCopy();
            l.addProperty("id", 100 + i);
            l.addProperty("tag", tag);
            l.addProperty("title", "链接" + (i + 1));
            store.links.add(l);
        }
    }

    /** For tests of the update check: the version that a version file (app_version.json, ...) names. */
    public synchronized void setVersion(String file, int version) {
        store.versions.getAsJsonObject(file).addProperty("version", version);
    }

    /** For tests of a broken answer: the path answers 200 with this body (e.g. an error page) instead. */
    public synchronized void answer(String path, String body) {
        answers.put(path, body);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8365);
        System.out.println("listening on " + server.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        // toString, not getPath: a URI read from "//audio/..." takes "audio" for its host
        String[] uri = ex.getRequestURI().toString().split("\\?", 2);
        String path = uri[0].replaceAll("/+", "/");
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = URLConnection.guessContentTypeFromName(name);
        int code = 200;
        byte[] body;
        try {
            Map<String, String> q = new HashMap<>(), form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            decode(uri.length > 1 ? uri[1] : null, q);
            if ("POST".equals(ex.getRequestMethod())) {
                body(ex, form, files);
            }
            synchronized (this) {
                if (answers.containsKey(path)) {
                    body = answers.get(path).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (path.startsWith("/images/")) {
                    body = store.uploads.containsKey(name) ? store.uploads.get(name)
                            : Files.readAllBytes(new File(store.imageDir, name).toPath());
                } else if (path.startsWith("/media/")) {
                    body = wav;
                } else if (path.startsWith("/apk/")) {
                    body = apk;
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("/agreement/")) {
                    body = Files.readAllBytes(new File(store.imageDir.getParentFile(), name).toPath());
                    type = "text/html; charset=utf-8";
                } else if (path.startsWith("/link/")) {
                    body = page(name).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    JsonObject r = api(path, "POST".equals(ex.getRequestMethod()), q, form, files,
                            ex.getRequestHeaders().getFirst("Authorization"));
                    if (r == null) {
                        throw new NoSuchFileException(path);
                    }
                    body = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                }
            }
        } catch (SignedOut e) {
            body = gson.toJson(reply(4, "登录已失效，请重新登录")).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } catch (Exception e) {
            code = e instanceof NoSuchFileException ? 404 : 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject api(String path, boolean post, Map<String, String> q, Map<String, String> form,
                           Map<String, byte[]> files, String token) {
        JsonObject d = new JsonObject();
        Store.Account a;
        switch (path) {
            case "/app_version.json":
            case "/meike365_version.json":
                d = store.versions.getAsJsonObject(path.substring(1)).deepCopy();
                d.addProperty("url", abs("/apk/", d.get("url").getAsString()));
                return d;
            case "/audio/online/flag":
                d = reply(0, "ok");
                d.addProperty("flag", store.flag);
                return d;
            case "/audio/login":
                return login(post, q, form, token);
            case "/365/search":
                String kw = q.get("kw");
                JsonArray found = new JsonArray();
                for (JsonObject l : store.links) {
                    if (kw != null && !kw.isEmpty() && (l.get("title").getAsString().contains(kw) || l.get("desc").getAsString().contains(kw))) {
                        found.add(show(l));
                    }
                }
                d.add("content", found);
                return reply(0, d);
            case "/audio/poster/limit":
                if ("titleimg".equals(q.get("ask"))) {
                    List<JsonElement> titles = new ArrayList<>();
                    for (String t : store.titleImages) {
                        titles.add(gson.toJsonTree(img(t)));
                    }
                    return page(titles, q, false);
                }
                return page(pick(store.posters, "tag", q.get("tag")), q, false);
            case "/audio/index/data":
                me(token);
                d.add("audios", first(pick(store.audios, null, null), FEW));
                d.add("links", first(pick(store.links, null, null), FEW));
                d.add("posters", first(pick(store.posters, null, null), FEW));
                return reply(0, d);
            case "/audio/source/api":
                me(token);
                if ("1".equals(q.get("txt"))) {
                    // a poster tag with no templates of its own gets every template
                    List<JsonElement> texts = pick(store.templates, "tag", q.get("dtag"));
                    return page(texts.isEmpty() ? pick(store.templates, null, null) : texts, q, false);
                }
                return page(pick(store.audios, "month", q.get("tag")), q, false);
            case "/audio/lifelink/api":
                me(token);
                return page(pick(store.links, "tag", q.get("tag")), q, false);
            case "/audio/record/history":
                a = me(token);
                List<JsonObject> list = list(q.get("type"));
                JsonObject item = list == null ? null : store.item(list, q.get("id"));
                if (item == null) {
                    return reply(1, "内容不存在");
                }
                if (item.has("looked")) {
                    item.addProperty("looked", item.get("looked").getAsInt() + 1);
                }
                String key = q.get("type") + ":" + q.get("id");
                a.history.remove(key);
                a.history.add(0, key);
                return reply(0, "ok");
            case "/audio/ask/history":
                a = me(token);
                if ("all".equals(q.get("ask"))) {
                    d.add("audio", first(history(a, "audio"), FEW));
                    d.add("link", first(history(a, "link"), FEW));
                    d.add("poster", first(history(a, "new"), FEW));
                    return reply(0, d);
                }
                return "audio".equals(q.get("ask")) || "link".equals(q.get("ask"))
                        ? page(history(a, q.get("ask")), q, true) : reply(1, "参数错误");
            case "/audio/poster/history":
                return page(history(me(token), "new"), q, true);
            case "/audio/share/link":
                me(token);
                JsonObject link = store.item(store.links, q.get("link"));
                if (link == null) {
                    return reply(1, "链接不存在");
                }
                put(d, "sharelink", base + "/link/" + q.get("link"), "title", link.get("title").getAsString(),
                        "desc", link.get("desc").getAsString(), "image", img(link.get("image").getAsString()));
                return reply(0, d);
            case "/audio/check/shop":
                a = me(token);
                JsonObject shop = new JsonObject(), user = new JsonObject();
                put(shop, "shopname", a.shop_name, "shopimg", img(a.shop_image));
                put(user, "username", a.nick, "userimg", img(a.logo));
                d.addProperty("has_user", !empty(a.nick) && !empty(a.logo));
                d.addProperty("has_shop", !empty(a.shop_name));
                d.add("shop_info", shop);
                d.add("user_info", user);
                return reply(0, d);
            case "/audio/shopinfo/api":
                a = me(token);
                if (!post) {
                    put(d, "user_img", img(a.logo), "username", a.nick, "image", img(a.shop_image), "title", a.shop_name);
                    return reply(0, d);
                }
                a.nick = form.getOrDefault("username", a.nick);
                a.logo = form.getOrDefault("user_img", a.logo);
                a.shop_name = form.getOrDefault("title", a.shop_name);
                a.shop_image = form.getOrDefault("image", a.shop_image);
                return reply(0, "保存成功");
            case "/audio/yuangong/info":
                a = me(token);
                put(d, "shop_name", a.shop_name, "position", a.position, "shop_img", img(a.shop_image),
                        "name", a.nick, "image", img(a.logo), "valid_time", a.valid_time);
                return reply(0, d);
            case "/product/api/upload":
                me(token);
                if (!files.containsKey("file")) {
                    return reply(1, "没有上传文件");
                }
                String file = form.get("file");
                String stored = "up" + (store.uploads.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png");
                store.uploads.put(stored, files.get("file"));
                d = reply(0, "上传成功");
                put(d, "name", stored, "path", img(stored));
                return d;
            default:
                return null;
        }
    }

    private JsonObject login(boolean post, Map<String, String> q, Map<String, String> form, String token) {
        Store.Account a;
        if (!post) {
            String phone = q.get("phone");
            if (empty(phone)) {
                return reply(1, "手机号不能为空");
            }
            store.sms(phone, String.format("%06d", random.nextInt(1000000)));
            return reply(0, "验证码已发送");
        }
        if ("bind".equals(form.get("action"))) {
            a = me(token);
            String phone = form.get("phone"), code = store.lastSms(phone);
            if (code == null || !code.equals(form.get("smscode"))) {
                return reply(1, "验证码错误");
            }
            Store.Account other = store.find("phone", phone);
            if (other != null && other != a) {
                return reply(1, "该手机号已绑定其他账号");
            }
            a.phone = phone;
            JsonObject d = new JsonObject();
            put(d, "user", a.userId, "phone", phone);
            return reply(0, d);
        }
        if (form.containsKey("code")) {
            a = store.find("wx_code", form.get("code"));
            if (a == null) {
                a = store.newWeChatAccount(form.get("code"));
            }
        } else {
            a = store.find("phone", form.get("phone"));
            if (a == null || a.password == null || !a.password.equals(form.get("password"))) {
                return reply(1, "账号或密码错误");
            }
        }
        store.login(a);
        JsonObject d = new JsonObject();
        put(d, "userId", a.userId, "nick", a.nick, "phone", a.phone, "logo", img(a.logo), "shop_image", img(a.shop_image),
                "token", a.token, "shop_name", a.shop_name, "shop_id", a.shop_id, "position", a.position, "valid_time", a.valid_time);
        d.addProperty("sex", a.sex);
        d.addProperty("has_phone", empty(a.phone) ? 0 : 1);
        d.addProperty("has_shop", empty(a.shop_name) ? 0 : 1);
        d.addProperty("is_vip", a.is_vip);
        return reply(0, d);
    }

    private Store.Account me(String token) {
        Store.Account a = store.find("token", token);
        if (a == null) {
            throw new SignedOut();
        }
        return a;
    }

    private List<JsonObject> list(String type) {
        return "audio".equals(type) ? store.audios : "link".equals(type) ? store.links : "new".equals(type) ? store.posters : null;
    }

    private List<JsonElement> history(Store.Account a, String type) {
        List<JsonElement> out = new ArrayList<>();
        for (String h : a.history) {
            String[] p = h.split(":");
            if (p[0].equals(type)) {
                JsonObject o = show(store.item(list(type), p[1]));
                if ("new".equals(type)) {
                    o.add("poster", o.get("id"));
                }
                out.add(o);
            }
        }
        return out;
    }

    /** Items whose field equals value (all when value is null), as the app sees them. */
    private List<JsonElement> pick(List<JsonObject> from, String field, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : from) {
            if (value == null || o.get(field).getAsString().equals(value)) {
                out.add(show(o));
            }
        }
        return out;
    }

    /** A copy with image and audio names made absolute, the newest audio marked, a link's page added. */
    private JsonObject show(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new String[]{"img_link", "image"}) {
            if (c.has(k)) {
                c.addProperty(k, img(c.get(k).getAsString()));
            }
        }
        if (c.has("audio_link")) {
            c.addProperty("audio_link", abs("/media/", c.get("audio_link").getAsString()));
            c.addProperty("most_new", o == store.audios.get(0));
        }
        if (c.has("looked")) {
            c.addProperty("link", base + "/link/" + c.get("id").getAsString());
        }
        return c;
    }

    /**
     * page counts from 0. The Recent screens load more while next <= total, so there total is the
     * last page; the other lists stop when next == total, so there total is the page count.
     */
    private JsonObject page(List<JsonElement> all, Map<String, String> q, boolean recent) {
        // RecentPosterActivity asks for its first page without page and pagenum, then pages by 18
        int size = q.containsKey("pagenum") ? Integer.parseInt(q.get("pagenum")) : 18;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        int pages = (all.size() + size - 1) / size;
        JsonObject r = reply(0, first(all.subList(Math.min(all.size(), page * size), all.size()), size));
        r.addProperty("next", recent ? page + 1 : Math.min(page + 1, pages));
        r.addProperty("total", recent ? pages - 1 : pages);
        return r;
    }

    private static JsonArray first(List<JsonElement> from, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, from.size()); i++) {
            out.add(from.get(i));
        }
        return out;
    }

    private String page(String id) throws NoSuchFileException {
        JsonObject l = store.item(store.links, id);
        if (l == null) {
            throw new NoSuchFileException(id);
        }
        String title = l.get("title").getAsString();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><img src=\""
                + img(l.get("image").getAsString()) + "\" width=\"100%\"><h3>" + title + "</h3><p>"
                + l.get("desc").getAsString() + "</p></body></html>";
    }

    private String img(String name) {
        return abs("/images/", name);
    }

    // 相对的文件名变成本服务器上的地址
    private String abs(String dir, String name) {
        return empty(name) || name.startsWith("http") ? (name == null ? "" : name) : base + dir + name;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject reply(int status, Object detail) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        if (detail instanceof JsonElement) {
            r.add("detail", (JsonElement) detail);
        } else {
            r.addProperty("detail", (String) detail);
        }
        return r;
    }

    private static void put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
    }

    private static void decode(String s, Map<String, String> to) throws UnsupportedEncodingException {
        if (empty(s)) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            to.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** Form fields into form; a multipart file goes into files, its file name into form. */
    private static void body(HttpExchange ex, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            decode(new String(buf.toByteArray(), StandardCharsets.UTF_8), form);
            return;
        }
        String boundary = "--" + type.substring(at + 9).replaceAll("[\";].*$|\"", "");
        for (String part : new String(buf.toByteArray(), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head), name = attr(headers, "name"), file = attr(headers, "filename");
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                files.put(name, value);
                form.put(name, file);
            } else {
                form.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // 3秒 440Hz 的提示音，8kHz 8位单声道 WAV
    private static byte[] tone() {
        int n = 24000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }

    // 升级包：一个只有清单的 zip
    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write("Manifest-Version: 1.0\r\n".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
