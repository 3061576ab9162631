/*
 * Binds a user header from two variables, an Integer color and a DsApiSession, onto the avatar,
 * name and points views of ProfileCommunityHeaderBinding. setColor sets dirty bit 1, setSession
 * sets bit 2, and invalidateAll sets bit 4. executeBindings takes the flags under the lock. It
 * redraws the background when bit 1 or 4 is set, and reloads the avatar, name and points text when
 * bit 2 or 4 is set.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

public class UserPointsItemBinding extends ProfileCommunityHeaderBinding  {
  
  /**
   * Null, as the static block sets, so no view is located by id while the views are mapped.
   */
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout avatarFrame;

  @NonNull
  private final LinearLayout backgroundLayout;

  public UserPointsItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts)null, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    // Both variables are copied to locals once, so the whole pass works on one snapshot even if a
    // setter runs meanwhile.
    Integer color = this.color;
    DsApiSession session = this.user;
    // Mask 5 covers bit 1 (color set) and bit 4 (full invalidate). For example, flags 4 right
    // after construction with no color choose the default branch, and the background becomes
    // R.color.primary.
    long colorDirty = dirtyFlags & 5L;
    int backgroundColor = 0;
    boolean bUseDefaultColor;
    if(colorDirty != 0L) {
      bUseDefaultColor = color == null;
      if(colorDirty != 0L) {
        if(bUseDefaultColor) {
          dirtyFlags |= 16L;
        } else {
          dirtyFlags |= 8L;
        }
      }
    } else {
      bUseDefaultColor = false;
    }

    // Mask 6 covers bit 2 (session set) and bit 4, so a new session or a full invalidate
    // recomputes the image URL, revision, name and points together.
    long userDirty = 6L & dirtyFlags;
    DsApiUser pointsUser = null;
    String username = null;
    String pointText;
    String profileImage;
    long revision;
    if(userDirty != 0L) {
      DsApiUser nameUser;
      if(session != null) {
        pointsUser = session.getCurrentUser();
        profileImage = session.getProfileImageUrl();
        nameUser = session.getCurrentUser();
        revision = session.getRevision();
      } else {
        revision = 0L;
        profileImage = null;
        nameUser = null;
      }

      // A null session or current user gives a balance of 0, so user_points is formatted with Long
      // 0.
      long pointBalance = pointsUser != null ? pointsUser.pointBalance : 0L;
      username = ApiResponses.getDisplayName(this.getRoot().getContext(), nameUser);
      pointText = this.pointsText.getResources().getString(R.string.user_points, new Object[]{Long.valueOf(pointBalance)});
    } else {
      pointText = null;
      profileImage = null;
      revision = 0L;
    }

    long backgroundDirty = dirtyFlags & 5L;
    if(backgroundDirty != 0L) {
      if(bUseDefaultColor) {
        // The default color is resolved against backgroundLayout. Otherwise the Integer is
        // unboxed, which happens only when color is non-null.
        backgroundColor = ViewDataBinding.getColorFromResource(this.backgroundLayout, R.color.primary);
      } else {
        backgroundColor = color.intValue();
      }
    }

    if(backgroundDirty != 0L) {
      ViewBindingAdapter.setBackground(this.backgroundLayout, Converters.convertColorToDrawable(backgroundColor));
    }

    if(userDirty != 0L) {
      ChannelIconBinder.loadImage(this.avatarImage, profileImage, "drawable/ic_user", (String)null, revision, false, "circle", 0);
      TextViewBindingAdapter.setText(this.nameText, username);
      TextViewBindingAdapter.setText(this.pointsText, pointText);
    }

  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 4 alone selects both the background branch and the user branch, so one invalidateAll
      // refreshes every bound view.
      this.mDirtyFlags = 4L;
    }

    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean handled;
    // Ids 1 and 16 match the ids that setColor and setSession notify. Any other id is reported as
    // not handled.
    if(1 == variableId) {
      this.setColor((Integer)variable);
      handled = true;
    } else if(16 == variableId) {
      this.setSession((DsApiSession)variable);
      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  public void setColor(@Nullable Integer color) {
    this.color = color;
    synchronized(this) {
      this.mDirtyFlags |= 1L;
    }

    this.notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setSession(@Nullable DsApiSession user) {
    this.user = user;
    synchronized(this) {
      this.mDirtyFlags |= 2L;
    }

    this.notifyPropertyChanged(16);
    super.requestRebind();
  }

  private UserPointsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView)bindings[2], (DsTextView)bindings[3], (DsTextView)bindings[4]);
    this.avatarFrame = (FrameLayout)bindings[0];
    this.avatarFrame.setTag((Object)null);
    this.backgroundLayout = (LinearLayout)bindings[1];
    this.backgroundLayout.setTag((Object)null);
    this.avatarImage.setTag((Object)null);
    this.nameText.setTag((Object)null);
    this.pointsText.setTag((Object)null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  static {
    sViewsWithIds = null;
  }

}
