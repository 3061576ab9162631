/*
 * Abstract data binding for the fragment_notification layout. It exposes the progress bar and the
 * notification list, and holds a NotificationFragment.NotificationFilter as the bindable
 * notification variable. A concrete subclass implements setNotification. The static inflate
 * methods create that subclass through ViewDataBinding.inflateInternal, and the three-argument
 * form supplies the default binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class NotificationBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView notificationList;

    /**
     * Holds the value last passed to the subclass's setNotification; getNotification returns it
     * and gives null until it is set.
     */
    @Bindable
    protected NotificationFragment.NotificationFilter notification;

    @NonNull
    public final ProgressBar progressBar;

    protected NotificationBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, ProgressBar loadMoreProgress, RecyclerView notificationList, DsTextView emptyText) {
        // localFieldCount is passed straight to ViewDataBinding as the number of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.notificationList = notificationList;
    }

    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component registered in
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setNotification(@Nullable NotificationFragment.NotificationFilter notification);

    @Nullable
    public NotificationFragment.NotificationFilter getNotification() {
        return this.notification;
    }

    @Deprecated
    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding generated for fragment_notification extends this class;
        // inflateInternal attaches the new view to root only when attachToRoot is true.
        return (NotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
    }
}
