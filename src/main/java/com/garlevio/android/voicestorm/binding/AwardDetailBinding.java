/*
 * Binds the award detail layout without any data. It maps the thirteen tagged views of the layout
 * into an array, hands twelve of them to MemberAwardBinding in that class's positional order, and
 * keeps the ScrollView root itself. No view carries a binding expression, and no variable or
 * observable is tracked. So the rebind cycle reduces to invalidateAll setting a dirty bit and
 * executeBindings clearing it, and hasPendingBindings reports on that bit.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class AwardDetailBinding extends MemberAwardBinding {
  @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
   * indexes run from 1 to 12 and mapBindings needs 13 slots.
   */
  @Nullable private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static
  {
    VIEW_IDS.put(R.id.award_reset_date, 1);
    VIEW_IDS.put(R.id.award_icon_view, 2);
    VIEW_IDS.put(R.id.award_title, 3);
    VIEW_IDS.put(R.id.award_description, 4);
    VIEW_IDS.put(R.id.award_earned, 5);
    VIEW_IDS.put(R.id.awarded_date, 6);
    VIEW_IDS.put(R.id.line_separator, 7);
    VIEW_IDS.put(R.id.award_extras, 8);
    VIEW_IDS.put(R.id.award_stats, 9);
    VIEW_IDS.put(R.id.award_stats_share, 10);
    VIEW_IDS.put(R.id.award_stats_like, 11);
    VIEW_IDS.put(R.id.award_stats_comment, 12);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to bit 0x1.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final android.widget.ScrollView mboundView0;

  public AwardDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns an array indexed by the slots above; for
    // example, the award title lands at bindings[3].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
  }
  private AwardDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing observable is registered. The cast order must
    // match the base constructor's parameter order, not the slot order.
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
        , (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[9]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
        , (android.view.View) bindings[7]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the marker tag that mapBindings read, since the view is now held in a field.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so hasPendingBindings stays true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Flag writes take the binding's monitor so that they never interleave with the snapshot taken
    // in executeBindings.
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
    long dirtyFlags = 0;
    // Reads and clears the flags in one locked step, so a request arriving mid-pass sets bits for
    // the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
