/*
 * Abstract data-binding base holding a post's statistics for the subclass; setStatistics, which
 * the subclass implements, stores the value that a later binding pass reads, and null is allowed.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

/** Base binding for include_statistics_banner: a post's share, click, reaction and impression counts. */
public abstract class StatisticsBannerBinding extends ViewDataBinding {
  @Nullable
  protected DsApiPostStatistics mStatistics;

  protected StatisticsBannerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setStatistics(@Nullable DsApiPostStatistics statistics);
}
