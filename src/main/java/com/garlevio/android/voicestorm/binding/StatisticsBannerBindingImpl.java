/*
 * Concrete data binding for the statistics banner: the constructor maps the four count views and
 * schedules a pass; setStatistics stores the object, marks bit 0x1 and requests a rebind.
 * executeBindings then writes all four counts, so new numbers appear only after a pass runs.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

/** Concrete binding for include_statistics_banner: each count shown as a number, 0 without statistics. */
public class StatisticsBannerBindingImpl extends StatisticsBannerBinding {
  @NonNull
  private final TextView sharesText;
  @NonNull
  private final TextView clicksText;
  @NonNull
  private final TextView reactionsText;
  @NonNull
  private final TextView impressionsText;

  // 0x1 statistics, 0x2 full rebind
  private long mDirtyFlags = -1L;

  public StatisticsBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // No id map is passed, so mapBindings fills the five slots, the root and the four counts, from
    // binding tags on the views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private StatisticsBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.sharesText = (TextView) bindings[1];
    this.clicksText = (TextView) bindings[2];
    this.reactionsText = (TextView) bindings[3];
    this.impressionsText = (TextView) bindings[4];
    sharesText.setTag(null);
    clicksText.setTag(null);
    reactionsText.setTag(null);
    impressionsText.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so the first pass shows zeros or the counts even if setStatistics is
    // never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    return false;
  }

  @Override
  public void setStatistics(@Nullable DsApiPostStatistics statistics) {
    this.mStatistics = statistics;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Each call marks the same bit, so several calls before a pass produce one update with the
    // last object.
    super.requestRebind();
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
    // The flags are not tested: every pass rewrites all four views from one read of the field.
    // With null statistics each view shows "0"; with shareCount 12 the shares view shows "12".
    // TextViewBindingAdapter.setText skips views whose text is unchanged, so repeat passes leave
    // those views alone.
    DsApiPostStatistics statistics = mStatistics;
    TextViewBindingAdapter.setText(sharesText, String.valueOf(statistics == null ? 0 : statistics.shareCount));
    TextViewBindingAdapter.setText(clicksText, String.valueOf(statistics == null ? 0 : statistics.clickCount));
    TextViewBindingAdapter.setText(reactionsText, String.valueOf(statistics == null ? 0 : statistics.reactionCount));
    TextViewBindingAdapter.setText(impressionsText, String.valueOf(statistics == null ? 0 : statistics.impressionCount));
  }
}
