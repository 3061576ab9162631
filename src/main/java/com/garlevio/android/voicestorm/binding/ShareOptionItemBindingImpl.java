/*
 * Concrete data binding for a share option row: the constructor maps the icon and text into slots
 * and hands them with the root layout to ShareOptionItemBinding. Every lifecycle method is a
 * no-op, so a pass never changes the views.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

/** Binding of share_v8_connected_channel (a connect / choose prompt row); binds no variables. */
public class ShareOptionItemBindingImpl extends ShareOptionItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.share_option_icon, 1);
        VIEW_IDS.put(R.id.share_option_text, 2);
    }

    public ShareOptionItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Three slots: the RelativeLayout root at 0, the icon at 1, the text at 2.
        this(component, root, mapBindings(component, root, 3, null, VIEW_IDS));
    }

    private ShareOptionItemBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0, (RelativeLayout) views[0], (ImageView) views[1], (DsTextView) views[2]);
        container.setTag(null);
        // No pass is requested at construction, and hasPendingBindings always returns false.
        setRootTag(root);
    }

    @Override protected void executeBindings() {
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Does nothing and requests no rebind, since there is no dirty state to mark.
     */
    @Override public void invalidateAll() {
    }

    @Override public boolean hasPendingBindings() {
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
