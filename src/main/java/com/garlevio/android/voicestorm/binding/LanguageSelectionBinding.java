/*
 * Abstract binding for one row of a language list, pairing a CheckBox with a text view for the
 * language name. It declares no bindable variables, so callers set view state directly through the
 * two public fields after inflating item_language_selection with the static inflate methods.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class LanguageSelectionBinding extends ViewDataBinding{

    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final DsTextView languageName;

    /**
     * Stores the views as given. Because the fields are final, a binding stays tied to the views
     * of one inflated row.
     */
    protected LanguageSelectionBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox, DsTextView languageName) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.languageName = languageName;
    }

    @NonNull
    public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers without a custom component can
        // use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot works as in LayoutInflater: when true, the inflated layout is attached to root.
        return (LanguageSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_language_selection, root, attachToRoot, component);
    }
}
