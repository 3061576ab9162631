/*
 * Shows each list of a broadcast's report as a tab holding a paged list of users. A tab fragment
 * asks BroadcastComposeTaskFragment for PAGE_SIZE users, using the number it already holds as the
 * offset. It appends each page to its list and adapter, and it stops once a page comes back short
 * or empty. The users and the loading and complete flags live in the fragment, so they outlast a
 * destroyed view. Subclasses only name the server list and word the count line from the held count
 * and the total in their arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.BroadcastReportStatsBinding;
import com.garlevio.android.voicestorm.binding.ItemUserBinding;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.type.DsApiUserOverviews;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a broadcast's report: each is a paged list of the members in one report list
 * (who got it, who viewed it, ...), with a count line over it.
 */
public final class ManagerBroadcastReportDetail {
  /**
   * Argument key for the total that a tab's count line compares the loaded count with.
   */
  private static final String KEY_TOTAL = ManagerBroadcastReportDetail.class.getName() + ".TOTAL";
  /**
   * Page size for each request; a page with fewer users than this marks the list complete.
   */
  private static final int PAGE_SIZE = 25;

  private ManagerBroadcastReportDetail() {
  }

  /** One report list; the subclass names it and words its count line. */
  public abstract static class ReportTabFragment extends HelperFragment implements BaseListAdapter.ListAdapterListener {
    private BroadcastReportStatsBinding binding;
    /**
     * Kept in the fragment rather than the view, so a recreated view shows the users already
     * loaded without fetching them again.
     */
    private final List<DsApiUserOverview> users = new ArrayList<>();
    private final UserAdapter adapter = new UserAdapter();
    /**
     * True while a page request is in flight, so a second request is not started.
     */
    private boolean loading;
    /**
     * Set once a short, empty or null page has arrived; after that no more pages are asked for.
     */
    private boolean complete;

    /** The report list's name on the server. */
    protected abstract String getReport();

    /** The count line: how many of the total are in this list. */
    protected abstract String getCountText(int count, int total);

    static <T extends ReportTabFragment> T withArgs(T fragment, Bundle extras, int total) {
      // Copies the extras, so adding the total leaves the caller's bundle as it was; the extras
      // must carry the broadcast id that fetchPage reads.
      Bundle args = extras == null ? new Bundle() : new Bundle(extras);
      args.putInt(KEY_TOTAL, total);
      fragment.setArguments(args);
      return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      binding = BroadcastReportStatsBinding.inflate(inflater, container, false);
      binding.statsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
      binding.statsList.setAdapter(adapter);
      adapter.setListAdapterListener(this);
      // With nothing loaded and a request in flight, only the spinner shows; with nothing loaded
      // and no request, the first page is fetched; otherwise the held users and the count line
      // show at once.
      if (users.isEmpty() && !complete) {
        if (loading) {
          binding.progressBar.setVisibility(View.VISIBLE);
        } else {
          fetchPage();
        }
      } else {
        showCount();
        binding.progressBar.setVisibility(View.GONE);
      }
      return binding.getRoot();
    }

    @CallbackKeep
    private void fetchPage() {
      // Set before the request goes out, so onLoadMore does not start another one meanwhile.
      loading = true;
      binding.progressBar.setVisibility(View.VISIBLE);
      long broadcastId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.BroadcastId");
      // The offset is the number of users held, so after two full pages the request asks for 25
      // users from offset 50.
      BroadcastComposeTaskFragment.getInstance(getParentFragmentManager())
          .fetchReportUsers(broadcastId, getReport(), users.size(), PAGE_SIZE, createCallback("onReportUsers"));
    }

    @CallbackKeep
    private void onReportUsers(DsApiResponse<DsApiUserOverviews> response) {
      // Cleared even when the view is gone; such a response is dropped, and the next view fetches
      // again from the held count.
      loading = false;
      if (binding == null) {
        return;
      }
      binding.progressBar.setVisibility(View.GONE);
      if (ApiResponses.isSuccess(response)) {
        List<DsApiUserOverview> page = response.result.users;
        // With 25 per page, a page of 25 users leaves more to load, while a page of 7 users or a
        // null page ends the list.
        complete = page == null || page.size() < PAGE_SIZE;
        if (page != null && !page.isEmpty()) {
          int start = users.size();
          users.addAll(page);
          // Only the new range is announced; for example, 25 users held plus a page of 7 inserts
          // positions 25 to 31.
          adapter.notifyItemRangeInserted(start, page.size());
        }
        showCount();
      } else {
        // On failure, the default error text is passed on, and fetchPage is the callback given for
        // the error handling.
        handleApiErrors(true, getString(R.string.manager_broadcast_error_default), createCallback("fetchPage"), response.error);
      }
    }

