/*
 * Abstract data-binding base for the reporting-manager selection layout, exposing its text input
 * and the list that shows the managers. Callers use the three-argument inflate, which forwards to
 * the four-argument form with the default binding component. That form inflates the fixed layout
 * resource and returns the binding the data-binding library holds for it, typed as this class.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;

public abstract class FragmentBroadcastSelectReportingManagerBinding extends ViewDataBinding {
    @NonNull
    public final EditText editText;
    @NonNull
    public final RecyclerView reportingManagerList;

    /**
     * Subclasses pass views already resolved from the inflated tree; _localFieldCount is the
     * number of observable fields the subclass tracks.
     */
    protected FragmentBroadcastSelectReportingManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                             EditText editText, RecyclerView reportingManagerList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.reportingManagerList = reportingManagerList;
    }

    @NonNull
    public static FragmentBroadcastSelectReportingManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component from DataBindingUtil, which is null unless one
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBroadcastSelectReportingManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates into root and attaches only when attachToRoot is true; root may be null, in
        // which case the view is returned unattached.
        return ViewDataBinding.<FragmentBroadcastSelectReportingManagerBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_reporting_manager, root, attachToRoot, bindingComponent);

    }
}
