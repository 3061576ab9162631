package com.garlevio.android.voicestorm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.Screens;
import com.garlevio.android.voicestorm.TestServer;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTabTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** A plain host for the tab (as Home's pager holds it). */
  public static class Host extends HelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getSupportFragmentManager().beginTransaction().add(R.id.container, new NotificationFragment()).commitNow();
    }
  }

  @After
  public void tearDown() {
    TestServer.stop();
  }

  @Test
  public void theTabListsTheNotificationsAndATapOpensTheMentionedCommentMarksItReadAndLowersTheBadge() throws Exception {
    TestServer.login(context);
    List<Integer> badge = new ArrayList<>();
    PostRepository.NotificationListener badgeHolder = new PostRepository.NotificationListener() {
      @Override public void updateNotificationBadge(PostRepository.UnreadCount unreadCount, int retryCount) {
        badge.add(unreadCount.count);
      }
      @Override public void onNotificationAction(com.garlevio.dsapi.v1.type.DsApiUserNotification n, int id, Bundle data) {
      }
      @Override public void onMessagesResponse(com.garlevio.dsapi.v1.DsApiResponse r, int id, Object data) {
      }
      @Override public void onNotificationsLoaded(List<com.garlevio.dsapi.v1.type.DsApiUserNotification> l, com.garlevio.dsapi.v1.type.DsApiCursors c, int id) {
      }
    };
    PostRepository.addNotificationListener(badgeHolder);
    try {
      Host host = Robolectric.buildActivity(Host.class).setup().get();
      RecyclerView list = host.findViewById(R.id.notification_list);
      Screens.waitFor(() -> list.getAdapter().getItemCount() == 3 && !badge.isEmpty());
      assertEquals(2, (int) badge.get(badge.size() - 1));
      list.measure(0, 0);
      list.layout(0, 0, 1080, 1920);
      assertTrue(Screens.texts(host).contains("Cy Diaz mentioned you in a comment"));

      list.findViewHolderForAdapterPosition(0).itemView.performClick();
      Activity post = Screens.next(host);
      assertTrue(post instanceof ViewPostFullActivity);
      assertEquals("p1", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
      assertEquals(3L, post.getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationForCommentId", -1));

      Screens.waitFor(() -> badge.get(badge.size() - 1) == 1);
      boolean read = false;
      for (JsonElement n : ann().getAsJsonArray("notifications")) {
        if (n.getAsJsonObject().get("id").getAsString().equals("n3")) read = n.getAsJsonObject().get("read").getAsBoolean();
      }
      assertTrue(read);
    } finally {
      PostRepository.removeNotificationListener(badgeHolder);
    }
  }

  private static com.google.gson.JsonObject ann() {
    return TestServer.server().data.getAsJsonArray("users").get(0).getAsJsonObject();
  }
}
