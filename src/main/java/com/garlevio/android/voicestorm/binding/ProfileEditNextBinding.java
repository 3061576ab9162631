package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Binding for item_profile_edit_next. It exposes the next button and both name views and has no
 * bindable variables.
 */
public abstract class ProfileEditNextBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final DsTextView firstNameText;
    @NonNull
    public final DsTextView lastNameText;

    /**
     * The two name views share a type, so the first-name and last-name arguments must not be
     * swapped.
     */
    protected ProfileEditNextBinding(Object obj, View view, int i, ImageButton imageButton, DsTextView firstNameView, DsTextView lastNameView) {
        super(obj, view, i);
        this.nextButton = imageButton;
        this.firstNameText = firstNameView;
        this.lastNameText = lastNameView;
    }

    @NonNull
    public static ProfileEditNextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the app-wide default binding component.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileEditNextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z works as in LayoutInflater: when true, the inflated root is attached to viewGroup.
        return (ProfileEditNextBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_profile_edit_next, viewGroup, z, obj);
    }
}
