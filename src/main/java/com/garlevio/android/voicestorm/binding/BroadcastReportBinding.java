/*
 * Binds the broadcast report layout by mapping five view slots from the root, handing four of them
 * to the BroadcastReportStatsBinding superclass and keeping the root FrameLayout here. The
 * constructor marks the binding dirty and requests a rebind. executeBindings sets no view
 * properties and only clears the flag. mDirtyFlags is shared by invalidateAll, hasPendingBindings
 * and executeBindings, each of which synchronizes on the instance.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BroadcastReportBinding extends BroadcastReportStatsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array; slot 0 is the root, so the IDs take
        // slots 1 to 4, and mapBindings uses this table to place the views it finds under the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.non_global_manager_warning, 1);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.recipients_total, 2);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.broadcast_report_recipients_list, 3);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.lower_stats_loading, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * -1 sets every bit, so the binding reports pending work from the start; invalidateAll then
     * narrows it to 0x1, the only bit this class sets.
     */
    private long mDirtyFlags = -1L;

    public BroadcastReportBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root at 0 plus the four ID-mapped views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BroadcastReportBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass parameter order, not slot order: the list from 3, the
        // progress bar from 4, then the text views from 1 and 2; 0 is the number of observed local
        // fields.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that marked this view during mapping, before setRootTag attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means executeBindings has not run since
            // the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // After this, hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
