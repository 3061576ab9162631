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

/**
 * Binding for a quick link row: a container, an icon and a text label.
 */
public abstract class QuickLinkItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final DsTextView label;

    protected QuickLinkItemBinding(Object obj, View view, int i, LinearLayout linearLayout, ImageView imageView, DsTextView dsTextView) {
        super(obj, view, i);
        this.container = linearLayout;
        this.icon = imageView;
        this.label = dsTextView;
    }

    @NonNull
    public static QuickLinkItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static QuickLinkItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object component) {
        // The cast assumes that item_quick_link produces a binding of this type.
        return (QuickLinkItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_quick_link, viewGroup, z, component);
    }
}
