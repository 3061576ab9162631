/*
 * Abstract base for the community header binding. It keeps the avatar, name and points views as
 * public fields, and holds color and user as protected state for a subclass to bind. Subclasses
 * supply setColor and setSession, which receive those values.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base binding for profile_community_header, the top of the community drawer: the signed-in
 * member's avatar, name and points on the community colour.
 */
public abstract class ProfileCommunityHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;
  @NonNull
  public final DsTextView nameText;
  @NonNull
  public final DsTextView pointsText;

  /**
   * Typed as a nullable Integer, so an unset colour stays distinct from a colour value of zero.
   */
  @Nullable
  protected Integer color;
  @Nullable
  protected DsApiSession user;

  protected ProfileCommunityHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView avatarImage, DsTextView nameText, DsTextView pointsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.pointsText = pointsText;
  }

  public abstract void setColor(@Nullable Integer color);

  public abstract void setSession(@Nullable DsApiSession session);
}
