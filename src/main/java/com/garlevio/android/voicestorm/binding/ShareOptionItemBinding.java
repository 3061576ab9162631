/*
 * Declares the abstract data-binding type for a share option row, exposing its RelativeLayout
 * container, icon and text view. Its inflate methods create it by inflating
 * share_v8_connected_channel with the default or a given binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ShareOptionItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView text;
    /**
     * A concrete subclass locates the three views and passes them in this order. The base class
     * receives the count of observable fields to track.
     */
    protected ShareOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout container
        , android.widget.ImageView icon
        , com.garlevio.dscore.ui.components.DsTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.text = text;
    }
    @NonNull
    public static com.garlevio.android.voicestorm.binding.ShareOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.garlevio.android.voicestorm.binding.ShareOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Inflates share_v8_connected_channel and returns the binding. The root is added to parent
        // only when attachToParent is true.
        return ViewDataBinding.<com.garlevio.android.voicestorm.binding.ShareOptionItemBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.share_v8_connected_channel, parent, attachToParent, component);
    }
}
