package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in back end, sharing (part of StubServer: stands in for the app's REST back end). The
 * member's channels, shares, scheduled shares and reactions live on the caller's user record
 * ("channels", "shares", "scheduledShares", "reactions").
 *   POST   /api/posts/{id}/shares      {scheduleType Now|Auto|Manual, scheduledDates, userChannelIds, text,
 *                                      reason, activityId} -> DsApiScheduledShares {shares}: Now records
 *                                      the share (the post counts one more share, the member earns its
 *                                      sharePoints); Auto schedules it two hours ahead, Manual at each date.
 *                                      400 invalid_channel (not the caller's, or needs sign-in again),
 *                                      400 past_date, 403 not_shareable
 *   POST   /api/posts/{id}/reactions   {reactionType, userChannelIds, text} -> DsApiSuccess; the channels
 *                                      must be on the post's network (400 invalid_channel)
 *   GET    /api/users/{id}/shares      -> {posts: [DsApiPostComments]}: the member's shares, one group per
 *                                      post, latest first (403 for another user)
 *   GET    /api/users/{id}/scheduledShares -> {schedules: [DsApiScheduledShares]}: one group per schedule,
 *                                      soonest first
 *   PUT    /api/scheduledShares        {ids, nextShareDate} -> DsApiScheduledShares: moved (400 past_date)
 *   DELETE /api/scheduledShares/{id}   -> DsApiSuccess; the whole schedule of that share is gone
 * Browser page (not under /api): GET /Api/MobileSocialPopup?channel&accessToken&returnUrl connects a
 * channel of that network for the token's member and redirects to
 * returnUrl#VoiceStormSocialCallback&userChannelId=N (or &error={"messages":[...]}).
 */
public final class ShareRoutes {
  private ShareRoutes() {
  }

  public static void register(StubServer stub) {
    AtomicLong ids = new AtomicLong(9000);
    stub.route("POST", "posts/([^/]+)/shares", true, (ex, m, caller) -> {
      JsonObject post = stub.find("posts", "postId", m.group(1));
      JsonObject body = StubServer.readBody(ex);
      if (!post.has("userShareable") || !post.get("userShareable").getAsBoolean()) {
        throw new StubServer.ApiException(403, "not_shareable", "This post can't be shared.");
      }
      List<JsonObject> channels = channels(caller, body);
      String type = body.has("scheduleType") ? body.get("scheduleType").getAsString() : "Now";
      JsonArray created = new JsonArray();
      if (type.equals("Now")) {
        for (JsonObject channel : channels) {
          JsonObject share = record(ids.incrementAndGet(), post, channel, body, "date", Instant.now());
          list(caller, "shares").add(share);
          created.add(share);
        }
        JsonObject stats = post.has("statistics") ? post.getAsJsonObject("statistics") : new JsonObject();
        stats.addProperty("shareCount", (stats.has("shareCount") ? stats.get("shareCount").getAsInt() : 0) + 1);
        post.add("statistics", stats);
        JsonObject user = caller.getAsJsonObject("user");
        int points = post.has("sharePoints") ? post.get("sharePoints").getAsInt() : 0;
        user.addProperty("pointBalance", (user.has("pointBalance") ? user.get("pointBalance").getAsInt() : 0) + points);
        return StubServer.wrap("shares", created);
      }
      List<Instant> dates = new ArrayList<>();
      if (type.equals("Auto")) {
        dates.add(Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES));
      } else if (body.has("scheduledDates") && body.get("scheduledDates").isJsonArray()) {
        for (JsonElement d : body.getAsJsonArray("scheduledDates")) {
          dates.add(future(d.getAsString()));
        }
      }
      if (dates.isEmpty()) {
        throw new StubServer.ApiException(400, "no_date", "Pick a time for the share.");
      }
      for (Instant date : dates) {
        long scheduleId = ids.incrementAndGet();
        for (JsonObject channel : channels) {
          JsonObject share = record(ids.incrementAndGet(), post, channel, body, "nextShareDate", date);
          share.addProperty("scheduleId", scheduleId);
          list(caller, "scheduledShares").add(share);
          created.add(share);
        }
      }
      return StubServer.wrap("shares", created);
    });
    stub.route("POST", "posts/([^/]+)/reactions", true, (ex, m, caller) -> {
      JsonObject post = stub.find("posts", "postId", m.group(1));
      JsonObject body = StubServer.readBody(ex);
      String network = post.has("provider") ? network(post.get("provider").getAsString()) : "";
      for (JsonObject channel : channels(caller, body)) {
        if (network.isEmpty() || !network.equals(network(channel.get("provider").getAsString()))) {
          throw new StubServer.ApiException(400, "invalid_channel", "This account is not on the post's network.");
        }
        JsonObject reaction = new JsonObject();
        reaction.addProperty("postId", post.get("postId").getAsString());
        reaction.add("reactionType", body.get("reactionType"));
        reaction.add("userChannelId", channel.get("userChannelId"));
        reaction.add("text", body.get("text"));
        list(caller, "reactions").add(reaction);
      }
      return new JsonObject();
    });
    stub.route("GET", "users/(\\d+)/shares", true, (ex, m, caller) -> {
      own(caller, m.group(1));
      Map<String, JsonArray> byPost = new LinkedHashMap<>();
      JsonArray shares = list(caller, "shares");
      for (int i = shares.size() - 1; i >= 0; i--) {
        JsonObject share = shares.get(i).getAsJsonObject();
        byPost.computeIfAbsent(share.get("postId").getAsString(), k -> new JsonArray()).add(share);
      }
      return StubServer.wrap("posts", groups(byPost, "comments"));
    });
    stub.route("GET", "users/(\\d+)/scheduledShares", true, (ex, m, caller) -> {
      own(caller, m.group(1));
      List<JsonElement> sorted = new ArrayList<>();
      list(caller, "scheduledShares").forEach(sorted::add);
      sorted.sort((a, b) -> a.getAsJsonObject().get("nextShareDate").getAsString()
          .compareTo(b.getAsJsonObject().get("nextShareDate").getAsString()));
      Map<String, JsonArray> bySchedule = new LinkedHashMap<>();
      for (JsonElement share : sorted) {
        bySchedule.computeIfAbsent(share.getAsJsonObject().get("scheduleId").getAsString(), k -> new JsonArray()).add(share);
      }
      return StubServer.wrap("schedules", groups(bySchedule, "shares"));
    });
    stub.route("PUT", "scheduledShares", true, (ex, m, caller) -> {
      JsonObject body = StubServer.readBody(ex);
      Instant date = future(body.get("nextShareDate").getAsString());
      JsonArray moved = new JsonArray();
      for (JsonElement id : body.getAsJsonArray("ids")) {
        JsonObject share = scheduled(caller, id.getAsLong());
        share.addProperty("nextShareDate", date.toString());
        moved.add(share);
      }
      return StubServer.wrap("shares", moved);
    });
    stub.route("DELETE", "scheduledShares/(\\d+)", true, (ex, m, caller) -> {
      long scheduleId = scheduled(caller, Long.parseLong(m.group(1))).get("scheduleId").getAsLong();
      list(caller, "scheduledShares").asList().removeIf(s -> s.getAsJsonObject().get("scheduleId").getAsLong() == scheduleId);
      return new JsonObject();
    });
    stub.page("/Api/MobileSocialPopup", ex -> {
      Map<String, String> q = StubServer.query(ex);
      JsonObject caller = stub.userForToken(q.get("accessToken"));
      String network = q.getOrDefault("channel", "");
      String result;
      if (caller == null) {
        result = "&error=" + URLEncoder.encode("{\"messages\":[\"Please sign in again.\"]}", StandardCharsets.UTF_8);
      } else if (!stub.data.getAsJsonObject("providers").has(network)) {
        result = "&error=" + URLEncoder.encode("{\"messages\":[\"This network can't be connected.\"]}", StandardCharsets.UTF_8);
      } else {
        JsonObject channel = new JsonObject();
        long id = ids.incrementAndGet();
        channel.addProperty("userChannelId", id);
        channel.addProperty("provider", network);
        channel.add("displayName", caller.getAsJsonObject("user").get("displayName"));
        channel.addProperty("authRequired", false);
        channel.addProperty("sharingDefault", true);
        list(caller, "channels").add(channel);
        result = "&userChannelId=" + id;
      }
      ex.getResponseHeaders().set("Location", q.get("returnUrl") + "#VoiceStormSocialCallback" + result);
      ex.sendResponseHeaders(302, -1);
      try (OutputStream out = ex.getResponseBody()) {
        out.flush();
      }
    });
  }

  /** The caller's channels named in the body: at least one, each usable. */
  private static List<JsonObject> channels(JsonObject caller, JsonObject body) {
    List<JsonObject> result = new ArrayList<>();
    if (body.has("userChannelIds") && body.get("userChannelIds").isJsonArray()) {
      for (JsonElement id : body.getAsJsonArray("userChannelIds")) {
        JsonObject found = null;
        for (JsonElement c : list(caller, "channels")) {
          if (c.getAsJsonObject().get("userChannelId").getAsLong() == id.getAsLong()) {
            found = c.getAsJsonObject();
          }
        }
        if (found == null || (found.has("authRequired") && found.get("authRequired").getAsBoolean())) {
          throw new StubServer.ApiException(400, "invalid_channel", "One of the accounts can't be used.");
        }
        result.add(found);
      }
    }
    if (result.isEmpty()) {
      throw new StubServer.ApiException(400, "invalid_channel", "Choose an account to share to.");
    }
    return result;
  }

  private static JsonObject record(long id, JsonObject post, JsonObject channel, JsonObject body, String dateKey, Instant date) {
    JsonObject share = new JsonObject();
    share.addProperty("id", id);
    share.add("postId", post.get("postId"));
    share.add("title", post.get("title"));
    share.add("userChannelId", channel.get("userChannelId"));
    share.add("provider", channel.get("provider"));
    share.add("displayName", channel.get("displayName"));
    share.add("text", body.get("text"));
    share.addProperty(dateKey, date.toString());
    return share;
  }

  private static Instant future(String date) {
    Instant instant = Instant.parse(date);
    if (instant.isBefore(Instant.now())) {
      throw new StubServer.ApiException(400, "past_date", "That time has passed.");
    }
    return instant;
  }

  private static JsonObject scheduled(JsonObject caller, long id) {
    for (JsonElement s : list(caller, "scheduledShares")) {
      if (s.getAsJsonObject().get("id").getAsLong() == id) {
        return s.getAsJsonObject();
      }
    }
    throw new StubServer.ApiException(404, "not_found", "It was not found.");
  }

  private static JsonArray groups(Map<String, JsonArray> groups, String key) {
    JsonArray result = new JsonArray();
    groups.values().forEach(g -> result.add(StubServer.wrap(key, g)));
    return result;
  }

  private static void own(JsonObject caller, String userId) {
    if (caller.getAsJsonObject("user").get("id").getAsLong() != Long.parseLong(userId)) {
      throw new StubServer.ApiException(403, "forbidden", "You can only see your own shares.");
    }
  }

  /** The network of a provider: pages, groups and native variants belong to their network. */
  private static String network(String provider) {
    for (String base : new String[]{"Facebook", "LinkedIn", "Instagram", "Twitter"}) {
      if (provider.startsWith(base)) {
        return base;
      }
    }
    return provider;
  }

  private static JsonArray list(JsonObject record, String key) {
    if (!record.has(key) || !record.get(key).isJsonArray()) {
      record.add(key, new JsonArray());
    }
    return record.getAsJsonArray(key);
  }
}
