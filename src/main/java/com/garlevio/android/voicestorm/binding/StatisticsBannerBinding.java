package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

/** Binding of include_statistics_banner: a post's view, like and share counts. */
public class StatisticsBannerBinding extends ViewDataBinding {
  @NonNull private final TextView text;
  @Nullable private DsApiPostStatistics statistics;
  private boolean dirty = true;

  public StatisticsBannerBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root, 0);
    text = (TextView) root;
    text.setTag(null);
    setRootTag(root);
  }

  public void setStatistics(@Nullable DsApiPostStatistics statistics) {
    this.statistics = statistics;
    invalidateAll();
  }

  @Override protected void executeBindings() {
    dirty = false;
    DsApiPostStatistics s = statistics != null ? statistics : new DsApiPostStatistics();
    text.setText(text.getContext().getString(R.string.share_statistics, s.viewedCount, s.likeCount, s.shareCount));
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override public boolean hasPendingBindings() {
    return dirty;
  }

  @Override public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }
}
