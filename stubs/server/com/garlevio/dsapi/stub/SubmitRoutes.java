/*
 * Registers handlers on the given StubServer that serve post submission from the shared seed JSON
 * in stub.data. They read that JSON's posts array and append to it, so a post stored by createPost
 * is then seen by the link and title duplicate checks in importLink and by the approvedPosts
 * listing. importLink gets page HTML from article when the link points at this server's /articles/
 * path, which renders a seed article in process, and from fetch over HTTP otherwise. It then pulls
 * the title, the description and the sized images out with the three regular expressions,
 * resolving each image source against the page link.
 */
package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in back end, submitting posts (part of StubServer: stands in for the app's REST back end).
 *   POST /api/posts/import {url}   -> DsApiPostImport: the page is fetched and read (title, meta
 *                                     description, <img> tags with width/height as candidate images);
 *                                     isPotentialDuplicate when a post has the same title;
 *                                     409 duplicate_post with data.duplicateId when a post has this link;
 *                                     400 import_failed when the page can't be read
 *   GET  /api/postTags             -> DsApiPostTags {tags: [{name}]} from the seed's postTags
 *   GET  /api/submitCategories     -> DsApiCategories: the categories marked allowSubmit
 *   GET  /api/submitTargets        -> {targets: [DsApiTargetInfoOverview]} from the seed's submitTargets
 *   POST /api/posts {title, description | descriptionHtml, creatorComments, url, imageUrl | imageData,
 *                    imagesData[], videoData, documents[{fileName, mimeType, data}], tags,
 *                    categoryIds, targetIds, sharable}
 *                                  -> DsApiPost, stored with its categories (none without categoryIds) and
 *                                     zeroed statistics: a manager's post is Published, a member's
 *                                     Pending (awaiting approval); 400 title_required without a title;
 *                                     the HTML description becomes the post's content
 *   GET  /api/networks/{id}/approvedPosts -> DsApiPosts {posts}: the caller's published posts, newest first
 *   GET  /articles/{slug}          -> an HTML page from the seed's articles (links to import in runs)
 */
public final class SubmitRoutes {
  private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern META = Pattern.compile("<meta\\s+name=\"description\"\\s+content=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
  private static final Pattern IMG = Pattern.compile("<img\\s+src=\"(.*?)\"\\s+width=\"(\\d+)\"\\s+height=\"(\\d+)\"", Pattern.CASE_INSENSITIVE);

  private SubmitRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("POST", "posts/import", true, (ex, m, caller) -> importLink(stub, StubServer.readBody(ex).get("url").getAsString()));
    stub.route("GET", "postTags", true, (ex, m, caller) -> {
      JsonArray tags = stub.data.has("postTags") ? stub.data.getAsJsonArray("postTags") : new JsonArray();
      return StubServer.wrap("tags", tags);
    });
    stub.route("GET", "submitCategories", true, (ex, m, caller) -> {
      JsonArray allowed = new JsonArray();
      for (JsonElement e : stub.data.getAsJsonArray("categories")) {
        JsonObject c = e.getAsJsonObject();
        if (c.has("allowSubmit") && c.get("allowSubmit").getAsBoolean()) allowed.add(c);
      }
      return StubServer.wrap("categories", allowed);
    });
    stub.route("GET", "submitTargets", true, (ex, m, caller) ->
        StubServer.wrap("targets", stub.data.has("submitTargets") ? stub.data.getAsJsonArray("submitTargets") : new JsonArray()));
    stub.route("POST", "posts", true, (ex, m, caller) -> createPost(stub, StubServer.readBody(ex), caller));
    stub.route("GET", "networks/(\\d+)/approvedPosts", true, (ex, m, caller) -> {
      JsonArray mine = new JsonArray();
      JsonArray posts = stub.data.getAsJsonArray("posts");
      for (int i = posts.size() - 1; i >= 0; i--) {
        JsonObject post = posts.get(i).getAsJsonObject();
        boolean own = post.has("creatorInfo") && post.getAsJsonObject("creatorInfo").get("id").equals(caller.getAsJsonObject("user").get("id"));
        if (own && post.has("approvalState") && "Published".equals(post.get("approvalState").getAsString())) mine.add(post);
      }
      return StubServer.wrap("posts", mine);
    });
    stub.page("/articles/", ex -> {
      byte[] bytes = article(stub, ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      ex.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(bytes);
      }
    });
  }

  /** The HTML page of a seed article at that path. */
  private static String article(StubServer stub, String path) {
    JsonObject article = stub.find("articles", "slug", path.substring("/articles/".length()));
    StringBuilder html = new StringBuilder("<html><head><title>").append(article.get("title").getAsString())
        .append("</title><meta name=\"description\" content=\"").append(article.get("description").getAsString())
        .append("\"></head><body>");
    for (JsonElement e : article.getAsJsonArray("images")) {
      JsonObject img = e.getAsJsonObject();
      html.append("<img src=\"").append(img.get("src").getAsString()).append("\" width=\"").append(img.get("width"))
          .append("\" height=\"").append(img.get("height")).append("\">");
    }
    return html.append("</body></html>").toString();
  }

  private static JsonObject importLink(StubServer stub, String url) {
    for (JsonElement e : stub.data.getAsJsonArray("posts")) {
      JsonObject post = e.getAsJsonObject();
      if (post.has("sourceUrl") && post.get("sourceUrl").getAsString().equals(url)) {
        throw new StubServer.ApiException(409, "duplicate_post", "This link has been posted already.")
            .withData("duplicateId", post.get("postId").getAsString());
      }
    }
    String html;
    try {
      // The stand-in answers one request at a time, so its own pages are read in place.
      html = url.startsWith(stub.getBaseUrl() + "/articles/") ? article(stub, java.net.URI.create(url).getPath()) : fetch(url);
    } catch (IOException e) {
      throw new StubServer.ApiException(400, "import_failed", "The page could not be read.");
    }
    JsonObject result = new JsonObject();
    Matcher title = TITLE.matcher(html);
    if (title.find()) result.addProperty("title", title.group(1).trim());
    Matcher meta = META.matcher(html);
    if (meta.find()) result.addProperty("description", meta.group(1));
    JsonArray images = new JsonArray();
    Matcher img = IMG.matcher(html);
    while (img.find()) {
      JsonObject candidate = new JsonObject();
      candidate.addProperty("url", URI(url, img.group(1)));
      candidate.addProperty("width", Integer.parseInt(img.group(2)));
      candidate.addProperty("height", Integer.parseInt(img.group(3)));
      images.add(candidate);
    }
    result.add("candidateImages", images);
    result.addProperty("provider", hostOf(url));
    boolean duplicate = false;
    for (JsonElement e : stub.data.getAsJsonArray("posts")) {
      JsonObject post = e.getAsJsonObject();
      duplicate |= result.has("title") && post.has("title") && post.get("title").getAsString().equalsIgnoreCase(result.get("title").getAsString());
    }
    result.addProperty("isPotentialDuplicate", duplicate);
    return result;
  }

  private static JsonObject createPost(StubServer stub, JsonObject body, JsonObject caller) {
    String title = body.has("title") && !body.get("title").isJsonNull() ? body.get("title").getAsString().trim() : "";
    if (title.isEmpty()) throw new StubServer.ApiException(400, "title_required", "A post needs a title.");
    JsonObject post = new JsonObject();
    post.addProperty("postId", "s" + (stub.data.getAsJsonArray("posts").size() + 1));
    post.addProperty("title", title);
    for (String key : new String[] {"description", "creatorComments"}) {
      if (body.has(key) && !body.get(key).isJsonNull()) post.add(key, body.get(key));
    }
    if (body.has("url") && !body.get("url").isJsonNull()) {
      post.add("sourceUrl", body.get("url"));
      post.addProperty("provider", hostOf(body.get("url").getAsString()));
    }
    if (body.has("imageUrl") && !body.get("imageUrl").isJsonNull()) {
      JsonObject large = new JsonObject();
      large.add("url", body.get("imageUrl"));
      JsonObject images = new JsonObject();
      images.add("large", large);
      post.add("images", images);
    } else if (body.has("imageData") && !body.get("imageData").isJsonNull()) {
      post.addProperty("imageBytes", body.get("imageData").getAsString().length() * 3 / 4);
    }
    if (body.has("videoData") && !body.get("videoData").isJsonNull()) {
      post.addProperty("videoBytes", java.util.Base64.getDecoder().decode(body.get("videoData").getAsString()).length);
    }
    if (body.has("tags")) post.add("tags", body.get("tags"));
    if (body.has("descriptionHtml") && !body.get("descriptionHtml").isJsonNull()) post.add("content", body.get("descriptionHtml"));
    if (body.has("sharable")) {
      post.add("sharable", body.get("sharable"));
      post.add("userShareable", body.get("sharable"));
    }
    if (body.has("targetIds")) post.add("targetIds", body.get("targetIds"));
    JsonArray categories = new JsonArray();
    if (body.has("categoryIds")) {
      for (JsonElement id : body.getAsJsonArray("categoryIds")) {
        JsonObject c = stub.find("categories", "id", id.getAsString());
        JsonObject ref = new JsonObject();
        ref.add("id", c.get("id"));
        ref.add("name", c.get("name"));
        categories.add(ref);
      }
    }
    post.add("categories", categories);
    JsonObject statistics = new JsonObject();
    for (String key : new String[] {"viewedCount", "likeCount", "commentCount", "shareCount"}) statistics.addProperty(key, 0);
    post.add("statistics", statistics);
    if (body.has("imagesData")) post.addProperty("galleryImageCount", body.getAsJsonArray("imagesData").size());
    if (body.has("documents")) {
      JsonArray documents = new JsonArray();
      for (JsonElement e : body.getAsJsonArray("documents")) {
        JsonObject in = e.getAsJsonObject();
        JsonObject doc = new JsonObject();
        String name = in.get("fileName").getAsString();
        doc.addProperty("id", "d" + post.get("postId").getAsString() + "-" + (documents.size() + 1));
        doc.addProperty("fileName", name);
        if (in.has("mimeType") && !in.get("mimeType").isJsonNull()) doc.add("mimeType", in.get("mimeType"));
        doc.addProperty("extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        doc.addProperty("size", java.util.Base64.getDecoder().decode(in.get("data").getAsString()).length);
        documents.add(doc);
      }
      post.add("documents", documents);
    }
    JsonObject creator = new JsonObject();
    creator.add("id", caller.getAsJsonObject("user").get("id"));
    creator.add("displayName", caller.getAsJsonObject("user").get("displayName"));
    post.add("creatorInfo", creator);
    boolean manager = caller.has("isManager") && caller.get("isManager").getAsBoolean();
    post.addProperty("approvalState", manager ? "Published" : "Pending");
    post.addProperty("publishDate", java.time.Instant.now().toString());
    stub.data.getAsJsonArray("posts").add(post);
    return post;
  }

  private static String fetch(String url) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setConnectTimeout(5000);
    c.setReadTimeout(5000);
    if (c.getResponseCode() != 200) throw new IOException("status " + c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toString(StandardCharsets.UTF_8);
    }
  }

  private static String URI(String base, String src) {
    return java.net.URI.create(base).resolve(src).toString();
  }

  private static String hostOf(String url) {
    return java.net.URI.create(url).getHost();
  }
}
