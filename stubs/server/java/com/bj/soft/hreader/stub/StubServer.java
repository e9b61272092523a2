/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
 * answers the app's requests from the data folder beside it (stubs/server/data), in the app's
 * envelope {status, msg, res} with res DES-encrypted and Base64-encoded under the app's placeholder
 * key. Its chapter check is a purchase check: a free chapter gets its download address, a VIP one
 * answers "not bought" unless markBought was called for it.
 */
package com.bj.soft.hreader.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class StubServer {
    private static final String KEY = "DES_KEY_PLACEHOLDER";
    private final File data;
    private final JsonArray books;
    private final HttpServer server;
    private final AtomicInteger users = new AtomicInteger(10000);
    private final Set<String> bought = new LinkedHashSet<String>();
    private final Set<String> favorites = new LinkedHashSet<String>();
    private final Map<String, Integer> requests = new HashMap<String, Integer>();
    private int latestBuild;

    public StubServer(File data, int port) throws IOException {
        this.data = data;
        this.books = json("books.json").getAsJsonArray();
        this.latestBuild = json("version.json").getAsJsonObject().getAsJsonObject("hd").get("build").getAsInt();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port of this machine with the data folder of the checkout. */
    public static StubServer start() throws IOException {
        return new StubServer(new File("stubs/server/data"), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: the user has bought this VIP chapter. */
    public synchronized void markBought(String bookId, int chapId) {
        bought.add(bookId + "/" + chapId);
    }

    /** For tests: the build number that the version check reports. */
    public synchronized void setLatestBuild(int build) {
        latestBuild = build;
    }

    /** How often a path has been asked for. */
    public synchronized int requests(String path) {
        Integer n = requests.get(path);
        return n == null ? 0 : n;
    }

    public synchronized Set<String> favorites() {
        return new LinkedHashSet<String>(favorites);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + stub.url());
    }

    // ---- data ----

    private JsonElement json(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private JsonObject book(String bookId) {
        for (JsonElement element : books) {
            if (element.getAsJsonObject().get("bookId").getAsString().equals(bookId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject obj, String key) {
        return obj.has(key) ? obj.get(key).getAsString() : "";
    }

    private JsonArray chapters(JsonObject book) {
        return book.getAsJsonArray("chapters");
    }

    /** A book in the shape of search results and module lists. */
    private JsonObject listBook(JsonObject book) {
        JsonObject out = new JsonObject();
        out.addProperty("bookId", str(book, "bookId"));
        out.addProperty("bookName", str(book, "bookName"));
        out.addProperty("author", str(book, "author"));
        out.addProperty("description", str(book, "description"));
        out.addProperty("words", book.get("words").getAsLong());
        out.addProperty("keywords", str(book, "keywords"));
        out.addProperty("lastChapterId", chapters(book).size());
        out.addProperty("book_type", book.get("bookType").getAsInt());
        out.addProperty("finsh_flag", book.get("finished").getAsInt());
        return out;
    }

    private List<JsonObject> booksWhere(String gender, String category) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : books) {
            JsonObject book = element.getAsJsonObject();
            if ((gender == null || gender.isEmpty() || gender.equals(str(book, "gender")))
                    && (category == null || category.equals(str(book, "category")))) {
                list.add(book);
            }
        }
        return list;
    }

    private JsonArray page(List<JsonObject> list, Map<String, String> query) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : list.size();
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.add(listBook(list.get(i)));
        }
        return out;
    }

    // ---- protocol ----

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The request's parameters: its query, its form body, and what x-token carries. */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> map = parse(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            map.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String token = ex.getRequestHeaders().getFirst("x-token");
        if (token != null && !token.isEmpty()) {
            for (Map.Entry<String, String> entry : parse(decrypt(token)).entrySet()) {
                map.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private static String envelope(int status, String msg, Object res) throws Exception {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        out.addProperty("res", res == null ? "" : encrypt(res instanceof String ? (String) res : new Gson().toJson(res)));
        return out.toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            requests.merge(path, 1, Integer::sum);
        }
        try {
            String reply = answer(ex, path, params(ex));
            if (reply == null) {
                File file = file(path);
                if (file == null || !file.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream",
                            Files.readAllBytes(file.toPath()));
                }
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data file a download address stands for, or null. */
    private File file(String path) {
        String[] parts = path.split("/");
        if (path.startsWith("/text/") && parts.length == 4) {
            return new File(data, "chapters/" + parts[2] + "/" + parts[3]);
        }
        if (path.startsWith("/pic/")) {
            return new File(data, path.substring(1));
        }
        if (path.startsWith("/app/")) {
            return new File(data, "fonts/" + parts[parts.length - 1]);
        }
        if (path.startsWith("/update/") && path.endsWith("/changreader.apk")) {
            return new File(data, "changreader.apk");
        }
        return null;
    }

    private synchronized String answer(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        String sex = q.containsKey("sex") ? q.get("sex") : "";
        if (path.equals("/ucenter/user/register")) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(users.incrementAndGet()));
            user.addProperty("userName", "reader" + users.get());
            user.addProperty("gender", 0);
            return envelope(0, "ok", user);
        }
        if (path.startsWith("/ucenter/h5/api/book/") || path.equals("/ucenter/api/book")) {
            String bookId = path.equals("/ucenter/api/book") ? q.get("bookId") : path.substring(path.lastIndexOf('/') + 1);
            JsonObject book = bookId == null ? null : book(bookId);
            if (book == null) {
                return envelope(1, "书籍不存在", null);
            }
            if (path.equals("/ucenter/api/book")) {
                JsonObject out = new JsonObject();
                out.addProperty("book_id", bookId);
                out.addProperty("book_name", str(book, "bookName"));
                out.addProperty("book_author", str(book, "author"));
                out.addProperty("book_desc", str(book, "description"));
                out.addProperty("book_type", book.get("bookType").getAsInt());
                out.addProperty("finsh_flag", book.get("finished").getAsInt());
                out.addProperty("book_words", book.get("words").getAsLong());
                return envelope(0, "ok", out);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("bookId", bookId);
            detail.addProperty("bookName", str(book, "bookName"));
            detail.addProperty("author", str(book, "author"));
            detail.addProperty("description", str(book, "description"));
            detail.addProperty("bookType", book.get("bookType").getAsInt());
            detail.addProperty("complete_state", book.get("finished").getAsInt());
            detail.addProperty("words", (book.get("words").getAsLong() / 10000.0) + "万字");
            detail.addProperty("bookStatus", book.get("finished").getAsInt() == 1 ? "完结" : "连载");
            detail.addProperty("price", str(book, "price"));
            detail.addProperty("createTime", str(book, "createTime"));
            detail.addProperty("updateTime", str(book, "updateTime"));
            JsonObject res = new JsonObject();
            res.add("book", detail);
            return envelope(0, "ok", res);
        }
        if (path.equals("/ucenter/api/recommend")) {
            JsonArray out = new JsonArray();
            for (JsonObject book : booksWhere(sex, null)) {
                out.add(listBook(book));
            }
            return envelope(0, "ok", out);
        }
        if (path.equals("/ucenter/api/chapter")) {
            JsonObject book = book(q.get("bookId"));
            if (book == null) {
                return envelope(1, "书籍不存在", null);
            }
            JsonArray out = new JsonArray();
            for (JsonElement element : chapters(book)) {
                JsonObject chapter = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("chapId", chapter.get("chapId").getAsInt());
                item.addProperty("chapName", str(chapter, "chapName"));
                item.addProperty("isVip", chapter.get("vip").getAsInt());
                item.addProperty("price", chapter.get("vip").getAsInt() == 1 ? 10 : 0);
                item.addProperty("words", new File(data, "chapters/" + q.get("bookId") + "/" + chapter.get("chapId") + ".txt").length());
                out.add(item);
            }
            return envelope(0, "ok", out);
        }
        if (path.equals("/ucenter/api/chapter_chk")) {
            String bookId = q.get("bookId");
            int chapId = Integer.parseInt(q.get("chapId"));
            JsonObject book = book(bookId);
            if (book == null || chapId < 1 || chapId > chapters(book).size()) {
                return envelope(1, "章节不存在", null);
            }
            boolean vip = chapters(book).get(chapId - 1).getAsJsonObject().get("vip").getAsInt() == 1;
            if (vip && !bought.contains(bookId + "/" + chapId)) {
                return envelope(2, "本章为VIP章节，购买后即可阅读", null);
            }
            JsonObject res = new JsonObject();
            res.addProperty("downloadUrl", url() + "/text/" + bookId + "/" + chapId + ".txt");
            return envelope(0, "ok", res);
        }
        if (path.equals("/ucenter/api/book_update")) {
            JsonArray out = new JsonArray();
            for (JsonElement element : JsonParser.parseString(q.get("books")).getAsJsonArray()) {
                JsonObject asked = element.getAsJsonObject();
                JsonObject book = book(asked.get("bookId").getAsString());
                if (book != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("bookId", str(book, "bookId"));
                    item.addProperty("hasUpdate", chapters(book).size() > asked.get("chapters").getAsInt() ? 1 : 0);
                    out.add(item);
                }
            }
            return envelope(0, "ok", out);
        }
        if (path.equals("/ucenter/search")) {
            String word = q.containsKey("keyword") ? q.get("keyword") : "";
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject book : booksWhere(null, null)) {
                if (!word.isEmpty() && (str(book, "bookName").contains(word) || str(book, "author").contains(word)
                        || str(book, "keywords").contains(word))) {
                    found.add(book);
                }
            }
            return envelope(0, "ok", page(found, q));
        }
        if (path.equals("/ucenter/search/hotkey") || path.equals("/ucenter/search/advice")) {
            String word = path.endsWith("advice") ? q.get("keyword") : null;
            Set<String> words = new LinkedHashSet<String>();
            for (JsonObject book : booksWhere(null, null)) {
                for (String candidate : (str(book, "bookName") + "," + str(book, "keywords")).split(",")) {
                    if (word == null || candidate.contains(word)) {
                        words.add(candidate);
                    }
                }
            }
            return envelope(0, "ok", new Gson().toJsonTree(words));
        }
        if (path.equals("/ucenter/h5/api/favorite")) {
            String bookId = q.get("bookId");
            if (book(bookId) == null) {
                return envelope(1, "书籍不存在", null);
            }
            boolean add = !"DELETE".equals(ex.getRequestMethod());
            if (add) {
                favorites.add(bookId);
            } else {
                favorites.remove(bookId);
            }
            JsonObject res = new JsonObject();
            res.addProperty("bookId", bookId);
            res.addProperty("favorite", add);
            return envelope(0, "ok", res);
        }
        if (path.matches("/ucenter/bookstore/[^/]*/index")) {
            String gender = path.split("/")[3];
            JsonObject modules = json("modules.json").getAsJsonObject();
            return modules.has(gender) ? envelope(0, "ok", modules.get(gender)) : envelope(1, "请选择性别", null);
        }
        if (path.startsWith("/ucenter/bookstore/module/")) {
            String[] parts = path.split("/");
            JsonObject module = json("modules.json").getAsJsonObject().getAsJsonObject("data").getAsJsonObject(parts[4]);
            if (module == null) {
                return envelope(1, "模块不存在", null);
            }
            return envelope(0, "ok", moduleData(parts[4], module, parts.length > 5 ? parts[5] : ""));
        }
        if (path.startsWith("/ucenter/h5/api/bangdan/")) {
            JsonElement ranking = json("rankings.json").getAsJsonObject().get(path.substring(path.lastIndexOf('/') + 1));
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement bookId : ranking == null ? new JsonArray() : ranking.getAsJsonArray()) {
                JsonObject book = book(bookId.getAsString());
                if (sex.isEmpty() || sex.equals(str(book, "gender"))) {
                    list.add(book);
                }
            }
            return envelope(0, "ok", page(list, q));
        }
        if (path.equals("/ucenter/h5/api/category")) {
            JsonArray out = new JsonArray();
            for (JsonElement element : json("categories.json").getAsJsonArray()) {
                JsonObject category = element.getAsJsonObject();
                if (sex.isEmpty() || sex.equals(str(category, "gender"))) {
                    JsonArray recommend = new JsonArray();
                    for (JsonObject book : booksWhere(null, str(category, "id"))) {
                        recommend.add(str(book, "bookName"));
                    }
                    category.add("recommend_book", recommend);
                    category.addProperty("logo_url", "/pic/category/" + str(category, "id") + ".png");
                    out.add(category);
                }
            }
            return envelope(0, "ok", out);
        }
        if (path.matches("/ucenter/h5/api/category/[^/]+/books")) {
            return envelope(0, "ok", page(booksWhere(null, path.split("/")[5]), q));
        }
        if (path.equals("/version")) {
            JsonObject version = json("version.json").getAsJsonObject();
            JsonObject hd = version.getAsJsonObject("hd");
            hd.addProperty("build", latestBuild);
            hd.addProperty("downloadUrl", url() + "/update/");
            JsonObject out = new JsonObject();
            out.addProperty("status", 1);
            out.addProperty("lastversion", version.toString());
            return out.toString();
        }
        if (path.equals("/static/ext/init.json")) {
            return json("init.json").toString();
        }
        return null;
    }

    /** A module's data, its resources computed from the books of the gender. */
    private JsonObject moduleData(String id, JsonObject module, String gender) {
        JsonObject out = new JsonObject();
        out.addProperty("aaaid", id);
        out.addProperty("sourceId", id);
        out.addProperty("title", str(module, "title"));
        out.addProperty("moreTitle", str(module, "moreTitle"));
        out.addProperty("moreUrl", str(module, "moreUrl"));
        JsonArray resources = new JsonArray();
        String kind = str(module, "kind");
        if (kind.equals("menu")) {
            resources = module.getAsJsonArray("menus");
        } else {
            for (JsonObject book : booksWhere(gender, null)) {
                if (kind.equals("banner")) {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("id", str(book, "bookId"));
                    banner.addProperty("name", str(book, "bookName"));
                    banner.addProperty("description", str(book, "description"));
                    banner.addProperty("picUrl", "/pic/" + str(book, "bookId") + "/" + str(book, "bookId") + ".jpg");
                    banner.addProperty("link", "bookstore/book.html?bookId=" + str(book, "bookId"));
                    resources.add(banner);
                } else {
                    resources.add(listBook(book));
                }
            }
        }
        out.addProperty("resources", resources.toString());
        return out;
    }
}
