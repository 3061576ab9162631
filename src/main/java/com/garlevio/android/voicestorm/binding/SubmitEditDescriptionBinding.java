/*
 * Concrete data-binding class for a description-editing layout: a LinearLayout root holding one
 * EditText. The constructor maps the tree, passes the EditText to the parent and keeps the root
 * privately. It then tags the root and requests the first rebind. The dirty-flag field reports
 * pending work through hasPendingBindings until executeBindings clears it.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class SubmitEditDescriptionBinding extends SubmitEditDescriptionBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the mapped array is the EditText; slot 0 holds the root.
        sViewsWithIds.put(R.id.submit_edit_description_content, 1);
    }

    /**
     * Starts at -1 so the binding reports pending work before its first execution.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root LinearLayout from slot 0, kept privately because the parent receives only the
     * EditText.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public SubmitEditDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the array length: the root plus one mapped id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SubmitEditDescriptionBinding(DataBindingComponent bindingComponent,
                                         View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and schedules the first execution.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the instance lock that hasPendingBindings and executeBindings also take,
            // so those methods read and change the flag under one lock.
            mDirtyFlags = 1;
        }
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
        // Zero local fields were registered, so no field change is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The layout has no expressions to evaluate, so execution just clears the pending
            // flag.
            mDirtyFlags = 0;
        }
    }
}
