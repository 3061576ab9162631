/*
 * Goes from the Settings screen to the notification settings, shows one preference's description
 * on a long press, switches Mentions off and saves through the options menu. It then checks that
 * three places agree: the toast, the user record on the TestServer, and the preferences cached in
 * PostRepository. tearDown clears that cache as well as stopping the server.
 */
package com.garlevio.android.voicestorm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    TestServer.stop();
    // PostRepository is reached through static calls and keeps its state across tests, so it is
    // cleared here too.
    PostRepository.clear();
  }

  @Test
  public void aToggledPreferenceIsSavedOnTheServerAndTheScreenCloses() throws Exception {
    TestServer.login(context);
    // From the drawer's Settings screen, its Notifications row.
    Activity settings = Screens.open(ActivityLauncher.createIntent(context, ActivityLauncher.NavigationTarget.Settings, null, 0));
    settings.findViewById(R.id.settings_option_one).performClick();
    Activity activity = Screens.next(settings);
    assertTrue(activity instanceof NotificationSettingsActivity);
    RecyclerView list = activity.findViewById(R.id.notification_settings_recycler);
    // Mobile header, New posts, Mentions, Email header, Weekly digest.
    Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
    // Without a measure and layout pass the RecyclerView binds no children, and
    // findViewHolderForAdapterPosition would return null.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    Menu menu = shadowOf(activity).getOptionsMenu();
    // Before any change the menu has no visible item; Save only appears once a switch has been
    // toggled.
    assertFalse(menu.hasVisibleItems());

    RecyclerView.ViewHolder mentions = list.findViewHolderForAdapterPosition(2);
    assertEquals("Mentions", ((TextView) mentions.itemView.findViewById(R.id.item_switchable_text)).getText().toString());
    mentions.itemView.performLongClick();
    Dialog description = ShadowDialog.getLatestDialog();
    assertEquals("Someone mentions you in a discussion.", ((TextView) description.findViewById(android.R.id.message)).getText().toString());
    description.dismiss();

    ((SwitchCompat) mentions.itemView.findViewById(R.id.item_switchable_switch)).setChecked(false);
    // Idling lets the toggle reach the menu before the menu is read again.
    Screens.idle();
    menu = shadowOf(activity).getOptionsMenu();
    assertEquals("Save", menu.getItem(0).getTitle().toString());
    // Chooses Save the way the framework dispatches an options-menu selection.
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
    Screens.waitFor(activity::isFinishing);

    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    JsonObject ann = TestServer.server().data.getAsJsonArray("users").get(0).getAsJsonObject();
    assertFalse(ann.getAsJsonObject("notificationPreferences").get("mention").getAsBoolean());
    // noneMatch passes when the mention entry is disabled and also when it is absent from the
    // cached mobile preferences.
    assertTrue(PostRepository.getNotificationPreferences().mobilePreferences.stream().noneMatch(p -> "mention".equals(p.id) && p.enabled));
  }
}
