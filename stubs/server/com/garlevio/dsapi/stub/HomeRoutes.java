package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in back end, Home (part of StubServer: stands in for the app's REST back end). The member's
 * notifications live on the caller's user record ("notifications": [{id, read, ...}], newest first);
 * the leaderboards in the seed's "leaderboards" ({leaderboardId, userIds}).
 *   GET /api/notifications?beforeId&state=New -> DsApiUserNotifications {notifications, cursors {beforeId}}:
 *                                     those after the cursor, only the unread ones when state=New
 *   GET /api/notifications/summary?beforeId   -> {unreadCount} among those after the cursor
 *   GET /api/users/{id}/leaderboards          -> {leaderboards: [{leaderboardId}]} the member is on
 */
public final class HomeRoutes {
  private HomeRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "notifications", true, (ex, m, caller) -> {
      Map<String, String> query = StubServer.query(ex);
      boolean onlyNew = "New".equals(query.get("state"));
      JsonArray out = new JsonArray();
      for (JsonElement e : notifications(caller, query.get("beforeId"))) {
        if (!onlyNew || !e.getAsJsonObject().get("read").getAsBoolean()) out.add(e);
      }
      JsonObject page = StubServer.wrap("notifications", out);
      if (out.size() > 0) {
        page.add("cursors", StubServer.wrap("beforeId", out.get(out.size() - 1).getAsJsonObject().get("id")));
      }
      return page;
    });
    stub.route("GET", "notifications/summary", true, (ex, m, caller) -> {
      int unread = 0;
      for (JsonElement e : notifications(caller, StubServer.query(ex).get("beforeId"))) {
        if (!e.getAsJsonObject().get("read").getAsBoolean()) unread++;
      }
      return StubServer.wrap("unreadCount", new JsonPrimitive(unread));
    });
    stub.route("GET", "users/(\\d+)/leaderboards", true, (ex, m, caller) -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : stub.data.getAsJsonArray("leaderboards")) {
        if (e.getAsJsonObject().getAsJsonArray("userIds").contains(new JsonPrimitive(Long.parseLong(m.group(1))))) {
          out.add(StubServer.wrap("leaderboardId", e.getAsJsonObject().get("leaderboardId")));
        }
      }
      return StubServer.wrap("leaderboards", out);
    });
  }

  /** Puts the notification first among the member's. */
  static void notify(JsonObject record, JsonObject notification) {
    JsonArray notifications = new JsonArray();
    notifications.add(notification);
    if (record.has("notifications")) notifications.addAll(record.getAsJsonArray("notifications"));
    record.add("notifications", notifications);
  }

  /** The caller's notifications after the one with the cursor's id (all when there is none). */
  private static JsonArray notifications(JsonObject caller, String beforeId) {
    JsonArray all = caller.has("notifications") ? caller.getAsJsonArray("notifications") : new JsonArray();
    JsonArray out = new JsonArray();
    boolean after = beforeId == null;
    for (JsonElement e : all) {
      if (after) out.add(e);
      after |= e.getAsJsonObject().get("id").getAsString().equals(beforeId);
    }
    return out;
  }
}
