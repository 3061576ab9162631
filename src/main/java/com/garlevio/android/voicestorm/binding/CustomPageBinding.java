/*
 * Declares the abstract data-binding type for the custom page layout, exposing a button, a content
 * LinearLayout, a NestedScrollView and a Toolbar. Its inflate methods create it by inflating
 * fragment_custom_page with the default or a given binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CustomPageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton button;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * A concrete subclass locates the four views and passes them in this order. The base class
     * receives the count of observable fields to track.
     */
    protected CustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton button
        , android.widget.LinearLayout contentLayout
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }
    @NonNull
    public static com.garlevio.android.voicestorm.binding.CustomPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.garlevio.android.voicestorm.binding.CustomPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Inflates fragment_custom_page and returns the binding. The root is added to parent only
        // when attachToParent is true.
        return ViewDataBinding.<com.garlevio.android.voicestorm.binding.CustomPageBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_custom_page, parent, attachToParent, component);
    }
}
