package com.garlevio.dsapi.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in back end, drawer screens (part of StubServer: stands in for the app's REST back end).
 *   PUT /api/users/{id}/password {currentPassword, newPassword} -> DsApiSuccess; 400 invalid_password
 *                                 when the current one is wrong; 403 for another user
 *   PUT /api/users/{id}/language {primaryLanguage} -> DsApiUser with it; 403 for another user
 *   GET /api/customPages/{id}    -> CustomPage {id, title, modelData}; 404 not_found
 *   POST /api/compliance          -> DsApiSuccess; the caller has accepted the member terms
 *   GET /api/terms                -> {terms: the community's member terms, HTML}
 *   GET /api/users?q&offset&count -> DsApiUserOverviews {users [{userId, displayName, email,
 *                                 profilePictureImages}]}: the members whose name holds q (any case),
 *                                 by name, a page of them (count defaults to 25)
 */
public final class DrawerRoutes {
  private DrawerRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("GET", "customPages/(\\d+)", true, (ex, m, caller) -> stub.find("customPages", "id", m.group(1)));
    stub.route("POST", "compliance", true, (ex, m, caller) -> {
      caller.addProperty("complianceAccepted", true);
      return new JsonObject();
    });
    stub.route("GET", "terms", true, (ex, m, caller) -> StubServer.wrap("terms", stub.data.get("terms")));
    stub.route("GET", "users", true, (ex, m, caller) -> {
      String q = StubServer.query(ex).getOrDefault("q", "").toLowerCase(Locale.ROOT);
      List<JsonElement> found = new ArrayList<>();
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
        if (!user.get("displayName").getAsString().toLowerCase(Locale.ROOT).contains(q)) continue;
        JsonObject o = new JsonObject();
        o.add("userId", user.get("id"));
        o.add("displayName", user.get("displayName"));
        o.add("email", e.getAsJsonObject().get("username"));
        if (user.has("images")) o.add("profilePictureImages", user.get("images"));
        found.add(o);
      }
      found.sort((a, b) -> a.getAsJsonObject().get("displayName").getAsString()
          .compareToIgnoreCase(b.getAsJsonObject().get("displayName").getAsString()));
      return StubServer.wrap("users", StubServer.page(found, StubServer.query(ex)));
    });
    stub.route("PUT", "users/(\\d+)/password", true, (ex, m, caller) -> {
      own(caller, m.group(1));
      JsonObject body = StubServer.readBody(ex);
      if (!caller.get("password").getAsString().equals(body.get("currentPassword").getAsString())) {
        throw new StubServer.ApiException(400, "invalid_password", "The current password is incorrect.");
      }
      caller.addProperty("password", body.get("newPassword").getAsString());
      return new JsonObject();
    });
    stub.route("PUT", "users/(\\d+)/language", true, (ex, m, caller) -> {
      own(caller, m.group(1));
      caller.getAsJsonObject("user").addProperty("primaryLanguage", StubServer.readBody(ex).get("primaryLanguage").getAsString());
      return caller.getAsJsonObject("user");
    });
  }

  private static void own(JsonObject caller, String userId) {
    if (caller.getAsJsonObject("user").get("id").getAsLong() != Long.parseLong(userId)) {
      throw new StubServer.ApiException(403, "forbidden", "You can only change your own settings.");
    }
  }
}
