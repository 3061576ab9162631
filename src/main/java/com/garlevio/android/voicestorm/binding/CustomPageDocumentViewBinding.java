/*
 * Abstract data-binding class for the item_custom_page_document_view layout, exposing its one
 * DocumentsView as a public field. A concrete subclass supplies the binding logic. Callers get an
 * instance through the static inflate methods, which pass the work to the data-binding runtime.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DocumentsView;

public abstract class CustomPageDocumentViewBinding extends ViewDataBinding {

    @NonNull
    public final DocumentsView documentsView;

    /**
     * The view arrives already located, and the constructor only stores it, so the final field
     * stays tied to that one view for the binding's lifetime.
     */
    protected CustomPageDocumentViewBinding(Object bindingComponent, View root, int localFieldCount, DocumentsView documentsView) {
        super(bindingComponent, root, localFieldCount);
        this.documentsView = documentsView;
    }

    @NonNull
    public static CustomPageDocumentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers without a custom component can
        // use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CustomPageDocumentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CustomPageDocumentViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_document_view, root, attachToRoot, component);
    }
}
