package com.garlevio.dsapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's login calls, open (no token):
 *   GET  /api/spheres?code=C      -> DsApiAuthGetSphere of the community whose code (the first label
 *                                    of its domain) is C, or whose domain the host C contains; 404 not_found
 *   GET  /api/spheres/{id}        -> DsApiAuthGetSphere of the community id; 404 not_found
 *   POST /api/recovery/{username|password} {email} -> DsApiSuccess and a mail to the member of that
 *                                    email, kept in the list "recoveryMails"; 404 not_found
 *   POST /api/verification/email {token, email} -> DsApiSuccess and a mail of a random 6-digit PIN to
 *                                    the email, for the member of the login token (of a login whose
 *                                    profile is not completed), kept in the list "verificationMails";
 *                                    401 unauthorized; 400 invalid_email
 *   POST /api/verification/pin {token, pin} -> the PIN of the member's last mail: the member's email
 *                                    is set, profileCompleted true, and the answer is DsApiLogin {user
 *                                    (token, profileCompleted)} as for POST /api/session; 400 invalid_pin
 *   POST /api/session/sso {code}  -> DsApiLogin of the member the single sign-on page issued the
 *                                    one-time code to; 400 invalid_code
 * Browser page (not under /api), the community's single sign-on: GET /Sso/Login?sphereId&returnUrl&state
 * shows a sign-in form; POSTing it (username, password, returnUrl, state) redirects to
 * returnUrl?code=C&state=S, or shows the form again with the error.
 * and the member's push devices (token needed):
 *   PUT    /api/devices {platform, token} -> DsApiSuccess; the member's record lists the device
 *   DELETE /api/devices                   -> DsApiSuccess; the member's devices are removed
 */
final class LoginRoutes {
  private static final SecureRandom RANDOM = new SecureRandom();

  private LoginRoutes() {
  }

  static void install(StubServer stub) {
    stub.route("GET", "spheres", false, (ex, m, none) -> {
      String code = StubServer.query(ex).getOrDefault("code", "").trim().toLowerCase(Locale.ROOT);
      String domain = stub.data.get("domain").getAsString().toLowerCase(Locale.ROOT);
      boolean match = !code.isEmpty() && (code.equals(domain.substring(0, domain.indexOf('.'))) || code.contains(domain));
      if (!match) throw new StubServer.ApiException(404, "not_found", "No community was found for this code.");
      return sphere(stub);
    });
    stub.route("GET", "spheres/(\\d+)", false, (ex, m, none) -> {
      if (stub.data.get("communityId").getAsLong() != Long.parseLong(m.group(1))) {
        throw new StubServer.ApiException(404, "not_found", "No community was found for this code.");
      }
      return sphere(stub);
    });
    stub.route("POST", "recovery/(username|password)", false, (ex, m, none) -> {
      JsonObject body = StubServer.readBody(ex);
      String email = body.has("email") ? body.get("email").getAsString().trim() : "";
      for (JsonElement e : stub.data.getAsJsonArray("users")) {
        if (e.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(email)) {
          if (!stub.data.has("recoveryMails")) stub.data.add("recoveryMails", new JsonArray());
          JsonObject mail = new JsonObject();
          mail.addProperty("to", email);
          mail.addProperty("kind", m.group(1));
          stub.data.getAsJsonArray("recoveryMails").add(mail);
          return new JsonObject();
        }
      }
      throw new StubServer.ApiException(404, "not_found", "No member has this email address.");
    });
    installVerification(stub);
    installDevices(stub);
    installSso(stub);
  }

