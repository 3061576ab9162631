/*
 * View binding for the account recovery form: inflate builds the layout and passes its root to
 * bind, which looks up five required views by id and wraps them with the root. A missing view
 * stops binding with a NullPointerException naming the absent resource, so no instance ever holds
 * a null view field.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;

/** View binding of fragment_login_recover. The recovery form: title, description, email field, submit and back. */
public final class RecoverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final TextInput emailInput;

  @NonNull
  public final PrimaryButton submitButton;

  @NonNull
  public final IconButton backButton;

  private RecoverBinding(@NonNull View rootView, DsTextView titleText, DsTextView descriptionText, TextInput emailInput, PrimaryButton submitButton, IconButton backButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.emailInput = emailInput;
    this.submitButton = submitButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // which is what bind needs; the root is then added to the parent by hand.
    View root = inflater.inflate(R.layout.fragment_login_recover, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent has to be non-null, else this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoverBinding bind(@NonNull View rootView) {
    // One id variable is reused, so the throw reports the id of the first lookup that failed.
    int id;
    id = R.id.login_recover_title;
    DsTextView titleText = rootView.findViewById(id);
    if (titleText == null) throw missing(rootView, id);
    id = R.id.login_recover_description;
    DsTextView descriptionText = rootView.findViewById(id);
    if (descriptionText == null) throw missing(rootView, id);
    id = R.id.login_recover_email;
    TextInput emailInput = rootView.findViewById(id);
    if (emailInput == null) throw missing(rootView, id);
    id = R.id.login_recover_submit;
    PrimaryButton submitButton = rootView.findViewById(id);
    if (submitButton == null) throw missing(rootView, id);
    id = R.id.login_back;
    IconButton backButton = rootView.findViewById(id);
    if (backButton == null) throw missing(rootView, id);
    return new RecoverBinding(rootView, titleText, descriptionText, emailInput, submitButton, backButton);
  }

  /**
   * Returns rather than throws, so each call site reads throw missing(...); getResourceName gives
   * the full resource name of the id for the message.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
