/*
 * Maps the views of a message list layout into the fields of ConversationMessageListBase: a
 * RelativeLayout root, a DsTextView, a ProgressBar, a RecyclerView and a FrameLayout. Nothing is
 * bound from data. executeBindings only clears the dirty flags, and setFragment stores nothing, so
 * a fragment passed through setVariable with id 29 leaves the views unchanged.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class ConversationMessageListBinding extends ConversationMessageListBase {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1L;

  public ConversationMessageListBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Five slots: index 0 holds the RelativeLayout kept as rootLayout, and 1 to 4 hold the views
    // whose ids are listed in viewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No bound expressions; only the dirty flags are cleared.
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any non-zero value keeps hasPendingBindings true until executeBindings clears it, even
      // though executeBindings checks no single bit.
      this.dirtyFlags = 2L;
    }

    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean handled = true;
    if (29 == variableId) {
      this.setFragment((ConversationMessageListFragment) variable);
    } else {
      handled = false;
    }

    return handled;
  }

  private ConversationMessageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are read from index 4 down to 1 to fit the base constructor's order. Changing an
    // index in viewIds means changing the matching cast here.
    super(bindingComponent, root, 0, (FrameLayout) bindings[4],
        (RecyclerView) bindings[3] , (ProgressBar) bindings[2] , (DsTextView) bindings[1]);
    this.rootLayout = (RelativeLayout)bindings[0];
    // The tag used to find this view during mapping is cleared once the view is stored in its
    // field.
    this.rootLayout.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void setFragment(@Nullable ConversationMessageListFragment fragment) {}

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.warning_text, 1);
    viewIds.put(R.id.upper_message_loading_bar, 2);
    viewIds.put(R.id.recycler_view, 3);
    viewIds.put(R.id.message_bar_container, 4);
  }

}
