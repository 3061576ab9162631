/*
 * Binds a share overview card to a ShareScheduleType and embeds an included statistics banner
 * binding. mapBindings fills an 11-slot array: slot 6 is the StatisticsBannerBinding for the
 * include inside slot 1, and slots 7 to 10 are the views looked up by id. setShareType, or
 * setVariable with id 61, stores the status and sets flag 0x2; invalidateAll sets 0x4 and also
 * invalidates the banner. executeBindings turns the status into visibility for four views, sizes
 * the share button on full invalidations, then runs the banner's bindings in the same pass.
 * Lifecycle owner, pending checks and invalidation all reach the included binding too.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SharesOverviewItemBinding extends ItemShareOverviewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Eleven slots cover indices 0 to 10. setIncludes records that the view at index 1 holds
        // one include, inflated from include_statistics_banner, whose binding goes to index 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1
            , new String[] {"include_statistics_banner"}
            , new int[] {6}
            , new int[] {com.dsg.mobile.dsgconnect.R.layout.include_statistics_banner});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.shares_overview_item_title, 7);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.shares_overview_list_recycler, 8);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.shares_overview_item_schedule_time, 9);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.shares_overview_item_schedule_edit, 10);
    }

    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    private final android.widget.LinearLayout contentRoot;

        public SharesOverviewItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
        }
        private SharesOverviewItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The 1 is the count of observed local fields: field 0 is statisticsLayout, and its
            // changes reach onFieldChange.
            super(bindingComponent, root, 1
                , (com.garlevio.android.voicestorm.binding.StatisticsBannerBinding) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ImageButton) bindings[10]
                , (android.widget.ImageButton) bindings[9]
                , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                );
            // Links the banner binding to this one, so rebind requests from the banner are routed
            // through this binding's pass.
            setContainedBinding(this.statisticsLayout);
            this.scheduleRow.setTag(null);
            this.shareButton.setTag(null);
            this.sendNowRow.setTag(null);
            this.dateText.setTag(null);
            // Slot 0 is the card root and slot 1 the LinearLayout that contains the include.
            this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
            this.cardRoot.setTag(null);
            this.contentRoot = (android.widget.LinearLayout) bindings[1];
            this.contentRoot.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x4 (the constant checkbox size) is set here; shareStatus bindings
                // wait for setShareType to set 0x2.
                mDirtyFlags = 0x4L;
        }
        // Invalidating the banner as well means a full refresh rebinds both layouts, not just the
        // card.
        statisticsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card counts as pending while the banner still has work, even when every flag here is
        // clear.
        if (statisticsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (61 == variableId) {
            setShareType((com.garlevio.android.voicestorm.shares.ShareScheduleType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareType(@Nullable com.garlevio.android.voicestorm.shares.ShareScheduleType ShareStatus) {
        this.mShareStatus = ShareStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 61 is the same id that setVariable matches for the status.
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the banner binding uses the same lifecycle owner as the card.
        statisticsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the statistics banner counted by the 1 passed to the base
                // constructor; other ids return false.
                return onStatisticsBannerChanged((com.garlevio.android.voicestorm.binding.StatisticsBannerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onStatisticsBannerChanged(com.garlevio.android.voicestorm.binding.StatisticsBannerBinding StatisticsBanner, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is a change to the banner as a whole: it sets 0x1 and returns true so a
            // rebind is requested. Any other field id returns false and is ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setter that runs after this point leaves
        // its flag for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.shares.ShareScheduleType shareStatus = mShareStatus;
        boolean shareStatusSendish = false;
        boolean shareStatusScheduled = false;
        boolean shareStatusDelivered = false;

        // Runs for flag 0x2 (status) or 0x4 (full invalidate). If the status is null, sendNowRow
        // and dateText are shown and scheduleRow is hidden.
        if ((dirtyFlags & 0x6L) != 0) {
        // read share_status != com.garlevio.android.voicestorm.shares.ShareScheduleType.SCHEDULED
        shareStatusSendish = (shareStatus) != (com.garlevio.android.voicestorm.shares.ShareScheduleType.SCHEDULED);
        // read share_status != com.garlevio.android.voicestorm.shares.ShareScheduleType.SHARED
        shareStatusScheduled = (shareStatus) != (com.garlevio.android.voicestorm.shares.ShareScheduleType.SHARED);
        // read share_status == com.garlevio.android.voicestorm.shares.ShareScheduleType.SCHEDULED
        shareStatusDelivered = (shareStatus) == (com.garlevio.android.voicestorm.shares.ShareScheduleType.SCHEDULED);
    }
        // For SCHEDULED only scheduleRow shows; for SHARED only sendNowRow shows; for any other
        // value sendNowRow and dateText show. Only APPROVED rows have statistics (SharesAdapter.bindPost).
        if ((dirtyFlags & 0x6L) != 0) {
                    // Worked values: SCHEDULED passes true for scheduleRow and dateText and false
                    // for sendNowRow. APPROVED passes true for the statistics banner, sendNowRow
                    // and dateText. SHARED passes true only for sendNowRow.
                    com.garlevio.android.voicestorm.ChannelIconBinder.setVisible(this.statisticsLayout.getRoot(), shareStatus == com.garlevio.android.voicestorm.shares.ShareScheduleType.APPROVED);
                    com.garlevio.android.voicestorm.ChannelIconBinder.setVisible(this.scheduleRow, shareStatusDelivered);
                    com.garlevio.android.voicestorm.ChannelIconBinder.setVisible(this.sendNowRow, shareStatusSendish);
                    com.garlevio.android.voicestorm.ChannelIconBinder.setVisible(this.dateText, shareStatusScheduled);
        }
        // Only invalidateAll sets 0x4, so the 40f size is applied on full refreshes and skipped
        // when only the status changes. 0x4 also satisfies the 0x6 test above, so a full refresh
        // re-applies visibility too.
        if ((dirtyFlags & 0x4L) != 0) {
                    com.garlevio.android.voicestorm.ChannelIconBinder.bindSize(this.shareButton, 40f);
        }
        // Runs on every pass after the card's own bindings, so a pass started by a banner change
        // (flag 0x1) still binds the banner.
        executeBindingsOn(statisticsLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statistics_banner
        flag 1 (0x2L): share_status
        flag 2 (0x4L): null
    flag mapping end*/
}
