/*
 * Binds a leaderboard entry to a row. It shows or hides the container depending on whether a user
 * is set, writes "#" plus the formatted rank, and loads the avatar from image info that the view
 * model returns for that user. setUser sets dirty bit 0x1, setViewModel sets 0x2 and invalidateAll
 * sets 0x4, and each one requests a rebind. executeBindings recomputes visibility and rank only
 * under the 0x5 mask, meaning a user change or a full refresh. The avatar is recomputed whenever
 * any bit is set, because it depends on both the user and the view model.
 */
package com.garlevio.android.voicestorm.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

import java.util.Map;

public class LeaderboardItemBinding extends LeaderboardItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The username and points views are found by id at indexes 3 and 4. The container, avatar
        // and rank come from tags at indexes 0 through 2.
        sViewsWithIds.put(R.id.leaderboard_username, 3);
        sViewsWithIds.put(R.id.leaderboard_points, 4);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    public LeaderboardItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LeaderboardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, @Nullable Object[] bindings) {
        // Index 0 is the container, 1 the avatar, 2 the rank, 3 the username and 4 the points,
        // following the parameter order of the superclass constructor.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            );
        this.container.setTag(null);
        this.avatar.setTag(null);
        this.rank.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both 0x5 and 0x7, so a full refresh updates visibility, rank and
                // avatar together.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 40 and 75 are accepted, and a value of the wrong type throws ClassCastException
        // at the cast.
        if (40 == variableId) {
            setUser((DsApiLeaderboardUser) variable);
        }
        else if (75 == variableId) {
            setViewModel((com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiLeaderboardUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        // Changing only the view model sets 0x2, which the 0x5 checks ignore. So only the avatar
        // is reloaded and the rank text is left alone.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setter that runs mid-pass set a new bit
            // and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiLeaderboardUser user = mUser;
        java.lang.String userStringRankToStringRankFormatAndroidContentResourcesGetStringRank0 = null;
        long userRank = 0;
        com.garlevio.android.voicestorm.leaderboard.LeaderBoardViewModel viewModel = mViewModel;
        long userUserId = 0;
        com.garlevio.dsapi.v1.type.DsApiUser userUser = null;
        boolean userNotNull = false;
        Map<String, DsApiImageInfo> viewModelUserImages = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // Without a user, the rank used is 0 and userNotNull is false. The text is "#"
                // followed by leaderboard_rank_format filled with the rank, read from the rank
                // view's own resources.
                if ((dirtyFlags & 0x5L) != 0) {
                    // read user != null
                    userNotNull = (user) != (null);

                        // read user != null ? user.rank : 0
                        userRank = ((user != null ? user.rank : 0L));


                    // read @{"#" + rank.resources.getString(R.string.leaderboard_rank_format, user.rank)}
                    userStringRankToStringRankFormatAndroidContentResourcesGetStringRank0 = ("#") + (((rank.getResources().getString(R.string.leaderboard_rank_format, userRank))));
                }

                        // read user != null ? user.user : null
                        userUser = ((user != null ? user.user : null));

                        // read viewModel.getUserImages(user)
                        viewModelUserImages = ((viewModel != null) ? viewModel.getUserImages(user) : null);

                        // read user.user.id
                        if (userUser != null) {
                            // The id stays 0 when either the entry or its nested user is null.
                            // This read sits outside the 0x5 check, so it is redone on any dirty
                            // bit.
                            userUserId = userUser.id;
                        }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The container helper receives whether a user is set, and the rank view gets the
            // composed text.
            com.garlevio.android.voicestorm.ChannelIconBinder.setVisible(this.container, userNotNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rank, userStringRankToStringRankFormatAndroidContentResourcesGetStringRank0);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Without a view model, the images map passed here is null. Since it depends on both
            // the user and the view model, this call runs on any change.
            com.garlevio.android.voicestorm.ChannelIconBinder.loadImage(this.avatar, viewModelUserImages, "drawable/ic_user", null, userUserId, false, "circle", 0);
        }
    }
}
