/*
 * View binding for the choice between recovering a user name or a password: inflate builds the
 * layout unattached, adds it to the parent on request and passes the root to bind. bind looks up
 * both buttons by id and throws a NullPointerException naming the first absent one, so a built
 * instance never holds null buttons.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.SecondaryButton;

/** View binding of fragment_login_select_recover. The choice between recovering the user name and the password. */
public final class SelectRecoverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SecondaryButton usernameButton;

  @NonNull
  public final SecondaryButton passwordButton;

  private SelectRecoverBinding(@NonNull View rootView, SecondaryButton usernameButton, SecondaryButton passwordButton) {
    this.rootView = rootView;
    this.usernameButton = usernameButton;
    this.passwordButton = passwordButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectRecoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind needs; the parent has to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_select_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectRecoverBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.login_select_recover_username;
    SecondaryButton usernameButton = rootView.findViewById(id);
    if (usernameButton == null) throw missing(rootView, id);
    id = R.id.login_select_recover_password;
    SecondaryButton passwordButton = rootView.findViewById(id);
    if (passwordButton == null) throw missing(rootView, id);
    return new SelectRecoverBinding(rootView, usernameButton, passwordButton);
  }

  /**
   * Returned rather than thrown; the message gives the missing view's full resource name from
   * getResourceName.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
