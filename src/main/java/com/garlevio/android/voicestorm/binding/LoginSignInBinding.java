package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;

/**
 * View binding for fragment_login_sign_in. Every id looked up in bind is required.
 */
public final class LoginSignInBinding implements ViewBinding {
    @NonNull
    public final IconButton backButton;
    @NonNull
    public final TextInput emailInput;
    @NonNull
    public final FooterBinding footer;
    @NonNull
    public final TextButton forgotPasswordButton;
    @NonNull
    public final LogoView logo;
    @NonNull
    public final TextButton newAccountButton;
    @NonNull
    public final TextInput passwordInput;
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final PrimaryButton signInButton;
    @NonNull
    public final DsTextView titleView;

    private LoginSignInBinding(@NonNull NestedScrollView nestedScrollView, @NonNull FooterBinding footerBinding, @NonNull IconButton iconButton, @NonNull PrimaryButton primaryButton, @NonNull TextInput textInput, @NonNull TextButton textButton, @NonNull LogoView logoView, @NonNull TextButton textButton2, @NonNull TextInput textInput2, @NonNull DsTextView dsTextView, @NonNull Guideline guideline) {
        this.rootView = nestedScrollView;
        this.footer = footerBinding;
        this.backButton = iconButton;
        this.signInButton = primaryButton;
        this.emailInput = textInput;
        this.forgotPasswordButton = textButton;
        this.logo = logoView;
        this.newAccountButton = textButton2;
        this.passwordInput = textInput2;
        this.titleView = dsTextView;
    }

    /**
     * Views are looked up in a fixed order, stopping at the first one missing. Changing the order
     * changes which id a failure reports.
     */
    @NonNull
    public static LoginSignInBinding bind(@NonNull View view) {
        // i2 always holds the id of the latest lookup, so the exception names the view that was
        // missing.
        int i2 = R.id.footer;
        View findViewById = view.findViewById(i2);
        if (findViewById != null) {
            // The footer include is bound from its own root view.
            FooterBinding bind = FooterBinding.bind(findViewById);
            i2 = R.id.login_back;
            IconButton iconButton = (IconButton) view.findViewById(i2);
            if (iconButton != null) {
                i2 = R.id.login_sign_in_button;
                PrimaryButton primaryButton = (PrimaryButton) view.findViewById(i2);
                if (primaryButton != null) {
                    i2 = R.id.login_sign_in_email_or_username;
                    TextInput textInput = (TextInput) view.findViewById(i2);
                    if (textInput != null) {
                        i2 = R.id.login_sign_in_forgot_password;
                        TextButton textButton = (TextButton) view.findViewById(i2);
                        if (textButton != null) {
                            i2 = R.id.login_sign_in_logo;
                            LogoView logoView = (LogoView) view.findViewById(i2);
                            if (logoView != null) {
                                i2 = R.id.login_sign_in_new_account;
                                TextButton textButton2 = (TextButton) view.findViewById(i2);
                                if (textButton2 != null) {
                                    i2 = R.id.login_sign_in_password;
                                    TextInput textInput2 = (TextInput) view.findViewById(i2);
                                    if (textInput2 != null) {
                                        i2 = R.id.login_sign_in_title;
                                        DsTextView dsTextView = (DsTextView) view.findViewById(i2);
                                        if (dsTextView != null) {
                                            i2 = R.id.login_title_guideline;
                                            Guideline guideline = (Guideline) view.findViewById(i2);
                                            if (guideline != null) {
                                                // The root must be a NestedScrollView; any other
                                                // root type fails this cast.
                                                return new LoginSignInBinding((NestedScrollView) view, bind, iconButton, primaryButton, textInput, textButton, logoView, textButton2, textInput2, dsTextView, guideline);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, including the guideline.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    @NonNull
    public static LoginSignInBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Always inflates unattached, so bind receives the layout root and not the parent.
        View inflate = layoutInflater.inflate(R.layout.fragment_login_sign_in, viewGroup, false);
        // When z is true, viewGroup must be non-null, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the NestedScrollView root, never the parent it may be attached to.
        return this.rootView;
    }
}
