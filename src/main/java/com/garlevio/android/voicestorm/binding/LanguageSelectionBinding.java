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

/**
 * Binding for item_language_selection. It exposes the check box and the language name view and has
 * no bindable variables.
 */
public abstract class LanguageSelectionBinding extends ViewDataBinding{

    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final DsTextView languageName;

    protected LanguageSelectionBinding(Object obj, View view, int i, CheckBox checkBox, DsTextView dsTextView) {
        super(obj, view, i);
        this.checkBox = checkBox;
        this.languageName = dsTextView;
    }

    @NonNull
    public static LanguageSelectionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the app-wide default binding component.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LanguageSelectionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z works as in LayoutInflater: when true, the inflated root is attached to viewGroup.
        return (LanguageSelectionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_language_selection, viewGroup, z, obj);
    }
}
