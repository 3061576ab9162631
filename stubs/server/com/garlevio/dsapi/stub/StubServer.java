package com.garlevio.dsapi.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's REST back end, which this project cannot reach: a small server on the
 * JDK's HTTP server, state in memory, seeded from seed.json beside this file (a community with its
 * settings, users with passwords, categories, posts with images and documents, a poll, a newsletter).
 * The client is com.garlevio.dsapi.v1 (ApiCall); its base URL is pointed here on 127.0.0.1.
 *
 * Every call is JSON under /api. All but login need "Authorization: Bearer <token>" from login,
 * else 401 {code:"unauthorized"}. Errors are HTTP 4xx with a DsApiError body {code, messages, data}.
 *   POST   /api/session          {username, password} -> DsApiLogin {user (with token, profileCompleted)};
 *                                400 login_failed on a wrong username or password
 *   GET    /api/session          -> DsApiSession {userId, networkId, user, isManager, permissions,
 *                                privileges, profile{channels}, settings{defaults}, profileImageUrl, revision}
 *   DELETE /api/session          -> DsApiSuccess; the token stops working
 *   GET    /api/config           -> community config {communityId, domain, community, organization,
 *                                systemUser, settings, providers, otherSharingOptions, dedicatedAreas
 *                                {area: id}, customLinks [{title, url}]}
 *   GET    /api/compliance       -> DsApiSuccess, or 403 member_usage_compliance
 *   GET    /api/users/{id}       -> DsApiUser; 404 not_found
 *   GET    /api/users/{id}/orgReportCounts -> DsApiUserOrgReportCounts from the users' managerId links
 *   GET    /api/inviteLinks/{type}          -> DsApiShortenUrl {shortUrl} of the community's link
 *   GET    /api/categories       -> DsApiCategories {categories (the caller's isSubscribed), enableCategorySubscription,
 *                                landingPageDefaultCategory}
 *   GET    /api/categories/{id}/posts?offset&count -> DsApiPostStream {posts}, newest first (id 0: all)
 *   GET    /api/posts/search?q&offset&count        -> DsApiSearch {results}: title or description match
 *   GET    /api/posts/{id}       -> DsApiPost; 404 not_found
 *   GET    /api/newsletters/{id}?broadcastId       -> DsApiNewsletter; 404 not_found
 * Sharing, channels, reactions and scheduled shares: ShareRoutes.
 * Notifications and leaderboards of the Home screens: HomeRoutes.
 * Mark read, notification preferences: NotificationRoutes.
 * Link import, tags, submit categories and new posts: SubmitRoutes.
 * Conversations and their messages: MessagingRoutes.
 * Saved items list, leaderboard pages, awards and the profile picture: ProfileRoutes.
 * Invitations: ContactsRoutes.
 * Password, language, compliance, user directory: DrawerRoutes.
 * Add a call: one route(...) line in the constructor and its handler below.
 */
public class StubServer {

  /** A route's work: gets the exchange, the path's groups and the caller's user record (null for open routes). */
  public interface Handler {
    Object handle(HttpExchange exchange, Matcher path, JsonObject caller) throws IOException;
  }

  /** Thrown by a handler to answer with an error body. */
  public static class ApiException extends RuntimeException {
    final int status;
    final String code;
    final JsonObject data = new JsonObject();

    public ApiException(int status, String code, String message) {
      super(message);
      this.status = status;
      this.code = code;
    }

    /** Adds a value to the error's data (beside reason); returns this. */
    public ApiException withData(String key, String value) {
      data.addProperty(key, value);
      return this;
    }
  }

  private static final Gson GSON = new Gson();

  private final HttpServer server;
  private final List<Object[]> routes = new ArrayList<>();
  private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
  /** The seed, changed in place by writes. */
  public final JsonObject data;

  private StubServer(int port, Path seed) throws IOException {
    data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    route("POST", "session", false, this::login);
    route("GET", "session", true, (ex, m, user) -> session(user));
    route("DELETE", "session", true, this::logout);
    route("GET", "config", true, (ex, m, user) -> config());
    route("GET", "compliance", true, this::compliance);
    route("GET", "users/(\\d+)", true, (ex, m, user) -> publicUser(findUser(Long.parseLong(m.group(1)))));
    route("GET", "users/(\\d+)/orgReportCounts", true, (ex, m, user) -> orgReportCounts(Long.parseLong(m.group(1))));
    route("GET", "inviteLinks/(\\w+)", true, (ex, m, user) -> wrap("shortUrl", new JsonPrimitive("https://link."
        + data.get("domain").getAsString() + "/Link/" + data.get("communityId") + "/member/" + m.group(1).toLowerCase(Locale.ROOT))));
    route("GET", "categories", true, (ex, m, user) -> categories(user));
    route("GET", "categories/(\\d+)/posts", true, this::categoryPosts);
    route("GET", "posts/search", true, this::searchPosts);
    route("GET", "posts/([^/]+)", true, (ex, m, user) -> find("posts", "postId", m.group(1)));
    route("GET", "newsletters/([^/]+)", true, (ex, m, user) -> find("newsletters", "id", m.group(1)));
    PostRoutes.register(this);
    FeedRoutes.register(this);
    DiscussionRoutes.register(this);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/", this::dispatch);
    LoginRoutes.install(this);
    ShareRoutes.register(this);
    HomeRoutes.register(this);
    SubmitRoutes.register(this);
    MessagingRoutes.register(this);
    NotificationRoutes.register(this);
    ProfileRoutes.register(this);
    DrawerRoutes.register(this);
    ContactsRoutes.register(this);
    BroadcastRoutes.register(this);
  }

  /** Starts a fresh server from the seed on 127.0.0.1 and a free port. */
  public static StubServer start() throws IOException {
    return start(0);
  }

  /** Starts a fresh server from the seed on 127.0.0.1 and the given port (0: a free one). */
  public static StubServer start(int port) throws IOException {
    StubServer stub = new StubServer(port, Path.of(System.getProperty("dsapi.stub.seed", "stubs/server/seed.json")));
    stub.server.start();
    return stub;
  }

  public void stop() {
    server.stop(0);
  }

  /** The base URL the app's ConfigManager should use. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public static void main(String[] args) throws IOException {
    StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("Stand-in back end at " + stub.getBaseUrl());
  }

  public void route(String method, String path, boolean needsToken, Handler handler) {
    routes.add(new Object[]{method, Pattern.compile("/api/" + path), needsToken, handler});
  }

  private void dispatch(HttpExchange ex) throws IOException {
    int status = 200;
    Object body;
    try {
      body = null;
      String path = ex.getRequestURI().getPath();
      boolean pathFound = false;
      for (Object[] r : routes) {
        Matcher m = ((Pattern) r[1]).matcher(path);
        if (!m.matches()) continue;
        pathFound = true;
        if (!r[0].equals(ex.getRequestMethod())) continue;
        JsonObject caller = null;
        if ((Boolean) r[2]) {
          String auth = ex.getRequestHeaders().getFirst("Authorization");
          caller = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
          if (caller == null) throw new ApiException(401, "unauthorized", "Please sign in again.");
        }
        body = ((Handler) r[3]).handle(ex, m, caller);
        break;
      }
      if (body == null) {
        throw pathFound ? new ApiException(405, "method_not_allowed", "Method not allowed.")
            : new ApiException(404, "not_found", "No such call.");
      }
    } catch (ApiException e) {
      status = e.status;
      JsonObject error = new JsonObject();
      error.addProperty("code", e.code);
      JsonArray messages = new JsonArray();
      messages.add(e.getMessage());
      error.add("messages", messages);
      JsonObject errorData = e.data.deepCopy();
      errorData.addProperty("reason", e.code);
      error.add("data", errorData);
      body = error;
    } catch (RuntimeException e) {
      status = 500;
      body = new JsonObject();
    }
    byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  // ---- helpers for handlers

  /** Serves a browser page (not JSON under /api) at this path. */
  public void page(String path, com.sun.net.httpserver.HttpHandler handler) {
    server.createContext(path, handler);
  }

  /** The user record signed in with this access token, or null. */
  public JsonObject userForToken(String token) {
    return token == null ? null : tokens.get(token);
  }

  public static JsonObject readBody(HttpExchange ex) throws IOException {
    try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
      JsonElement e = JsonParser.parseReader(in);
      return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
  }

  public static Map<String, String> query(HttpExchange ex) {
    return form(ex.getRequestURI().getRawQuery());
  }

  /** The fields of a URL-encoded query or form body. */
  public static Map<String, String> form(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw == null) return map;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return map;
  }

  public static JsonObject wrap(String name, JsonElement value) {
    JsonObject o = new JsonObject();
    o.add(name, value);
    return o;
  }

  /** The item of a seed list whose key equals the value, else 404. */
  public JsonObject find(String list, String key, String value) {
    for (JsonElement e : data.getAsJsonArray(list)) {
      JsonElement k = e.getAsJsonObject().get(key);
      if (k != null && k.getAsString().equals(value)) return e.getAsJsonObject();
    }
    throw new ApiException(404, "not_found", "It was not found.");
  }

  /** The user record (password, permissions... and "user") of the user id, else 404. */
  public JsonObject findUser(long id) {
    for (JsonElement e : data.getAsJsonArray("users")) {
      if (e.getAsJsonObject().getAsJsonObject("user").get("id").getAsLong() == id) return e.getAsJsonObject();
    }
    throw new ApiException(404, "not_found", "It was not found.");
  }

  /** The page [offset, offset + count) of the list (count defaults to 25). */
  public static JsonArray page(List<JsonElement> items, Map<String, String> query) {
    int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
    int count = Integer.parseInt(query.getOrDefault("count", "25"));
    JsonArray out = new JsonArray();
    for (int i = Math.max(0, offset); i < items.size() && i < offset + count; i++) out.add(items.get(i));
    return out;
  }

  static JsonObject publicUser(JsonObject record) {
    return record.getAsJsonObject("user").deepCopy();
  }

  // ---- session and config

  private Object login(HttpExchange ex, Matcher m, JsonObject none) throws IOException {
    JsonObject body = readBody(ex);
    String username = body.has("username") ? body.get("username").getAsString() : "";
    String password = body.has("password") ? body.get("password").getAsString() : "";
    JsonObject record = member(username, password);
    if (record == null) throw new ApiException(400, "login_failed", "The username or password is incorrect.");
    return signIn(record);
  }

  /** The member of this user name and password, or null. */
  JsonObject member(String username, String password) {
    for (JsonElement e : data.getAsJsonArray("users")) {
      JsonObject record = e.getAsJsonObject();
      if (record.get("username").getAsString().equalsIgnoreCase(username.trim())
          && record.get("password").getAsString().equals(password)) {
        return record;
      }
    }
    return null;
  }

  /** A new access token for the member: the DsApiLogin answer {user (with token)}. */
  JsonObject signIn(JsonObject record) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, record);
    JsonObject user = publicUser(record);
    user.addProperty("token", token);
    return wrap("user", user);
  }

  private Object logout(HttpExchange ex, Matcher m, JsonObject user) {
    tokens.remove(ex.getRequestHeaders().getFirst("Authorization").replaceFirst("^Bearer ", ""));
    return new JsonObject();
  }

  private JsonObject session(JsonObject record) {
    JsonObject s = new JsonObject();
    JsonObject user = publicUser(record);
    s.addProperty("userId", user.get("id").getAsLong());
    s.addProperty("networkId", data.get("communityId").getAsLong());
    s.add("user", user);
    s.add("isManager", record.get("isManager"));
    s.add("permissions", record.get("permissions"));
    s.add("privileges", record.get("privileges"));
    s.add("profile", wrap("channels", record.get("channels")));
    s.add("settings", wrap("defaults", record.get("defaults")));
    s.addProperty("profileImageUrl", "https://img." + data.get("domain").getAsString() + "/users/" + user.get("id") + ".jpg");
    s.addProperty("revision", record.hashCode());
    return s;
  }

  private JsonObject config() {
    JsonObject c = new JsonObject();
    for (String key : new String[]{"communityId", "domain", "community", "organization", "systemUser",
        "settings", "providers", "otherSharingOptions", "dedicatedAreas", "customLinks"}) {
      c.add(key, data.get(key));
    }
    return c;
  }

  private Object compliance(HttpExchange ex, Matcher m, JsonObject user) {
    if (!user.get("complianceAccepted").getAsBoolean()) {
      throw new ApiException(403, "member_usage_compliance", "Please accept the member terms.");
    }
    return new JsonObject();
  }

  private JsonObject orgReportCounts(long managerId) {
    findUser(managerId);
    JsonArray users = data.getAsJsonArray("users");
    int direct = 0;
    List<Long> reports = new ArrayList<>(List.of(managerId));
    for (int i = 0; i < reports.size(); i++) {
      for (JsonElement e : users) {
        JsonObject record = e.getAsJsonObject();
        if (record.has("managerId") && record.get("managerId").getAsLong() == reports.get(i)) {
          reports.add(record.getAsJsonObject("user").get("id").getAsLong());
          if (i == 0) direct++;
        }
      }
    }
    JsonObject counts = new JsonObject();
    counts.addProperty("directReports", direct);
    counts.addProperty("extendedReports", reports.size() - 1);
    counts.addProperty("fullOrganization", users.size());
    return counts;
  }

  // ---- posts

  private JsonObject categories(JsonObject user) {
    JsonObject c = data.getAsJsonObject("categoryFeed").deepCopy();
    JsonArray list = new JsonArray();
    for (JsonElement e : data.getAsJsonArray("categories")) list.add(FeedRoutes.forCaller(this, user, e.getAsJsonObject()));
    c.add("categories", list);
    return c;
  }

  private Object categoryPosts(HttpExchange ex, Matcher m, JsonObject user) {
    long id = Long.parseLong(m.group(1));
    List<JsonElement> posts = new ArrayList<>();
    for (JsonElement p : newestFirst()) {
      boolean inCategory = id == 0;
      for (JsonElement c : p.getAsJsonObject().getAsJsonArray("categories")) {
        inCategory |= c.getAsJsonObject().get("id").getAsLong() == id;
      }
      if (inCategory) posts.add(p);
    }
    return wrap("posts", page(posts, query(ex)));
  }

  private Object searchPosts(HttpExchange ex, Matcher m, JsonObject user) {
    Map<String, String> query = query(ex);
    String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
    List<JsonElement> found = new ArrayList<>();
    for (JsonElement p : newestFirst()) {
      JsonObject post = p.getAsJsonObject();
      String text = (post.get("title").getAsString() + " " + post.get("description").getAsString()).toLowerCase(Locale.ROOT);
      if (!q.isEmpty() && text.contains(q)) found.add(p);
    }
    return wrap("results", page(found, query));
  }

  private List<JsonElement> newestFirst() {
    List<JsonElement> posts = new ArrayList<>();
    data.getAsJsonArray("posts").forEach(posts::add);
    posts.sort((a, b) -> b.getAsJsonObject().get("publishDate").getAsString()
        .compareTo(a.getAsJsonObject().get("publishDate").getAsString()));
    return posts;
  }
}
