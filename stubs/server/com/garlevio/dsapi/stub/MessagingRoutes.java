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
import java.util.UUID;

/**
 * Stand-in back end, messaging (part of StubServer: stands in for the app's REST back end).
 * Conversations live in the seed's "conversations": {conversationId, conversationType (null or
 * "ManagerToMember"), participantIds, messages (oldest first: {messageText, createdDate, userId,
 * post}), unread {userId: count}, archivedBy [userId]}. A member sees the conversations he takes
 * part in; ManagerToMember ones take in every manager. Summaries are newest message first.
 *   GET  /api/conversations?archived&offset&count -> [DsApiConversationSummary] {conversationId,
 *                         conversationType, participants [{userId, displayName, isActive}], unreadMessageCount}
 *   GET  /api/conversations/search?q&archived     -> the same, those whose names or messages hold q
 *   GET  /api/conversations/unreadCount           -> {unreadCount}: conversations with unread messages
 *   GET  /api/conversations/{id}                  -> DsApiConversationSummary; 404 not_found
 *   POST /api/conversations {participantIds} or {conversationType: ManagerToMember}
 *                         -> the summary of the conversation with exactly those members (the caller
 *                         added), or the caller's manager conversation; made when there is none
 *   GET  /api/conversations/{id}/messages?offset&count -> [DsApiConversationMessage], newest first
 *   POST /api/conversations/{id}/messages {messageText, postId} -> the new DsApiConversationMessage
 *                         (with its post); unread for the others; 400 empty_message without text and post
 *   POST /api/conversations/{id}/read | archive | unarchive -> {} (for the caller)
 */
public final class MessagingRoutes {
  private static final String MANAGER_TO_MEMBER = "ManagerToMember";

