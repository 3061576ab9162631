/*
 * Concrete data binding for the settings screen: the constructor maps eight views into slots,
 * hands them to SettingsFragmentBinding as four label and row pairs, clears the root's tag and
 * schedules one pass. Passes only reset the dirty flag, because no variables or observed fields
 * are bound.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/** Concrete binding for fragment_settings: it binds no expressions, so a pass only clears the flag. */
public class SettingsFragmentBindingImpl extends SettingsFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 8 in label, row order for each of four options; the constructor's
    // casts read the same order, odd slots as DsTextView and even slots as RelativeLayout.
    sViewsWithIds.put(R.id.settings_option_one_label, 1);
    sViewsWithIds.put(R.id.settings_option_one, 2);
    sViewsWithIds.put(R.id.settings_option_two_label, 3);
    sViewsWithIds.put(R.id.settings_option_two, 4);
    sViewsWithIds.put(R.id.settings_option_three_label, 5);
    sViewsWithIds.put(R.id.settings_option_three, 6);
    sViewsWithIds.put(R.id.settings_option_four_label, 7);
    sViewsWithIds.put(R.id.settings_option_four, 8);
  }

  private long mDirtyFlags = -1L;

  public SettingsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at 0 plus the eight mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
        , (android.widget.RelativeLayout) bindings[8]);
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets the flag to 1 so hasPendingBindings is true until the first executeBindings clears it.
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
      // Read under the same lock as the writers, so the value seen matches the last invalidateAll
      // or pass.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // False tells the caller the variable id was not taken.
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
