/*
 * View binding for the recovery-sent confirmation: inflate builds the layout and hands its root to
 * bind, which finds the sign-in and back buttons by id and throws a NullPointerException naming
 * the first one absent.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;

/** View binding of fragment_login_recover_sent. The confirmation that the recovery mail was sent. */
public final class RecoverSentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PrimaryButton signInButton;

  @NonNull
  public final IconButton backButton;

  private RecoverSentBinding(@NonNull View rootView, PrimaryButton signInButton, IconButton backButton) {
    this.rootView = rootView;
    this.signInButton = signInButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the layout root, then added to the parent
    // when asked; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_recover_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoverSentBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.login_recover_sent_sign_in;
    PrimaryButton signInButton = rootView.findViewById(id);
    if (signInButton == null) throw missing(rootView, id);
    // The back button uses the same id, login_back, as the recovery form's binding, so both
    // layouts declare that id.
    id = R.id.login_back;
    IconButton backButton = rootView.findViewById(id);
    if (backButton == null) throw missing(rootView, id);
    return new RecoverSentBinding(rootView, signInButton, backButton);
  }

  /**
   * Built, not thrown, so bind's call sites throw it; the message carries the full resource name
   * of the missing id.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
