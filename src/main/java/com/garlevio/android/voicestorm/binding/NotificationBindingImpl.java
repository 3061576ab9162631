/*
 * Keeps the notification screen's progress bar and empty text in step with a NotificationFilter.
 * setNotification registers the filter as observed field 0 and marks the binding dirty. A change
 * the filter reports marks it dirty again through onFieldChange. executeBindings then clears the
 * flags and recomputes both visibilities from the filter, whatever bits were set.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Concrete binding for fragment_notification. It watches the list state (local field 0): the
 * progress bar shows while loading, the empty text when there is nothing to list.
 */
public class NotificationBindingImpl extends NotificationBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root, so the array size of 5 passed below covers slots 0 to 4.
    sViewsWithIds.put(R.id.notification_list, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
    sViewsWithIds.put(R.id.notification_load_more, 3);
    sViewsWithIds.put(R.id.notification_empty_text, 4);
  }

  @NonNull
  private final DsTextView emptyText;

  // 0x1 state changed, 0x2 filter replaced, 0x4 full rebind
  private long mDirtyFlags = -1L;

  public NotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private NotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 makes room for the filter observed as field 0.
    super(bindingComponent, root, 1, (ProgressBar) bindings[2], (ProgressBar) bindings[3],
        (androidx.recyclerview.widget.RecyclerView) bindings[1], (DsTextView) bindings[4]);
    this.emptyText = (DsTextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setNotification(@Nullable NotificationFragment.NotificationFilter notificationFilter) {
    // Registering slot 0 again drops the listener on any earlier filter, so only the current
    // filter triggers onFieldChange.
    updateRegistration(0, notificationFilter);
    this.notification = notificationFilter;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Returning true makes the base class schedule a rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    NotificationFragment.NotificationFilter filter = notification;
    // Loading shows the bar and hides the text. Not loading and empty gives the reverse. A null
    // filter hides both.
    progressBar.setVisibility(filter != null && filter.isLoading() ? View.VISIBLE : View.GONE);
    emptyText.setVisibility(filter != null && !filter.isLoading() && filter.isEmpty() ? View.VISIBLE : View.GONE);
  }
}
