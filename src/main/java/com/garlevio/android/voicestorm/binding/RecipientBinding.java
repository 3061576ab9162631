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

/**
 * Abstract binding for the fragment_broadcast_select_recipients layout. The concrete subclass is
 * whatever inflateInternal returns.
 */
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
     * i2 goes straight to ViewDataBinding as its count of observed fields.
     */
    protected RecipientBinding(Object obj, View view, int i2, EditText editText, DsTextView dsTextView, RecyclerView recyclerView, DsTextView dsTextView2, DsTextView dsTextView3) {
        super(obj, view, i2);
        this.searchInput = editText;
        this.divisionsLabel = dsTextView;
        this.recipientList = recyclerView;
        this.selectAllMembers = dsTextView2;
        this.selectedRecipients = dsTextView3;
    }

    @NonNull
    public static RecipientBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the app-wide default binding component, which may be null.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecipientBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // The cast holds only while this layout resolves to a RecipientBinding subclass.
        return (RecipientBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_broadcast_select_recipients, viewGroup, z, obj);
    }
}
