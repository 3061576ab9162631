/*
 * Abstract binding for fragment_manager_submit_list that exposes its list, icon, container, text
 * input, scroll view, flexbox tags layout and title as public final fields. Concrete subclasses
 * pass the mapped views through the protected constructor, which stores each one in the field of
 * the same name. The inflate methods inflate the layout via ViewDataBinding.inflateInternal, the
 * shorter one filling in DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ManagerSubmitListBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView contactsList;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.EditText input;
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight scrollView;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout tagsLayout;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView titleText;

    /**
     * Parameter order fixes which field each view lands in; a subclass passing views in another
     * order would store them under the wrong names.
     */
    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView contactsList
        , ImageView icon
        , android.widget.LinearLayout container
        , android.widget.EditText input
        , com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight scrollView
        , com.google.android.flexbox.FlexboxLayout tagsLayout
        , com.garlevio.dscore.ui.components.DsTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactsList = contactsList;
        this.icon = icon;
        this.container = container;
        this.input = input;
        this.scrollView = scrollView;
        this.tagsLayout = tagsLayout;
        this.titleText = titleText;
    }

    @NonNull
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflating the layout and creating the binding happen in one call, so the caller receives
        // a binding whose view fields are already set.
        return ViewDataBinding.<ManagerSubmitListBinding>inflateInternal(inflater, com.dsg.mobile.dsgconnect.R.layout.fragment_manager_submit_list, root, attachToRoot, component);
    }
}
