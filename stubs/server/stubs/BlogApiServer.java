// A stand-in, for tests and the launcher, for the blog's WordPress JSON API (the /apixyzv1 paths)
// and the Google translate and Yandex translate services. It serves the posts, authors and stored
// translations of stubs/data/blog.json, translates word by word with stubs/data/words.txt and
// answers every image with stubs/data/placeholder.png. Paths are relative to the working directory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogApiServer {
    private static final Path DATA = Path.of("stubs", "data");
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    private static final Pattern BANGLA_WORD = Pattern.compile("[\\u0980-\\u09FF]+");

    private record Post(int id, String title, String content, int author, String date, String views,
                        List<Map<String, Object>> comments) {}

    private record Reply(int status, String type, byte[] body) {}

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Post> posts = new CopyOnWriteArrayList<>();
    private final Map<Integer, Map<String, Object>> authors = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> translations = new ConcurrentHashMap<>();
    private final Map<String, String> words = new HashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private final byte[] png;

    private BlogApiServer() throws IOException {
        try {
            load(new JSONObject(Files.readString(DATA.resolve("blog.json"))));
        } catch (JSONException e) {
            throw new IOException("bad " + DATA.resolve("blog.json") + ": " + e.getMessage(), e);
        }
        for (String line : Files.readAllLines(DATA.resolve("words.txt"))) {
            String[] kv = line.split("\t", 2);
            if (kv.length == 2 && !kv[0].isBlank()) words.put(kv[0].trim(), kv[1].trim());
        }
        png = Files.readAllBytes(DATA.resolve("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Reads blog.json's authors, posts and seed translations into plain records and maps. */
    private void load(JSONObject blog) throws JSONException {
        JSONArray as = blog.getJSONArray("authors");
        for (int i = 0; i < as.length(); i++) {
            JSONObject a = as.getJSONObject(i);
            authors.put(a.getInt("id"), map("id", a.getInt("id"), "slug", a.getString("slug"), "name", a.getString("name"),
                    "first_name", a.getString("first_name"), "last_name", a.getString("last_name"),
                    "description", a.optString("description")));
        }
        JSONArray ps = blog.getJSONArray("posts");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            List<Map<String, Object>> comments = new ArrayList<>();
            JSONArray cs = p.optJSONArray("comments");
            for (int j = 0; cs != null && j < cs.length(); j++) {
                JSONObject c = cs.getJSONObject(j);
                comments.add(map("id", c.getInt("id"), "name", c.getString("name"), "content", c.getString("content"),
                        "date", c.getString("date"), "avatar", "{base}/images/avatar-c" + c.getInt("id") + ".png"));
            }
            posts.add(new Post(p.getInt("id"), p.getString("title"), p.getString("content"), p.getInt("author"),
                    p.getString("date"), p.getString("views"), comments));
        }
        JSONObject tr = blog.optJSONObject("translations");
        for (Iterator<String> it = tr == null ? Collections.emptyIterator() : tr.keys(); it.hasNext(); ) {
            String id = it.next();
            Map<String, String> record = new ConcurrentHashMap<>();
            for (String f : List.of("post_title", "post_content"))
                if (tr.getJSONObject(id).has(f)) record.put(f, tr.getJSONObject(id).getString(f));
            translations.put(id, record);
        }
    }

    /** Loads stubs/data and starts serving on a free port of 127.0.0.1. */
    public static BlogApiServer start() throws IOException {
        BlogApiServer s = new BlogApiServer();
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While refused, the paths of "blog" (every /apixyzv1 path), "google" or "yandex" answer HTTP 503. */
    public void refuse(String service, boolean refused) {
        if (refused) this.refused.add(service); else this.refused.remove(service);
    }

    /** Adds a post dated now, by the first author, with one line of content, no comments and no views yet. */
    public void addPost(String id, String title) {
        posts.add(new Post(Integer.parseInt(id), title, "<p>" + title + "</p>", authors.keySet().iterator().next(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), null, List.of()));
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Reply r;
            try {
                String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
                if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                    parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
                r = route(path, p);
            } catch (RuntimeException e) {
                r = json(500, error(String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length);
            ex.getResponseBody().write(r.body());
        }
    }

    /** Decodes a raw a=b&c=d string (UTF-8, '+' is a space); a repeated name keeps its last value. */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        // the server reads the request line as ISO-8859-1: turn any raw (unescaped) UTF-8 back into text
        raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep it as it is
            return s.replace('+', ' ');
        }
    }

    private Reply route(String path, Map<String, String> p) {
        if (path.equals("/apixyzv1") || path.startsWith("/apixyzv1/")) {
            if (refused.contains("blog")) return unavailable();
            switch (path.substring("/apixyzv1".length())) {
                case "/get_recent_posts":
                    return postList(p, post -> true);
                case "/get_search_results": {
                    String q = p.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                    return postList(p, post -> (post.title() + "\n" + post.content()).toLowerCase(Locale.ROOT).contains(q));
                }
                case "/get_author_posts": {
                    String slug = p.getOrDefault("slug", "");
                    return postList(p, post -> slug.equals(author(post).get("slug")));
                }
                case "/get_post":
                    return getPost(p);
                case "/site/get_avatar_url":
                    return json(200, ok("url", "{base}/images/avatar-" + p.getOrDefault("id", "0") + ".png"));
                case "/site/get_translated_title":
                case "/site/get_translated_post": {
                    Map<String, String> t = translations.get(p.getOrDefault("post_id", ""));
                    if (t == null) return json(200, error("No translation stored."));
                    return json(200, ok("post", map("post_title", t.getOrDefault("post_title", ""),
                            "post_content", t.getOrDefault("post_content", ""))));
                }
                case "/site/post_translated_post": {
                    String id = p.getOrDefault("post_id", "");
                    if (id.isEmpty()) return json(200, error("No post_id given."));
                    Map<String, String> t = translations.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
                    for (String f : List.of("post_title", "post_content")) if (p.containsKey(f)) t.put(f, p.get(f));
                    return json(200, ok());
                }
                default:
                    return unknownMethod();
            }
        }
        if (path.equals("/translate_a/single")) {
            if (refused.contains("google")) return unavailable();
            String q = p.getOrDefault("q", "");
            // The source language is always "bn" whatever the text, while the real Google endpoint
            // reports the language it detected.
            return json(200, map("sentences", List.of(map("trans", translate(q), "orig", q)), "src", "bn"));
        }
        if (path.equals("/api/v1.5/tr.json/translate")) {
            if (refused.contains("yandex")) return unavailable();
            // Always answers code 200 and lang "bn-en" and ignores any requested direction, while
            // real Yandex replies with the direction it was asked for.
            return json(200, map("code", 200, "lang", "bn-en", "text", List.of(translate(p.getOrDefault("text", "")))));
        }
        // Every image, and any path ending in .png, gets the same placeholder bytes.
        if (path.startsWith("/images/") || path.endsWith(".png")) return new Reply(200, "image/png", png);
        if (path.startsWith("/posts/")) return postPage(path.substring("/posts/".length()));
        return unknownMethod();
    }

    // ---- blog API ----

    private Reply postList(Map<String, String> p, Predicate<Post> filter) {
        int count = intParam(p, "count", 10), page = intParam(p, "page", 1);
        List<Post> all = new ArrayList<>();
        for (Post post : posts) if (filter.test(post)) all.add(post);
        all.sort(Comparator.comparing(Post::date).reversed());
        List<Object> summaries = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            Post post = all.get(i);
            summaries.add(map("id", post.id(), "title", post.title(), "thumbnail", "{base}/images/thumb-" + post.id() + ".png",
                    "custom_fields", views(post), "date", post.date()));
        }
        return json(200, ok("count", summaries.size(), "count_total", all.size(),
                "pages", (all.size() + count - 1) / count, "posts", summaries));
    }

    private Reply getPost(Map<String, String> p) {
        Post post = findPost(p.getOrDefault("id", ""));
        if (post == null) return json(404, error("Not found."));
        Map<String, Object> full = map("id", post.id(), "url", "{base}/posts/" + post.id(), "title", post.title(),
                "content", post.content(), "date", post.date(), "custom_fields", views(post),
                "thumbnail", "{base}/images/thumb-" + post.id() + ".png", "author", author(post),
                "comment_count", post.comments().size(), "comments", post.comments());
        if (p.containsKey("include")) {
            Set<String> keep = new HashSet<>(List.of("id"));
            for (String k : p.get("include").split(",")) keep.add(k.trim());
            full.keySet().retainAll(keep);
        }
        if (p.containsKey("exclude")) for (String k : p.get("exclude").split(",")) full.remove(k.trim());
        return json(200, ok("post", full));
    }

    private Reply postPage(String id) {
        Post post = findPost(id);
        if (post == null) return new Reply(404, HTML, "<h1>Not found</h1>\n".getBytes(StandardCharsets.UTF_8));
        // The page holds only the title and the content. Only & and < are escaped in the title.
        String title = post.title().replace("&", "&amp;").replace("<", "&lt;");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>"
                + title + "</h1>\n" + post.content() + "\n</body></html>\n";
        return new Reply(200, HTML, html.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private Post findPost(String id) {
        for (Post post : posts) if (String.valueOf(post.id()).equals(id.trim())) return post;
        return null;
    }

    private Map<String, Object> author(Post post) {
        return authors.getOrDefault(post.author(), Map.of());
    }

    private static Map<String, Object> views(Post post) {
        return post.views() == null ? map() : map("views", List.of(post.views()));
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            int v = Integer.parseInt(p.getOrDefault(name, "").trim());
            return v > 0 ? v : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- translation ----

    /** Replaces every known run of Bengali letters by its English; keeps everything else. */
    private String translate(String text) {
        Matcher m = BANGLA_WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(words.getOrDefault(m.group(), m.group())));
        return m.appendTail(out).toString();
    }

    // ---- responses (built from maps and lists: new JSONObject(Map) throws nothing in either org.json) ----

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map("status", "ok");
        m.putAll(map(keysAndValues));
        return m;
    }

    private static Map<String, Object> error(String message) {
        return map("status", "error", "error", message);
    }

    private Reply unknownMethod() {
        return json(404, error("Unknown method."));
    }

    private Reply unavailable() {
        return json(503, error("Service unavailable."));
    }

    private Reply json(int status, Map<String, Object> body) {
        String text = new JSONObject(body).toString().replace("{base}", baseUrl());
        return new Reply(status, JSON, text.getBytes(StandardCharsets.UTF_8));
    }
}
