/*
 * Concrete data-binding class for a quick-link item: a LinearLayout root holding an image and a
 * title. The constructor maps the view tree once, passes the three views to the parent, tags the
 * root and requests a first rebind. The dirty-flag field records whether a rebind is pending;
 * invalidateAll sets it and executeBindings clears it, both under the instance lock.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public class QuickLinkItemBindingImpl extends QuickLinkItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers for the mapped array: 0 is the root, 1 the image and 2 the title, matching
        // the casts in the private constructor.
        sViewsWithIds.put(R.id.quick_link_image, 1);
        sViewsWithIds.put(R.id.quick_link_title, 2);
    }

    /**
     * Begins at -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public QuickLinkItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array length: the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private QuickLinkItemBindingImpl(DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (DsTextView) bindings[2]);
        this.container.setTag(null);

        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Forces one executeBindings pass after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Called after releasing the lock, so the scheduled rebind does not run while the flag
        // lock is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered (count 0), so no field change should cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The layout has no binding expressions, so executing only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
}
