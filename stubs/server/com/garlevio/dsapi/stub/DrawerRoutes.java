package com.garlevio.dsapi.stub;

import com.google.gson.JsonObject;

/**
 * Stand-in back end, drawer screens (part of StubServer: stands in for the app's REST back end).
 *   PUT /api/users/{id}/password {currentPassword, newPassword} -> DsApiSuccess; 400 invalid_password
 *                                 when the current one is wrong; 403 for another user
 *   PUT /api/users/{id}/language {primaryLanguage} -> DsApiUser with it; 403 for another user
 *   GET /api/customPages/{id}    -> CustomPage {id, title, modelData}; 404 not_found
 *   POST /api/compliance          -> DsApiSuccess; the caller has accepted the member terms
 *   GET /api/terms                -> {terms: the community's member terms, HTML}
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
