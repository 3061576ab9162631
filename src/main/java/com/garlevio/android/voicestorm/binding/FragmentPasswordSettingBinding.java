package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Data-binding holder for R.layout.fragment_password_setting. It exposes three password inputs
 * (current, new, retyped) and the change, save and cancel buttons. It also exposes the message and
 * status texts, with a progress bar beside the status.
 */
public abstract class FragmentPasswordSettingBinding extends ViewDataBinding {
    @NonNull
    public final Button changePasswordButton;
    @NonNull
    public final EditText currentPassword;
    @NonNull
    public final LinearLayout passwordForm;
    @NonNull
    public final DsTextView passwordMessage;
    @NonNull
    public final Button passwordResetCancelButton;
    /**
     * New password input; retypePassword holds the confirmation typed next to it.
     */
    @NonNull
    public final EditText passwordResetNewPassword;
    @NonNull
    public final DsTextView passwordResetStatus;
    /**
     * Progress indicator shown alongside passwordResetStatus.
     */
    @NonNull
    public final ProgressBar passwordResetStatusProgress;
    @NonNull
    public final Button passwordSaveButton;
    @NonNull
    public final EditText retypePassword;

    protected FragmentPasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             Button changePasswordButton, View divider, EditText currentPassword,
                                             DsTextView guidelines, LinearLayout passwordForm,
                                             DsTextView passwordMessage, Button passwordResetCancelButton,
                                             View passwordResetDivider, EditText passwordResetNewPassword,
                                             DsTextView passwordResetNewPasswordGuildlines,
                                             DsTextView passwordResetStatus, ProgressBar passwordResetStatusProgress,
                                             Button passwordSaveButton, EditText retypePassword,
                                             DsTextView retypePasswordError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changePasswordButton = changePasswordButton;
        this.currentPassword = currentPassword;
        this.passwordForm = passwordForm;
        this.passwordMessage = passwordMessage;
        this.passwordResetCancelButton = passwordResetCancelButton;
        this.passwordResetNewPassword = passwordResetNewPassword;
        this.passwordResetStatus = passwordResetStatus;
        this.passwordResetStatusProgress = passwordResetStatusProgress;
        this.passwordSaveButton = passwordSaveButton;
        this.retypePassword = retypePassword;
    }

    /**
     * Uses DataBindingUtil's default component. With attachToRoot false, root only supplies layout
     * params and the caller must add the view.
     */
    @NonNull
    public static FragmentPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload for an explicit binding component. When attachToRoot is true, root must be
     * non-null.
     */
    @Deprecated
    @NonNull
    public static FragmentPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentPasswordSettingBinding>inflateInternal(inflater, R.layout.fragment_password_setting, root, attachToRoot, bindingComponent);

    }
}
