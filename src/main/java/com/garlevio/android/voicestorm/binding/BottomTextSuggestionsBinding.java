/*
 * Declares the abstract data-binding type for the bottom text suggestions layout, which exposes
 * the suggestions LinearLayout and the content FrameLayout found in the inflated view. Its static
 * inflate methods create it: the three-argument form passes the default binding component to the
 * four-argument form, which inflates fragment_bottom_text_suggestions through
 * ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BottomTextSuggestionsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout suggestionsLayout;
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    /**
     * A concrete subclass locates the views and passes them in. _localFieldCount is the number of
     * observable fields the base class tracks. The suggestion text view is accepted here but not
     * kept in a field.
     */
    protected BottomTextSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout suggestionsLayout
        , android.widget.FrameLayout contentFrame
        , com.garlevio.dscore.ui.components.DsTextView suggestion
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.suggestionsLayout = suggestionsLayout;
        this.contentFrame = contentFrame;
    }
    @NonNull
    public static com.garlevio.android.voicestorm.binding.BottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses whatever component DataBindingUtil currently holds as the default, which may be
        // null.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static com.garlevio.android.voicestorm.binding.BottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Inflates the layout and returns its binding. When attachToParent is true, the inflated
        // root is added to parent.
        return ViewDataBinding.<com.garlevio.android.voicestorm.binding.BottomTextSuggestionsBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_bottom_text_suggestions, parent, attachToParent, component);
    }
}
