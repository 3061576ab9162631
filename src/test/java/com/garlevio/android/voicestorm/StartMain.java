package com.garlevio.android.voicestorm;

import com.garlevio.dsapi.stub.StubServer;
import com.garlevio.dsapi.v1.ConfigManager;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The program's start: the stand-in back end on 127.0.0.1, then the launcher under Robolectric
 * (StartTour), printing each screen that opens with its texts. System properties start.code,
 * start.user and start.password, when given, are typed into the login screens.
 */
public final class StartMain {
  private StartMain() {
  }

  public static void main(String[] args) throws Exception {
    StubServer server = StubServer.start(Integer.getInteger("start.port", 0));
    System.setProperty(ConfigManager.BASE_URL_PROPERTY, server.getBaseUrl());
    System.out.println("Stand-in back end at " + server.getBaseUrl());
    Result result = new JUnitCore().run(StartTour.class);
    result.getFailures().forEach(f -> System.out.println("Stopped: " + f.getException()));
    server.stop();
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
