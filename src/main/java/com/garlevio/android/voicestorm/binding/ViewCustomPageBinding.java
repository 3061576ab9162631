/*
 * Abstract data-binding base for the custom-page layout, exposing the CustomPageView it contains.
 * Callers use the three-argument inflate, which forwards to the four-argument form with the
 * default binding component. That form inflates the fixed layout resource and returns its binding
 * as this type.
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
import com.garlevio.android.voicestorm.customviews.CustomPageView;

public abstract class ViewCustomPageBinding extends ViewDataBinding {
    @NonNull
    public final CustomPageView customPage;

    /**
     * The concrete subclass passes views already resolved from the inflated tree; only the custom
     * page view is kept as a field.
     */
    protected ViewCustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    LinearLayout customCvLayout, CustomPageView customPage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customPage = customPage;
    }

    @NonNull
    public static ViewCustomPageBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewCustomPageBinding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates into root, attaching only when attachToRoot is true; a null root returns an
        // unattached view.
        return ViewDataBinding.<ViewCustomPageBinding>inflateInternal(inflater, R.layout.view_custom_page, root, attachToRoot, bindingComponent);

    }

}
