package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Binding for the carousel post item layout. Subclasses pass in the three views after mapping them
 * from the inflated layout.
 */
public abstract class PostCarouselItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final PostImageThumbnail thumbnail;
    @NonNull
    public final DsTextView titleView;

    protected PostCarouselItemBinding(Object obj, View view, int i, LinearLayout linearLayout, PostImageThumbnail postImageThumbnail, DsTextView dsTextView) {
        super(obj, view, i);
        this.container = linearLayout;
        this.thumbnail = postImageThumbnail;
        this.titleView = dsTextView;
    }

    @NonNull
    public static PostCarouselItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PostCarouselItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object component) {
        // The cast assumes that item_carousel_post produces a binding of this type.
        return (PostCarouselItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_carousel_post, viewGroup, z, component);
    }
}
