package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in back end, profile area (part of StubServer: stands in for the app's REST back end).
 * Bookmarks are the post ids on the caller's user record (PostRoutes adds and removes them).
 *   GET /api/users/{id}/bookmarks -> DsApiUserBookmarks {bookmarks: [{post {postId, title, permaLink,
 *                                    postImageUrlBase}}]}, newest saved first; 403 for another user
 *   GET /api/leaderboards/{id}      -> DsApiLeaderboard {leaderboardId, name, users: [{user, rank, points}]}:
 *                                    the seed board's members by point balance, best first (equal points
 *                                    share a rank); 404 not_found
 *   GET /api/users/{id}/awards      -> DsApiUserAwards {awards: [{title, description}]} from the user record's
 *                                    "awards"; 404 for an unknown user
 *   PUT /api/users/{id}/avatar      {image: base64 JPEG} -> DsApiUser, its images now {"profile": {url, width,
 *                                    height}} pointing at GET /avatars/{id}/{version}.jpg (the bytes); 403 for
 *                                    another user, 400 invalid_image when the data is not a JPEG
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
    stub.route("GET", "users/(\\d+)/awards", true, (ex, m, caller) -> {
      JsonObject record = stub.findUser(Long.parseLong(m.group(1)));
      return StubServer.wrap("awards", record.has("awards") ? record.get("awards") : new JsonArray());
    });
    stub.route("PUT", "users/(\\d+)/avatar", true, (ex, m, caller) -> {
      if (caller.getAsJsonObject("user").get("id").getAsLong() != Long.parseLong(m.group(1))) {
        throw new StubServer.ApiException(403, "forbidden", "You can only change your own picture.");
      }
      JsonObject body = StubServer.readBody(ex);
      byte[] jpeg = body.has("image") ? Base64.getDecoder().decode(body.get("image").getAsString()) : new byte[0];
      int[] size = jpegSize(jpeg);
      if (size == null) throw new StubServer.ApiException(400, "invalid_image", "The picture is not a JPEG image.");
      caller.addProperty("avatar", body.get("image").getAsString());
      int version = caller.has("avatarVersion") ? caller.get("avatarVersion").getAsInt() + 1 : 1;
      caller.addProperty("avatarVersion", version);
      JsonObject image = new JsonObject();
      image.addProperty("url", stub.getBaseUrl() + "/avatars/" + m.group(1) + "/" + version + ".jpg");
      image.addProperty("width", size[0]);
      image.addProperty("height", size[1]);
      JsonObject user = caller.getAsJsonObject("user");
      user.add("images", StubServer.wrap("profile", image));
      return user.deepCopy();
    });
    stub.page("/avatars/", ex -> {
      String[] parts = ex.getRequestURI().getPath().split("/");
      JsonObject record = stub.findUser(Long.parseLong(parts[2]));
      byte[] jpeg = record.has("avatar") ? Base64.getDecoder().decode(record.get("avatar").getAsString()) : new byte[0];
      ex.getResponseHeaders().set("Content-Type", "image/jpeg");
      ex.sendResponseHeaders(jpeg.length > 0 ? 200 : 404, jpeg.length > 0 ? jpeg.length : -1);
      try (java.io.OutputStream out = ex.getResponseBody()) {
        out.write(jpeg);
      }
    });
  }

  /** Width and height from a JPEG's start-of-frame marker, or null when the bytes are not a JPEG. */
  static int[] jpegSize(byte[] b) {
    if (b.length < 4 || (b[0] & 0xFF) != 0xFF || (b[1] & 0xFF) != 0xD8) return null;
    int i = 2;
    while (i + 9 < b.length && (b[i] & 0xFF) == 0xFF) {
      int marker = b[i + 1] & 0xFF;
      int length = ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
      if (marker >= 0xC0 && marker <= 0xC3) {
        return new int[]{((b[i + 7] & 0xFF) << 8) | (b[i + 8] & 0xFF), ((b[i + 5] & 0xFF) << 8) | (b[i + 6] & 0xFF)};
      }
      i += 2 + length;
    }
    return null;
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
