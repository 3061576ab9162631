/*
 * Abstract data-binding base for the post-submit settings layout, exposing two switches and the
 * rows that hold them. Two bindable variables, the hosting fragment and a MediaItem of settings,
 * are declared here. The concrete subclass sets them through the abstract setters so layout
 * expressions can use them. Instances come from the inflate pair, which routes through the default
 * binding component to the fixed layout resource.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.garlevio.android.voicestorm.submit.model.MediaItem;

public abstract class FragmentSubmitSettingsBinding extends ViewDataBinding {
    /**
     * Bindable, so data binding assigns it a field id; layout expressions can refer to the
     * fragment through it once setFragment has been called.
     */
    @Bindable
    protected SubmitSettingsFragment mFragment;
    /**
     * Bindable settings object; it stays null until setSettings is called, so layout expressions
     * reading it must cope with null.
     */
    @Bindable
    protected MediaItem mSettings;
    @NonNull
    public final Switch notificationsSwitch;
    @NonNull
    public final ConstraintLayout notificationsEmail;
    @NonNull
    public final ConstraintLayout notificationsPush;
    @NonNull
    public final AppCompatTextView postSettingsTitle;
    @NonNull
    public final Switch publicPostSwitch;
    @NonNull
    public final ConstraintLayout publicPostView;
    @NonNull
    public final ConstraintLayout submitNotifications;

    /**
     * Several arguments share a type (two Switch, four ConstraintLayout, AppCompatTextView), so
     * the subclass must pass them in exactly this order; a swap compiles but binds the wrong
     * views.
     */
    protected FragmentSubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            Switch notificationsSwitch, ConstraintLayout notificationsEmail,
                                            ConstraintLayout notificationsPush, AppCompatImageView publicPostArrow,
                                            AppCompatTextView postSettingsTitle, AppCompatTextView publicPostTitle,
                                            Switch publicPostSwitch, ConstraintLayout publicPostView,
                                            ConstraintLayout submitNotifications,
                                            AppCompatImageView submitNotificationsArrow,
                                            AppCompatTextView submitNotificationsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notificationsSwitch = notificationsSwitch;
        this.notificationsEmail = notificationsEmail;
        this.notificationsPush = notificationsPush;
        this.postSettingsTitle = postSettingsTitle;
        this.publicPostSwitch = publicPostSwitch;
        this.publicPostView = publicPostView;
        this.submitNotifications = submitNotifications;
    }

    @NonNull
    public static FragmentSubmitSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSubmitSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates into root, attaching only when attachToRoot is true, and returns this layout's
        // binding.
        return ViewDataBinding.<FragmentSubmitSettingsBinding>inflateInternal(inflater, R.layout.fragment_submit_settings, root, attachToRoot, bindingComponent);

    }

    /**
     * Implemented by the concrete subclass for the layout variable backed by mFragment; null is
     * accepted.
     */
    public abstract void setFragment(@Nullable SubmitSettingsFragment Fragment);
    /**
     * Implemented by the concrete subclass for the layout variable backed by mSettings; null is
     * accepted.
     */
    public abstract void setSettings(@Nullable MediaItem Settings);
}
