/*
 * Holds typed references to the find-community login screen's views without any data-binding or
 * rebind cycle. inflate builds the view tree with the given inflater and passes its root to bind.
 * bind looks up each required child by id and either returns a holder or throws, naming the first
 * id it could not find. Every exposed field is final and set once in the private constructor, so a
 * holder never changes after bind returns it.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;

public final class FragmentLoginFindCommunityBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot. Its NestedScrollView type requires the
   * layout's root to be that class, because bind casts to it.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final IconButton loginBackButton;

  @NonNull
  public final PrimaryButton findCommunityButton;

  @NonNull
  public final TextInput codeOrEmailInput;

  @NonNull
  public final DsTextView findCommunityDescription;

  @NonNull
  public final TextButton findCommunityLink;

  @NonNull
  public final DsTextView findCommunityTitle;

  @NonNull
  public final TextButton scanQrCodeButton;

  @NonNull
  public final DsTextView switchEnvironmentButton;

  private FragmentLoginFindCommunityBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
      @NonNull IconButton loginBackButton, @NonNull PrimaryButton findCommunityButton,
      @NonNull TextInput codeOrEmailInput, @NonNull DsTextView findCommunityDescription,
      @NonNull TextButton findCommunityLink, @NonNull DsTextView findCommunityTitle,
      @NonNull FooterBinding loginFooter, @NonNull TextButton scanQrCodeButton,
      @NonNull DsTextView switchEnvironmentButton, @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.loginBackButton = loginBackButton;
    this.findCommunityButton = findCommunityButton;
    this.codeOrEmailInput = codeOrEmailInput;
    this.findCommunityDescription = findCommunityDescription;
    this.findCommunityLink = findCommunityLink;
    this.findCommunityTitle = findCommunityTitle;
    this.scanQrCodeButton = scanQrCodeButton;
    this.switchEnvironmentButton = switchEnvironmentButton;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFindCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than the parent.
    // Attaching is then done by hand. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_find_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginFindCommunityBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so the error after the labeled block can name the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block. Only the return at its end leaves the
    // method normally, so reaching the code after the block always means some view was absent.
    missingId: {
      id = R.id.login_back;
      // findViewById searches rootView's whole subtree, rootView included.
      IconButton loginBackButton = rootView.findViewById(id);
      if (loginBackButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_button;
      PrimaryButton findCommunityButton = rootView.findViewById(id);
      if (findCommunityButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_code_or_email;
      TextInput codeOrEmailInput = rootView.findViewById(id);
      if (codeOrEmailInput == null) {
        break missingId;
      }

      id = R.id.login_find_community_description;
      DsTextView findCommunityDescription = rootView.findViewById(id);
      if (findCommunityDescription == null) {
        break missingId;
      }

      id = R.id.login_find_community_link;
      TextButton findCommunityLink = rootView.findViewById(id);
      if (findCommunityLink == null) {
        break missingId;
      }

      id = R.id.login_find_community_title;
      DsTextView findCommunityTitle = rootView.findViewById(id);
      if (findCommunityTitle == null) {
        break missingId;
      }

      id = R.id.login_footer;
      View loginFooter = rootView.findViewById(id);
      if (loginFooter == null) {
        break missingId;
      }
      // The included footer view is wrapped in its own binding before the remaining lookups
      // continue.
      FooterBinding binding_loginFooter = FooterBinding.bind(loginFooter);

      id = R.id.login_scan_qr_code;
      TextButton scanQrCodeButton = rootView.findViewById(id);
      if (scanQrCodeButton == null) {
        break missingId;
      }

      id = R.id.login_switch_environment_button;
      DsTextView switchEnvironmentButton = rootView.findViewById(id);
      if (switchEnvironmentButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = rootView.findViewById(id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a NestedScrollView.
      return new FragmentLoginFindCommunityBinding((androidx.core.widget.NestedScrollView) rootView,
          loginBackButton, findCommunityButton, codeOrEmailInput, findCommunityDescription,
          findCommunityLink, findCommunityTitle, binding_loginFooter, scanQrCodeButton,
          switchEnvironmentButton, loginTitleGuideline);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
