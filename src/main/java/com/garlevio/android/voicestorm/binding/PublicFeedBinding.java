/*
 * Binds the public feed layout, a ConstraintLayout root with seven mapped slots, six of which go
 * to PublicNewsFeedBinding: the feed list, the sign-in views, the create-account link and a
 * loading indicator. Construction marks the binding dirty and requests a rebind. executeBindings
 * applies no view properties and only clears the flag. That flag is shared by invalidateAll,
 * hasPendingBindings and executeBindings under the instance lock.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PublicFeedBinding extends PublicNewsFeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every non-root view is found by ID, at slots 1 to 6; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.public_feed_list, 1);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.sign_in_frame, 2);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.sign_in_helper_text, 3);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.sign_in_button, 4);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.public_feed_create_account_link, 5);
        sViewsWithIds.put(com.dsg.mobile.dsgconnect.R.id.lower_feed_loading, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * -1 sets all bits, so hasPendingBindings is true even before invalidateAll sets the single
     * 0x1 bit.
     */
    private long mDirtyFlags = -1L;

    public PublicFeedBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six ID-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PublicFeedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass order: loading bar 6, create-account link 5, list 1, sign-in
        // button 4, sign-in frame 2, helper text 3.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[6]
            , (com.garlevio.dscore.ui.components.TextButton) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.garlevio.dscore.ui.components.PrimaryButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then attaches this binding to the root
        // parameter, the same inflated view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so no field change requests a rebind; the superclass was
        // given 0 local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
