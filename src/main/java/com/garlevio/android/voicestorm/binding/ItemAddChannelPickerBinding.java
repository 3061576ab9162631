/*
 * Abstract binding for one channel-picker item row, holding its icon, name and description views.
 * Instances come from the static inflate methods, which inflate item_add_channel_picker through
 * the data-binding library and cast the result. The library supplies the concrete subclass, and
 * its constructor fills the three final view fields once.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemAddChannelPickerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView channelIcon;
    @NonNull
    public final DsTextView channelName;
    @NonNull
    public final DsTextView channelDescription;

    protected ItemAddChannelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView channelIconView, DsTextView channelNameView, DsTextView channelDescriptionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelIcon = channelIconView;
        this.channelName = channelNameView;
        this.channelDescription = channelDescriptionView;
    }

    @NonNull
    public static ItemAddChannelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default binding component, so callers that have none need not supply
        // one.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAddChannelPickerBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding the library makes for this layout is
        // not a subclass of this type.
        return (ItemAddChannelPickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_add_channel_picker, root, attachToRoot, bindingComponent);
    }
}
