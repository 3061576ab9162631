/*
 * Keeps the invite button, the share-link group and the share-link text as public fields. It also
 * holds a nullable fragment that concrete bindings receive through setFragment. The static inflate
 * builds the layout with no parent and the default binding component, so the caller must attach
 * the returned root itself.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base binding for invite_layout: the invite button and the group that shows the app's share link.
 * Both click through to the fragment.
 */
public abstract class InviteLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DsButton inviteButton;
  @NonNull
  public final Group shareLinkLayout;
  @NonNull
  public final DsTextView shareLinkText;

  @Nullable
  protected InviteActivity.InviteFragment mFragment;

  /**
   * inviteImage and shareLinkLabel are accepted to keep the positional order but are not stored.
   */
  protected InviteLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView inviteImage, DsButton inviteButton, Group shareLinkLayout, DsTextView shareLinkLabel
      , DsTextView shareLinkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteButton = inviteButton;
    this.shareLinkLayout = shareLinkLayout;
    this.shareLinkText = shareLinkText;
  }

  public abstract void setFragment(@Nullable InviteActivity.InviteFragment fragment);

  @NonNull
  public static InviteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns the root detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.invite_layout, null, false,
        DataBindingUtil.getDefaultComponent());
  }
}
