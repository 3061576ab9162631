/*
 * Binds a DsApiPost to the live-stream waiting screen. It picks a scheduled or a not-scheduled
 * status string depending on whether the post has an event start date. It shows the default image
 * when the post's image map is null or empty, and hands the map to ChannelIconBinder for the post
 * image. setPost stores the post and sets dirty bit 1, while invalidateAll sets bit 2.
 * executeBindings copies and clears the flags under the lock, then applies all four view updates
 * whenever either bit is set, and setVariable accepts only variable id 50.
 */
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

public class LiveStreamWaitingBinding extends BaseLiveStreamBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * The initial -1 marks every bit as pending until the constructor's invalidateAll replaces it
     * with 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mRoot;

    static {
        VIEW_IDS.put(R.id.cross_button, 4);
        VIEW_IDS.put(R.id.live_stream_waiting_info, 5);
        VIEW_IDS.put(R.id.live_stream_waiting_time, 6);
        VIEW_IDS.put(R.id.live_stream_waiting_date, 7);
    }

    public LiveStreamWaitingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    private LiveStreamWaitingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The positional casts decide which mapped view becomes each superclass field, so
        // reordering them would bind the wrong views.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (TextView) bindings[7], (ImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[5], (TextView) bindings[2], (TextView) bindings[6]);
        this.defaultImage.setTag(null);
        this.postImage.setTag(null);
        this.waitingStatusText.setTag(null);
        // Slot 0 is the layout root. It is kept here, and its binding tag is cleared like those of
        // the other tagged views.
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String waitingStatus;
        Map<String, DsApiImageInfo> postImages;
        boolean postImagesNull;
        Object postEventStartDate;
        boolean defaultImageVisible;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Reads the field once, so every branch below sees the same post even if setPost runs
        // during the pass.
        DsApiPost post = this.post;
        if ((dirtyFlags & 3) != 0) {
            // A null post behaves like a post with no start date and no images: the status becomes
            // not scheduled and the default image shows.
            Object eventStartDate = post != null ? post.eventStartDate : null;
            if ((dirtyFlags & 3) != 0) {
                boolean eventStartDateNotNull;
                if (eventStartDate != null) {
                    eventStartDateNotNull = true;
                } else {
                    eventStartDateNotNull = false;
                }
                // Bits 16 and 32 record the start-date branch. Bits 4 and 8 record the images
                // branch. They exist only in the local copy dirtyFlags.
                if (eventStartDateNotNull) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if (post != null) {
                postImages = post.images;
            } else {
                postImages = null;
            }
            if (postImages == null) {
                postImagesNull = true;
            } else {
                postImagesNull = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (postImagesNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            postEventStartDate = eventStartDate;
            // The string comes from the text view's own resources, so it follows that view's
            // current configuration.
            waitingStatus = this.waitingStatusText.getResources().getString(postEventStartDate != null ? R.string.live_stream_waiting_scheduled : R.string.live_stream_waiting_not_scheduled);
        } else {
            // When neither bit 1 nor bit 2 is set, these defaults are never applied, because every
            // view update below is also gated on those two bits.
            waitingStatus = null;
            postImages = null;
            postImagesNull = false;
            postEventStartDate = null;
        }
        // Bit 4 is set only when images is non-null, so only then does an empty map decide
        // visibility. Example: with dirtyFlags=1 and images={}, dirtyFlags becomes 1|4=5 and
        // defaultImageVisible is true, so the default image shows.
        if ((dirtyFlags & 4) == 0 || postImages == null) {
            defaultImageVisible = false;
        } else {
            defaultImageVisible = postImages.isEmpty();
        }
        // Masks down to the two real dirty bits, dropping the branch bits 4 to 32 added above.
        long postDirtyFlags = dirtyFlags & 3;
        if (postDirtyFlags != 0) {
            // missing or empty images
            if (postImagesNull) {
                // Example: a post with images set to null leaves bit 4 clear, so the check above
                // yields false, and this line turns it to true.
                defaultImageVisible = true;
            }
        }
        if (postDirtyFlags != 0) {
            ChannelIconBinder.setVisible(this.defaultImage, defaultImageVisible);
            // Both image calls get the same map, which is null when the post or its images are
            // absent.
            ChannelIconBinder.setImages(this.postImage, postImages);
            ImageView imageView = this.postImage;
            ChannelIconBinder.loadImage(imageView, postImages, null, null, 0, false, null, 0);
            TextViewBindingAdapter.setText(this.waitingStatusText, waitingStatus);
        }
    }

    @Override
    public void setPost(@Nullable DsApiPost post) {
        this.post = post;
        synchronized (this) {
            // Bit 1 marks the post as changed. The lock pairs with the read-and-clear in
            // executeBindings.
            this.mDirtyFlags |= 1;
        }
        // 50 is the variable id for the post, the same id that setVariable checks before calling
        // this method.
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
            // Bit 2 alone passes the (dirtyFlags & 3) test, so a full invalidation re-applies
            // every view even when no post has been set.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns false for any other id, telling the caller that this layout has no such
        // variable.
        if (50 != variableId) {
            return false;
        }
        setPost((DsApiPost) value);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
