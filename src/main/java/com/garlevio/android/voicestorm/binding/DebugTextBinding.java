/*
 * Wraps the fragment_debug_text layout, exposing a ScrollView and a TextView from it; both inflate
 * overloads end in ViewDataBinding.inflateInternal with that layout and cast the result.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public abstract class DebugTextBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    @NonNull
    public final android.widget.TextView debugText;
    protected DebugTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ScrollView scrollRoot, android.widget.TextView debugText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollRoot = scrollRoot;
        this.debugText = debugText;
    }
    @NonNull
    public static DebugTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Picks up DataBindingUtil's default component, which stays null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DebugTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DebugTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_debug_text, root, attachToRoot, bindingComponent);
    }
}
