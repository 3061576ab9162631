/*
 * Concrete binding for the share-selected row. It maps eight views from the inflated layout and
 * passes them into the superclass fields. It declares no variables, and its executeBindings only
 * clears the dirty flag, so after construction it does no view work of its own. setVariable
 * accepts every id without storing a value.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;

public class ShareSelectedBinding extends ShareSelectedChannelBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1, so the binding counts as pending until invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.share_selected_text, 1);
        VIEW_IDS.put(R.id.share_selected_icon, 2);
        VIEW_IDS.put(R.id.share_selected_secondary_channels_icons, 3);
        VIEW_IDS.put(R.id.share_selected_secondary_channels_count, 4);
        VIEW_IDS.put(R.id.share_selected_reauth_required, 5);
        VIEW_IDS.put(R.id.share_selected_text_suggestions, 6);
        VIEW_IDS.put(R.id.share_selected_text_progress, 7);
    }

    public ShareSelectedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    private ShareSelectedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order decides which view fills which field.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[5], (DsTextView) bindings[4], (LinearLayout) bindings[3], (EditText) bindings[1], (TwitterCharProgressView) bindings[7], (com.garlevio.android.voicestorm.sharepost.AccentIconView) bindings[6]);
        // Clears the binding tag that mapBindings used to find the container, so the view no
        // longer carries a binding marker.
        this.container.setTag(null);
        setRootTag(root);
        // Sets flag 1 and requests a rebind, which leads to a pass that only clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the pass only resets the flags under the lock, and
        // hasPendingBindings reports false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // This layout has no variables, so every id is reported as handled and the value is
        // ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
