package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.dsapi.v1.session.SessionManager;

/**
 * The launcher: routes and finishes. Without a session it opens login; with one, the screen a
 * notification's extras name, else Home. The extras
 * are passed on, so the opened screen reads them too.
 */
public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    ActivityLauncher.NavigationTarget target;
    if (!SessionManager.getInstance(this).isLoggedIn()) {
      target = ActivityLauncher.NavigationTarget.Login;
    } else if (DsApiFcmListenerService.hasNotificationId(getIntent()) || extras.containsKey("com.garlevio.android.voicestorm.ActivityType")) {
      // A notification: the screen it names.
      target = DsApiFcmListenerService.getNavigationTarget(extras);
    } else {
      target = ActivityLauncher.NavigationTarget.Home;
    }
    // A session starts here: the feed's first load fetches the notifications (the tab's badge).
    PostRepository.setNotificationRefreshPending(target != ActivityLauncher.NavigationTarget.Login);
    ActivityLauncher.launch(this, target, extras);
    finish();
  }
}
