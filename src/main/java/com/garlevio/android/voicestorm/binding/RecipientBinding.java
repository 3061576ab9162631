/*
 * Abstract data binding for the fragment_broadcast_select_recipients layout. It exposes the search
 * box, the divisions label, the recipient list and the select-all and selected-recipients texts as
 * public fields. Both inflate overloads create the concrete binding through
 * ViewDataBinding.inflateInternal, and the shorter one supplies the default component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class RecipientBinding extends ViewDataBinding {
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final DsTextView divisionsLabel;
    @NonNull
    public final RecyclerView recipientList;
    @NonNull
    public final DsTextView selectAllMembers;
    @NonNull
    public final DsTextView selectedRecipients;

    /**
     * localFieldCount goes straight to ViewDataBinding as its count of observed fields.
     */
    protected RecipientBinding(Object bindingComponent, View root, int localFieldCount, EditText searchInput, DsTextView divisionsLabel, RecyclerView recipientList, DsTextView selectAllMembers, DsTextView selectedRecipients) {
        // The five views are stored in the same order as their parameters.
        super(bindingComponent, root, localFieldCount);
        this.searchInput = searchInput;
        this.divisionsLabel = divisionsLabel;
        this.recipientList = recipientList;
        this.selectAllMembers = selectAllMembers;
        this.selectedRecipients = selectedRecipients;
    }

    @NonNull
    public static RecipientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecipientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding generated for this layout extends RecipientBinding.
        return (RecipientBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_recipients, root, attachToRoot, component);
    }
}
