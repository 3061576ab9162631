/*
 * Binds the email verification layout by finding its ten named views plus the root once, at
 * construction, and handing them to the base binding class. The public constructor lets
 * mapBindings fill an 11-slot array: slot 0 holds the root LinearLayout and slots 1 to 10 come
 * from viewIdMap. The private constructor then casts each slot by position into the base
 * constructor. The layout declares no variables or expressions, so a rebind only sets and then
 * clears a single dirty bit.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class EmailVerificationBinding extends BaseEmailVerificationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    // Each slot number here is the index the private constructor reads back, so changing one means
    // changing the matching cast below as well.
    viewIdMap.put(R.id.email_alert_container, 1);
    viewIdMap.put(R.id.email_alert_success_container, 2);
    viewIdMap.put(R.id.email_alert_success_text, 3);
    viewIdMap.put(R.id.email_alert_failure_container, 4);
    viewIdMap.put(R.id.email_alert_failure_text, 5);
    viewIdMap.put(R.id.email_edit, 6);
    viewIdMap.put(R.id.email_clear, 7);
    viewIdMap.put(R.id.email_verification_container, 8);
    viewIdMap.put(R.id.email_pin, 9);
    viewIdMap.put(R.id.email_resend_verification, 10);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1;
  public EmailVerificationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 11 covers slot 0 for the root plus slots 1 to 10 from viewIdMap.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIdMap));
  }
  private EmailVerificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.Button) bindings[7]
        , (android.widget.EditText) bindings[6]
        , (com.garlevio.android.voicestorm.settings.PinEntryView) bindings[9]
        , (android.widget.Button) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Ending with invalidateAll makes the new binding report pending bindings until its first
    // executeBindings run.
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
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
