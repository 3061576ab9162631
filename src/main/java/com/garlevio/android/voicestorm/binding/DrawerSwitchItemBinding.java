/*
 * View binding for the drawer row that switches community. inflate creates the row and delegates
 * to bind, which looks up the icon and two texts by id and throws when any one is absent, so a
 * returned binding always holds three non-null views.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** View binding for drawer_switch_item, the drawer row that switches community. */
public final class DrawerSwitchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView communityIcon;
  @NonNull
  public final DsTextView communityName;
  @NonNull
  public final DsTextView itemTitle;

  private DrawerSwitchItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView communityIcon,
      @NonNull DsTextView communityName, @NonNull DsTextView itemTitle) {
    this.rootView = rootView;
    this.communityIcon = communityIcon;
    this.communityName = communityName;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerSwitchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached so bind sees the row's own root, then attaches by hand. The parent
    // is still passed, so its layout params are applied.
    View root = inflater.inflate(R.layout.drawer_switch_item, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws naming the first required view the layout lacks. */
  @NonNull
  public static DrawerSwitchItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the exception names exactly the view not found. For
    // example, it names item_title when only the two community views exist.
    int id = R.id.community_icon;
    ImageView communityIcon = rootView.findViewById(id);
    if (communityIcon != null) {
      id = R.id.community_name;
      DsTextView communityName = rootView.findViewById(id);
      if (communityName != null) {
        id = R.id.item_title;
        DsTextView itemTitle = rootView.findViewById(id);
        if (itemTitle != null) {
          return new DrawerSwitchItemBinding((LinearLayout) rootView, communityIcon, communityName, itemTitle);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
