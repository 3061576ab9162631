package com.garlevio.android.voicestorm.messaging;

import androidx.databinding.ObservableInt;

import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.google.gson.JsonObject;

/**
 * The member's chat relay: started with Home and restarted by a message push or a read, it fetches
 * the count of unread conversations (GET conversations/unreadCount) that the Messages tab shows as
 * its badge. Sign-out stops it and clears the count.
 */
public final class ChatRelayManager {
  private static final ChatRelayManager INSTANCE = new ChatRelayManager();

  private final ObservableInt unreadCount = new ObservableInt();
  /** True while a fetch of the count is out. */
  private volatile boolean running;

  private ChatRelayManager() {
  }

  public static ChatRelayManager getInstance() {
    return INSTANCE;
  }

  public void start() {
    running = true;
    VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<JsonObject>() {
      @Override public DsApiResponse<JsonObject> performRequest() {
        return ApiCall.get("conversations/unreadCount", JsonObject.class).execute();
      }

      @Override protected void onSuccess() {
        unreadCount.set(getResponse().result.get("unreadCount").getAsInt());
        running = false;
      }

      @Override protected void onFailure() {
        running = false;
      }
    });
  }

  public void stop() {
    running = false;
    unreadCount.set(0);
  }

  public boolean isRunning() {
    return running;
  }

  public int getUnreadCount() {
    return unreadCount.get();
  }

  public ObservableInt getUnreadCountObservable() {
    return unreadCount;
  }

  public void markConversationsRead() {
    unreadCount.set(0);
  }
}
