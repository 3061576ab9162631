/*
 * Binds one leaderboard row, a root layout, an avatar image and three text views, to six
 * variables: background colour, avatar alpha, leaderboard user, text colour, elevation and an
 * image-resolving view model. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes a snapshot of the bits and updates only the views
 * whose inputs changed. The 0x40 bit, set by invalidateAll, is part of every mask, so a full
 * invalidation refreshes every view. All reads and writes of mDirtyFlags happen under the instance
 * lock, so setters may run while a bind is pending.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel;

public class LeaderboardRankItemBindingImpl extends LeaderboardRankItemBinding  {

    /**
     * No included layouts; this row has no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because none of the row's views has an id that needs a binding field; all five are
     * found by their binding tags alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView mboundView2;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView mboundView3;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView mboundView4;

    /**
     * mapBindings walks the inflated root and fills an array of 5 slots, indexed by the tag
     * numbers 0 to 4 that the row's views carry.
     */
    public LeaderboardRankItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LeaderboardRankItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each view's tag is cleared after it is captured, so the binding tag it carried does not
        // stay on the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.garlevio.dscore.ui.components.DsTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.garlevio.dscore.ui.components.DsTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.garlevio.dscore.ui.components.DsTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even if no
        // variable is ever set. It replaces the all-ones initial value of mDirtyFlags with only
        // 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x40 alone already matches every test in
                // executeBindings.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Routes a generic variable id to its typed setter and returns false for ids this layout does
     * not declare. For ids 31 and 76 the value is cast to Float and unboxed, so passing null there
     * throws NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setBackgroundColor((Integer) variable);
        }
        else if (31 == variableId) {
            setAvatarAlpha((Float) variable);
        }
        else if (40 == variableId) {
            setUser((com.garlevio.dsapi.v1.type.DsApiLeaderboardUser) variable);
        }
        else if (67 == variableId) {
            setTextColor((Integer) variable);
        }
        else if (76 == variableId) {
            setElevation((Float) variable);
        }
        else if (75 == variableId) {
            setImageResolver((com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackgroundColor(@Nullable Integer BackgroundColor) {
        this.mBackgroundColor = BackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setAvatarAlpha(float AvatarAlpha) {
        this.mAvatarAlpha = AvatarAlpha;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.garlevio.dsapi.v1.type.DsApiLeaderboardUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setTextColor(@Nullable Integer TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setElevation(float Elevation) {
        this.mElevation = Elevation;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    /**
     * Stores the view model under variable id 75 and dirty bit 0x20. executeBindings asks it for
     * the user's image map, so changing it reloads the avatar.
     */
    public void setImageResolver(@Nullable LeaderBoardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /**
     * Always false because none of the variables is an observable field that this binding listens
     * to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step. A setter that runs during this pass
        // then sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer backgroundColor = mBackgroundColor;
        float avatarAlpha = mAvatarAlpha;
        boolean userNull = false;
        com.garlevio.dsapi.v1.type.DsApiLeaderboardUser user = mUser;
        java.lang.Integer textColor = mTextColor;
        float elevation = mElevation;
        long userRank = 0;
        com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel viewModel = mViewModel;
        long userPoints = 0;
        java.lang.String userUserDisplayName = null;
        long userUserId = 0;
        boolean backgroundColorNull = false;
        int backgroundColorDrawableViewMboundView0AndroidColorPrimaryAppBarBgLightMBackgroundColor = 0;
        java.util.Map<java.lang.String,com.garlevio.dsapi.v1.type.DsApiImageInfo> viewModelUserImages = null;
        com.garlevio.dsapi.v1.type.DsApiUser userUser = null;
        java.lang.String userPointsJavaLangString = null;
        boolean textColorNull = false;
        int textColorViewMboundView2AndroidColorPrimaryTextLightMTextColor = 0;
        int textColorViewMboundView3AndroidColorPrimaryTextLightMTextColor = 0;
        int textColorViewMboundView4AndroidColorPrimaryTextLightMTextColor = 0;
        java.lang.String mboundView2AndroidStringLeaderboardRankFormatUserRank = null;

        // 0x41 is background colour or invalidateAll. The 0x4000 and 0x2000 bits only mark the
        // chosen branch in the local copy and are not tested again below.
        if ((dirtyFlags & 0x41L) != 0) {
                backgroundColorNull = backgroundColor == null;
                if (backgroundColorNull) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
        }
        // 0x64 is user, view model or invalidateAll, the inputs of the image load. Example: only
        // setUser was called, so the flags are 0x4; 0x4 & 0x64 is nonzero and the avatar reloads,
        // and 0x4 & 0x44 is nonzero so the texts refresh too.
        if ((dirtyFlags & 0x64L) != 0) {
                if (user != null) {
                    userUser = user.user;
                }
                if (viewModel != null) {
                    // The user is passed even when it is null. viewModelUserImages stays null when
                    // there is no view model.
                    viewModelUserImages = viewModel.getUserImages(user);
                }
                if (userUser != null) {
                    // The id stays 0 when the user or its nested user is null, and 0 is what
                    // loadImage then receives.
                    userUserId = userUser.id;
                }
            // The text values depend only on the user, so a view-model-only change (0x20) skips
            // this block.
            if ((dirtyFlags & 0x44L) != 0) {
                    if (userUser != null) {
                        userUserDisplayName = userUser.displayName;
                    }
                    if (user != null) {
                        userPoints = user.points;
                        userRank = user.rank;
                    }
                    // With a null user the rank and points keep their defaults of 0. The rank text
                    // is formatted with 0, the points text becomes "0", and the row is passed as
                    // hidden.
                    userNull = user == null;
                    userPointsJavaLangString = java.lang.Long.toString(userPoints);
                    mboundView2AndroidStringLeaderboardRankFormatUserRank = mboundView2.getResources().getString(R.string.leaderboard_rank_format, userRank);
            }
        }
        // 0x48 is text colour or invalidateAll. As above, the extra bits only record the branch
        // taken.
        if ((dirtyFlags & 0x48L) != 0) {
                textColorNull = textColor == null;
                if (textColorNull) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
        }
        // A null text colour makes all three text views use the primary_text_light resource.
        // Otherwise the Integer is unboxed and the same value goes to each view.
        if ((dirtyFlags & 0x48L) != 0) {
                if (textColorNull) {
                    textColorViewMboundView2AndroidColorPrimaryTextLightMTextColor = getColorFromResource(mboundView2, R.color.primary_text_light);
                }
                else {
                    textColorViewMboundView2AndroidColorPrimaryTextLightMTextColor = textColor;
                }
                if (textColorNull) {
                    textColorViewMboundView3AndroidColorPrimaryTextLightMTextColor = getColorFromResource(mboundView3, R.color.primary_text_light);
                }
                else {
                    textColorViewMboundView3AndroidColorPrimaryTextLightMTextColor = textColor;
                }
                if (textColorNull) {
                    textColorViewMboundView4AndroidColorPrimaryTextLightMTextColor = getColorFromResource(mboundView4, R.color.primary_text_light);
                }
                else {
                    textColorViewMboundView4AndroidColorPrimaryTextLightMTextColor = textColor;
                }
        }
        // A null background colour falls back to primary_app_bar_bg_light on the root view.
        if ((dirtyFlags & 0x41L) != 0) {
                if (backgroundColorNull) {

                    backgroundColorDrawableViewMboundView0AndroidColorPrimaryAppBarBgLightMBackgroundColor = getColorFromResource(mboundView0, R.color.primary_app_bar_bg_light);
                }
                else {
                    backgroundColorDrawableViewMboundView0AndroidColorPrimaryAppBarBgLightMBackgroundColor = backgroundColor;
                }
        }
        // Hiding the root depends only on whether the user is null, so a row without a user keeps
        // its old texts but is passed to setHidden as hidden.
        if ((dirtyFlags & 0x44L) != 0) {
                com.garlevio.android.voicestorm.ChannelIconBinder.setHidden(this.mboundView0, userNull);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2AndroidStringLeaderboardRankFormatUserRank);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userUserDisplayName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, userPointsJavaLangString);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // View.setBackground exists only from API 16. On older builds the background colour is
            // computed but not applied.
            if (getBuildSdkInt() >= 16) {
                this.mboundView0.setBackground(androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundColorDrawableViewMboundView0AndroidColorPrimaryAppBarBgLightMBackgroundColor));
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
                // Runs only for elevation (0x10) or a full invalidation; the final true is passed
                // through to ChannelIconBinder unchanged.
                com.garlevio.android.voicestorm.ChannelIconBinder.setViewElevation(this.mboundView0, elevation, true);
        }
        if ((dirtyFlags & 0x42L) != 0) {
                com.garlevio.android.voicestorm.ChannelIconBinder.setImageAlpha(this.mboundView1, avatarAlpha);
        }
        if ((dirtyFlags & 0x64L) != 0) {
                // The avatar is requested from the image map and user id. The string arguments
                // name a fallback drawable and a circle shape, as the call passes them.
                com.garlevio.android.voicestorm.ChannelIconBinder.loadImage(this.mboundView1, viewModelUserImages, "drawable/ic_user", null, userUserId, false, "circle", 0);
        }
        if ((dirtyFlags & 0x48L) != 0) {
                this.mboundView2.setTextColor(textColorViewMboundView2AndroidColorPrimaryTextLightMTextColor);
                this.mboundView3.setTextColor(textColorViewMboundView3AndroidColorPrimaryTextLightMTextColor);
                this.mboundView4.setTextColor(textColorViewMboundView4AndroidColorPrimaryTextLightMTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backgroundColor
        flag 1 (0x2L): avatarAlpha
        flag 2 (0x4L): user
        flag 3 (0x8L): textColor
        flag 4 (0x10L): elevation
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
