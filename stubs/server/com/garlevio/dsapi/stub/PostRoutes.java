package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in back end, the post page's calls (part of StubServer: stands in for the app's REST back
 * end). Bookmarks live on the caller's user record ("bookmarks": post ids).
 *   GET    /api/posts?ids=a,b                 -> DsApiPosts {posts}, each with the caller's
 *                                             isBookmarkedByUser and isLikedByUser (FeedRoutes' "likes"); 404 not_found for an unknown id
 *   PUT    /api/users/{id}/bookmarks/{postId} -> DsApiSuccess; the post is now bookmarked
 *   DELETE /api/users/{id}/bookmarks/{postId} -> DsApiSuccess; the bookmark is gone
 *                                             (both: 403 forbidden for another user, 404 for an unknown post)
 *   GET    /api/documents/{id}                -> {id, fileName, mimeType, data}: the file's bytes in
 *                                             base64, from the seed's documentFiles; 404 not_found
 *   GET    /api/posts/{id}/translation?language=xx -> DsApiPost with the seed's translation of its
 *                                             title, tagLine, description and content; 404 when none
 */
public final class PostRoutes {
  private PostRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "posts", true, (ex, m, caller) -> {
      JsonArray posts = new JsonArray();
      for (String id : StubServer.query(ex).getOrDefault("ids", "").split(",")) {
        posts.add(forCaller(stub.find("posts", "postId", id), caller));
      }
      return StubServer.wrap("posts", posts);
    });
    stub.route("PUT", "users/(\\d+)/bookmarks/([^/]+)", true, (ex, m, caller) -> {
      JsonArray bookmarks = bookmarks(stub, m.group(1), m.group(2), caller);
      if (!bookmarks.contains(new JsonPrimitive(m.group(2)))) {
        bookmarks.add(m.group(2));
      }
      return new JsonObject();
    });
    stub.route("DELETE", "users/(\\d+)/bookmarks/([^/]+)", true, (ex, m, caller) -> {
      bookmarks(stub, m.group(1), m.group(2), caller).remove(new JsonPrimitive(m.group(2)));
      return new JsonObject();
    });
    stub.route("GET", "documents/([^/]+)", true, (ex, m, caller) -> {
      JsonObject file = stub.find("documentFiles", "id", m.group(1)).deepCopy();
      String text = file.remove("text").getAsString();
      file.addProperty("data", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
      return file;
    });
    stub.route("GET", "posts/([^/]+)/translation", true, (ex, m, caller) -> {
      JsonObject post = forCaller(stub.find("posts", "postId", m.group(1)), caller);
      JsonObject translations = post.getAsJsonObject("translations");
      String language = StubServer.query(ex).get("language");
      if (translations == null || language == null || !translations.has(language)) {
        throw new StubServer.ApiException(404, "not_found", "No translation in this language.");
      }
      for (java.util.Map.Entry<String, JsonElement> e : translations.getAsJsonObject(language).entrySet()) {
        post.add(e.getKey(), e.getValue());
      }
      return post;
    });
  }

  /** A copy of the seed post as the caller sees it. */
  public static JsonObject forCaller(JsonObject post, JsonObject caller) {
    JsonObject copy = post.deepCopy();
    JsonArray bookmarks = caller.getAsJsonArray("bookmarks");
    copy.addProperty("isBookmarkedByUser", bookmarks != null && bookmarks.contains(post.get("postId")));
    JsonArray likes = caller.getAsJsonArray("likes");
    copy.addProperty("isLikedByUser", likes != null && likes.contains(post.get("postId")));
    return copy;
  }

  /** The caller's bookmark list, after checking the user is the caller and the post exists. */
  private static JsonArray bookmarks(StubServer stub, String userId, String postId, JsonObject caller) {
    if (caller.getAsJsonObject("user").get("id").getAsLong() != Long.parseLong(userId)) {
      throw new StubServer.ApiException(403, "forbidden", "You can only change your own bookmarks.");
    }
    stub.find("posts", "postId", postId);
    if (!caller.has("bookmarks")) {
      caller.add("bookmarks", new JsonArray());
    }
    return caller.getAsJsonArray("bookmarks");
  }
}
