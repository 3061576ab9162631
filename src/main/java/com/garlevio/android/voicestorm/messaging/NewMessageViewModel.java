package com.garlevio.android.voicestorm.messaging;

import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiSession;

/**
 * State of a new message in its activity: the post to attach, and the conversation once there
 * is one.
 */
public class NewMessageViewModel extends ViewModel {
  private String postId;
  private String conversationId;

  /** Managers pick the members to write to; everyone else writes to the community managers. */
  public static boolean hasManagers() {
    return DsApiSession.getInstance().isManager();
  }

  public void setPostId(String postId) {
    this.postId = postId;
  }

  public String getPostId() {
    return postId;
  }

  public String getConversationId() {
    return conversationId;
  }

  void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }
}
