/*
 * Binds a post header that shows the author's avatar, display name and posted date from two
 * variables, a Date and a DsApiUserOverview. Each setter stores its value, sets its dirty bit and
 * requests a rebind. executeBindings then takes and clears the bits under the lock and updates
 * only the views whose inputs changed; bit 0x4 stands for a full refresh.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Date;
import java.util.Map;

public class PostHeaderBinding extends CreatorViewBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = null;
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Takes several root views; the first is passed to the base class and setRootTag tags all of
   * them.
   */
  public PostHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, includedLayouts, viewIdMap));
  }
  private PostHeaderBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.ImageView) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        );
    this.dateText.setTag(null);
    this.avatarImage.setTag(null);
    this.nameText.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Both the 0x5 date mask and the 0x6 user mask include 0x4, so the next executeBindings
        // refreshes every view.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 18 and 72 are the same ids that setDate and setUserOverview pass to notifyPropertyChanged;
      // any other id returns false.
      if (18 == variableId) {
        setDate((java.util.Date) variable);
      }
      else if (72 == variableId) {
        setUserOverview((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setDate(@Nullable java.util.Date Date) {
    this.mDate = Date;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  @Override
  public void setUserOverview(@Nullable com.garlevio.dsapi.v1.type.DsApiUserOverview UserOverview) {
    this.mUserOverview = UserOverview;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(72);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock, so a setter that runs during the updates below
    // sets fresh bits and requests another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Date date = this.mDate;
    DsApiUserOverview userOverview = this.mUserOverview;
    Map<String, DsApiImageInfo> userOverviewProfilePictureImages = null;
    String userOverviewDisplayName = null;
    boolean dateNotNull;
    String postedDateText;

    // Runs when bit 0x1 or 0x4 is set; a null date still goes through formatDate, but the date
    // view is then hidden.
    if ((dirtyFlags & 0x5L) != 0) {
      CharSequence formattedDate = CreatorView.formatDate(date);
      dateNotNull = date != null;
      postedDateText = dateText.getResources().getString(com.dsg.mobile.dsgconnect.R.string.post_view_posted_date, formattedDate);
    } else {
      postedDateText = null;
      dateNotNull = false;
    }

    long userOverviewDirty = dirtyFlags & 0x6L;
    boolean hasProfilePictureImages;
    long userOverviewUserId;
    if (userOverviewDirty != 0) {
      // With a null overview the picture map keeps its initial null and the user id is 0, so the
      // avatar ends up hidden.
      if (userOverview != null) {
        userOverviewUserId = userOverview.userId;
        userOverviewProfilePictureImages = userOverview.profilePictureImages;
        userOverviewDisplayName = userOverview.displayName;
      } else {
        userOverviewUserId = 0L;
        userOverviewDisplayName = null;
      }
      hasProfilePictureImages = userOverviewProfilePictureImages != null;
      if (userOverviewDirty != 0) {
        // 0x10 marks that a picture map exists and 0x8 that it does not; only 0x8 is read below.
        if (hasProfilePictureImages) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
    } else {
      userOverviewUserId = 0L;
      userOverviewProfilePictureImages = null;
      hasProfilePictureImages = false;
    }

    // Example: an overview with userId 42 and a null picture map sets 0x8 and shows the avatar,
    // userId 0 with no map hides it, and any non-null map shows it.
    long userOverviewBindDirty = dirtyFlags & 0x6L;
    // Avatar is shown when there are profile pictures or a known user id
    boolean showAvatar = (userOverviewBindDirty != 0)
        ? (hasProfilePictureImages ? true : ((dirtyFlags & 0x8L) != 0 && userOverviewUserId != 0L))
        : false;

    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.dateText, postedDateText);
      ChannelIconBinder.setVisible(this.dateText, dateNotNull);
    }
    if (userOverviewBindDirty != 0) {
      ChannelIconBinder.setVisible(this.avatarImage, showAvatar);
      // Runs even when the avatar is hidden, so loadImage can receive a null map and user id 0.
      ChannelIconBinder.loadImage(this.avatarImage, userOverviewProfilePictureImages, "drawable/ic_user", null, userOverviewUserId, false, "circle", 0);
      TextViewBindingAdapter.setText(this.nameText, userOverviewDisplayName);
      ChannelIconBinder.bindText(this.nameText, userOverviewDisplayName);
    }
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll replaces this with 0x4.
   */
  private  long dirtyFlags = 0xffffffffffffffffL;
}
