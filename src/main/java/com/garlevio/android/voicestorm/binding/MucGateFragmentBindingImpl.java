/*
 * Wires the gate fragment's accept and decline handlers to the two buttons. setFragment and
 * invalidateAll set dirty bits and request a rebind, and executeBindings then sets or clears both
 * click listeners. The title and terms views are only located by id. No data is bound to them, and
 * no observables are registered.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.SecondaryButton;

/** Concrete binding for fragment_muc_gate: the primary button accepts, the secondary one declines. */
public class MucGateFragmentBindingImpl extends MucGateFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Views without binding expressions are found by id at slots 3 and 4. The root is slot 0, and
    // the two buttons, found by tag, take slots 1 and 2.
    sViewsWithIds.put(R.id.muc_gate_title, 3);
    sViewsWithIds.put(R.id.muc_gate_terms, 4);
  }

  private long mDirtyFlags = -1L;

  public MucGateFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots cover indices 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MucGateFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means nothing is observed, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0, (PrimaryButton) bindings[1], (CustomWebView) bindings[4],
        (SecondaryButton) bindings[2], (DsTextView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    primaryButton.setTag(null);
    secondaryButton.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with bit 0x2, so the first pass sets both listeners, to null if no
    // fragment has been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bits are 0x1 for a fragment change and 0x2 for a full rebind. Assigning instead of OR-ing
      // drops a pending 0x1, which 0x2 already covers.
      mDirtyFlags = 0x2L;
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
    // 29 is the fragment variable's id, the same id setFragment passes to notifyPropertyChanged.
    // Any other id returns false.
    if (variableId == 29) {
      setFragment((MUCActivity.MUCGateFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setFragment(@Nullable MUCActivity.MUCGateFragment fragment) {
    this.fragment = fragment;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners of this binding before scheduling the rebind.
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MUCActivity.MUCGateFragment fragment = this.fragment;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null fragment clears both listeners. Otherwise each lambda captures this pass's
      // fragment, so clicks follow a new fragment only after setFragment triggers another pass.
      primaryButton.setOnClickListener(fragment == null ? null : v -> fragment.onAcceptClick(v));
      secondaryButton.setOnClickListener(fragment == null ? null : v -> fragment.onDeclineClick(v));
    }
  }
}
