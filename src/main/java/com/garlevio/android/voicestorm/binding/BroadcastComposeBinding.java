package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;

/**
 * The abstract binding for fragment_broadcast_compose. All view fields are non-null and final.
 * mFragment is the single bindable variable.
 */
public abstract class BroadcastComposeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout controlsRow;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.RelativeLayout headerRow;
    @NonNull
    public final android.widget.ImageButton sendButton;
    @NonNull
    public final android.widget.EditText messageInput;
    @NonNull
    public final android.widget.EditText secondaryInput;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView counterText;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView labelText;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat notifySwitch;
    @NonNull
    public final android.widget.LinearLayout optionsRow;
    @NonNull
    public final android.widget.ImageButton attachButton;
    @NonNull
    public final android.widget.ImageButton cameraButton;
    @NonNull
    public final android.widget.ImageButton micButton;
    @Bindable
    protected BroadcastComposeFragment mFragment;
    /**
     * The parameter order has to stay aligned with the casts in the generated subclass, because
     * mismatched types fail at runtime with ClassCastException.
     */
    protected BroadcastComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView, android.widget.LinearLayout controlsRow, android.widget.ImageView avatarImage, android.widget.RelativeLayout headerRow, android.widget.ImageButton sendButton, android.widget.EditText messageInput, android.widget.EditText secondaryInput, com.garlevio.dscore.ui.components.DsTextView counterText, com.garlevio.dscore.ui.components.DsTextView labelText, androidx.appcompat.widget.SwitchCompat notifySwitch, android.widget.LinearLayout optionsRow, android.widget.ImageButton attachButton, android.widget.ImageButton cameraButton, android.widget.ImageButton micButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.controlsRow = controlsRow;
        this.avatarImage = avatarImage;
        this.headerRow = headerRow;
        this.sendButton = sendButton;
        this.messageInput = messageInput;
        this.secondaryInput = secondaryInput;
        this.counterText = counterText;
        this.labelText = labelText;
        this.notifySwitch = notifySwitch;
        this.optionsRow = optionsRow;
        this.attachButton = attachButton;
        this.cameraButton = cameraButton;
        this.micButton = micButton;
    }
    /**
     * May be null; bindings that depend on the fragment then get null.
     */
    public abstract void setFragment(@Nullable BroadcastComposeFragment fragment);
    @NonNull
    public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast depends on this layout being inflated through data binding.
        return (BroadcastComposeBinding) ViewDataBinding.inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_broadcast_compose, root, attachToRoot, bindingComponent);
    }
}
