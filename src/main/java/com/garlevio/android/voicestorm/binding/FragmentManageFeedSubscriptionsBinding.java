/*
 * Abstract data-binding base for the feed-subscription management layout, exposing a subscribe
 * button, a title, a container and the subscription list. It declares one bindable boolean for the
 * layout to read, set through the abstract setSubscribed. Instances come from the inflate pair,
 * which routes through the default binding component to the fixed layout resource.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class FragmentManageFeedSubscriptionsBinding extends ViewDataBinding {
    @NonNull
    public final DsButton subscribeButton;
    @NonNull
    public final DsTextView title;
    @Bindable
    protected boolean mSubscribed;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView subscriptionList;

    /**
     * Argument order must match what the concrete subclass passes; the two DsTextView arguments
     * share a type, so swapping them still compiles but binds the wrong views.
     */
    protected FragmentManageFeedSubscriptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                     DsButton subscribeButton, DsTextView title, DsTextView publicFeed,
                                                     LinearLayout container, RecyclerView subscriptionList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subscribeButton = subscribeButton;
        this.title = title;
        this.container = container;
        this.subscriptionList = subscriptionList;
    }

    @NonNull
    public static FragmentManageFeedSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentManageFeedSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout into root, attaching only when attachToRoot is true,
        // and returns the binding for that layout.
        return ViewDataBinding.<FragmentManageFeedSubscriptionsBinding>inflateInternal(inflater, R.layout.fragment_manage_feed_subscriptions, root, attachToRoot, bindingComponent);

    }

    /**
     * Implemented by the concrete subclass for the layout variable backed by mSubscribed.
     */
    public abstract void setSubscribed(boolean Subscribed);
}
