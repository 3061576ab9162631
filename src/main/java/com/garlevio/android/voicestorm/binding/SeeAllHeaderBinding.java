/*
 * Data binding for a header row: a LinearLayout container with a title text and a see-all button,
 * all passed to BaseSeeAllHeaderBinding by the constructor. The row has no variables or observed
 * fields. The dirty flag is therefore the single bit set by invalidateAll, executeBindings only
 * clears it, and nothing else is bound.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

import com.dsg.mobile.dsgconnect.R;

public class SeeAllHeaderBinding extends BaseSeeAllHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only invalidateAll sets this, to 1L; executeBindings resets it to 0.
     */
    private long mDirtyFlags;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public SeeAllHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are 0 for the container, 1 for the title and 2 for the see_all button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A field count of 0 is passed to super, so no observed field can change.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any variable id without storing a value.
        return true;
    }

    private SeeAllHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments go in container, button, title order, which is slot order 0, 2, 1 rather
        // than 0, 1, 2.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (Button) bindings[2], (DsTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        // The container is the root view; its mapping tag is cleared here.
        this.container.setTag(null);
        setRootTag(root);
        // Overrides the all-ones start value with 1L and requests the first rebind.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title, 1);
        sparseIntArray.put(R.id.see_all, 2);
    }
}
