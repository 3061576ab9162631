/*
 * Fetches a list of member overviews from a server path and shows each member's display name in a
 * plain list, where a tap opens that member's profile. The path comes from the arguments, or from
 * a subclass's getPath such as the shares tab, which builds it from the post id. onCreateView lays
 * out the list and sets its adapter over the shared users list before loadUsers runs, so the
 * response finds the list set up.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserOverviews;

import java.util.ArrayList;
import java.util.List;

/** The members of a list the server gives at a path (who liked or shared); a name opens the profile. */
public class UserListFragment extends ProgressFragment {
  private static final String ARG_PATH = "com.garlevio.android.voicestorm.UserListPath";

  private final List<DsApiUserOverview> users = new ArrayList<>();
  private RecyclerView list;

  public static UserListFragment newInstance(String path) {
    UserListFragment f = new UserListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PATH, path);
    f.setArguments(args);
    return f;
  }

  /**
   * Subclasses override this; the base reads the path stored by newInstance.
   */
  protected String getPath() {
    return getArgumentsBundle().getString(ARG_PATH);
  }

  protected String getPostId() {
    // Read under the same key that CommentsAdapter uses for the post id when it opens the likers.
    return getArgumentsBundle().getString("com.garlevio.android.voicestorm.PostId");
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // setContentLayout must run before findChildView can find the list.
    setContentLayout(R.layout.fragment_discussion_users);
    list = findChildView(R.id.discussion_users_list);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
      }

      @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DsApiUserOverview user = users.get(position);
        ((TextView) holder.itemView).setText(user.displayName);
        // The listener is set again on each bind so a recycled row opens the member it now shows.
        holder.itemView.setOnClickListener(v -> ActivityLauncher.openUserProfile(v.getContext(), user.userId));
      }

      @Override public int getItemCount() {
        return users.size();
      }
    });
    loadUsers();
    return getRootView();
  }

  @CallbackKeep
  protected void loadUsers() {
    // Called with true before the request; success, and a failure that handleApiErrors leaves
    // unhandled, call it again with false.
    showMessage(null, true);
    String path = getPath();
    VoiceStormApp.getInstance().getRequestManager().execute(new ApiCallback<DsApiUserOverviews>() {
      @Override public DsApiResponse<DsApiUserOverviews> performRequest() {
        return ApiCall.get(path, DsApiUserOverviews.class).execute();
      }

      @Override protected void onSuccess() {
        // The response can arrive after the fragment is gone, so views are touched only while it
        // is active.
        if (!isFragmentActive()) {
          return;
        }
        users.clear();
        // A null users field leaves the list empty and shows the empty text.
        if (getResponse().result.users != null) {
          users.addAll(getResponse().result.users);
        }
        list.getAdapter().notifyDataSetChanged();
        showMessage(users.isEmpty() ? getString(R.string.discussion_users_empty) : null, false);
      }

      @Override protected void onFailure() {
        // On failure the previous users stay; the error text is shown only when handleApiErrors
        // did not handle the error. loadUsers is handed to createCallback by name, so the method
        // must keep that name.
        if (isFragmentActive() && !handleApiErrors(true, getString(R.string.discussion_users_error),
            createCallback("loadUsers"), getResponse().error)) {
          showMessage(getString(R.string.discussion_users_error), false);
        }
      }
    });
  }
}
