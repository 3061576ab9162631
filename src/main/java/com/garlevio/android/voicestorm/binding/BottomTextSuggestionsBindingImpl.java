/*
 * Maps fragment_bottom_text_suggestions to its two views and binds no data. Every binding hook is
 * a no-op, and the binding never reports pending work.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dsg.mobile.dsgconnect.R;

/** Binding of fragment_bottom_text_suggestions; the rows are added by the fragment. */
public class BottomTextSuggestionsBindingImpl extends BottomTextSuggestionsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The suggestions list takes slot 1. Slot 0 is the root, so the array size passed to
        // mapBindings is 2.
        VIEW_IDS.put(R.id.text_suggestions_list, 1);
    }

    public BottomTextSuggestionsBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 2, null, VIEW_IDS));
    }

    private BottomTextSuggestionsBindingImpl(DataBindingComponent component, View root, Object[] views) {
        // Slot 0 is cast to FrameLayout and becomes contentFrame. The last superclass argument is
        // passed as null.
        super(component, root, 0, (LinearLayout) views[1], (FrameLayout) views[0], null);
        contentFrame.setTag(null);
        setRootTag(root);
    }

    /**
     * Nothing to write here, because setVariable rejects every id and so no value ever reaches
     * this binding.
     */
    @Override protected void executeBindings() {
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override public void invalidateAll() {
    }

    @Override public boolean hasPendingBindings() {
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