  private static void installSso(StubServer stub) {
    Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    stub.route("POST", "session/sso", false, (ex, m, none) -> {
      JsonObject body = StubServer.readBody(ex);
      JsonObject record = body.has("code") ? codes.remove(body.get("code").getAsString()) : null;
      if (record == null) throw new StubServer.ApiException(400, "invalid_code", "The sign-in has expired. Please try again.");
      return stub.signIn(record);
    });
    stub.page("/Sso/Login", ex -> {
      boolean post = "POST".equals(ex.getRequestMethod());
      Map<String, String> form = post
          ? StubServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : StubServer.query(ex);
      String returnUrl = form.getOrDefault("returnUrl", "");
      String error = "";
      if (post) {
        JsonObject record = stub.member(form.getOrDefault("username", ""), form.getOrDefault("password", ""));
        if (record != null) {
          String code = UUID.randomUUID().toString();
          codes.put(code, record);
          ex.getResponseHeaders().set("Location", returnUrl + "?code=" + code + "&state=" + URLEncoder.encode(form.getOrDefault("state", ""), StandardCharsets.UTF_8));
          ex.sendResponseHeaders(302, -1);
          ex.close();
          return;
        }
        error = "<p>The username or password is incorrect.</p>";
      }
      byte[] page = ("<html><body><h1>" + stub.data.getAsJsonObject("community").get("name").getAsString() + "</h1>" + error
          + "<form method=\"post\" action=\"/Sso/Login\"><input name=\"username\"><input name=\"password\" type=\"password\">"
          + "<input type=\"hidden\" name=\"returnUrl\" value=\"" + returnUrl.replace("\"", "&quot;") + "\">"
          + "<input type=\"hidden\" name=\"state\" value=\"" + form.getOrDefault("state", "").replace("\"", "&quot;") + "\">"
          + "<button>Sign in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      ex.sendResponseHeaders(200, page.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(page);
      }
    });
  }

  private static void installVerification(StubServer stub) {
    stub.route("POST", "verification/email", false, (ex, m, none) -> {
      JsonObject body = StubServer.readBody(ex);
      JsonObject record = tokenOwner(stub, body);
      String email = body.has("email") ? body.get("email").getAsString().trim() : "";
      if (!email.contains("@")) throw new StubServer.ApiException(400, "invalid_email", "Enter a valid email address.");
      if (!stub.data.has("verificationMails")) stub.data.add("verificationMails", new JsonArray());
      JsonObject mail = new JsonObject();
      mail.addProperty("to", email);
      mail.add("userId", record.getAsJsonObject("user").get("id"));
      mail.addProperty("pin", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
      stub.data.getAsJsonArray("verificationMails").add(mail);
      return new JsonObject();
    });
    stub.route("POST", "verification/pin", false, (ex, m, none) -> {
      JsonObject body = StubServer.readBody(ex);
      JsonObject record = tokenOwner(stub, body);
      JsonElement id = record.getAsJsonObject("user").get("id");
      JsonObject last = null;
      if (stub.data.has("verificationMails")) {
        for (JsonElement e : stub.data.getAsJsonArray("verificationMails")) {
          if (e.getAsJsonObject().get("userId").equals(id)) last = e.getAsJsonObject();
        }
      }
      String pin = body.has("pin") ? body.get("pin").getAsString() : "";
      if (last == null || !last.get("pin").getAsString().equals(pin)) {
        throw new StubServer.ApiException(400, "invalid_pin", "The PIN is incorrect.");
      }
      record.add("email", last.get("to"));
      record.getAsJsonObject("user").addProperty("profileCompleted", true);
      JsonObject user = StubServer.publicUser(record);
      user.add("token", body.get("token"));
      return StubServer.wrap("user", user);
    });
  }

  /** The member signed in with the body's token, else 401. */
  private static JsonObject tokenOwner(StubServer stub, JsonObject body) {
    JsonObject record = stub.userForToken(body.has("token") ? body.get("token").getAsString() : null);
    if (record == null) throw new StubServer.ApiException(401, "unauthorized", "Please sign in again.");
    return record;
  }

  private static void installDevices(StubServer stub) {
    stub.route("PUT", "devices", true, (ex, m, user) -> {
      JsonArray devices = user.has("devices") ? user.getAsJsonArray("devices") : new JsonArray();
      devices.add(StubServer.readBody(ex));
      user.add("devices", devices);
      return new JsonObject();
    });
    stub.route("DELETE", "devices", true, (ex, m, user) -> {
      user.remove("devices");
      return new JsonObject();
    });
  }

  private static JsonObject sphere(StubServer stub) {
    JsonObject community = stub.data.getAsJsonObject("community");
    JsonObject sphere = new JsonObject();
    sphere.add("id", stub.data.get("communityId"));
    sphere.add("hostName", stub.data.get("domain"));
    sphere.add("name", community.get("name"));
    sphere.addProperty("ssoEnabled", community.has("ssoEnabled") && community.get("ssoEnabled").getAsBoolean());
    return sphere;
  }
}
