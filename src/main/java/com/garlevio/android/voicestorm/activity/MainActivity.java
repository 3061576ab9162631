package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.dsapi.v1.session.SessionManager;

/**
 * The launcher: routes and finishes. Without a session it opens login; with one, Home. The extras
 * are passed on, so the opened screen reads them too.
 */
public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    ActivityLauncher.NavigationTarget target = SessionManager.getInstance(this).isLoggedIn()
        ? ActivityLauncher.NavigationTarget.Home : ActivityLauncher.NavigationTarget.Login;
    ActivityLauncher.launch(this, target, extras);
    finish();
  }
}
