package com.garlevio.android.voicestorm.messaging;

import androidx.databinding.ObservableInt;

/**
 * The member's chat relay: while started it keeps the count of unread conversations that the
 * Messages tab shows as its badge.
 */
public final class ChatRelayManager {
  private static final ChatRelayManager INSTANCE = new ChatRelayManager();

  private final ObservableInt unreadCount = new ObservableInt();
  private volatile boolean running;

  private ChatRelayManager() {
  }

  public static ChatRelayManager getInstance() {
    return INSTANCE;
  }

  public void start() {
    running = true;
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
