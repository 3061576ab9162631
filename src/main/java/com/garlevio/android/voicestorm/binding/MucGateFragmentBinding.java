/*
 * Abstract data binding for the MUC gate fragment layout, exposing a primary button, a secondary
 * button, a web view and a text view. Its single bindable variable is the owning
 * MUCActivity.MUCGateFragment, stored through the abstract setFragment. Both inflate overloads end
 * in the library's inflateInternal for fragment_muc_gate, and the short one passes the default
 * component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.SecondaryButton;

public abstract class MucGateFragmentBinding extends ViewDataBinding {
    @Bindable
    protected MUCActivity.MUCGateFragment fragment;

    @NonNull
    public final PrimaryButton primaryButton;

    @NonNull
    public final CustomWebView webView;

    @NonNull
    public final SecondaryButton secondaryButton;

    @NonNull
    public final DsTextView textView;

    protected MucGateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PrimaryButton primaryButton, CustomWebView webView, SecondaryButton secondaryButton,
            DsTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.webView = webView;
        this.secondaryButton = secondaryButton;
        this.textView = textView;
    }

    /**
     * Declared abstract, so how the value is stored and whether a rebind follows are left to the
     * subclass.
     */
    public abstract void setFragment(@Nullable MUCActivity.MUCGateFragment fragment);

    @NonNull
    public static MucGateFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MucGateFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the return type; the instance returned is whichever
        // binding class the library maps to this layout.
        return ViewDataBinding.<MucGateFragmentBinding>inflateInternal(inflater, R.layout.fragment_muc_gate, root, attachToRoot, component);
    }
}
