/*
 * Abstract binding for the item_profile_edit_next row, exposing an ImageButton and two text views
 * as public fields. It has no bindable variables, so callers fill the views directly after getting
 * an instance from the static inflate methods.
 */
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

public abstract class ProfileEditNextBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final DsTextView firstNameText;
    @NonNull
    public final DsTextView lastNameText;

    /**
     * The three views are stored in the order given. A subclass must pass the button first, then
     * the view for firstNameText, then the one for lastNameText.
     */
    protected ProfileEditNextBinding(Object bindingComponent, View root, int localFieldCount, ImageButton nextButton, DsTextView firstNameView, DsTextView lastNameView) {
        super(bindingComponent, root, localFieldCount);
        this.nextButton = nextButton;
        this.firstNameText = firstNameView;
        this.lastNameText = lastNameView;
    }

    @NonNull
    public static ProfileEditNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers without a custom component can
        // use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileEditNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot works as in LayoutInflater: when true, the inflated layout is attached to root.
        return (ProfileEditNextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_edit_next, root, attachToRoot, component);
    }
}
