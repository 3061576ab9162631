/*
 * Binds the sign-in screen's layout, whose root is a NestedScrollView, to typed fields for its
 * components. bind looks up each required child by id in a fixed order and wraps the footer view
 * in its own FooterBinding. It then either returns a finished binding or throws, naming the first
 * id it could not find. inflate builds the view tree from fragment_login_sign_in, optionally
 * attaches it to a parent, and passes the new root to bind, so both entry points produce the same
 * kind of object. The binding only keeps references to views and holds no other state.
 */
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

public final class LoginSignInBinding implements ViewBinding {
    @NonNull
    public final IconButton backButton;
    @NonNull
    public final TextInput emailInput;
    /**
     * A nested binding created by FooterBinding.bind on the view with id footer, rather than a
     * plain view.
     */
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
    /**
     * Kept private and exposed only through getRoot, which narrows the return type to
     * NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final PrimaryButton signInButton;
    @NonNull
    public final DsTextView titleView;

    /**
     * Only bind calls this constructor, after every argument has passed its null check, so the
     * references are stored without further checks.
     */
    private LoginSignInBinding(@NonNull NestedScrollView rootView, @NonNull FooterBinding footer, @NonNull IconButton backButton, @NonNull PrimaryButton signInButton, @NonNull TextInput emailInput, @NonNull TextButton forgotPasswordButton, @NonNull LogoView logo, @NonNull TextButton newAccountButton, @NonNull TextInput passwordInput, @NonNull DsTextView titleView, @NonNull Guideline titleGuideline) {
        this.rootView = rootView;
        this.footer = footer;
        this.backButton = backButton;
        this.signInButton = signInButton;
        this.emailInput = emailInput;
        this.forgotPasswordButton = forgotPasswordButton;
        this.logo = logo;
        this.newAccountButton = newAccountButton;
        this.passwordInput = passwordInput;
        this.titleView = titleView;
    }

    @NonNull
    public static LoginSignInBinding bind(@NonNull View rootView) {
        // id always holds the latest lookup's id, so the exception names the view that was
        // missing.
        int id = R.id.footer;
        // The footer is looked up first; if it is missing, id still equals R.id.footer and the
        // error names the footer.
        View footerView = rootView.findViewById(id);
        if (footerView != null) {
            FooterBinding footer = FooterBinding.bind(footerView);
            id = R.id.login_back;
            // Each cast assumes the layout declares the matching component type; a view of another
            // type under this id would throw ClassCastException here instead of the missing-view
            // exception.
            IconButton backButton = (IconButton) rootView.findViewById(id);
            if (backButton != null) {
                id = R.id.login_sign_in_button;
                PrimaryButton signInButton = (PrimaryButton) rootView.findViewById(id);
                if (signInButton != null) {
                    id = R.id.login_sign_in_email_or_username;
                    TextInput emailInput = (TextInput) rootView.findViewById(id);
                    if (emailInput != null) {
                        id = R.id.login_sign_in_forgot_password;
                        TextButton forgotPasswordButton = (TextButton) rootView.findViewById(id);
                        if (forgotPasswordButton != null) {
                            id = R.id.login_sign_in_logo;
                            LogoView logo = (LogoView) rootView.findViewById(id);
                            if (logo != null) {
                                id = R.id.login_sign_in_new_account;
                                TextButton newAccountButton = (TextButton) rootView.findViewById(id);
                                if (newAccountButton != null) {
                                    id = R.id.login_sign_in_password;
                                    TextInput passwordInput = (TextInput) rootView.findViewById(id);
                                    if (passwordInput != null) {
                                        id = R.id.login_sign_in_title;
                                        DsTextView titleView = (DsTextView) rootView.findViewById(id);
                                        if (titleView != null) {
                                            id = R.id.login_title_guideline;
                                            // The guideline is required: bind throws if it is
                                            // absent, just as for the other views.
                                            Guideline titleGuideline = (Guideline) rootView.findViewById(id);
                                            if (titleGuideline != null) {
                                                // Casting rootView to NestedScrollView requires bind
                                                // to receive the layout's own root, not a child or a
                                                // wrapping parent.
                                                return new LoginSignInBinding((NestedScrollView) rootView, footer, backButton, signInButton, emailInput, forgotPasswordButton, logo, newAccountButton, passwordInput, titleView, titleGuideline);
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
        // Reached only when some lookup returned null. Example: if footer and login_back are found
        // but login_sign_in_button is not, id holds R.id.login_sign_in_button, and getResourceName
        // turns it into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static LoginSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root; with true
        // it would return parent, which bind could not cast to NestedScrollView. Passing parent
        // still lets the inflater build layout params for the root.
        View root = inflater.inflate(R.layout.fragment_login_sign_in, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws even though the root may
        // already be attached to parent.
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
