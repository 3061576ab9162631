/*
 * Abstract binding for one row of item_submit_target_list, pairing a check box, title, description
 * and icon with three bindable variables: an item ID, a DsApiTargetInfoOverview and a
 * SubmitTarget. Subclasses implement the three setters for these variables. The protected
 * constructor stores the views, but keeps no field for the targetInfoLayout it receives. inflate
 * creates the row through ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

public abstract class SubmitTargetItemBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected long mItemId;
    /**
     * Starts as null until its setter runs, and both object setters accept null.
     */
    @Bindable
    protected DsApiTargetInfoOverview mTargetInfo;
    @Bindable
    protected com.garlevio.android.voicestorm.submit.targets.SubmitTarget mSubmitTarget;

    @NonNull
    public final com.garlevio.android.voicestorm.customviews.DsApiCheckBox checkBox;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView descriptionView;
    @NonNull
    public final ImageView iconView;

    /**
     * targetInfoLayout gets no field, so that container is not reachable from this type.
     */
    protected SubmitTargetItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.android.voicestorm.customviews.DsApiCheckBox checkBox
        , androidx.appcompat.widget.AppCompatTextView titleView
        , com.garlevio.dscore.ui.components.DsTextView descriptionView
        , LinearLayout targetInfoLayout
        , ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.iconView = iconView;
    }

    public abstract void setItemId(long itemId);

    public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

    public abstract void setSubmitTarget(@Nullable com.garlevio.android.voicestorm.submit.targets.SubmitTarget submitTarget);

    @NonNull
    public static SubmitTargetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SubmitTargetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the caller must add
        // the row view itself.
        return ViewDataBinding.<SubmitTargetItemBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.item_submit_target_list, root, attachToRoot, component);
    }
}
