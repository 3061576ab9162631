package com.garlevio.android.voicestorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Follows the app from screen to screen under Robolectric, the way a user sees it. */
public final class Screens {
  private Screens() {
  }

  /** Opens the activity that this one started last, with the intent it was given. */
  public static Activity next(Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
    return open(intent);
  }

  @SuppressWarnings("unchecked")
  public static Activity open(Intent intent) {
    try {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      idle();
      return activity;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Home on its Notifications tab, as the app opens it: once it lists this many rows, the first of
   * them, which must read this title, is tapped; returns the screen that the tap opens. */
  public static Activity tapFirstNotification(int rows, String title) {
    Activity home = open(ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ActivityLauncher.NavigationTarget.Notifications, null, 0));
    RecyclerView list = home.findViewById(R.id.notification_list);
    waitFor(() -> list.getAdapter().getItemCount() == rows);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    if (!texts(home).contains(title)) throw new AssertionError(texts(home).toString());
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    return next(home);
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper with its clock moved on, so delayed posts run too. */
  private static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Runs the main looper until the condition holds (calls to the stand-in run on other threads). */
  public static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 3000; i++) {
      idleFor(10);
      if (condition.getAsBoolean()) return;
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("timed out");
  }

  /** The texts of the shown text views (buttons, fields' hints and errors included), in order. */
  public static List<String> texts(Activity activity) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
      boolean secret = (text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD
          && text.getText().length() > 0;
      if (shown != null && shown.length() > 0) texts.add(secret ? "(password)" : shown.toString());
      if (text.getError() != null) texts.add(text.getError().toString());
    }
    if (view instanceof TextInputLayout) {
      TextInputLayout input = (TextInputLayout) view;
      if (input.getError() != null) texts.add(input.getError().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
    }
  }
}
