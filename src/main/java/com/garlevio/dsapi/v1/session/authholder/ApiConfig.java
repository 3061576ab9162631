package com.garlevio.dsapi.v1.session.authholder;

/** Settings of the sign-in hand-offs through the browser. */
public final class ApiConfig {
  /** The URI scheme the back end's web flows return to (VoiceStormCallbackActivity). */
  private static final String CALLBACK_SCHEME = "dsgconnect";

  private ApiConfig() {
  }

  public static String getCallbackScheme() {
    return CALLBACK_SCHEME;
  }
}
