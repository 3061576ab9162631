package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/** One conversation: its title in the toolbar, the messages and the message bar below them. */
public class ConversationMessageListActivity extends HelperActivity {
  static final String EXTRA_TITLE = "com.garlevio.android.voicestorm.Title";
  static final String EXTRA_CONVERSATION_ID = "com.garlevio.android.voicestorm.ConversationId";
  static final String EXTRA_CONVERSATION_TYPE = "com.garlevio.android.voicestorm.ConversationType";
  static final String EXTRA_POST_ID = "com.garlevio.android.voicestorm.PostId";

  /**
   * Opens the conversation; a null id with type ManagerToMember is the member's conversation with
   * the community managers, started on its first message. postId: a post to attach, or null.
   */
  public static void openConversation(Context context, CharSequence title, String conversationId,
      DsApiEnums.ConversationTypeEnum type, String postId) {
    context.startActivity(new Intent(context, ConversationMessageListActivity.class)
        .putExtra(EXTRA_TITLE, title)
        .putExtra(EXTRA_CONVERSATION_ID, conversationId)
        .putExtra(EXTRA_CONVERSATION_TYPE, type)
        .putExtra(EXTRA_POST_ID, postId));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getCharSequenceExtra(EXTRA_TITLE));
    if (getSupportFragmentManager().findFragmentByTag(ConversationMessageListFragment.TAG) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(com.dsg.mobile.dsgconnect.R.id.container,
              ConversationMessageListFragment.newInstance(getIntent().getExtras()), ConversationMessageListFragment.TAG)
          .commit();
    }
  }
}
