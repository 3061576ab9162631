package com.garlevio.android.voicestorm;

import android.content.Context;

import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import java.io.IOException;

/** Starts the stand-in back end for a test, points the app at it, and signs a seed user in. */
public final class TestServer {
  /** A seed member (a manager) and the password the stand-in checks. */
  public static final String USER = "ann@dsgconnect.example";
  public static final String PASSWORD = "ann-pass-1";

  private static StubServer server;

  private TestServer() {
  }

  /** A fresh stand-in from the seed; the app's base URL now points at it. */
  public static StubServer start() throws IOException {
    stop();
    // FileProvider keeps its roots in a static cache, but each Robolectric test has its own files folder.
    try {
      java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      ((java.util.Map<?, ?>) cache.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    server = StubServer.start();
    System.setProperty(ConfigManager.BASE_URL_PROPERTY, server.getBaseUrl());
    return server;
  }

  /** The stand-in started last (its data holds what the app wrote). */
  public static StubServer server() {
    return server;
  }

  public static void stop() {
    // A test ends signed out: PostRepository's static cache (categories, feed, flags) is not the next test's.
    PostRepository.clear();
    // Screens opened by a test stay alive; HelperActivity's static stack must not hand them to later tests,
    // nor their windows lay out in a later test over data that sign-out has dropped.
    for (android.app.Activity screen : com.garlevio.android.voicestorm.activity.HelperActivity.getActivityStack()) {
      if (screen.getWindow().getDecorView().isAttachedToWindow()) screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }
    com.garlevio.android.voicestorm.activity.HelperActivity.getActivityStack().clear();
    // Material's snackbar queue is static too: a snackbar left showing by a test (its timeout gone
    // with that test's looper) would hold back every later one.
    try {
      java.lang.reflect.Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
      queue.setAccessible(true);
      queue.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    if (server != null) {
      server.stop();
      server = null;
    }
  }

  /** Starts a fresh stand-in and signs USER in: the app's session and config are then theirs. */
  public static DsApiSession login(Context context) throws IOException {
    start();
    DsApiResponse<DsApiLogin> login = SessionManager.login(USER, PASSWORD).execute();
    return SessionManager.getInstance(context).startSession(login.result.user.token).result;
  }
}
