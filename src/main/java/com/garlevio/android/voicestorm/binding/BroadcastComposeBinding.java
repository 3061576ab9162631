/*
 * Holds typed references to the views of the fragment_broadcast_compose layout, so callers reach
 * them without lookups. Those views are the headline and message inputs, the sender images, the
 * attachment area, the priority and label texts, the notify switch and the attach buttons. The
 * static inflate methods build an instance by handing the layout to
 * ViewDataBinding.inflateInternal and casting the binding it returns to this type. The compose
 * fragment is kept as a bindable variable, supplied through setFragment.
 */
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

public abstract class BroadcastComposeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView senderImage;
    @NonNull
    public final android.widget.LinearLayout attachItemContainer;
    @NonNull
    public final android.widget.ImageView senderAvatar;
    @NonNull
    public final android.widget.RelativeLayout attachmentContainer;
    @NonNull
    public final android.widget.ImageButton removeAttachmentButton;
    @NonNull
    public final android.widget.EditText headlineInput;
    @NonNull
    public final android.widget.EditText messageInput;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView priorityText;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView labelText;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat notifySwitch;
    @NonNull
    public final android.widget.LinearLayout scrollableContent;
    @NonNull
    public final android.widget.ImageButton attachPostButton;
    @NonNull
    public final android.widget.ImageButton attachImageButton;
    @NonNull
    public final android.widget.ImageButton priorityButton;
    @Bindable
    protected BroadcastComposeFragment mFragment;
    protected BroadcastComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView senderImage, android.widget.LinearLayout attachItemContainer, android.widget.ImageView senderAvatar, android.widget.RelativeLayout attachmentContainer, android.widget.ImageButton removeAttachmentButton, android.widget.EditText headlineInput, android.widget.EditText messageInput, com.garlevio.dscore.ui.components.DsTextView priorityText, com.garlevio.dscore.ui.components.DsTextView labelText, androidx.appcompat.widget.SwitchCompat notifySwitch, android.widget.LinearLayout scrollableContent, android.widget.ImageButton attachPostButton, android.widget.ImageButton attachImageButton, android.widget.ImageButton priorityButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.senderImage = senderImage;
        this.attachItemContainer = attachItemContainer;
        this.senderAvatar = senderAvatar;
        this.attachmentContainer = attachmentContainer;
        this.removeAttachmentButton = removeAttachmentButton;
        this.headlineInput = headlineInput;
        this.messageInput = messageInput;
        this.priorityText = priorityText;
        this.labelText = labelText;
        this.notifySwitch = notifySwitch;
        this.scrollableContent = scrollableContent;
        this.attachPostButton = attachPostButton;
        this.attachImageButton = attachImageButton;
        this.priorityButton = priorityButton;
    }
    public abstract void setFragment(@Nullable BroadcastComposeFragment fragment);
    @NonNull
    public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (BroadcastComposeBinding) ViewDataBinding.inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_broadcast_compose, root, attachToRoot, bindingComponent);
    }
}
