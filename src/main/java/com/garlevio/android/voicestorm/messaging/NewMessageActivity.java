/*
 * Starts a new message, storing the optional post id from the intent in the activity-scoped
 * NewMessageViewModel for MessageBarFragment to read. When hasManagers returns false, it opens a
 * manager-to-member conversation directly and finishes itself. Otherwise it hosts a single
 * NewMessageFragment.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class NewMessageActivity extends HelperActivity {
  NewMessageViewModel viewModel;

  @Override protected int getTitleResId() {
    return 0;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(NewMessageViewModel.class);
    viewModel.setPostId(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));

    // Skips the composer and closes this activity, so back returns to the previous screen.
    if (!NewMessageViewModel.hasManagers()) {
      String title = getString(R.string.new_message_select_community_managers);
      ConversationMessageListActivity.openConversation(this, title, viewModel.getConversationId(),
          DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
      finish();
    }
    else {
      FragmentManager fragmentManager = getSupportFragmentManager();
      // After recreation the fragment manager already holds the fragment, so adding it again would
      // create a duplicate.
      if (fragmentManager.findFragmentByTag(NewMessageFragment.TAG) == null) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.container, NewMessageFragment.newInstance(), NewMessageFragment.TAG)
            .commit();
      }
    }
  }
}
