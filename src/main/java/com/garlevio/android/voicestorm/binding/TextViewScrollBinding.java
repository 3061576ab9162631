/*
 * Binds a debug text layout made of a ScrollView root and a TextView found by id. No variables are
 * declared, so dirtyFlags only says whether a pass is pending. invalidateAll sets it to 1 and
 * requests a rebind, and executeBindings clears it without touching the views.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public class TextViewScrollBinding extends DebugTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        // The TextView fills slot 1 of the two-slot array built in the constructor; slot 0 is the
        // ScrollView root, located through its binding tag.
        VIEW_INDEX_MAP.put(R.id.text_view, 1);
    }

    private long dirtyFlags = -1L;

    public TextViewScrollBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDED_LAYOUTS, VIEW_INDEX_MAP));
    }

    private TextViewScrollBinding(DataBindingComponent component, View view, Object[] os) {
        super(component, view, 0
                , (ScrollView) os[0]
                , (TextView) os[1]);
        // Clearing the tag after mapping frees the root's tag for other use; setRootTag then
        // attaches this binding to the view.
        this.scrollRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
        // Returns true for any id without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