  private MessagingRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "conversations", true, (ex, m, caller) -> {
      Map<String, String> q = StubServer.query(ex);
      return StubServer.page(summaries(stub, caller, "true".equals(q.get("archived")), null), q);
    });
    stub.route("GET", "conversations/search", true, (ex, m, caller) -> {
      Map<String, String> q = StubServer.query(ex);
      return StubServer.page(summaries(stub, caller, "true".equals(q.get("archived")),
          q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim()), q);
    });
    stub.route("GET", "conversations/unreadCount", true, (ex, m, caller) -> {
      int count = 0;
      for (JsonObject c : visible(stub, caller)) {
        if (unread(c, id(caller)) > 0) count++;
      }
      return StubServer.wrap("unreadCount", new JsonPrimitive(count));
    });
    stub.route("POST", "conversations", true, (ex, m, caller) -> {
      JsonObject body = StubServer.readBody(ex);
      List<Long> ids = new ArrayList<>();
      ids.add(id(caller));
      boolean managers = body.has("conversationType") && MANAGER_TO_MEMBER.equals(body.get("conversationType").getAsString());
      if (!managers) {
        for (JsonElement e : body.getAsJsonArray("participantIds")) {
          if (!ids.contains(e.getAsLong())) ids.add(e.getAsLong());
        }
        stub.findUser(ids.get(ids.size() - 1));
      }
      for (JsonObject c : all(stub)) {
        boolean manager = MANAGER_TO_MEMBER.equals(str(c, "conversationType"));
        if (managers ? manager && c.getAsJsonArray("participantIds").get(0).getAsLong() == id(caller)
            : !manager && participantIds(c).size() == ids.size() && participantIds(c).containsAll(ids)) {
          return summary(stub, c, id(caller));
        }
      }
      JsonObject c = new JsonObject();
      c.addProperty("conversationId", UUID.randomUUID().toString());
      if (managers) c.addProperty("conversationType", MANAGER_TO_MEMBER);
      JsonArray participantIds = new JsonArray();
      ids.forEach(participantIds::add);
      c.add("participantIds", participantIds);
      c.add("messages", new JsonArray());
      c.add("unread", new JsonObject());
      c.add("archivedBy", new JsonArray());
      conversations(stub).add(c);
      return summary(stub, c, id(caller));
    });
    stub.route("GET", "conversations/([^/]+)", true, (ex, m, caller) -> summary(stub, find(stub, caller, m.group(1)), id(caller)));
    stub.route("GET", "conversations/([^/]+)/messages", true, (ex, m, caller) -> {
      List<JsonElement> newestFirst = new ArrayList<>();
      find(stub, caller, m.group(1)).getAsJsonArray("messages").forEach(e -> newestFirst.add(0, e));
      return StubServer.page(newestFirst, StubServer.query(ex));
    });
    stub.route("POST", "conversations/([^/]+)/messages", true, (ex, m, caller) -> {
      JsonObject c = find(stub, caller, m.group(1));
      JsonObject body = StubServer.readBody(ex);
      String text = str(body, "messageText");
      String postId = str(body, "postId");
      if ((text == null || text.trim().isEmpty()) && postId == null) {
        throw new StubServer.ApiException(400, "empty_message", "Write a message or attach a post.");
      }
      JsonObject message = new JsonObject();
      message.addProperty("messageText", text == null ? "" : text.trim());
      message.addProperty("createdDate", Instant.now().toString());
      message.addProperty("userId", id(caller));
      if (postId != null) message.add("post", stub.find("posts", "postId", postId));
      c.getAsJsonArray("messages").add(message);
      for (long other : participants(stub, c)) {
        if (other != id(caller)) c.getAsJsonObject("unread").addProperty(String.valueOf(other), unread(c, other) + 1);
      }
      return message;
    });
    stub.route("POST", "conversations/([^/]+)/read", true, (ex, m, caller) -> {
      find(stub, caller, m.group(1)).getAsJsonObject("unread").addProperty(String.valueOf(id(caller)), 0);
      return new JsonObject();
    });
    stub.route("POST", "conversations/([^/]+)/(archive|unarchive)", true, (ex, m, caller) -> {
      JsonArray archivedBy = find(stub, caller, m.group(1)).getAsJsonArray("archivedBy");
      JsonPrimitive me = new JsonPrimitive(id(caller));
      archivedBy.remove(me);
      if (m.group(2).equals("archive")) archivedBy.add(me);
      return new JsonObject();
    });
  }

  private static JsonArray conversations(StubServer stub) {
    if (!stub.data.has("conversations")) stub.data.add("conversations", new JsonArray());
    return stub.data.getAsJsonArray("conversations");
  }

  private static List<JsonObject> all(StubServer stub) {
    List<JsonObject> out = new ArrayList<>();
    conversations(stub).forEach(e -> out.add(e.getAsJsonObject()));
    return out;
  }

  /** The caller's conversations, newest message first. */
  private static List<JsonObject> visible(StubServer stub, JsonObject caller) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject c : all(stub)) {
      if (participants(stub, c).contains(id(caller))) out.add(c);
    }
    out.sort((a, b) -> lastDate(b).compareTo(lastDate(a)));
    return out;
  }

  private static String lastDate(JsonObject c) {
    JsonArray messages = c.getAsJsonArray("messages");
    return messages.size() == 0 ? "9999" : messages.get(messages.size() - 1).getAsJsonObject().get("createdDate").getAsString();
  }

  private static JsonObject find(StubServer stub, JsonObject caller, String conversationId) {
    for (JsonObject c : visible(stub, caller)) {
      if (c.get("conversationId").getAsString().equals(conversationId)) return c;
    }
    throw new StubServer.ApiException(404, "not_found", "It was not found.");
  }

  private static List<JsonElement> summaries(StubServer stub, JsonObject caller, boolean archived, String query) {
    List<JsonElement> out = new ArrayList<>();
    for (JsonObject c : visible(stub, caller)) {
      if (c.getAsJsonArray("archivedBy").contains(new JsonPrimitive(id(caller))) != archived) continue;
      JsonObject summary = summary(stub, c, id(caller));
      if (query != null && !(summary.toString() + c.getAsJsonArray("messages")).toLowerCase(Locale.ROOT).contains(query)) continue;
      out.add(summary);
    }
    return out;
  }

  private static JsonObject summary(StubServer stub, JsonObject c, long caller) {
    JsonObject summary = new JsonObject();
    summary.add("conversationId", c.get("conversationId"));
    if (c.has("conversationType")) summary.add("conversationType", c.get("conversationType"));
    JsonArray people = new JsonArray();
    for (long userId : participants(stub, c)) {
      JsonObject user = stub.findUser(userId).getAsJsonObject("user");
      JsonObject p = new JsonObject();
      p.addProperty("userId", userId);
      p.add("displayName", user.get("displayName"));
      p.addProperty("isActive", true);
      people.add(p);
    }
    summary.add("participants", people);
    summary.addProperty("unreadMessageCount", unread(c, caller));
    return summary;
  }

  /** The members of the conversation; a manager conversation's first member and every manager. */
  private static List<Long> participants(StubServer stub, JsonObject c) {
    List<Long> ids = participantIds(c);
    if (MANAGER_TO_MEMBER.equals(str(c, "conversationType"))) {
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        JsonObject record = e.getAsJsonObject();
        long id = record.getAsJsonObject("user").get("id").getAsLong();
        if (record.get("isManager").getAsBoolean() && !ids.contains(id)) ids.add(id);
      }
    }
    return ids;
  }

  private static List<Long> participantIds(JsonObject c) {
    List<Long> ids = new ArrayList<>();
    c.getAsJsonArray("participantIds").forEach(e -> ids.add(e.getAsLong()));
    return ids;
  }

  private static int unread(JsonObject c, long userId) {
    JsonElement n = c.getAsJsonObject("unread").get(String.valueOf(userId));
    return n == null ? 0 : n.getAsInt();
  }

  private static long id(JsonObject caller) {
    return caller.getAsJsonObject("user").get("id").getAsLong();
  }

  private static String str(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
  }
}
