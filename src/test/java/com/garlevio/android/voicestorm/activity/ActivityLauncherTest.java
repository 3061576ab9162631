package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher.NavigationTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActivityLauncherTest {
  public static class TabHostActivity extends Activity {
  }

  public static class FeedTab {
  }

  @Test
  public void targetOpensItsActivityOnItsTabWithTheExtrasAndFlags() {
    ActivityLauncher.put(NavigationTarget.Feed, TabHostActivity.class, FeedTab.class);
    Application app = RuntimeEnvironment.getApplication();

    ActivityLauncher.launch(app, NavigationTarget.Feed,
        BundleBuilder.create().putLong("com.garlevio.android.voicestorm.CategoryId", 42L).build(),
        Intent.FLAG_ACTIVITY_NEW_TASK);

    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(TabHostActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(42L, started.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0));
    assertEquals(FeedTab.class.getName(), started.getStringExtra(ActivityLauncher.EXTRA_TAB));
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }
}
