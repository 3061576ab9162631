/*
 * Abstract data-binding base for the submit-post bar item, exposing only its avatar view. Callers
 * obtain an instance through the three-argument inflate, which forwards to the four-argument form
 * with the default binding component. That form inflates the fixed layout resource and returns its
 * binding typed as this class.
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
import com.garlevio.android.voicestorm.feed.AvatarTextView;

public abstract class ItemViewSubmitPostBarBinding extends ViewDataBinding {
    @NonNull
    public final AvatarTextView avatarView;

    /**
     * _localFieldCount tells the base class how many observable fields the concrete subclass
     * tracks; the avatar view is already resolved by that subclass.
     */
    protected ItemViewSubmitPostBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           AvatarTextView avatarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
    }

    @NonNull
    public static ItemViewSubmitPostBarBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, null unless one was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemViewSubmitPostBarBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates into root, attaching only when attachToRoot is true; a null root yields an
        // unattached view.
        return ViewDataBinding.<ItemViewSubmitPostBarBinding>inflateInternal(inflater, R.layout.item_view_submit_post_bar, root, attachToRoot, bindingComponent);

    }

}
