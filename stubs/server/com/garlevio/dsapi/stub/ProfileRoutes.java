package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in back end, profile area (part of StubServer: stands in for the app's REST back end).
 * Bookmarks are the post ids on the caller's user record (PostRoutes adds and removes them).
 *   GET /api/users/{id}/bookmarks -> DsApiUserBookmarks {bookmarks: [{post {postId, title, permaLink,
 *                                    postImageUrlBase}}]}, newest saved first; 403 for another user
 *   GET /api/leaderboards/{id}      -> DsApiLeaderboard {leaderboardId, name, users: [{user, rank, points}]}:
 *                                    the seed board's members by point balance, best first (equal points
 *                                    share a rank); 404 not_found
 */
public final class ProfileRoutes {
  private ProfileRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "users/(\\d+)/bookmarks", true, (ex, m, caller) -> {
      if (caller.getAsJsonObject("user").get("id").getAsLong() != Long.parseLong(m.group(1))) {
        throw new StubServer.ApiException(403, "forbidden", "You can only see your own bookmarks.");
      }
      JsonArray ids = caller.has("bookmarks") ? caller.getAsJsonArray("bookmarks") : new JsonArray();
      JsonArray out = new JsonArray();
      for (int i = ids.size() - 1; i >= 0; i--) {
        out.add(StubServer.wrap("post", bookmarkedPost(stub, stub.find("posts", "postId", ids.get(i).getAsString()))));
      }
      return StubServer.wrap("bookmarks", out);
    });
    stub.route("GET", "leaderboards/(\\d+)", true, (ex, m, caller) -> {
      JsonObject board = stub.find("leaderboards", "leaderboardId", m.group(1));
      List<JsonObject> users = new ArrayList<>();
      for (JsonElement id : board.getAsJsonArray("userIds")) {
        users.add(stub.findUser(id.getAsLong()).getAsJsonObject("user"));
      }
      users.sort((a, b) -> Long.compare(b.get("pointBalance").getAsLong(), a.get("pointBalance").getAsLong()));
      JsonArray ranked = new JsonArray();
      long rank = 0;
      long last = Long.MIN_VALUE;
      for (int i = 0; i < users.size(); i++) {
        long points = users.get(i).get("pointBalance").getAsLong();
        if (points != last) rank = i + 1;
        last = points;
        JsonObject entry = StubServer.wrap("user", users.get(i));
        entry.addProperty("rank", rank);
        entry.addProperty("points", points);
        ranked.add(entry);
      }
      JsonObject out = new JsonObject();
      out.add("leaderboardId", board.get("leaderboardId"));
      out.add("name", board.get("name"));
      out.add("users", ranked);
      return out;
    });
  }

  /** The post as a bookmark lists it: its link (the clean one, else its page) and its first image. */
  private static JsonObject bookmarkedPost(StubServer stub, JsonObject post) {
    JsonObject out = new JsonObject();
    out.add("postId", post.get("postId"));
    out.add("title", post.get("title"));
    out.addProperty("permaLink", post.has("cleanPermaLink") ? post.get("cleanPermaLink").getAsString()
        : "https://" + stub.data.get("domain").getAsString() + "/posts/" + post.get("postId").getAsString());
    if (post.has("images")) {
      for (java.util.Map.Entry<String, JsonElement> image : post.getAsJsonObject("images").entrySet()) {
        out.add("postImageUrlBase", image.getValue().getAsJsonObject().get("url"));
        break;
      }
    }
    return out;
  }
}
