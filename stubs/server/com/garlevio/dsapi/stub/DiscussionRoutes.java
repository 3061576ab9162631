package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in back end, the discussions' calls (part of StubServer: stands in for the app's REST back
 * end). Comments live in the seed's "comments" list, each with "likedBy" (user ids); a post's likers
 * are the users whose record lists it in "likes", its sharers those with a share of it in "shares"
 * (the records of ShareRoutes).
 *   GET    /api/posts/{id}/comments?parentCommentId&beforeId&count -> DsApiDiscussionComments
 *          {comments, cursors{beforeId}}: the discussion's (0: the post's own, else a comment's
 *          replies) comments newest first, older than beforeId, count of them (10); beforeId of the
 *          next older page, null when there is none
 *   POST   /api/posts/{id}/comments {commentText, parentCommentId} -> DsApiDiscussionComment; text
 *          may hold mentions "@[User:id:name]"; the post's commentCount (and a parent's
 *          numberOfReplies) rise; each mentioned member gets a Mention notification {articleId,
 *          articleCommentId: the comment, or a reply's parent}; 400 empty_comment, 403 forbidden when
 *          the post takes no comments
 *   PUT    /api/posts/{id}/comments/{commentId}/like, DELETE same -> DsApiDiscussionComment, liked
 *          or not by the caller now
 *   GET    /api/posts/{id}/comments/{commentId}/likes -> DsApiUserOverviews {users} who liked it
 *   GET    /api/posts/{id}/likes, /api/posts/{id}/shares   -> DsApiUserOverviews {users}
 *   GET    /api/users/mentions?q=  -> DsApiTypeAhead {results[{id, name}]}: members whose name
 *          holds q (any case), at most 10
 * (all: 404 not_found for an unknown post or comment)
 */
public final class DiscussionRoutes {
  private static final Pattern MENTION = Pattern.compile("@\\[User:(\\d+):[^\\]]+\\]");

  private DiscussionRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "posts/([^/]+)/comments", true, (ex, m, caller) -> {
      stub.find("posts", "postId", m.group(1));
      Map<String, String> q = StubServer.query(ex);
      long parent = Long.parseLong(q.getOrDefault("parentCommentId", "0"));
      long before = q.containsKey("beforeId") ? Long.parseLong(q.get("beforeId")) : Long.MAX_VALUE;
      int count = Integer.parseInt(q.getOrDefault("count", "10"));
      List<JsonObject> older = new ArrayList<>();
      for (JsonElement e : comments(stub)) {
        JsonObject c = e.getAsJsonObject();
        if (c.get("postId").getAsString().equals(m.group(1)) && c.get("parentCommentId").getAsLong() == parent
            && c.get("commentId").getAsLong() < before) older.add(c);
      }
      older.sort((a, b) -> Long.compare(b.get("commentId").getAsLong(), a.get("commentId").getAsLong()));
      JsonArray page = new JsonArray();
      for (int i = 0; i < older.size() && i < count; i++) page.add(forCaller(older.get(i), caller));
      JsonObject cursors = new JsonObject();
      if (older.size() > count) cursors.addProperty("beforeId", older.get(count - 1).get("commentId").getAsString());
      JsonObject out = StubServer.wrap("comments", page);
      out.add("cursors", cursors);
      return out;
    });
    stub.route("POST", "posts/([^/]+)/comments", true, (ex, m, caller) -> {
      JsonObject post = stub.find("posts", "postId", m.group(1));
      if (!flag(post, "internalDiscussionsEnabled") || !flag(post, "userCommentable")) {
        throw new StubServer.ApiException(403, "forbidden", "This post takes no comments.");
      }
      JsonObject body = StubServer.readBody(ex);
      String text = body.has("commentText") ? body.get("commentText").getAsString().trim() : "";
      if (text.isEmpty()) throw new StubServer.ApiException(400, "empty_comment", "Write something first.");
      long parent = body.has("parentCommentId") ? body.get("parentCommentId").getAsLong() : 0;
      if (parent > 0) {
        JsonObject p = comment(stub, m.group(1), parent);
        p.addProperty("numberOfReplies", p.get("numberOfReplies").getAsLong() + 1);
      }
      long id = 1;
      for (JsonElement e : comments(stub)) id = Math.max(id, e.getAsJsonObject().get("commentId").getAsLong() + 1);
      JsonObject user = caller.getAsJsonObject("user");
      JsonObject creator = new JsonObject();
      creator.add("userId", user.get("id"));
      creator.add("displayName", user.get("displayName"));
      creator.addProperty("isActive", true);
      JsonObject c = new JsonObject();
      c.addProperty("commentId", id);
      c.addProperty("parentCommentId", parent);
      c.addProperty("postId", m.group(1));
      c.addProperty("commentText", text.replaceAll("@\\[User:\\d+:([^\\]]+)\\]", "@$1"));
      c.addProperty("commentTextWithEntities", text);
      c.add("creatorInfo", creator);
      c.addProperty("createdDate", Instant.now().toString());
      c.addProperty("numberOfReplies", 0);
      c.addProperty("visibilityStatus", "Visible");
      c.add("likedBy", new JsonArray());
      comments(stub).add(c);
      Matcher mention = MENTION.matcher(text);
      while (mention.find()) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "m" + id + "-" + mention.group(1));
        n.addProperty("read", false);
        n.addProperty("type", "Mention");
        n.addProperty("title", user.get("displayName").getAsString() + " mentioned you in a comment");
        n.addProperty("articleId", m.group(1));
        // A reply is found in the discussion's list through its parent.
        n.addProperty("articleCommentId", parent > 0 ? parent : id);
        n.add("createdDate", c.get("createdDate"));
        HomeRoutes.notify(stub.findUser(Long.parseLong(mention.group(1))), n);
      }
      if (!post.has("statistics") || post.get("statistics").isJsonNull()) post.add("statistics", new JsonObject());
      JsonObject stats = post.getAsJsonObject("statistics");
      stats.addProperty("commentCount", (stats.has("commentCount") ? stats.get("commentCount").getAsLong() : 0) + 1);
      return forCaller(c, caller);
    });
    stub.route("PUT", "posts/([^/]+)/comments/(\\d+)/like", true, (ex, m, caller) -> {
      JsonObject c = comment(stub, m.group(1), Long.parseLong(m.group(2)));
      JsonPrimitive me = new JsonPrimitive(userId(caller));
      if (!c.getAsJsonArray("likedBy").contains(me)) c.getAsJsonArray("likedBy").add(me);
      return forCaller(c, caller);
    });
    stub.route("DELETE", "posts/([^/]+)/comments/(\\d+)/like", true, (ex, m, caller) -> {
      JsonObject c = comment(stub, m.group(1), Long.parseLong(m.group(2)));
      c.getAsJsonArray("likedBy").remove(new JsonPrimitive(userId(caller)));
      return forCaller(c, caller);
    });
    stub.route("GET", "posts/([^/]+)/comments/(\\d+)/likes", true, (ex, m, caller) -> {
      JsonArray likedBy = comment(stub, m.group(1), Long.parseLong(m.group(2))).getAsJsonArray("likedBy");
      JsonArray users = new JsonArray();
      for (JsonElement id : likedBy) users.add(overview(stub.findUser(id.getAsLong())));
      return StubServer.wrap("users", users);
    });
    stub.route("GET", "posts/([^/]+)/(likes|shares)", true, (ex, m, caller) -> {
      stub.find("posts", "postId", m.group(1));
      JsonArray users = new JsonArray();
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        JsonArray list = e.getAsJsonObject().getAsJsonArray(m.group(2));
        boolean listed = false;
        for (JsonElement item : list == null ? new JsonArray() : list) {
          // A like is the post's id, a share the record that ShareRoutes keeps.
          listed |= (item.isJsonObject() ? item.getAsJsonObject().get("postId") : item).getAsString().equals(m.group(1));
        }
        if (listed) users.add(overview(e.getAsJsonObject()));
      }
      return StubServer.wrap("users", users);
    });
    stub.route("GET", "users/mentions", true, (ex, m, caller) -> {
      String q = StubServer.query(ex).getOrDefault("q", "").toLowerCase(Locale.ROOT);
      JsonArray results = new JsonArray();
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
        if (results.size() < 10 && user.get("displayName").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
          JsonObject r = new JsonObject();
          r.addProperty("id", user.get("id").getAsString());
          r.add("name", user.get("displayName"));
          results.add(r);
        }
      }
      return StubServer.wrap("results", results);
    });
  }

  private static JsonArray comments(StubServer stub) {
    if (!stub.data.has("comments")) stub.data.add("comments", new JsonArray());
    return stub.data.getAsJsonArray("comments");
  }

  private static JsonObject comment(StubServer stub, String postId, long commentId) {
    for (JsonElement e : comments(stub)) {
      JsonObject c = e.getAsJsonObject();
      if (c.get("commentId").getAsLong() == commentId && c.get("postId").getAsString().equals(postId)) return c;
    }
    throw new StubServer.ApiException(404, "not_found", "It was not found.");
  }

  private static boolean flag(JsonObject o, String name) {
    return o.has(name) && o.get(name).getAsBoolean();
  }

  private static long userId(JsonObject record) {
    return record.getAsJsonObject("user").get("id").getAsLong();
  }

  private static JsonObject overview(JsonObject record) {
    JsonObject user = record.getAsJsonObject("user");
    JsonObject o = new JsonObject();
    o.add("userId", user.get("id"));
    o.add("displayName", user.get("displayName"));
    o.addProperty("isActive", true);
    return o;
  }

  /** The comment as the caller sees it: its like count and whether they liked it. */
  private static JsonObject forCaller(JsonObject c, JsonObject caller) {
    JsonObject out = c.deepCopy();
    JsonArray likedBy = out.remove("likedBy").getAsJsonArray();
    out.addProperty("numberOfLikes", likedBy.size());
    out.addProperty("isLikedByUser", likedBy.contains(new JsonPrimitive(userId(caller))));
    return out;
  }
}
