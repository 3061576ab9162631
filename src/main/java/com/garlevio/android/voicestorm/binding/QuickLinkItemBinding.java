/*
 * Wraps a quick link item made of a container, an icon and a text label, and inflates it from its
 * layout with either the default or a supplied binding component. The constructor passes the
 * component, root and local field count to the base class, then stores the three views, which stay
 * fixed for the life of the binding.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class QuickLinkItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final DsTextView label;

    protected QuickLinkItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, ImageView icon, DsTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public static QuickLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static QuickLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (QuickLinkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quick_link, root, attachToRoot, component);
    }
}
