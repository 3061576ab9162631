/*
 * Lists community members in pages of 25 fetched through ProfileTaskFragment, and lets the user
 * search them by name. loadUsers sends a request tagged with the query and the offset.
 * onUsersLoaded replaces the list when the offset is 0 and appends otherwise, then uses the page
 * size to decide whether more pages exist. The adapter requests the next page when it binds the
 * last row while hasMore is true, so scrolling to the end drives the paging.
 */
package com.garlevio.android.voicestorm.directory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.ItemUserBinding;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserOverviews;

import java.util.ArrayList;
import java.util.List;

/**
 * User directory (UserDirectory target): the community's members a page at a time, searched by
 * name on the server; a member's row opens their profile.
 */
public class UserDirectoryActivity extends HelperActivity {
  private static final int PAGE_SIZE = 25;

  private final List<DsApiUserOverview> users = new ArrayList<>();
  private RecyclerView list;
  private TextView emptyText;
  /**
   * The query of the latest search. Answers that carry any other query are dropped.
   */
  private String query = "";
  /**
   * True only when the last page came back full and no page request is running.
   */
  private boolean hasMore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    getLayoutInflater().inflate(R.layout.activity_user_directory, findViewById(R.id.container), true);
    emptyText = findViewById(R.id.directory_empty);
    list = findViewById(R.id.directory_list);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(new UserAdapter());
    EditText search = findViewById(R.id.directory_search);
    search.setOnEditorActionListener((v, actionId, event) -> {
      // A new search starts again at offset 0, so its answer clears the old rows.
      query = v.getText().toString().trim();
      hideKeyboard(v);
      loadUsers(0);
      return true;
    });
    loadUsers(0);
  }

  private void loadUsers(int offset) {
    // Cleared before each request, so binding the last row again while a page is loading does not
    // send the same request twice.
    hasMore = false;
    // withArgs returns the query and offset to onUsersLoaded along with the response. That is how
    // it detects stale answers and tells first pages apart.
    ProfileTaskFragment.Companion.getInstance(getSupportFragmentManager())
        .searchUsers(query, offset, PAGE_SIZE, createCallback("onUsersLoaded").withArgs(query, offset));
  }

  @CallbackKeep
  private void onUsersLoaded(String forQuery, int offset, DsApiResponse<DsApiUserOverviews> response) {
    if (!forQuery.equals(query)) {
      return; // the answer to an earlier search
    }
    if (!ApiResponses.isSuccess(response)) {
      emptyText.setText(ErrorMessages.getErrorMessage(this, R.string.directory_error, response.error));
      emptyText.setVisibility(View.VISIBLE);
      return;
    }
    if (offset == 0) {
      users.clear();
    }
    users.addAll(response.result.users);
    // A full page means more may follow. With 25 per page, 25 results set hasMore and 24 end the
    // paging. A total that is an exact multiple of 25 costs one extra request, which returns zero
    // rows.
    hasMore = response.result.users.size() == PAGE_SIZE;
    list.getAdapter().notifyDataSetChanged();
    emptyText.setText(R.string.directory_empty);
    // Resets the label, which an earlier failure may have replaced with an error message. It is
    // shown only when there are no users at all.
    emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
  }

  private static class UserHolder extends RecyclerView.ViewHolder {
    final ItemUserBinding binding;

    UserHolder(ItemUserBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  private class UserAdapter extends RecyclerView.Adapter<UserHolder> {
    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new UserHolder(ItemUserBinding.inflate(getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
      DsApiUserOverview user = users.get(position);
      ItemUserBinding binding = holder.binding;
      binding.setDisplayName(ApiResponses.getDisplayName(UserDirectoryActivity.this, user));
      binding.setSubtitle(user.email);
      binding.setImages(user.profilePictureImages);
      binding.setUserId(user.userId);
      binding.setPosition(position);
      binding.executePendingBindings();
      holder.itemView.setOnClickListener(v -> ActivityLauncher.openUserProfile(UserDirectoryActivity.this, user.userId));
      // At the last row, with more pages expected, the next page starts at the current size:
      // offset 25 after the first page, 50 after the second.
      if (hasMore && position == users.size() - 1) {
        loadUsers(users.size());
      }
    }

    @Override
    public int getItemCount() {
      return users.size();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.profile_community_drawer_item_user_directory;
  }
}
