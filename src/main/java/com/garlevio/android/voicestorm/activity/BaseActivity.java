package com.garlevio.android.voicestorm.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Root of the app's activity hierarchy (MUCHandlerActivity, HelperActivity). */
public class BaseActivity extends AppCompatActivity {
}
