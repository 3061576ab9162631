/*
 * Holds the three views of a carousel post item, the outer container, the image thumbnail and the
 * title text, as non-null fields set once by the constructor. inflate inflates the carousel item
 * layout, attaching it to root only when attachToRoot is true, and casts the result. The
 * three-argument form delegates with the default binding component.
 */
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

public abstract class PostCarouselItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final PostImageThumbnail thumbnail;
    @NonNull
    public final DsTextView titleView;

    protected PostCarouselItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, PostImageThumbnail thumbnail, DsTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
    }

    @NonNull
    public static PostCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PostCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null and is passed straight to inflateInternal with the attach flag; the
        // cast throws if the layout is bound to an unrelated binding class.
        return (PostCarouselItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_carousel_post, root, attachToRoot, component);
    }
}
