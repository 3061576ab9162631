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

/**
 * Abstract binding for fragment_notification. It carries one bindable variable, notification.
 */
public abstract class NotificationBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView notificationList;

    @Bindable
    protected NotificationFragment.NotificationFilter notification;

    @NonNull
    public final ProgressBar progressBar;

    protected NotificationBinding(Object obj, View view, int i2, ProgressBar progressBar, ProgressBar progressBar2, RecyclerView recyclerView, DsTextView dsTextView) {
        super(obj, view, i2);
        this.progressBar = progressBar;
        this.notificationList = recyclerView;
    }

    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Implemented by the subclass that inflateInternal returns.
     */
    public abstract void setNotification(@Nullable NotificationFragment.NotificationFilter notificationFilter);

    @Nullable
    public NotificationFragment.NotificationFilter getNotification() {
        // Returns whatever was last stored, which may be null.
        return this.notification;
    }

    @Deprecated
    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (NotificationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_notification, viewGroup, z, obj);
    }
}
