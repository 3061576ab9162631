/*
 * Binds a recipient row that wraps an included item_user layout in a FrameLayout next to a check
 * box. The nested ItemUserBinding is tracked as this binding's one local field. Invalidation,
 * pending checks, the lifecycle owner and execution are all passed on to that child, and a change
 * the child reports marks this binding dirty. The row declares no variables of its own, so its
 * rebind only clears dirty bits and then runs the child's bindings.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class ItemRecipientBinding extends BaseItemRecipientBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  static {
    // Sized 4 to match the slot count given to mapBindings. setIncludes states that the include
    // inside slot 1, the content frame, fills slot 2 with an item_user binding.
    includes = new ViewDataBinding.IncludedLayouts(4);
    includes.setIncludes(1
      , new String[] {"item_user"}
      , new int[] {2}
      , new int[] {R.layout.item_user});
  }

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.item_recipient_check_box, 3);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final FrameLayout contentFrame;

  private long dirtyFlags = -1;
  public ItemRecipientBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
  }
  private ItemRecipientBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: index 0 is the included ItemUserBinding, which onFieldChange routes to
    // onChildFieldChanged.
    super(bindingComponent, root, 1
        , (com.garlevio.android.voicestorm.binding.ItemUserBinding) bindings[2]
        , (android.widget.CheckBox) bindings[3]
        );
    // Registers itemUser as a contained binding so that its changes reach this binding's
    // onFieldChange.
    this.setContainedBinding(this.itemUser);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentFrame = (android.widget.FrameLayout) bindings[1];
    this.contentFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidate-all bit, kept apart from 0x1, which marks a change reported by the
        // child.
        dirtyFlags = 0x2L;
    }
    itemUser.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the child counts as pending here, even when this binding's own flags are
    // zero.
    if (itemUser.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    itemUser.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChildFieldChanged((com.garlevio.android.voicestorm.binding.ItemUserBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChildFieldChanged(com.garlevio.android.voicestorm.binding.ItemUserBinding childBinding, int fieldId) {
    // field id 0 stands for a change of all fields of the included binding
    if (fieldId == 0) {
      synchronized (this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // Runs the child's pending bindings after the flags are cleared, so rebinding the row also
    // refreshes the included user view.
    ViewDataBinding.executeBindingsOn(itemUser);
  }
}
