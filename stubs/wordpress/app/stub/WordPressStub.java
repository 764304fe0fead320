/*
 * Stand-in for the WordPress site the app reads: the WordPress REST API v2 routes and the WP API
 * Menus plugin routes that app.api.WpApi calls. It serves a data file (stubs/wordpress/site.json)
 * on 127.0.0.1, computes every answer from the request and that data, and keeps posted comments in
 * memory. Used by the tests and the start command.
 */
package app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordPressStub {

    private static final Pattern POST = Pattern.compile("/wp-json/wp/v2/posts/(\\d+)/?");
    private static final Pattern MENU = Pattern.compile("/wp-json/wp-api-menus/v2/menus/(\\d+)/?");
    private static final String PAST_END = "The page number requested is larger than the number of pages available.";

    private final HttpServer server;
    private final JsonObject site;

    private WordPressStub(JsonObject site) throws IOException {
        this.site = site;
        // No executor is set, so one thread answers every request and the comment list needs no lock.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WordPressStub start(String dataFile) {
        try {
            String text = Files.readString(Path.of(dataFile));
            return new WordPressStub(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        boolean get = ex.getRequestMethod().equals("GET");
        Matcher post = POST.matcher(path);
        Matcher menu = MENU.matcher(path);

        if (get && path.matches("/wp-json/wp/v2/posts/?")) {
            listPosts(ex, query);
        } else if (get && post.matches()) {
            JsonObject found = find(site.getAsJsonArray("posts"), "id", post.group(1));
            if (found == null) {
                send(ex, 404, error("rest_post_invalid_id", "Invalid post ID.", 404));
            } else {
                send(ex, 200, postJson(found, query.containsKey("_embed")));
            }
        } else if (get && path.matches("/wp-json/wp/v2/categories/?")) {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonElement e : site.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("count", countPosts(c.get("id").getAsInt()));
                categories.add(c);
            }
            categories.sort(Comparator.comparing(c -> c.get("name").getAsString()));
            sendPage(ex, query, categories, null);
        } else if (path.matches("/wp-json/wp/v2/comments/?") && (get || ex.getRequestMethod().equals("POST"))) {
            if (get) {
                listComments(ex, query);
            } else {
                // WordPress reads the fields from the query string and the form body alike.
                query.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                createComment(ex, query);
            }
        } else if (get && path.matches("/wp-json/wp-api-menus/v2/menus/?")) {
            JsonArray menus = new JsonArray();
            for (JsonElement e : site.getAsJsonArray("menus")) {
                menus.add(menuJson(e.getAsJsonObject(), false));
            }
            send(ex, 200, menus);
        } else if (get && menu.matches()) {
            JsonObject found = find(site.getAsJsonArray("menus"), "ID", menu.group(1));
            if (found == null) {
                send(ex, 404, error("rest_menu_invalid_id", "Invalid menu ID.", 404));
            } else {
                send(ex, 200, menuJson(found, true));
            }
        } else {
            send(ex, 404, error("rest_no_route", "No route was found matching the URL and request method.", 404));
        }
    }

    /**
     * Posts newest first, filtered by categories (ids, comma separated), sticky and search (every
     * word of it in the title or the content, any case).
     */
    private void listPosts(HttpExchange ex, Map<String, String> query) throws IOException {
        List<String> categories = query.containsKey("categories")
                ? Arrays.asList(query.get("categories").split(",")) : null;
        String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : newestFirst(site.getAsJsonArray("posts"))) {
            String text = (p.get("title").getAsString() + " " + p.get("content").getAsString()).toLowerCase(Locale.ROOT);
            boolean inCategory = categories == null || p.getAsJsonArray("categories").asList().stream()
                    .anyMatch(c -> categories.contains(c.getAsString()));
            boolean stickyMatches = !query.containsKey("sticky")
                    || p.get("sticky").getAsBoolean() == Boolean.parseBoolean(query.get("sticky"));
            // Each search word counts when found anywhere in the title plus content; WordPress
            // also searches the excerpt, treats quoted phrases as one term and leaves out words
            // starting with a minus, none of which this stub does.
            if (inCategory && stickyMatches && Arrays.stream(words).allMatch(text::contains)) {
                posts.add(postJson(p, query.containsKey("_embed")));
            }
        }
        sendPage(ex, query, posts, "rest_post_invalid_page_number");
    }

    private void listComments(HttpExchange ex, Map<String, String> query) throws IOException {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : newestFirst(site.getAsJsonArray("comments"))) {
            if (!query.containsKey("post") || query.get("post").equals(c.get("post").getAsString())) {
                comments.add(commentJson(c));
            }
        }
        sendPage(ex, query, comments, "rest_comment_invalid_page_number");
    }

    /**
     * Checks the comment as WordPress does, stores it and answers 201 with it.
     */
    private void createComment(HttpExchange ex, Map<String, String> fields) throws IOException {
        JsonArray comments = site.getAsJsonArray("comments");
        JsonObject post = find(site.getAsJsonArray("posts"), "id", fields.get("post"));
        String parentId = fields.getOrDefault("parent", "0");
        JsonObject parent = find(comments, "id", parentId);
        String name = fields.getOrDefault("author_name", "").trim();
        String content = fields.getOrDefault("content", "").trim();

        // A comment with only an author name and email is accepted here, whereas WordPress by
        // default refuses comments from users who are not logged in with 401
        // rest_comment_login_required unless a filter allows anonymous comments.
        if (post == null) {
            send(ex, 400, error("rest_comment_invalid_post_id",
                    "Sorry, you are not allowed to create this comment without a post.", 400));
        } else if (content.isEmpty()) {
            send(ex, 400, error("rest_comment_content_invalid", "Invalid comment content.", 400));
        } else if (name.isEmpty() || fields.getOrDefault("author_email", "").trim().isEmpty()) {
            send(ex, 400, error("rest_comment_author_data_required",
                    "Creating a comment requires valid author name and email values.", 400));
        } else if (!parentId.equals("0")
                && (parent == null || parent.get("post").getAsInt() != post.get("id").getAsInt())) {
            send(ex, 400, error("rest_comment_invalid_parent", "Invalid parent comment ID.", 400));
        } else {
            int id = 0;
            for (JsonElement e : comments) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id + 1);
            c.add("post", post.get("id"));
            c.addProperty("parent", parent == null ? 0 : parent.get("id").getAsInt());
            c.addProperty("author_name", name);
            c.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            c.addProperty("content", content);
            comments.add(c);
            // The 201 answer carries no Location header, while WordPress sets one pointing at the
            // new comment's route.
            send(ex, 201, commentJson(c));
        }
    }

    private JsonObject postJson(JsonObject p, boolean embed) {
        String id = p.get("id").getAsString();
        String content = p.get("content").getAsString();
        JsonObject json = new JsonObject();
        json.add("id", p.get("id"));
        json.add("date", p.get("date"));
        json.addProperty("link", baseUrl() + "?p=" + id);
        json.add("title", rendered(p.get("title").getAsString()));
        json.add("content", rendered(paragraphs(content)));
        // WordPress cuts the excerpt at 55 words.
        String[] words = content.split("\\s+");
        json.add("excerpt", rendered(paragraphs(words.length <= 55 ? content
                : String.join(" ", Arrays.copyOf(words, 55)) + " [&hellip;]")));
        json.add("author", p.get("author"));
        json.add("sticky", p.get("sticky"));
        json.add("categories", p.get("categories"));
        JsonObject links = new JsonObject();
        links.add("replies", array(object("href", baseUrl() + "wp-json/wp/v2/comments?post=" + id)));
        json.add("_links", links);
        if (embed) {
            // Every post gets a made-up image URL, so wp:featuredmedia is always embedded;
            // WordPress embeds featured media only for posts that have one set.
            String image = baseUrl() + "wp-content/uploads/2024/04/post-" + id;
            JsonObject sizes = new JsonObject();
            sizes.add("thumbnail", object("source_url", image + "-150x150.png"));
            sizes.add("medium", object("source_url", image + "-300x200.png"));
            sizes.add("large", object("source_url", image + "-1024x683.png"));
            sizes.add("full", object("source_url", image + ".png"));
            JsonObject media = object("source_url", image + ".png");
            JsonObject details = new JsonObject();
            details.add("sizes", sizes);
            media.add("media_details", details);
            JsonArray terms = new JsonArray();
            for (JsonElement c : p.getAsJsonArray("categories")) {
                JsonObject category = find(site.getAsJsonArray("categories"), "id", c.getAsString());
                JsonObject term = object("name", category.get("name").getAsString());
                term.add("id", c);
                term.addProperty("taxonomy", "category");
                terms.add(term);
            }
            JsonObject embedded = new JsonObject();
            embedded.add("author", array(find(site.getAsJsonArray("authors"), "id", p.get("author").getAsString())));
            // A post whose image readers may not see embeds WordPress's error in its place.
            embedded.add("wp:featuredmedia", array(p.has("private_media")
                    ? error("rest_forbidden", "Sorry, you are not allowed to do that.", 401) : media));
            embedded.add("wp:term", array(terms, new JsonArray()));
            json.add("_embedded", embedded);
        }
        return json;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "post", "parent", "author_name", "date"}) {
            json.add(key, c.get(key));
        }
        json.add("content", rendered(paragraphs(c.get("content").getAsString())));
        json.addProperty("status", "approved");
        JsonObject avatars = new JsonObject();
        for (String size : new String[] {"24", "48", "96"}) {
            avatars.addProperty(size, baseUrl() + "avatar/" + c.get("id").getAsString() + "?s=" + size);
        }
        json.add("author_avatar_urls", avatars);
        return json;
    }

    /**
     * A menu with its item count, and with its items nested when withItems is set.
     */
    private JsonObject menuJson(JsonObject m, boolean withItems) {
        JsonObject json = new JsonObject();
        json.add("ID", m.get("ID"));
        json.add("name", m.get("name"));
        json.add("slug", m.get("slug"));
        json.addProperty("count", countItems(m.getAsJsonArray("items")));
        if (withItems) {
            json.add("items", menuItems(m.getAsJsonArray("items"), 0));
        }
        return json;
    }

    private JsonArray menuItems(JsonArray items, int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            int id = item.get("id").getAsInt();
            String object = item.get("object").getAsString();
            // A custom link is its own object; the others point at a category, page or post.
            int objectId = object.equals("custom") ? id : item.get("object_id").getAsInt();
            String url;
            switch (object) {
                case "category": url = baseUrl() + "?cat=" + objectId; break;
                case "page": url = baseUrl() + "?page_id=" + objectId; break;
                case "post": url = baseUrl() + "?p=" + objectId; break;
                default: url = baseUrl() + item.get("url").getAsString();
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("parent", parent);
            json.add("title", item.get("title"));
            json.addProperty("url", url);
            json.addProperty("object", object);
            json.addProperty("object_id", objectId);
            json.add("children", menuItems(item.has("children") ? item.getAsJsonArray("children") : new JsonArray(), id));
            out.add(json);
        }
        return out;
    }

    private int countItems(JsonArray items) {
        int count = items.size();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            count += item.has("children") ? countItems(item.getAsJsonArray("children")) : 0;
        }
        return count;
    }

    private int countPosts(int categoryId) {
        int count = 0;
        for (JsonElement e : site.getAsJsonArray("posts")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                count += c.getAsInt() == categoryId ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Answers the page asked by page and per_page (10 by default) with the X-WP-Total and
     * X-WP-TotalPages headers. A page past the end is refused with pastEndCode when there is one.
     */
    private void sendPage(HttpExchange ex, Map<String, String> query, List<JsonObject> items, String pastEndCode)
            throws IOException {
        // Any per_page value is taken as given, whereas WordPress refuses values above 100 with a
        // 400 rest_invalid_param error.
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int pages = (items.size() + perPage - 1) / perPage;
        if (pastEndCode != null && page > pages && !items.isEmpty()) {
            send(ex, 400, error(pastEndCode, PAST_END, 400));
            return;
        }
        // Only the two total headers are set; WordPress also sends a Link header with rel next and
        // prev page URLs, which this stub never does.
        ex.getResponseHeaders().set("X-WP-Total", String.valueOf(items.size()));
        ex.getResponseHeaders().set("X-WP-TotalPages", String.valueOf(pages));
        JsonArray out = new JsonArray();
        items.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(out::add);
        send(ex, 200, out);
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads a query string or form body; empty pieces are skipped.
     */
    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String piece : raw == null ? new String[0] : raw.split("&")) {
            if (!piece.isEmpty()) {
                int eq = piece.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? piece : piece.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(piece.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString())
                .thenComparing(o -> o.get("id").getAsInt()).reversed());
        return list;
    }

    /**
     * Blank-line separated text as HTML paragraphs, the way WordPress renders content.
     */
    private static String paragraphs(String text) {
        StringBuilder html = new StringBuilder();
        for (String p : text.split("\n\n")) {
            html.append("<p>").append(p).append("</p>\n");
        }
        return html.toString();
    }

    private static JsonObject rendered(String html) {
        return object("rendered", html);
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        Arrays.stream(items).forEach(a::add);
        return a;
    }

    private static JsonObject error(String code, String message, int status) {
        JsonObject o = object("code", code);
        o.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        o.add("data", data);
        return o;
    }
}
