/*
 * Declares the binding for the broadcast report stats layout: a stats RecyclerView, a progress bar
 * and total and report text views, held as final fields for callers to reach directly. A concrete
 * subclass supplies the views, and inflate creates one from
 * fragment_manager_broadcast_report_stats through ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class BroadcastReportStatsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView statsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DsTextView totalText;

  @NonNull
  public final DsTextView reportText;

  protected BroadcastReportStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView statsList, ProgressBar progressBar, DsTextView totalText, DsTextView reportText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statsList = statsList;
    this.progressBar = progressBar;
    this.totalText = totalText;
    this.reportText = reportText;
  }

  @NonNull
  public static BroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the DataBindingComponent set as default on DataBindingUtil, which is null when none
    // has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root supplies layout parameters, and the new views are added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<BroadcastReportStatsBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast_report_stats, root, attachToRoot, component);
  }
}
