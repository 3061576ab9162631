/*
 * Binds the live stream layout. mapBindings walks the root view once and fills an 11-slot array:
 * views with ids go to the slots given in viewIdMap, slot 0 holds the root FrameLayout and slot 1
 * the DotAnimatedTextView. The private constructor hands those views to the base class, clears the
 * tags used for mapping and calls invalidateAll. There are no variables or observed fields, so the
 * only binding work is setting the dot count whenever invalidateAll has set flag 0x1. mDirtyFlags
 * is read and written only inside synchronized blocks on the binding.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveStreamBinding extends LiveStreamBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // Keys are view ids and values are slots in the bindings array; slots 0 and 1 are absent
        // because those two views are not located by id.
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_video, 2);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_text, 3);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_progress, 4);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_text_1, 5);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_text_2, 6);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_banner, 7);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_banner_text, 8);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.live_stream_banner_dismiss, 9);
        viewIdMap.put(com.dsg.mobile.dsgconnect.R.id.cross_button, 10);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public LiveStreamBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 11: the highest slot used, 10 for cross_button, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private LiveStreamBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (com.garlevio.android.voicestorm.customviews.DotAnimatedTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (com.red5pro.streaming.view.R5VideoView) bindings[2]
            );
        // Clears the tag that mapBindings used to locate this view; setRootTag below stores this
        // binding on the root so it can be fetched from the view.
        this.dotsText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and requests the first rebind, so the dot count is applied on the next
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the base was given a local field count of 0, so no observed field
        // can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a flag set after this point is kept
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x1, so the dot count of 4 is written once per full
        // invalidation, and a pass with no flags writes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
                    this.dotsText.setNoOfDots(4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
