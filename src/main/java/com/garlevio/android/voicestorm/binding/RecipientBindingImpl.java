/*
 * Concrete data binding for the recipient selection screen: the constructor maps the layout's
 * views into slots, hands five of them to RecipientBinding and schedules one binding pass. Each
 * pass only resets the dirty flag, since the layout binds no variables or observable fields.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/** Concrete binding for fragment_broadcast_select_recipients: it binds no expressions, so a pass only clears the flag. */
public class RecipientBindingImpl extends RecipientBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Keys are view ids and values are slots in the bindings array; each slot has to match the
    // cast at the same index in the constructor.
    sViewsWithIds.put(R.id.recipients_search, 1);
    sViewsWithIds.put(R.id.recipients_divisions, 2);
    sViewsWithIds.put(R.id.recipients_list, 3);
    sViewsWithIds.put(R.id.select_all_members, 4);
    sViewsWithIds.put(R.id.recipients_selected, 5);
  }

  private long mDirtyFlags = -1L;

  public RecipientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private RecipientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]);
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Leaves the flag at 1, so hasPendingBindings reports true until the first executeBindings
    // clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Returning false tells the caller that no variable id is accepted here.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
