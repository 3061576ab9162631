package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in back end, broadcasts (part of StubServer: stands in for the app's REST back end).
 * Seed: "divisions" [{divisionId, name, memberIds}] and "broadcasts" (each with senderId,
 * recipientIds and the member lists viewedBy, acknowledgedBy, sharedPostBy, viewedPostBy); their
 * recipients have the notification that a sent broadcast gives.
 *   GET  /api/divisions                   -> DsApiDivisions {divisions [{divisionId, name}]}
 *   GET  /api/users/me/permissionsInfo    -> DsApiUserPermissionsInfo {editBroadcast: division ids};
 *                                            all divisions for a user with permissions.editBroadcast
 *   GET  /api/broadcasts/recipients?q&divisionIds -> DsApiTypeAhead {results [{id, name}]}: members
 *                                            (of those divisions, if given) whose name contains q
 *   GET  /api/broadcasts/reportingManagers?q -> DsApiTypeAhead: members with reports whose name contains q
 *   POST /api/broadcastImages {imageData} -> DsApiImageInfo {url} of the stored image
 *   POST /api/broadcasts {headline, message, priority, requireAck, senderId, postId, imageUrl,
 *        recipients | divisionIds | searchType + managerId | allMembers, channels, scheduledDate}
 *                                         -> DsApiBroadcastInfo, stored; each recipient gets a notification
 *                                            {type Broadcast, destinationId: its id}; 400 headline_required,
 *                                            400 no_recipients when nobody is reached
 *   GET  /api/broadcasts/sent?offset&count -> DsApiBroadcastInfoList: the caller's, newest first
 *   GET  /api/broadcasts/{id}/details      -> DsApiBroadcastDetails {posts, readConfirmationRequested, recipients{total}}
 *   GET  /api/broadcasts/{id}/report/{recipients|viewed|acknowledged|sharedPost|viewedPost}?offset&count
 *                                         -> DsApiUserOverviews {users}
 *   GET  /api/broadcasts/{id}              -> DsApiBroadcastInfo as its recipient sees it (marks it viewed);
 *                                            404 not_found when the caller is not a recipient
 *   POST /api/broadcasts/{id}/acknowledge  -> DsApiBroadcastInfo with readConfirmationDate
 */
public final class BroadcastRoutes {
  private BroadcastRoutes() {
  }

  public static void register(StubServer stub) {
    // The seed's broadcasts have reached their recipients, as a sent one does.
    for (JsonElement b : array(stub, "broadcasts")) notifyRecipients(stub, b.getAsJsonObject());
    stub.route("GET", "divisions", true, (ex, m, caller) -> {
      JsonArray list = new JsonArray();
      for (JsonElement d : array(stub, "divisions")) {
        JsonObject division = new JsonObject();
        division.add("divisionId", d.getAsJsonObject().get("divisionId"));
        division.add("name", d.getAsJsonObject().get("name"));
        list.add(division);
      }
      return StubServer.wrap("divisions", list);
    });
    stub.route("GET", "users/me/permissionsInfo", true, (ex, m, caller) -> {
      JsonArray ids = new JsonArray();
      if (canBroadcast(caller)) {
        for (JsonElement d : array(stub, "divisions")) ids.add(d.getAsJsonObject().get("divisionId"));
      }
      return StubServer.wrap("editBroadcast", ids);
    });
    stub.route("GET", "broadcasts/recipients", true, (ex, m, caller) -> {
      Map<String, String> query = StubServer.query(ex);
      Set<Long> inDivisions = null;
      if (query.containsKey("divisionIds")) {
        inDivisions = new LinkedHashSet<>();
        for (String id : query.get("divisionIds").split(",")) {
          for (JsonElement d : array(stub, "divisions")) {
            if (d.getAsJsonObject().get("divisionId").getAsString().equals(id.trim())) {
              for (JsonElement member : d.getAsJsonObject().getAsJsonArray("memberIds")) inDivisions.add(member.getAsLong());
            }
          }
        }
      }
      JsonArray results = new JsonArray();
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
        if ((inDivisions == null || inDivisions.contains(user.get("id").getAsLong())) && matches(user, query.get("q"))) {
          results.add(result(user));
        }
      }
      return StubServer.wrap("results", results);
    });
    stub.route("GET", "broadcasts/reportingManagers", true, (ex, m, caller) -> {
      String q = StubServer.query(ex).get("q");
      JsonArray results = new JsonArray();
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
        if (!reportsTo(stub, user.get("id").getAsLong()).isEmpty() && matches(user, q)) results.add(result(user));
      }
      return StubServer.wrap("results", results);
    });
    stub.route("POST", "broadcastImages", true, (ex, m, caller) -> {
      JsonObject body = StubServer.readBody(ex);
      if (!body.has("imageData") || body.get("imageData").getAsString().isEmpty()) {
        throw new StubServer.ApiException(400, "image_required", "No image was sent.");
      }
      JsonObject image = new JsonObject();
      image.addProperty("url", "https://img." + stub.data.get("domain").getAsString() + "/broadcasts/"
          + Integer.toHexString(body.get("imageData").getAsString().hashCode()) + ".jpg");
      return image;
    });
    stub.route("POST", "broadcasts", true, (ex, m, caller) -> send(stub, StubServer.readBody(ex), caller));
    stub.route("GET", "broadcasts/sent", true, (ex, m, caller) -> {
      List<JsonElement> mine = new ArrayList<>();
      JsonArray all = array(stub, "broadcasts");
      for (int i = all.size() - 1; i >= 0; i--) {
        JsonObject b = all.get(i).getAsJsonObject();
        if (b.get("createdBy").getAsLong() == userId(caller)) mine.add(info(stub, b, null));
      }
      return StubServer.wrap("broadcasts", StubServer.page(mine, StubServer.query(ex)));
    });
    stub.route("GET", "broadcasts/(\\d+)/details", true, (ex, m, caller) -> {
      JsonObject b = stub.find("broadcasts", "id", m.group(1));
      JsonObject details = new JsonObject();
      details.add("posts", posts(stub, b));
      details.add("readConfirmationRequested", b.get("requireAck"));
      details.add("recipients", StubServer.wrap("total", new JsonPrimitive(b.getAsJsonArray("recipientIds").size())));
      return details;
    });
    stub.route("GET", "broadcasts/(\\d+)/report/(recipients|viewed|acknowledged|sharedPost|viewedPost)", true, (ex, m, caller) -> {
      JsonObject b = stub.find("broadcasts", "id", m.group(1));
      String list = m.group(2).equals("recipients") ? "recipientIds" : m.group(2) + "By";
      List<JsonElement> users = new ArrayList<>();
      for (JsonElement id : b.getAsJsonArray(list)) users.add(overview(stub.findUser(id.getAsLong()).getAsJsonObject("user")));
      return StubServer.wrap("users", StubServer.page(users, StubServer.query(ex)));
    });
    stub.route("GET", "broadcasts/(\\d+)", true, (ex, m, caller) -> {
      JsonObject b = received(stub, m.group(1), caller);
      addOnce(b.getAsJsonArray("viewedBy"), userId(caller));
      return info(stub, b, caller);
    });
    stub.route("POST", "broadcasts/(\\d+)/acknowledge", true, (ex, m, caller) -> {
      JsonObject b = received(stub, m.group(1), caller);
      if (!b.has("acknowledgedDates")) b.add("acknowledgedDates", new JsonObject());
      if (!b.getAsJsonObject("acknowledgedDates").has(String.valueOf(userId(caller)))) {
        b.getAsJsonObject("acknowledgedDates").addProperty(String.valueOf(userId(caller)), Instant.now().toString());
      }
      addOnce(b.getAsJsonArray("acknowledgedBy"), userId(caller));
      return info(stub, b, caller);
    });
  }

  private static JsonObject send(StubServer stub, JsonObject body, JsonObject caller) {
    if (!canBroadcast(caller)) throw new StubServer.ApiException(403, "forbidden", "You may not send broadcasts.");
    if (!body.has("headline") || body.get("headline").getAsString().trim().isEmpty()) {
      throw new StubServer.ApiException(400, "headline_required", "A broadcast needs a headline.");
    }
    Set<Long> recipients = new LinkedHashSet<>();
    if (body.has("allMembers") && body.get("allMembers").getAsBoolean()) {
      for (JsonElement e : stub.data.getAsJsonArray("users")) recipients.add(e.getAsJsonObject().getAsJsonObject("user").get("id").getAsLong());
    } else if (body.has("recipients") && body.getAsJsonArray("recipients").size() > 0) {
      for (JsonElement id : body.getAsJsonArray("recipients")) recipients.add(stub.findUser(id.getAsLong()).getAsJsonObject("user").get("id").getAsLong());
    } else if (body.has("searchType")) {
      long manager = body.has("managerId") && body.get("managerId").getAsLong() > 0 ? body.get("managerId").getAsLong() : userId(caller);
      String type = body.get("searchType").getAsString();
      if (type.equals("FullOrganization")) {
        for (JsonElement e : stub.data.getAsJsonArray("users")) recipients.add(e.getAsJsonObject().getAsJsonObject("user").get("id").getAsLong());
      } else {
        List<Long> reports = reportsTo(stub, manager);
        for (int i = 0; type.equals("ExtendedReports") && i < reports.size(); i++) {
          for (Long r : reportsTo(stub, reports.get(i))) if (!reports.contains(r)) reports.add(r);
        }
        recipients.addAll(reports);
      }
    } else if (body.has("divisionIds")) {
      for (JsonElement id : body.getAsJsonArray("divisionIds")) {
        JsonObject division = stub.find("divisions", "divisionId", id.getAsString());
        for (JsonElement member : division.getAsJsonArray("memberIds")) recipients.add(member.getAsLong());
      }
    }
    if (recipients.isEmpty()) throw new StubServer.ApiException(400, "no_recipients", "The broadcast reaches nobody.");
    JsonArray all = array(stub, "broadcasts");
    JsonObject b = new JsonObject();
    b.addProperty("id", all.size() + 101);
    b.addProperty("createdBy", userId(caller));
    b.addProperty("senderId", body.has("senderId") && body.get("senderId").getAsLong() > 0 ? userId(caller) : -1);
    for (String key : new String[]{"headline", "message", "postId", "imageUrl", "scheduledDate", "channels"}) {
      if (body.has(key)) b.add(key, body.get(key));
    }
    b.addProperty("priority", body.has("priority") ? body.get("priority").getAsString() : "Normal");
    b.addProperty("requireAck", body.has("requireAck") && body.get("requireAck").getAsBoolean());
    b.addProperty("sentDate", body.has("scheduledDate") ? body.get("scheduledDate").getAsString() : Instant.now().toString());
    JsonArray ids = new JsonArray();
    recipients.forEach(ids::add);
    b.add("recipientIds", ids);
    for (String list : new String[]{"viewedBy", "acknowledgedBy", "sharedPostBy", "viewedPostBy"}) b.add(list, new JsonArray());
    all.add(b);
    notifyRecipients(stub, b);
    return info(stub, b, null);
  }

  /** Gives each recipient of the broadcast a notification that names it. */
  private static void notifyRecipients(StubServer stub, JsonObject b) {
    for (JsonElement id : b.getAsJsonArray("recipientIds")) {
      JsonObject n = new JsonObject();
      n.addProperty("id", "b" + b.get("id").getAsString());
      n.addProperty("read", false);
      n.addProperty("type", "Broadcast");
      n.addProperty("title", "New broadcast: " + b.get("headline").getAsString());
      n.addProperty("destinationId", b.get("id").getAsString());
      n.add("createdDate", b.get("sentDate"));
      HomeRoutes.notify(stub.findUser(id.getAsLong()), n);
    }
  }

  /** The broadcast as DsApiBroadcastInfo; with a reader, their acknowledgement date. */
  private static JsonObject info(StubServer stub, JsonObject b, JsonObject reader) {
    JsonObject info = new JsonObject();
    info.add("id", b.get("id"));
    info.add("headline", b.get("headline"));
    info.add("customMessage", b.get("message"));
    info.add("priority", b.get("priority"));
    info.add("sentDate", b.get("sentDate"));
    info.add("readConfirmationRequested", b.get("requireAck"));
    long sender = b.get("senderId").getAsLong();
    if (sender > 0) info.add("senderInfo", overview(stub.findUser(sender).getAsJsonObject("user")));
    info.add("posts", posts(stub, b));
    if (b.has("imageUrl")) {
      JsonObject image = new JsonObject();
      image.add("url", b.get("imageUrl"));
      info.add("images", StubServer.wrap("original", image));
    }
    if (b.has("surveyIds")) info.add("surveyIds", b.get("surveyIds"));
    if (b.has("newsletterIds")) info.add("newsletterIds", b.get("newsletterIds"));
    if (reader != null && b.has("acknowledgedDates") && b.getAsJsonObject("acknowledgedDates").has(String.valueOf(userId(reader)))) {
      info.add("readConfirmationDate", b.getAsJsonObject("acknowledgedDates").get(String.valueOf(userId(reader))));
    }
    return info;
  }

  private static JsonObject received(StubServer stub, String id, JsonObject caller) {
    JsonObject b = stub.find("broadcasts", "id", id);
    for (JsonElement r : b.getAsJsonArray("recipientIds")) {
      if (r.getAsLong() == userId(caller)) return b;
    }
    throw new StubServer.ApiException(404, "not_found", "It was not found.");
  }

  private static JsonArray posts(StubServer stub, JsonObject b) {
    JsonArray posts = new JsonArray();
    if (b.has("postId") && !b.get("postId").isJsonNull()) posts.add(stub.find("posts", "postId", b.get("postId").getAsString()));
    return posts;
  }

  private static List<Long> reportsTo(StubServer stub, long managerId) {
    List<Long> reports = new ArrayList<>();
    for (JsonElement e : stub.data.getAsJsonArray("users")) {
      JsonObject record = e.getAsJsonObject();
      if (record.has("managerId") && record.get("managerId").getAsLong() == managerId) {
        reports.add(record.getAsJsonObject("user").get("id").getAsLong());
      }
    }
    return reports;
  }

  private static boolean canBroadcast(JsonObject caller) {
    JsonObject permissions = caller.getAsJsonObject("permissions");
    return permissions.has("editBroadcast") && permissions.get("editBroadcast").getAsBoolean();
  }

  private static boolean matches(JsonObject user, String q) {
    return q != null && user.get("displayName").getAsString().toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT).trim());
  }

  private static JsonObject result(JsonObject user) {
    JsonObject r = new JsonObject();
    r.addProperty("id", user.get("id").getAsString());
    r.add("name", user.get("displayName"));
    return r;
  }

  private static JsonObject overview(JsonObject user) {
    JsonObject o = new JsonObject();
    o.add("userId", user.get("id"));
    o.add("displayName", user.get("displayName"));
    o.addProperty("isActive", true);
    return o;
  }

  private static void addOnce(JsonArray list, long id) {
    for (JsonElement e : list) if (e.getAsLong() == id) return;
    list.add(id);
  }

  private static long userId(JsonObject caller) {
    return caller.getAsJsonObject("user").get("id").getAsLong();
  }

  private static JsonArray array(StubServer stub, String name) {
    if (!stub.data.has(name)) stub.data.add(name, new JsonArray());
    return stub.data.getAsJsonArray(name);
  }
}
