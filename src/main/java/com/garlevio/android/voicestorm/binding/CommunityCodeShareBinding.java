/*
 * Holds direct references to the views of the community code share layout, found once by id at
 * inflation, so callers can fill the avatar, name and QR image and hook up the share button
 * without further lookups.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

/** View binding for community_code_share: the community's avatar and name, its QR code and Share. */
public final class CommunityCodeShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView avatar;
  @NonNull
  public final DsTextView communityName;
  @NonNull
  public final ImageView qrCode;
  @NonNull
  public final DsButton shareButton;

  private CommunityCodeShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull DsTextView communityName, @NonNull ImageView qrCode, @NonNull DsButton shareButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.communityName = communityName;
    this.qrCode = qrCode;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_* attributes get no
    // parent to apply to and the caller must add the returned root to a container itself.
    View root = inflater.inflate(R.layout.community_code_share, null, false);
    // The root is cast to LinearLayout, so the layout's top element must be one.
    return new CommunityCodeShareBinding((LinearLayout) root, root.findViewById(R.id.community_code_avatar),
        root.findViewById(R.id.community_code_name), root.findViewById(R.id.community_code_qr),
        root.findViewById(R.id.community_code_share));
  }
}
