/*
 * Holds typed references to the views of the share_v8_selected_channel layout. These are a
 * container, the avatar and reauth images, an extra-count text, a channel row, a text input, a
 * TwitterCharProgressView and an AccentIconView. The class declares no bindable variables. Its
 * inflate overloads hand the layout to ViewDataBinding.inflateInternal and cast the binding it
 * returns.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ShareSelectedChannelBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.ImageView reauthIcon;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView extraCountText;
    @NonNull
    public final android.widget.LinearLayout channelRow;
    @NonNull
    public final android.widget.EditText inputText;
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.TwitterCharProgressView charProgressView;
    @NonNull
    public final com.garlevio.android.voicestorm.sharepost.AccentIconView shareSuggestionIcon;
    /**
     * Lets the base constructor record the component, root and local field count, then stores the
     * views it was given.
     */
    protected ShareSelectedChannelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout container, android.widget.ImageView avatarImage, android.widget.ImageView reauthIcon, com.garlevio.dscore.ui.components.DsTextView extraCountText, android.widget.LinearLayout channelRow, android.widget.EditText inputText, com.garlevio.android.voicestorm.customviews.TwitterCharProgressView charProgressView, com.garlevio.android.voicestorm.sharepost.AccentIconView shareSuggestionIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.avatarImage = avatarImage;
        this.reauthIcon = reauthIcon;
        this.extraCountText = extraCountText;
        this.channelRow = channelRow;
        this.inputText = inputText;
        this.charProgressView = charProgressView;
        this.shareSuggestionIcon = shareSuggestionIcon;
    }
    @NonNull
    public static ShareSelectedChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which stays null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ShareSelectedChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ShareSelectedChannelBinding) ViewDataBinding.inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.share_v8_selected_channel, root, attachToRoot, bindingComponent);
    }
}
