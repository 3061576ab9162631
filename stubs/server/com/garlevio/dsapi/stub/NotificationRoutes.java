package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in back end, notifications (part of StubServer: stands in for the app's REST back end).
 * The list and the unread count are HomeRoutes'. The preferences are the seed's
 * "notificationPreferences" ({id, delivery: mobile|email, displayName, description, enabled});
 * a member's own values live on the user record ("notificationPreferences": {id: enabled}).
 *   PUT /api/notifications/{id}/read     -> DsApiSuccess; the member's notification is read;
 *                                           404 not_found for an id the member doesn't have
 *   GET /api/notifications/preferences   -> {mobilePreferences, emailPreferences} with the member's values
 *   PUT /api/notifications/preferences {id: enabled, ...} -> the same lists after the change;
 *                                           400 invalid_preference for an unknown id
 */
public final class NotificationRoutes {
  private NotificationRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("PUT", "notifications/([^/]+)/read", true, (ex, m, caller) -> {
      if (caller.has("notifications")) {
        for (JsonElement e : caller.getAsJsonArray("notifications")) {
          if (e.getAsJsonObject().get("id").getAsString().equals(m.group(1))) {
            e.getAsJsonObject().addProperty("read", true);
            return new JsonObject();
          }
        }
      }
      throw new StubServer.ApiException(404, "not_found", "No such notification.");
    });
    stub.route("GET", "notifications/preferences", true, (ex, m, caller) -> preferences(stub, caller));
    stub.route("PUT", "notifications/preferences", true, (ex, m, caller) -> {
      JsonObject changes = StubServer.readBody(ex);
      JsonObject own = caller.has("notificationPreferences") ? caller.getAsJsonObject("notificationPreferences") : new JsonObject();
      for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
        if (find(stub, change.getKey()) == null) {
          throw new StubServer.ApiException(400, "invalid_preference", "Unknown preference " + change.getKey() + ".");
        }
        own.addProperty(change.getKey(), change.getValue().getAsBoolean());
      }
      caller.add("notificationPreferences", own);
      return preferences(stub, caller);
    });
  }

  private static JsonObject find(StubServer stub, String id) {
    for (JsonElement e : stub.data.getAsJsonArray("notificationPreferences")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    return null;
  }

  private static JsonObject preferences(StubServer stub, JsonObject caller) {
    JsonObject own = caller.has("notificationPreferences") ? caller.getAsJsonObject("notificationPreferences") : new JsonObject();
    JsonArray mobile = new JsonArray();
    JsonArray email = new JsonArray();
    for (JsonElement e : stub.data.getAsJsonArray("notificationPreferences")) {
      JsonObject pref = e.getAsJsonObject().deepCopy();
      String id = pref.get("id").getAsString();
      if (own.has(id)) pref.add("enabled", own.get(id));
      ("email".equals(pref.remove("delivery").getAsString()) ? email : mobile).add(pref);
    }
    JsonObject out = StubServer.wrap("mobilePreferences", mobile);
    out.add("emailPreferences", email);
    return out;
  }
}
