/*
 * Gives typed access to the fragment_login_biometric layout through view binding rather than data
 * binding. It keeps the NestedScrollView root, the community logo and the community title as
 * fields. inflate creates the view tree and passes it to bind. bind looks up five required views
 * in a fixed order, two guidelines, the footer, the logo and the title, and fails at the first one
 * that is absent.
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
import com.garlevio.dscore.ui.components.LogoView;

public final class LoginBiometricBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final LogoView logoView;
    @NonNull
    public final DsTextView titleText;

    private LoginBiometricBinding(@NonNull NestedScrollView rootView,
            @NonNull Guideline biometricLogoGuideline,  @NonNull Guideline biometricTitleGuideline,
            @NonNull FooterBinding footer, @NonNull LogoView loginBiometricCommunityLogo,
            @NonNull DsTextView loginBiometricCommunityTitle) {
        this.rootView = rootView;
        this.logoView = loginBiometricCommunityLogo;
        this.titleText = loginBiometricCommunityTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBiometricBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout's own root rather than
        // parent, then adds it by hand when asked; bind needs that root to find the child views.
        View root = inflater.inflate(R.layout.fragment_login_biometric, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBiometricBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up, so a missing one can be reported by name
        int id;
        missingId: {
            id = R.id.biometric_logo_guideline;
            Guideline biometricLogoGuideline = rootView.findViewById(R.id.biometric_logo_guideline);
            if (biometricLogoGuideline != null) {
                id = R.id.biometric_title_guideline;
                Guideline biometricTitleGuideline = rootView.findViewById(R.id.biometric_title_guideline);
                if (biometricTitleGuideline != null) {
                    id = R.id.footer;
                    View footer = rootView.findViewById(R.id.footer);
                    if (footer != null) {
                        // The footer's own views are bound through FooterBinding.bind before the
                        // logo and title are checked.
                        FooterBinding binding_footer = FooterBinding.bind(footer);
                        id = R.id.login_biometric_community_logo;
                        LogoView loginBiometricCommunityLogo = rootView.findViewById(R.id.login_biometric_community_logo);
                        if (loginBiometricCommunityLogo != null) {
                            id = R.id.login_biometric_community_title;
                            DsTextView loginBiometricCommunityTitle = rootView.findViewById(R.id.login_biometric_community_title);
                            if (loginBiometricCommunityTitle != null) {
                                // Reached only when all five lookups succeeded; the cast throws
                                // ClassCastException if the layout root is not a NestedScrollView.
                                return new LoginBiometricBinding((NestedScrollView) rootView, biometricLogoGuideline, biometricTitleGuideline, binding_footer, loginBiometricCommunityLogo, loginBiometricCommunityTitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id then names that view. For example, a
        // missing title leaves id set to login_biometric_community_title, and the exception
        // message reports that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
