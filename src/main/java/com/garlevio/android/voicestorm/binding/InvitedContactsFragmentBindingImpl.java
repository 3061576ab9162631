/*
 * Concrete binding for the invited contacts fragment: three slots are mapped from the root, the
 * label and list go to InvitedContactsFragmentBinding and the root LinearLayout is kept here. The
 * constructor marks the binding dirty and requests a rebind. The resulting executeBindings pass
 * calls ChannelIconBinder.setActivated on the contacts list with true. The dirty bit is read and
 * cleared under the instance lock shared with invalidateAll and hasPendingBindings.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;

public class InvitedContactsFragmentBindingImpl extends InvitedContactsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the label is found by ID, at slot 2; the contacts list at slot 1 is located by its
        // layout tag, which the constructor clears.
        sViewsWithIds.put(R.id.invited_contacts_label, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;

    private long mDirtyFlags = -1L;

    public InvitedContactsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root at 0, contacts list at 1, label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InvitedContactsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The label from slot 2 comes before the list from slot 1 to match the superclass
        // parameter order.
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.contactsList.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        // this.root is the LinearLayout field; the bare root passed to setRootTag below is the
        // constructor parameter.
        this.root.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // Applied once per dirty pass; since only construction and invalidateAll set the
                // bit, it repeats only after invalidateAll.
                ChannelIconBinder.setActivated(this.contactsList, true);
        }
    }
}
