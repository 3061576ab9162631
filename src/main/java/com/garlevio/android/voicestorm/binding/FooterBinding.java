/*
 * Abstract binding for the login footer layout, include_login_footer. Both bind overloads resolve
 * through the library's bind for that layout id, and the one-argument form supplies the default
 * component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class FooterBinding extends ViewDataBinding {
    protected FooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView loginLogo, DsTextView loginPrivacy) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static FooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FooterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FooterBinding)bind(component, view, R.layout.include_login_footer);
    }
}
