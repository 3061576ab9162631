/*
 * Binds a notification list row whose root ConstraintLayout and eleven child views are found once
 * and handed to the base class as typed fields. mapBindings fills a 12-slot array: slot 0 is the
 * root and slots 1 to 11 come from viewIdMap. The private constructor passes the slots in the
 * order the base constructor expects, which differs from slot order. The only binding work is
 * setting the root's background from ViewUtils when the invalidate-all bit is set.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class NotificationItemBinding extends BaseNotificationItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    // The base constructor receives these slots starting with bindings[11], not in slot order, so
    // changing a slot number means moving its cast as well.
    viewIdMap.put(R.id.top_padding, 1);
    viewIdMap.put(R.id.notification_unread_indicator, 2);
    viewIdMap.put(R.id.notification_icon, 3);
    viewIdMap.put(R.id.notification_award_icon, 4);
    viewIdMap.put(R.id.notification_image, 5);
    viewIdMap.put(R.id.notification_title, 6);
    viewIdMap.put(R.id.notification_pinned, 7);
    viewIdMap.put(R.id.notification_text, 8);
    viewIdMap.put(R.id.notification_created_date, 9);
    viewIdMap.put(R.id.notification_action_text, 10);
    viewIdMap.put(R.id.bottom_padding, 11);
  }

  private long dirtyFlags = -1;
  public NotificationItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewIdMap));
  }
  private NotificationItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
        , (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[1]
        );
    // There is no local root field here; the tag is cleared through the base-class field
    // notificationContainer.
    this.notificationContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    // Flags are copied and cleared inside the lock and tested outside it, so an invalidateAll
    // arriving during the work sets the bit again for the next run.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Example: the constructor's invalidateAll leaves dirtyFlags at 0x1, so the first run sets the
    // background. A later run with no new invalidateAll sees 0 and leaves the background
    // unchanged.
    if ((dirtyFlags & 0x1L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.notificationContainer, com.garlevio.android.voicestorm.util.ViewUtils.getBackgroundDrawable());
    }
  }
}
