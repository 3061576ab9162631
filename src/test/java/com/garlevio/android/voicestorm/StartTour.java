/*
 * Drives the app from the launcher as a user would, printing each screen's class, visible
 * fragments and texts. It follows the screens MainActivity starts; only when that ends on
 * LoginActivity and start.code is given does it type the code and wait to leave the find-community
 * step or see an error. On the choose-method step it taps through to sign-in, types start.user and
 * start.password (empty when unset), waits for the screen to finish or show a password error, and
 * follows on from a finished login.
 */
package com.garlevio.android.voicestorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.dscore.ui.components.TextInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Run by StartMain (not a test): opens the launcher and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTour {
  @Test
  public void start() {
    Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    print(screen);
    screen = follow(screen);
    String code = System.getProperty("start.code");
    // Without a code, or when the launcher led anywhere but login, the tour ends after printing.
    if (!(screen instanceof LoginActivity) || code == null) return;

    type(screen, R.id.login_find_community_code_or_email, code);
    click(screen, R.id.login_find_community_button);
    Activity login = screen;
    // login is a final copy of screen, which is reassigned and so cannot be used in the lambdas;
    // the wait ends on navigation away or on the field's error.
    Screens.waitFor(() -> destination(login) != R.id.loginFindCommunity
        || ((TextInput) login.findViewById(R.id.login_find_community_code_or_email)).getError() != null);
    print(screen);
    // An error, or any destination other than choosing a method, ends the tour here.
    if (destination(login) != R.id.loginChooseMethod) return;
    click(screen, R.id.login_primary_button);
    Screens.idle();
    print(screen);
    type(screen, R.id.login_sign_in_email_or_username, System.getProperty("start.user", ""));
    type(screen, R.id.login_sign_in_password, System.getProperty("start.password", ""));
    click(screen, R.id.login_sign_in_button);
    TextInput password = screen.findViewById(R.id.login_sign_in_password);
    Screens.waitFor(() -> login.isFinishing() || password.getError() != null);
    print(screen);
    if (login.isFinishing()) follow(screen);
  }

  /** Opens, prints and follows each screen the given one starts; returns the last. */
  private static Activity follow(Activity from) {
    Activity screen = from;
    Intent next;
    // getNextStartedActivity consumes each intent, so the loop stops once the latest screen has
    // started nothing more.
    while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
      screen = Screens.open(next);
      print(screen);
    }
    return screen;
  }

  private static void print(Activity screen) {
    List<String> names = new ArrayList<>();
    if (screen instanceof FragmentActivity) fragments(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), names);
    System.out.println("== " + screen.getClass().getSimpleName() + (names.isEmpty() ? "" : " " + names)
        + (screen.isFinishing() ? " (finished)" : ""));
    for (String text : Screens.texts(screen)) System.out.println("   " + text);
  }

  private static void fragments(List<Fragment> list, List<String> names) {
    for (Fragment f : list) {
      // Only fragments with a visible view are named, but every fragment's child manager is
      // searched, so a hidden parent can still list a visible child.
      if (f.getView() != null && f.getView().getVisibility() == View.VISIBLE) names.add(f.getClass().getSimpleName());
      fragments(f.getChildFragmentManager().getFragments(), names);
    }
  }

  private static int destination(Activity login) {
    return Navigation.findNavController(login, R.id.login_nav_host).getCurrentDestination().getId();
  }

  private static void type(Activity screen, int id, String text) {
    System.out.println("   > typed into " + screen.getResources().getResourceEntryName(id));
    ((TextInput) screen.findViewById(id)).setText(text);
  }

  private static void click(Activity screen, int id) {
    System.out.println("   > tapped " + screen.getResources().getResourceEntryName(id));
    screen.findViewById(id).performClick();
  }
}
