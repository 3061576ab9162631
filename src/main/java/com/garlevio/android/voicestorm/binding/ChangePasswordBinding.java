/*
 * Binds the password change layout. For each of the current, new and verify fields it finds a
 * label, an edit text and a clear button, with dividers after the first two, plus an error panel,
 * a requirements text and a progress bar. All fifteen views are found by id and passed to the base
 * class. The binding has no variables, so a rebind only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class ChangePasswordBinding extends FragmentPasswordSettingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // The number after each id is its slot in the bindings array; slot 0 is the root, so the array
    // has sixteen entries.
    viewsWithIds.put(R.id.error_container, 1);
    viewsWithIds.put(R.id.error_message, 2);
    viewsWithIds.put(R.id.current_pwd_label, 3);
    viewsWithIds.put(R.id.current_pwd_edit, 4);
    viewsWithIds.put(R.id.current_pwd_clear, 5);
    viewsWithIds.put(R.id.current_pwd_divider, 6);
    viewsWithIds.put(R.id.new_pwd_label, 7);
    viewsWithIds.put(R.id.new_pwd_edit, 8);
    viewsWithIds.put(R.id.new_pwd_clear, 9);
    viewsWithIds.put(R.id.new_pwd_requirements, 10);
    viewsWithIds.put(R.id.new_pwd_divider, 11);
    viewsWithIds.put(R.id.verify_pwd_label, 12);
    viewsWithIds.put(R.id.verify_pwd_edit, 13);
    viewsWithIds.put(R.id.verify_pwd_clear, 14);
    viewsWithIds.put(R.id.pwd_progress, 15);
  }
  // views
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootLayout;

  private long dirtyFlags = -1;
  public ChangePasswordBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @androidx.annotation.NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewsWithIds));
  }
  private ChangePasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Views go to the base constructor in its parameter order, not in slot order, starting with
    // the current field's clear button from slot 5; two views of the same type put in each other's
    // place would swap without any error.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.view.View) bindings[6]
        , (android.widget.EditText) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (android.widget.Button) bindings[9]
        , (android.view.View) bindings[11]
        , (android.widget.EditText) bindings[8]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
        , (android.widget.ProgressBar) bindings[15]
        , (android.widget.Button) bindings[14]
        , (android.widget.EditText) bindings[13]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
        );
    // views
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    // set root
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because nothing else is tracked; hasPendingBindings stays true until
        // executeBindings clears it.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
    // Returns true for any id and stores nothing, since this binding holds no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

}