    private void showCount() {
      // Reads the total from the arguments; it is 0 when none was stored.
      binding.reportText.setText(getCountText(users.size(), getArgumentsBundle().getInt(KEY_TOTAL)));
    }

    @Override
    public void onLoadMore() {
      // Ignored while a page is loading or after the last page, so scrolling cannot queue
      // duplicate requests.
      if (!loading && !complete) {
        fetchPage();
      }
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      // Dropped with the view; onReportUsers checks for null before it touches the views.
      binding = null;
    }

    private class UserAdapter extends BaseListAdapter {
      @Override
      public int getItemCount() {
        return users.size();
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemUserBinding row = ItemUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row.getRoot()) {
        };
        // Stores the row binding on its root view, so onBindViewHolder can fetch it from the plain
        // holder.
        row.getRoot().setTag(R.id.item_user_binding, row);
        return holder;
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemUserBinding row = (ItemUserBinding) holder.itemView.getTag(R.id.item_user_binding);
        DsApiUserOverview user = users.get(position);
        row.setDisplayName(ApiResponses.getDisplayName(holder.itemView.getContext(), user));
        row.setImages(user.profilePictureImages);
        row.setUserId(user.userId);
        // Cleared on each bind, because a reused row could still hold an earlier subtitle.
        row.setSubtitle(null);
        row.executePendingBindings();
      }
    }
  }

  public static class RecipientsTabFragment extends ReportTabFragment {
    public static RecipientsTabFragment newInstance(Bundle extras) {
      // Gets a total of 0, since its count line uses only the count.
      return withArgs(new RecipientsTabFragment(), extras, 0);
    }

    @Override
    protected String getReport() {
      return "recipients";
    }

    @Override
    protected String getCountText(int count, int total) {
      // The count goes in twice: once to pick the plural form and once as the number in the text.
      return getResources().getQuantityString(R.plurals.manager_broadcast_report_recipients_count, count, count);
    }
  }

  public static class ViewedTabFragment extends ReportTabFragment {
    public static ViewedTabFragment newInstance(Bundle extras, int total) {
      return withArgs(new ViewedTabFragment(), extras, total);
    }

    @Override
    protected String getReport() {
      return "viewed";
    }

    @Override
    protected String getCountText(int count, int total) {
      // For example, 12 of 40 members viewed formats the string with 12 and 40.
      return getString(R.string.manager_broadcast_report_viewed_count, count, total);
    }
  }

  public static class AcknowledgedTabFragment extends ReportTabFragment {
    public static AcknowledgedTabFragment newInstance(Bundle extras, int total) {
      return withArgs(new AcknowledgedTabFragment(), extras, total);
    }

    @Override
    protected String getReport() {
      return "acknowledged";
    }

    @Override
    protected String getCountText(int count, int total) {
      return getString(R.string.manager_broadcast_report_acknowledged_count, count, total);
    }
  }

  public static class SharedPostTabFragment extends ReportTabFragment {
    public static SharedPostTabFragment newInstance(Bundle extras, int total) {
      return withArgs(new SharedPostTabFragment(), extras, total);
    }

    @Override
    protected String getReport() {
      return "sharedPost";
    }

    @Override
    protected String getCountText(int count, int total) {
      return getString(R.string.manager_broadcast_report_shared_post_count, count, total);
    }
  }

  public static class ViewedPostTabFragment extends ReportTabFragment {
    public static ViewedPostTabFragment newInstance(Bundle extras, int total) {
      return withArgs(new ViewedPostTabFragment(), extras, total);
    }

    @Override
    protected String getReport() {
      return "viewedPost";
    }

    @Override
    protected String getCountText(int count, int total) {
      return getString(R.string.manager_broadcast_report_viewed_post_count, count, total);
    }
  }
}
