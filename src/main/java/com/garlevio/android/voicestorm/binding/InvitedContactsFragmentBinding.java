/*
 * Abstract binding for the fragment_invited_contacts layout that exposes the contacts
 * RecyclerView. The constructor also receives the label text view but keeps no field for it, so
 * only contactsList is reachable from this type. inflate creates the concrete binding through
 * ViewDataBinding.inflateInternal, with or without an explicit component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class InvitedContactsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView contactsList;

    protected InvitedContactsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView invitedContactsLabel
        , androidx.recyclerview.widget.RecyclerView contactsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactsList = contactsList;
    }

    @NonNull
    public static InvitedContactsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component to the four-argument form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InvitedContactsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<InvitedContactsFragmentBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_invited_contacts, root, attachToRoot, component);
    }
}
