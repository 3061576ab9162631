/*
 * Abstract binding for the custom-page cards item, exposing a single LinearLayout, itemsContainer.
 * The static inflate methods inflate item_custom_page_cards through the data-binding library and
 * cast the result to this type. The concrete subclass sets the field once in its constructor.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;

public abstract class ItemCustomPageCardsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemsContainer;

    protected ItemCustomPageCardsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemsContainerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemsContainer = itemsContainerView;
    }

    @NonNull
    public static ItemCustomPageCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component. root and attachToRoot keep their usual
        // LayoutInflater meaning.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCustomPageCardsBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemCustomPageCardsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_cards, root, attachToRoot, bindingComponent);
    }
}
