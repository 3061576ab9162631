package com.garlevio.dsapi.v1.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.util.PresetCommunity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the member's session after a login, keeps it (with the community config) on the device
 * across restarts, and clears it. The config's dedicated areas and custom links go to PostRepository.
 */
public class SessionManager {
  private static final String PREFS = "dsapi_session";
  private static final String KEY_SESSION = "session";
  private static final String KEY_CONFIG = "config";

  private static SessionManager instance;
  private final Context context;

  private SessionManager(Context context) {
    this.context = context;
  }

  /** The manager of this app; the saved session and config become current on first use. */
  public static synchronized SessionManager getInstance(Context context) {
    Context app = context.getApplicationContext();
    if (instance == null || instance.context != app) {
      instance = new SessionManager(app);
      instance.restore();
      PresetCommunity.INSTANCE.load(app);
    }
    return instance;
  }

  public static DsApiSession getSession(Context context) {
    return getInstance(context).getSession();
  }

  public static void clearSession(Context context) {
    getInstance(context).prefs().edit().clear().apply();
    DsApiSession.setInstance(new DsApiSession());
    ConfigManager.setInstance(new ConfigManager());
  }

  /** The community's brand colour; null without one. */
  public static Integer getThemeColor() {
    String color = ConfigManager.getInstance().getCommunity().themeColor;
    return color == null ? null : Color.parseColor(color);
  }

  /** The login call (POST session); its result carries the token for startSession. */
  public static ApiCall<DsApiLogin> login(String username, String password) {
    Map<String, String> body = new HashMap<>();
    body.put("username", username);
    body.put("password", password);
    return ApiCall.post("session", body, DsApiLogin.class);
  }

  public DsApiSession getSession() {
    return DsApiSession.getInstance();
  }

  public boolean isLoggedIn() {
    return getSession().isLoggedIn();
  }

  /**
   * Opens the session of a login's token: loads the session and the community config, makes them
   * current and saves them. On a failure the response carries the error and nothing changes.
   */
  public DsApiResponse<DsApiSession> startSession(String token) {
    DsApiSession previous = DsApiSession.getInstance();
    DsApiSession pending = new DsApiSession();
    pending.setAccessToken(token);
    DsApiSession.setInstance(pending);
    DsApiResponse<DsApiSession> response = ApiCall.get("session", DsApiSession.class).execute();
    DsApiResponse<ConfigManager> config = null;
    if (ApiResponses.isSuccess(response)) {
      config = ApiCall.get("config", ConfigManager.class).execute();
    }
    if (config == null || !ApiResponses.isSuccess(config)) {
      DsApiSession.setInstance(previous);
      if (config != null) {
        response.result = null;
        response.error = config.error;
        response.exception = config.exception;
      }
      return response;
    }
    response.result.setAccessToken(token);
    response.result.setNeedsRefresh(true);
    DsApiSession.setInstance(response.result);
    ConfigManager.setInstance(config.result);
    PostRepository.setCommunityConfig(config.result);
    Gson gson = ApiResponses.getGson();
    prefs().edit()
        .putString(KEY_SESSION, gson.toJson(response.result))
        .putString(KEY_CONFIG, gson.toJson(config.result))
        .apply();
    return response;
  }

  private SharedPreferences prefs() {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  private void restore() {
    Gson gson = ApiResponses.getGson();
    String session = prefs().getString(KEY_SESSION, null);
    String config = prefs().getString(KEY_CONFIG, null);
    DsApiSession.setInstance(session != null ? gson.fromJson(session, DsApiSession.class) : new DsApiSession());
    ConfigManager.setInstance(config != null ? gson.fromJson(config, ConfigManager.class) : new ConfigManager());
    PostRepository.setCommunityConfig(ConfigManager.getInstance());
  }
}
