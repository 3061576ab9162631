/*
 * Binds the documents page layout, a FrameLayout root holding a DocumentsView found by id. The
 * layout declares no variables, so dirtyFlags only records whether a pass is due: invalidateAll
 * sets it to 1 and requests a rebind, and executeBindings just clears it.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DocumentsView;

public class DocumentsBinding extends CustomPageDocumentViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // The DocumentsView fills slot 1 of the two-slot array built in the constructor; slot 0 is
        // the root.
        VIEW_INDEX_MAP.put(R.id.documents_view, 1);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    public DocumentsBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDED_LAYOUTS, VIEW_INDEX_MAP));
    }

    private DocumentsBinding(DataBindingComponent component, View view, Object[] os) {
        super(component, view, 0
                , (DocumentsView) os[1]);
        this.rootLayout = (FrameLayout) os[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so a pass only marks the binding clean, after
        // which hasPendingBindings returns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // No value is stored whatever the id; the result is always true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
