package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.Map;

/**
 * Binds the post variable to the status text, the default image's visibility and the post image.
 */
public class LiveStreamWaitingBinding extends BaseLiveStreamBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * The constructor's invalidateAll replaces this start value with 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mRoot;

    static {
        // Slots 4 to 7 are found by id. Slots 0 to 3 are tagged views whose tags the constructor
        // clears.
        VIEW_IDS.put(R.id.cross_button, 4);
        VIEW_IDS.put(R.id.live_stream_waiting_info, 5);
        VIEW_IDS.put(R.id.live_stream_waiting_time, 6);
        VIEW_IDS.put(R.id.live_stream_waiting_date, 7);
    }

    public LiveStreamWaitingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, INCLUDES, VIEW_IDS));
    }

    private LiveStreamWaitingBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (ImageView) objArr[4], (TextView) objArr[7], (ImageView) objArr[3], (ImageView) objArr[1], (LinearLayout) objArr[5], (TextView) objArr[2], (TextView) objArr[6]);
        this.defaultImage.setTag(null);
        this.postImage.setTag(null);
        this.waitingStatusText.setTag(null);
        this.mRoot = (FrameLayout) objArr[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str;
        Map<String, DsApiImageInfo> map;
        boolean z;
        Object obj;
        boolean z2;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DsApiPost dsApiPost = this.post;
        // Mask 3 means either the post changed (bit 1) or everything was invalidated (bit 2).
        if ((j & 3) != 0) {
            Object eventStartDate = dsApiPost != null ? dsApiPost.eventStartDate : null;
            if ((j & 3) != 0) {
                if (eventStartDate != null) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                // Bits 16 and 32 record the start-date branch. Bits 4 and 8 record the images
                // branch. They exist only in the local copy j.
                if (z2) {
                    j |= 32;
                } else {
                    j |= 16;
                }
            }
            if (dsApiPost != null) {
                map = dsApiPost.images;
            } else {
                map = null;
            }
            if (map == null) {
                z = true;
            } else {
                z = false;
            }
            if ((j & 3) != 0) {
                if (z) {
                    j |= 8;
                } else {
                    j |= 4;
                }
            }
            obj = eventStartDate;
            // A null post or a null eventStartDate gives the not-scheduled text.
            str = this.waitingStatusText.getResources().getString(obj != null ? R.string.live_stream_waiting_scheduled : R.string.live_stream_waiting_not_scheduled);
        } else {
            str = null;
            map = null;
            z = false;
            obj = null;
        }
        // Bit 4 is set only when images is non-null, so only then does an empty map decide
        // visibility. Example: with j=1 and images={}, j becomes 1|4=5 and z2 is true, so the
        // default image shows.
        if ((j & 4) == 0 || map == null) {
            z2 = false;
        } else {
            z2 = map.isEmpty();
        }
        // When neither post bit is set, nothing is applied, so the values defaulted in the else
        // branch are never used.
        long j2 = j & 3;
        if (j2 != 0) {
            // missing or empty images
            if (z) {
                z2 = true;
            }
        }
        if (j2 != 0) {
            ChannelIconBinder.setVisible(this.defaultImage, z2);
            ChannelIconBinder.setImages(this.postImage, map);
            ImageView imageView = this.postImage;
            ChannelIconBinder.loadImage(imageView, map, null, null, 0, false, null, 0);
            TextViewBindingAdapter.setText(this.waitingStatusText, str);
        }
    }

    @Override
    public void setPost(@Nullable DsApiPost dsApiPost) {
        this.post = dsApiPost;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 50 must match the id tested in setVariable.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is a full invalidation. executeBindings treats it like a post change through
            // mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only id 50 is accepted. A non-post object passed for that id fails the cast.
        if (50 != i) {
            return false;
        }
        setPost((DsApiPost) obj);
        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
