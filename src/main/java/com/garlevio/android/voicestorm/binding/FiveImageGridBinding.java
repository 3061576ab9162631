/*
 * Declares the typed view fields for the include_image_gallery_five layout: five image views, a
 * divider and a caption. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal, which yields a concrete subclass that fills these fields
 * through the protected constructor. The three-argument form supplies DataBindingUtil's default
 * component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FiveImageGridBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView image4;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView caption;
    @NonNull
    public final ImageView image5;

    /**
     * Fields are assigned in parameter order, so a subclass must pass each mapped view in this
     * order for it to land in the field of the right name.
     */
    protected FiveImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image1
        , ImageView image2
        , ImageView image3
        , View divider
        , ImageView image4
        , com.garlevio.dscore.ui.components.DsTextView caption
        , ImageView image5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.divider = divider;
        this.image4 = image4;
        this.caption = caption;
        this.image5 = image5;
    }

    @NonNull
    public static FiveImageGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is whatever the app last set with
        // setDefaultComponent, or null if none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FiveImageGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater rules: when true the inflated layout is added to
        // root, and when false root only supplies layout parameters.
        return ViewDataBinding.<FiveImageGridBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.include_image_gallery_five, root, attachToRoot, component);
    }
}
