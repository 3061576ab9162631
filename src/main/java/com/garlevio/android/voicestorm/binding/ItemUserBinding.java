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

/**
 * Abstract binding for item_user. The subclass implements the five setters that fill the bindable
 * fields below.
 */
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
     * Image map keyed by string. It may be null.
     */
    @Bindable
    protected Map<String, DsApiImageInfo> images;
    /**
     * Primitive fields hold 0 until their setters run.
     */
    @Bindable
    protected int position;
    @Bindable
    protected String subtitle;
    @Bindable
    protected long userId;

    protected ItemUserBinding(Object obj, View view, int i, DsTextView titleView, ImageView imageView, DsTextView subtitleView) {
        super(obj, view, i);
        this.titleText = titleView;
        this.imageView = imageView;
        this.subtitleText = subtitleView;
    }

    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the app-wide default binding component.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // z works as in LayoutInflater: when true, the inflated root is attached to viewGroup.
        return (ItemUserBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_user, viewGroup, z, obj);
    }

    /**
     * Takes null, as does setSubtitle.
     */
    public abstract void setDisplayName(@Nullable String str);

    public abstract void setImages(@Nullable Map<String, DsApiImageInfo> map);

    public abstract void setPosition(int i);

    public abstract void setSubtitle(@Nullable String str);

    public abstract void setUserId(long j);
}
