/*
 * Data binding for the division selection step: the constructor maps three views into slots and
 * schedules a pass; setFragment stores the fragment and marks bit 0x1. executeBindings wires the
 * Next button's click listener to the stored fragment's onNextClicked, so the fragment is
 * reachable from the button only after a pass runs.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dscore.ui.components.DsTextView;

/** Binding for fragment_broadcast_select_division: the summary, the divisions and a Next button. */
public class SelectDivisionBinding extends ViewDataBinding {
  private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
  static {
    viewIds.put(R.id.select_division_summary, 1);
    viewIds.put(R.id.select_division_list, 2);
    viewIds.put(R.id.select_division_next, 3);
  }

  @NonNull public final DsTextView summaryView;
  @NonNull public final DivisionsView divisionsView;
  /**
   * Kept private, so the click wiring in executeBindings is the only code here that touches the
   * button.
   */
  @NonNull private final Button nextButton;
  private BroadcastSelectDivisionFragment fragment;
  private long mDirtyFlags = -1L;

  public SelectDivisionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0 and the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
  }

  private SelectDivisionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    summaryView = (DsTextView) bindings[1];
    divisionsView = (DivisionsView) bindings[2];
    nextButton = (Button) bindings[3];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static SelectDivisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_broadcast_select_division, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public void setFragment(@Nullable BroadcastSelectDivisionFragment fragment) {
    this.fragment = fragment;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 marks a full rebind, distinct from the 0x1 that setFragment sets.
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
    // No variable ids are accepted through setVariable; the fragment is set only through
    // setFragment.
    return false;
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
    // The mask 0x3 covers both bits, so a fragment change or a full rebind rewires the button. A
    // null fragment removes the listener; otherwise each click calls onNextClicked on the fragment
    // held at binding time, through a method reference bound to f.
    if ((dirtyFlags & 0x3L) != 0) {
      BroadcastSelectDivisionFragment f = fragment;
      nextButton.setOnClickListener(f == null ? null : f::onNextClicked);
    }
  }
}
