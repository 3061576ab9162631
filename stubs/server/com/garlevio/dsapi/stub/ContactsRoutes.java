package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * Stand-in back end, invitations (part of StubServer: stands in for the app's REST back end). The
 * invite link itself is StubServer's GET /api/inviteLinks/{type}.
 *   POST /api/invitations {emails: [..]} -> DsApiSuccess; each address is added to the seed's
 *        "invitations" ({email, invitedBy}) unless already there; 400 invalid_email (nothing
 *        recorded) when one is not an email address or the list is empty
 */
public final class ContactsRoutes {
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

  private ContactsRoutes() {
  }

  public static void register(StubServer stub) {
    stub.route("POST", "invitations", true, (ex, m, caller) -> {
      JsonObject body = StubServer.readBody(ex);
      JsonArray emails = body.has("emails") ? body.getAsJsonArray("emails") : new JsonArray();
      if (emails.isEmpty()) throw new StubServer.ApiException(400, "invalid_email", "No address to invite.");
      for (JsonElement e : emails) {
        if (!EMAIL.matcher(e.getAsString()).matches()) {
          throw new StubServer.ApiException(400, "invalid_email", e.getAsString() + " is not an email address.");
        }
      }
      synchronized (stub.data) {
        if (!stub.data.has("invitations")) stub.data.add("invitations", new JsonArray());
        JsonArray invitations = stub.data.getAsJsonArray("invitations");
        for (JsonElement e : emails) {
          boolean known = false;
          for (JsonElement i : invitations) {
            known |= i.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(e.getAsString());
          }
          if (!known) {
            JsonObject invitation = StubServer.wrap("email", e);
            invitation.add("invitedBy", caller.getAsJsonObject("user").get("id"));
            invitations.add(invitation);
          }
        }
      }
      return new JsonObject();
    });
  }
}
