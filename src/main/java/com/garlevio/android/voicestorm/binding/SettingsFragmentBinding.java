/*
 * Abstract binding for fragment_settings that exposes four option rows as RelativeLayout fields.
 * The constructor also receives a label text view for each row but stores only the rows, so this
 * type does not expose the labels. inflate creates the concrete binding for that layout through
 * ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout optionOne;
    @NonNull
    public final android.widget.RelativeLayout optionTwo;
    @NonNull
    public final android.widget.RelativeLayout optionThree;
    @NonNull
    public final android.widget.RelativeLayout optionFour;

    /**
     * Parameters alternate label then row, and only the row of each pair is assigned, so a
     * subclass must keep this order for each row to land in the right field.
     */
    protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView optionOneLabel
        , android.widget.RelativeLayout optionOne
        , com.garlevio.dscore.ui.components.DsTextView optionTwoLabel
        , android.widget.RelativeLayout optionTwo
        , com.garlevio.dscore.ui.components.DsTextView optionThreeLabel
        , android.widget.RelativeLayout optionThree
        , com.garlevio.dscore.ui.components.DsTextView optionFourLabel
        , android.widget.RelativeLayout optionFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated layout is added to root, as with LayoutInflater;
        // with false root only supplies layout parameters.
        return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_settings, root, attachToRoot, component);
    }
}
