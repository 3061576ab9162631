/*
 * Shows the member's notifications in a list, first from the repository's cached copy and then
 * again after each refresh. Each time the tab is shown, the task fragment reloads them and calls
 * back onNotificationsLoaded, which reads the repository again and rebinds the list. A tap marks
 * an unread notification read through the same task fragment, then opens the screen the
 * notification names. If a push about a post started the activity, onCreate sends the user on to
 * that post once. A small observable filter gives the layout its loading and empty states.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.NotificationBinding;
import com.garlevio.android.voicestorm.binding.NotificationItemBinding;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.RecyclerItemClickHelper;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import java.util.ArrayList;
import java.util.List;

/**
 * The Notifications tab: the member's notifications, newest first, unread ones marked. A tap marks
 * the notification read (the tab badge follows the unread count) and opens the screen it names.
 * A push about a post that opened this screen goes on to the post.
 */
public class NotificationFragment extends HelperFragment {

  /** The list's state the layout shows: the progress bar while loading, the empty text. */
  public static class NotificationFilter extends BaseObservable {
    /**
     * True while a fetch is in flight; the layout shows progress from it.
     */
    private boolean loading;
    /**
     * Kept up to date during a fetch as well, so the layout can tell a first load from a refresh
     * of a list that already has rows.
     */
    private boolean empty;

    @Bindable
    public boolean isLoading() {
      return loading;
    }

    @Bindable
    public boolean isEmpty() {
      return empty;
    }

    void set(boolean loading, boolean empty) {
      this.loading = loading;
      this.empty = empty;
      // Property id 0 is data binding's id for all properties, so both isLoading and isEmpty are
      // read again.
      notifyPropertyChanged(0);
    }
  }

  private final NotificationFilter filter = new NotificationFilter();
  private final List<DsApiUserNotification> notifications = new ArrayList<>();
  private NotificationBinding binding;
  private NotificationAdapter adapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Opened from a push about a post (the Notifications target): go on to the post, once.
    Intent intent = requireActivity().getIntent();
    // Both a notification id and a post id must be present; the post id is removed afterwards, so
    // a recreated fragment doesn't open the post again.
    if (DsApiFcmListenerService.hasNotificationId(intent) && intent.getStringExtra("com.garlevio.android.voicestorm.PostId") != null) {
      Bundle extras = intent.getExtras();
      // A mention's push: the post goes on to its discussion with the comment highlighted.
      if (intent.hasExtra("com.garlevio.android.voicestorm.NotificationForCommentId")) extras.putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true);
      ActivityLauncher.launch(requireContext(), ActivityLauncher.NavigationTarget.ViewPostFull, extras);
      intent.removeExtra("com.garlevio.android.voicestorm.PostId");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = NotificationBinding.inflate(inflater, container, false);
    binding.setNotification(filter);
    adapter = new NotificationAdapter();
    binding.notificationList.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.notificationList.setAdapter(adapter);
    // The click resolves the row through the same notifications list the adapter binds from.
    RecyclerItemClickHelper.attachTo(binding.notificationList).setOnItemClickListener((rv, position, view) -> onNotificationClick(notifications.get(position)));
    // Cached notifications appear at once, before the refresh in onFragmentShown returns.
    showNotifications(PostRepository.getNotifications());
    return binding.getRoot();
  }

  @Override
  protected void onFragmentShown() {
    // Runs on every showing of the tab, not only the first, so the list refreshes each time it
    // comes back.
    fetchNotifications();
  }

  @CallbackKeep
  private void fetchNotifications() {
    filter.set(true, notifications.isEmpty());
    // The strings passed to createCallback are the names of this fragment's CallbackKeep methods.
    NotificationTaskFragment.getInstance(getParentFragmentManager()).loadNotifications(createCallback("onNotificationsLoaded"));
  }

  @CallbackKeep
  public void onNotificationsLoaded(DsApiResponse<DsApiUserNotifications> response) {
    if (ApiResponses.isSuccess(response)) {
      // On success the rows come from the repository, not from the response object.
      showNotifications(PostRepository.getNotifications());
    } else {
      filter.set(false, notifications.isEmpty());
      // The retry given to the error handling calls fetchNotifications again, which shows the
      // progress state anew.
      handleApiErrors(true, null, createCallback("fetchNotifications"), response.error);
    }
  }

  private void showNotifications(List<DsApiUserNotification> list) {
    notifications.clear();
    notifications.addAll(list);
    adapter.notifyDataSetChanged();
    filter.set(false, notifications.isEmpty());
  }

  private void onNotificationClick(DsApiUserNotification notification) {
    // Only unread rows are sent to be marked; read ones just open.
    if (!notification.read) {
      NotificationTaskFragment.getInstance(getParentFragmentManager()).markRead(notification, createCallback("onNotificationRead"));
    }
    // Opens regardless of the mark-read result; a notification that names no screen leaves the
    // user here.
    Notification.open(requireContext(), notification);
  }

  @CallbackKeep
  public void onNotificationRead(DsApiResponse<?> response) {
    if (ApiResponses.isSuccess(response)) {
      // Rebinds every row so the unread dots show the current read flags.
      adapter.notifyDataSetChanged();
    } else {
      // Without a retry callback, a failed mark read is only reported.
      handleApiErrors(false, null, null, response.error);
    }
  }

  private static class ItemHolder extends RecyclerView.ViewHolder {
    final NotificationItemBinding item;

    ItemHolder(NotificationItemBinding item) {
      super(item.getRoot());
      this.item = item;
    }
  }

  private class NotificationAdapter extends RecyclerView.Adapter<ItemHolder> {
    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ItemHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
      DsApiUserNotification notification = notifications.get(position);
      holder.item.title.setText(notification.title);
      // A notification without a date shows an empty date text.
      holder.item.createdDate.setText(notification.createdDate == null ? null : DateFormatter.formatTimestamp(requireContext(), notification.createdDate.getTime()));
      // INVISIBLE keeps the dot's space, so read and unread rows line up.
      holder.item.unreadIndicator.setVisibility(notification.read ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
      return notifications.size();
    }
  }
}
