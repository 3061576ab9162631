/*
 * Builds a view binding for the login method chooser screen by looking up each required child of a
 * NestedScrollView root by id and keeping the found views in public final fields. inflate creates
 * the view tree and hands it to bind. bind checks the views one at a time, then either returns a
 * complete binding or throws NullPointerException naming the first view it could not find. The
 * footer is an included layout, so bind wraps it in its own FooterBinding.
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
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.garlevio.dscore.ui.components.TextButton;

public final class LoginChooseMethodBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final FooterBinding footer;

    @NonNull
    public final IconButton loginBackButton;

    @NonNull
    public final LogoView chooseMethodLogo;

    @NonNull
    public final DsTextView chooseMethodTitle;

    @NonNull
    public final TextButton createAccountLink;

    @NonNull
    public final PrimaryButton primaryButton;

    @NonNull
    public final SecondaryButton secondaryButton;

    /**
     * The guideline must be present for bind to succeed, but it is not kept in any field.
     */
    private LoginChooseMethodBinding(@NonNull NestedScrollView rootView, @NonNull FooterBinding footer,
            @NonNull IconButton loginBackButton, @NonNull LogoView chooseMethodLogo,
            @NonNull DsTextView chooseMethodTitle, @NonNull TextButton createAccountLink,
            @NonNull PrimaryButton primaryButton, @NonNull SecondaryButton secondaryButton,
            @NonNull Guideline loginTitleGuideline) {
        this.rootView = rootView;
        this.footer = footer;
        this.loginBackButton = loginBackButton;
        this.chooseMethodLogo = chooseMethodLogo;
        this.chooseMethodTitle = chooseMethodTitle;
        this.createAccountLink = createAccountLink;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginChooseMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards makes the returned
        // root the inflated view itself; passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_login_choose_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginChooseMethodBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so after a failed lookup it still holds that
        // view's id. Example: if login_create_account_link is absent, the footer through title
        // checks pass, id stays at that link's id, and the thrown message names it.
        id = R.id.footer;
        View footer = rootView.findViewById(id);
        if (footer != null) {
            // The footer view is wrapped in a FooterBinding rather than stored as a plain view.
            FooterBinding binding_footer = FooterBinding.bind(footer);
            id = R.id.login_back;
            IconButton loginBackButton = rootView.findViewById(id);
            if (loginBackButton != null) {
                id = R.id.login_choose_method_logo;
                LogoView chooseMethodLogo = rootView.findViewById(id);
                if (chooseMethodLogo != null) {
                    id = R.id.login_choose_method_title;
                    DsTextView chooseMethodTitle = rootView.findViewById(id);
                    if (chooseMethodTitle != null) {
                        id = R.id.login_create_account_link;
                        TextButton createAccountLink = rootView.findViewById(id);
                        if (createAccountLink != null) {
                            id = R.id.login_primary_button;
                            PrimaryButton primaryButton = rootView.findViewById(id);
                            if (primaryButton != null) {
                                id = R.id.login_secondary_button;
                                SecondaryButton secondaryButton = rootView.findViewById(id);
                                if (secondaryButton != null) {
                                    id = R.id.login_title_guideline;
                                    Guideline loginTitleGuideline = rootView.findViewById(id);
                                    if (loginTitleGuideline != null) {
                                        // The root is cast to NestedScrollView, so a root of any
                                        // other type throws ClassCastException.
                                        return new LoginChooseMethodBinding((NestedScrollView) rootView, binding_footer, loginBackButton, chooseMethodLogo, chooseMethodTitle, createAccountLink, primaryButton, secondaryButton, loginTitleGuideline);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
