/*
 * Abstract binding for the user list item. It exposes a title view, a subtitle view and an image
 * view, and declares five bindable inputs: display name, image map, position, subtitle and user
 * id. A concrete subclass turns these inputs into view state. Callers inflate item_user through
 * the static inflate methods, then supply the inputs through the abstract setters.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public abstract class ItemUserBinding extends ViewDataBinding {

    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final DsTextView subtitleText;

    @Bindable
    protected String displayName;
    /**
     * Keyed by String. What the keys mean is decided by the code that binds this map.
     */
    @Bindable
    protected Map<String, DsApiImageInfo> images;
    /**
     * Position and userId are primitives, so before their setters run they read as 0, not null.
     */
    @Bindable
    protected int position;
    @Bindable
    protected String subtitle;
    @Bindable
    protected long userId;

    /**
     * Stores the three views in the order given. The fields are final, so a binding stays tied to
     * one inflated row's views.
     */
    protected ItemUserBinding(Object bindingComponent, View root, int localFieldCount, DsTextView titleView, ImageView imageView, DsTextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleView;
        this.imageView = imageView;
        this.subtitleText = subtitleView;
    }

    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers without a custom component can
        // use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot works as in LayoutInflater: when true, the inflated layout is attached to root.
        return (ItemUserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user, root, attachToRoot, component);
    }

    public abstract void setDisplayName(@Nullable String displayName);

    public abstract void setImages(@Nullable Map<String, DsApiImageInfo> images);

    /**
     * Takes a primitive int, so a position can never be null, unlike the String and Map setters.
     */
    public abstract void setPosition(int position);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setUserId(long userId);
}
