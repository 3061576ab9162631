package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

/**
 * Binding for a layout that holds a single WebView, exposed as webView.
 */
public abstract class CustomPageWebViewBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;

    protected CustomPageWebViewBinding(Object obj, View view, int i, WebView webView2) {
        super(obj, view, i);
        this.webView = webView2;
    }

    @NonNull
    public static CustomPageWebViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CustomPageWebViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object component) {
        // The cast assumes that item_custom_page_web_view produces a binding of this type.
        return (CustomPageWebViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_custom_page_web_view, viewGroup, z, component);
    }
}
