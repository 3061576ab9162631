/*
 * Gives fragment code typed access to the views of a password-change screen. A concrete subclass
 * resolves the views from the inflated tree and hands them to the protected constructor, which
 * stores them in final fields that are fixed for the binding's lifetime. Callers obtain an
 * instance only through the inflate pair. That pair uses the default binding component unless the
 * deprecated four-argument form is given one explicitly.
 */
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
 * (current, new, retyped) and the clear, save and cancel buttons. It also exposes the error
 * container with its message, the new password's requirements text and a progress bar.
 */
public abstract class FragmentPasswordSettingBinding extends ViewDataBinding {
    @NonNull
    public final Button clearCurrentPasswordButton;
    /**
     * EditText for the current password, kept apart from the new and retyped inputs so each field
     * can be read and cleared on its own.
     */
    @NonNull
    public final EditText currentPassword;
    /**
     * Container for the error display; passwordMessage below is the text inside it.
     */
    @NonNull
    public final LinearLayout errorContainer;
    @NonNull
    public final DsTextView passwordMessage;
    @NonNull
    public final Button passwordResetCancelButton;
    @NonNull
    public final EditText passwordResetNewPassword;
    @NonNull
    public final DsTextView newPasswordRequirements;
    /**
     * Progress indicator shown while the new password is being saved.
     */
    @NonNull
    public final ProgressBar passwordResetStatusProgress;
    @NonNull
    public final Button passwordSaveButton;
    @NonNull
    public final EditText retypePassword;

    /**
     * The three EditText arguments (current, new, retyped) share a type, so passing them in a
     * different order still compiles but silently swaps which input each field refers to. The
     * subclass must pass them in the order declared here.
     */
    protected FragmentPasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             Button clearCurrentPasswordButton, View currentPasswordDivider,
                                             EditText currentPassword,
                                             DsTextView currentPasswordLabel, LinearLayout errorContainer,
                                             DsTextView passwordMessage, Button passwordResetCancelButton,
                                             View newPasswordDivider, EditText passwordResetNewPassword,
                                             DsTextView newPasswordLabel,
                                             DsTextView newPasswordRequirements, ProgressBar passwordResetStatusProgress,
                                             Button passwordSaveButton, EditText retypePassword,
                                             DsTextView retypePasswordLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearCurrentPasswordButton = clearCurrentPasswordButton;
        this.currentPassword = currentPassword;
        this.errorContainer = errorContainer;
        this.passwordMessage = passwordMessage;
        this.passwordResetCancelButton = passwordResetCancelButton;
        this.passwordResetNewPassword = passwordResetNewPassword;
        this.newPasswordRequirements = newPasswordRequirements;
        this.passwordResetStatusProgress = passwordResetStatusProgress;
        this.passwordSaveButton = passwordSaveButton;
        this.retypePassword = retypePassword;
    }

    @NonNull
    public static FragmentPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the password-setting layout into root, attaching only when attachToRoot is
        // true, and returns the binding that the data-binding library holds for that layout.
        return ViewDataBinding.<FragmentPasswordSettingBinding>inflateInternal(inflater, R.layout.fragment_password_setting, root, attachToRoot, bindingComponent);

    }
}
