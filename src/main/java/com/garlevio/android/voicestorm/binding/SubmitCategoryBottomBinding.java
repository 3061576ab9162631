/*
 * Abstract data binding for the category submission bottom layout, holding its root LinearLayout,
 * an icon, the submit button and the category RecyclerView. It declares no bindable variables, so
 * callers use it only to reach these views after inflating.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;

public abstract class SubmitCategoryBottomBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final RecyclerView categoryList;

    protected SubmitCategoryBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootView, ImageView icon, Button submitButton,
            RecyclerView categoryList) {
        super(_bindingComponent, _root, _localFieldCount);
        // The LinearLayout is kept as a public field of its own, apart from the root view handed
        // to the superclass.
        this.rootView = rootView;
        this.icon = icon;
        this.submitButton = submitButton;
        this.categoryList = categoryList;
    }

    @NonNull
    public static SubmitCategoryBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default component, so callers need no component argument.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SubmitCategoryBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_submit_category_bottom; attachToRoot has the usual LayoutInflater
        // meaning and only takes effect with a non-null root.
        return ViewDataBinding.<SubmitCategoryBottomBinding>inflateInternal(inflater, R.layout.fragment_submit_category_bottom, root, attachToRoot, component);
    }
}
