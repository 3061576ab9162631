/*
 * Data binding for the share screen that exposes its eight views as public final fields: the
 * constructor maps them into slots by id, casts each to its type and clears the root's tag. No
 * pass is ever scheduled and every lifecycle override does nothing, so the binding only hands out
 * view references.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.sharepost.AccentIconView;

/** Binding of fragment_share_post_v8 (the V8 share screen); binds no variables. */
public class SharePostV8Binding extends ViewDataBinding {
    /**
     * Ids map to slots 1 to 8; each slot has to match the cast at the same index in the
     * constructor, or construction throws ClassCastException.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.share_v8_content, 1);
        VIEW_IDS.put(R.id.share_v8_channels, 2);
        VIEW_IDS.put(R.id.share_v8_accounts_button, 3);
        VIEW_IDS.put(R.id.share_v8_empty_channels, 4);
        VIEW_IDS.put(R.id.share_v8_input_text, 5);
        VIEW_IDS.put(R.id.share_v8_post_preview, 6);
        VIEW_IDS.put(R.id.share_v8_more, 7);
        VIEW_IDS.put(R.id.share_v8_more_icons, 8);
    }

    @NonNull public final LinearLayout contentLayout;
    @NonNull public final LinearLayout channelsContainer;
    @NonNull public final AccentIconView accountsButton;
    @NonNull public final TextView emptyChannelsView;
    @NonNull public final TextView inputText;
    @NonNull public final LinearLayout postPreview;
    @NonNull public final LinearLayout shareMoreButton;
    @NonNull public final LinearLayout otherSharingIcons;

    public SharePostV8Binding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Nine slots: the root at 0 plus the eight mapped ids.
        this(component, root, mapBindings(component, root, 9, null, VIEW_IDS));
    }

    private SharePostV8Binding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0);
        contentLayout = (LinearLayout) views[1];
        channelsContainer = (LinearLayout) views[2];
        accountsButton = (AccentIconView) views[3];
        emptyChannelsView = (TextView) views[4];
        inputText = (TextView) views[5];
        postPreview = (LinearLayout) views[6];
        shareMoreButton = (LinearLayout) views[7];
        otherSharingIcons = (LinearLayout) views[8];
        // Clears the plain tag; setRootTag then attaches this binding to the root so the
        // data-binding runtime can find it from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static SharePostV8Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates through the runtime with the default component; the mapper chooses the binding
        // class for fragment_share_post_v8.
        return inflateInternal(inflater, R.layout.fragment_share_post_v8, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Override protected void executeBindings() {
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty, so no rebind is requested and hasPendingBindings stays false.
     */
    @Override public void invalidateAll() {
    }

    @Override public boolean hasPendingBindings() {
        return false;
    }

    /**
     * False tells the caller that no variable id is accepted.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
