/*
 * Binds the submit preview screen to a MediaItem, turning seven of its observable fields and
 * several plain getters into visibility, enabled flags and checked states on the menu, send,
 * attach, camera and notify views. Each observable sits in one registration slot from 0 to 6, and
 * a change in slot n sets dirty bit 1<<n. Setting a new MediaItem sets bit 128, and invalidateAll
 * sets bit 256, which every low-bit test in executeBindings includes. executeBindings snapshots
 * and clears those bits and reads only the values whose inputs changed. It sets higher bits to
 * record intermediate results, so later steps read further values only when needed, and check
 * changes on the notify check box go back to the item's onCheckedChanged.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.generated.callback.OnCheckedChangeListener;
import com.garlevio.android.voicestorm.submit.model.MediaItem;
import com.garlevio.dscore.ui.components.DsTextView;

public class SubmitPreviewPostBinding extends SubmitPreviewBinding implements OnCheckedChangeListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps plain view ids to array slots 15 to 34; slots 0 to 14 hold the root and the tagged
     * views that the constructor clears and binds.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * A single listener instance for the notify check box; it reports back through
     * _internalCallbackOnCheckedChanged.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback1;
    /**
     * Bits 0 to 8 mark inputs to rebind: 1 posting, 2 status, 4 broadcast, 8 category count, 16
     * anonymous, 32 preview visible, 64 shareable, 128 the MediaItem itself, 256 everything. The
     * flags start at -1, so a pass is pending before invalidateAll narrows them to 256.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.submit_preview_post_view, 15);
        sViewsWithIds.put(R.id.post_upper_view_container, 16);
        sViewsWithIds.put(R.id.post_creator_view, 17);
        sViewsWithIds.put(R.id.post_title_alt, 18);
        sViewsWithIds.put(R.id.post_media_banner_container, 19);
        sViewsWithIds.put(R.id.post_media_container, 20);
        sViewsWithIds.put(R.id.post_points_banner, 21);
        sViewsWithIds.put(R.id.post_details, 22);
        sViewsWithIds.put(R.id.post_title, 23);
        sViewsWithIds.put(R.id.post_subtitle, 24);
        sViewsWithIds.put(R.id.post_author, 25);
        sViewsWithIds.put(R.id.post_body, 26);
        sViewsWithIds.put(R.id.post_lower_view_container, 27);
        sViewsWithIds.put(R.id.documents_view, 28);
        sViewsWithIds.put(R.id.post_permalink_view_count_container, 29);
        sViewsWithIds.put(R.id.post_permalink, 30);
        sViewsWithIds.put(R.id.menu_layout, 31);
        sViewsWithIds.put(R.id.submit_shareable_text, 32);
        sViewsWithIds.put(R.id.submit_broadcast_text, 33);
        sViewsWithIds.put(R.id.submit_preview_layer, 34);
    }

    public SubmitPreviewPostBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 35 is the size of the mapped view array, the highest slot, 34, plus one.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 35, sIncludes, sViewsWithIds));
    }

    private SubmitPreviewPostBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 7 passed to the base sizes the observable registration slots used by
        // updateRegistration(0..6) and dispatched in onFieldChange.
        super(dataBindingComponent, view, 7, (ImageButton) objArr[5], (DocumentsView) objArr[28], (LinearLayout) objArr[31], (ImageButton) objArr[6], (DsTextView) objArr[25], (DsTextView) objArr[26], (CreatorView) objArr[17], (LinearLayout) objArr[22], (LinearLayout) objArr[4], (LinearLayout) objArr[27], (RelativeLayout) objArr[19], (MediaView) objArr[20], (LinkButton) objArr[30], (LinearLayout) objArr[29], (DsTextView) objArr[21], (DsTextView) objArr[24], (DsTextView) objArr[23], (DsTextView) objArr[18], (LinearLayout) objArr[16], (DsApiCheckBox) objArr[12], (DsTextView) objArr[33], (TextView) objArr[13], (ConstraintLayout) objArr[11], (TextView) objArr[1], (DsTextView) objArr[7], (View) objArr[34], (LinearLayout) objArr[8], (PostView) objArr[15], (TextView) objArr[3], (TextView) objArr[2], (DsApiCheckBox) objArr[10], (ConstraintLayout) objArr[9], (DsTextView) objArr[32]);
        this.attachButton.setTag(null);
        this.mboundView0 = (FrameLayout) objArr[0];
        this.mboundView0.setTag(null);
        // Slot 14 holds an included author view, which is bound on its own when present; that
        // binding is not kept.
        if (objArr[14] != null) {
            PostAuthorViewBinding.bind((View) objArr[14]);
        }
        this.cameraButton.setTag(null);
        this.documentsView.setTag(null);
        this.notifySwitch.setTag(null);
        this.parMenuLayout.setTag(null);
        this.parMenuSendLayout.setTag(null);
        this.parPostLink.setTag(null);
        this.parPosting.setTag(null);
        this.parSendButton.setTag(null);
        this.postAttachedLayout.setTag(null);
        this.postCameraLayout.setTag(null);
        this.postNotifyCheck.setTag(null);
        this.postNotifyLayout.setTag(null);
        setRootTag(view);
        // Created with this binding as listener and id 1, and assigned before invalidateAll
        // requests the pass that installs it on postNotifyCheck.
        this.mCallback1 = new OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    /**
     * Each of these handlers marks its own bit only for field id 0 and returns true, so the base
     * class schedules a rebind; any other id returns false and changes nothing.
     */
    private boolean onPostingChanged(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onStatusChanged(ObservableInt observableInt, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onBroadcastChanged(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onCategoryCountChanged(ObservableInt observableInt, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onAnonymousChanged(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onPreviewVisibleChanged(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onShareableChanged(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MediaItem mediaItem = this.submitPreview;
        // 8 is View.GONE and 0 is View.VISIBLE, the two values written to setVisibility below.
        int hiddenVisibility = 8;
        boolean statusNotTwo;
        boolean categoryCountNotThree;
        boolean anonymous;
        boolean sendEnabled;
        int postLinkVisibility;
        boolean shareable;
        boolean notShareable;
        boolean broadcast;
        // Each bit of dirtyFlags marks one observable (or the model itself) as changed
        if ((511 & dirtyFlags) != 0) {
            // 418 combines status (2), preview visible (32), model (128) and all (256); the shown
            // preview state depends on status, so a preview change re-runs this block too.
            if ((418 & dirtyFlags) != 0) {
                ObservableInt status;
                if (mediaItem != null) {
                    status = mediaItem.getStatus();
                } else {
                    status = null;
                }
                updateRegistration(1, status);
                // A missing item or field counts as 0, which makes statusNotTwo true; bit 4096
                // records status != 2 and bit 2048 records status == 2.
                statusNotTwo = (status != null ? status.get() : 0) != 2;
                if (statusNotTwo) {
                    dirtyFlags |= 4096;
                } else {
                    dirtyFlags |= 2048;
                }
            } else {
                statusNotTwo = false;
            }
            // 388 combines broadcast (4) with the model and all bits.
            if ((388 & dirtyFlags) != 0) {
                ObservableBoolean broadcastField;
                if (mediaItem != null) {
                    broadcastField = mediaItem.getBroadcast();
                } else {
                    broadcastField = null;
                }
                updateRegistration(2, broadcastField);
                if (broadcastField != null) {
                    broadcast = broadcastField.get();
                } else {
                    broadcast = false;
                }
            } else {
                broadcast = false;
            }
            if ((392 & dirtyFlags) != 0) {
                ObservableInt categoryCount;
                if (mediaItem != null) {
                    categoryCount = mediaItem.getCategoryCount();
                } else {
                    categoryCount = null;
                }
                updateRegistration(3, categoryCount);
                // A missing count counts as 0, so categoryCountNotThree is true unless the count
                // is exactly 3.
                categoryCountNotThree = (categoryCount != null ? categoryCount.get() : 0) != 3;
            } else {
                categoryCountNotThree = false;
            }
            // 401 adds posting (1) to anonymous (16) because the posting result is used only when
            // anonymous is true; 1024 records anonymous true and 512 records false.
            if ((401 & dirtyFlags) != 0) {
                ObservableBoolean anonymousField;
                if (mediaItem != null) {
                    anonymousField = mediaItem.getAnonymous();
                } else {
                    anonymousField = null;
                }
                updateRegistration(4, anonymousField);
                if (anonymousField != null) {
                    anonymous = anonymousField.get();
                } else {
                    anonymous = false;
                }
                if (anonymous) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            } else {
                anonymous = false;
            }
            // showPostLink and isSendEnabled are plain calls with no registration, so they are
            // re-read only when a new item is set or everything is invalidated. For example,
            // showPostLink false gives visibility 8.
            if ((384 & dirtyFlags) != 0) {
                boolean postLinkShown;
                if (mediaItem != null) {
                    postLinkShown = mediaItem.showPostLink();
                    sendEnabled = mediaItem.isSendEnabled();
                } else {
                    postLinkShown = false;
                    sendEnabled = false;
                }
                if (postLinkShown) {
                    dirtyFlags |= 1048576;
                } else {
                    dirtyFlags |= 524288;
                }
                postLinkVisibility = postLinkShown ? 0 : 8;
            } else {
                postLinkVisibility = 0;
                sendEnabled = false;
            }
            // 65536 and 32768 record shareable true and false, and 262144 and 131072 record
            // not-shareable true and false; these bits gate the attachment and camera reads below.
            if ((448 & dirtyFlags) != 0) {
                ObservableBoolean shareableField;
                if (mediaItem != null) {
                    shareableField = mediaItem.getShareable();
                } else {
                    shareableField = null;
                }
                updateRegistration(6, shareableField);
                if (shareableField != null) {
                    shareable = shareableField.get();
                } else {
                    shareable = false;
                }
                if (shareable) {
                    dirtyFlags |= 65536;
                } else {
                    dirtyFlags |= 32768;
                }
                notShareable = !shareable;
                if (notShareable) {
                    dirtyFlags |= 262144;
                } else {
                    dirtyFlags |= 131072;
                }
            } else {
                shareable = false;
                notShareable = false;
            }
        } else {
            // With no input bits set, every value takes its default and none of the later derived
            // bits are set.
            broadcast = false;
            statusNotTwo = false;
            categoryCountNotThree = false;
            shareable = false;
            notShareable = false;
            anonymous = false;
            postLinkVisibility = 0;
            sendEnabled = false;
        }
        boolean notPosting;
        // Posting is read and registered in slot 0 only when anonymous was found true, so this
        // pass does not register it while anonymous is false; a missing posting field counts as
        // not posting.
        if ((1024 & dirtyFlags) != 0) {
            ObservableBoolean posting;
            if (mediaItem != null) {
                posting = mediaItem.getPosting();
            } else {
                posting = null;
            }
            updateRegistration(0, posting);
            notPosting = !(posting != null ? posting.get() : false);
        } else {
            notPosting = false;
        }
        boolean showCamera;
        // The camera option is asked only when the item is not shareable, and the attachment
        // option only when it is.
        if ((262144 & dirtyFlags) != 0 && mediaItem != null) {
            showCamera = mediaItem.showCameraOption();
        } else {
            showCamera = false;
        }
        boolean showAttachment;
        if ((65536 & dirtyFlags) != 0 && mediaItem != null) {
            showAttachment = mediaItem.showAttachmentOption();
        } else {
            showAttachment = false;
        }
        boolean previewVisible;
        // Preview visibility is read and registered in slot 5 only when status is not 2.
        if ((4096 & dirtyFlags) != 0) {
            ObservableBoolean previewVisibleField;
            if (mediaItem != null) {
                previewVisibleField = mediaItem.getPreviewVisible();
            } else {
                previewVisibleField = null;
            }
            updateRegistration(5, previewVisibleField);
            if (previewVisibleField != null) {
                previewVisible = previewVisibleField.get();
            } else {
                previewVisible = false;
            }
        } else {
            previewVisible = false;
        }
        // notPosting stays true only when the anonymous block ran and found anonymous true, so
        // parMenuLayout's flag means anonymous and not posting. Example: anonymous true and
        // posting false give true; anonymous false gives false whatever posting is.
        if ((401 & dirtyFlags) == 0 || !anonymous) {
            notPosting = false;
        }
        if ((418 & dirtyFlags) != 0) {
            // When status is 2 the preview counts as hidden even if its field is true; 16777216
            // and 8388608 record the final visible and hidden result.
            if (!statusNotTwo) {
                previewVisible = false;
            }
            if (previewVisible) {
                dirtyFlags |= 16777216;
            } else {
                dirtyFlags |= 8388608;
            }
        } else {
            previewVisible = false;
        }
        int attachedVisibility;
        int cameraVisibility;
        // At most one of the two layouts is shown: attachment needs shareable and
        // showAttachmentOption, camera needs not shareable and showCameraOption. Example:
        // shareable false with the camera option true gives camera 0 and attached 8.
        if ((448 & dirtyFlags) != 0) {
            if (!shareable) {
                showAttachment = false;
            }
            if (!notShareable) {
                showCamera = false;
            }
            if (showAttachment) {
                dirtyFlags |= 16384;
            } else {
                dirtyFlags |= 8192;
            }
            if (showCamera) {
                dirtyFlags |= 4194304;
            } else {
                dirtyFlags |= 2097152;
            }
            attachedVisibility = showAttachment ? 0 : 8;
            cameraVisibility = showCamera ? 0 : hiddenVisibility;
        } else {
            attachedVisibility = 0;
            cameraVisibility = 0;
        }
        // When the preview ends up hidden, isSendEnabled is read again, so the send button can
        // fall back to it even when the model block did not run.
        if ((8388608 & dirtyFlags) != 0 && mediaItem != null) {
            sendEnabled = mediaItem.isSendEnabled();
        }
        long statusDirty = dirtyFlags & 418;
        // The send button is enabled when the preview is visible and otherwise follows
        // isSendEnabled. Example: status 2 forces the preview to false, so enabled equals
        // isSendEnabled().
        boolean sendButtonEnabled = statusDirty != 0 ? (previewVisible ? true : sendEnabled) : false;
        // Runs only on invalidateAll: the fixed 20.0f icon sizes and the check-change listener do
        // not depend on the item.
        if ((256 & dirtyFlags) != 0) {
            ChannelIconBinder.setIconSize(this.attachButton, 20.0f);
            ChannelIconBinder.setIconSize(this.cameraButton, 20.0f);
            CompoundButtonBindingAdapter.setListeners(this.postNotifyCheck, this.mCallback1, null);
        }
        // 400 leaves out posting, so notifySwitch follows only anonymous, a new item and full
        // invalidation.
        if ((dirtyFlags & 400) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.notifySwitch, anonymous);
        }
        if ((dirtyFlags & 401) != 0) {
            ChannelIconBinder.setFlag(this.parMenuLayout, notPosting);
        }
        if ((dirtyFlags & 384) != 0) {
            ChannelIconBinder.setFlag(this.parMenuSendLayout, sendEnabled);
            this.parPostLink.setVisibility(postLinkVisibility);
        }
        if ((dirtyFlags & 392) != 0) {
            ChannelIconBinder.setFlag(this.parPosting, categoryCountNotThree);
        }
        // Both flags derive from status, so they update together whenever status, preview
        // visibility, the item or everything is dirty.
        if (statusDirty != 0) {
            ChannelIconBinder.setFlag(this.parSendButton, sendButtonEnabled);
            ChannelIconBinder.setFlag(this.postNotifyLayout, previewVisible);
        }
        if ((dirtyFlags & 448) != 0) {
            this.postAttachedLayout.setVisibility(attachedVisibility);
            this.postCameraLayout.setVisibility(cameraVisibility);
        }
        if ((dirtyFlags & 388) != 0) {
            // postNotifyCheck shows the broadcast value, while its listener reports the user's
            // changes back to the item.
            CompoundButtonBindingAdapter.setChecked(this.postNotifyCheck, broadcast);
        }
    }

    @Override
    public void setSubmitPreview(@Nullable MediaItem mediaItem) {
        // The item is stored before bit 128 is set, so the next pass reads from the new item; 74
        // is the same id that setVariable accepts.
        this.submitPreview = mediaItem;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set input bit means a pass is still owed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 256, which every input test covers, so the next pass
            // recomputes every view.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // i is the registration slot from updateRegistration, so each case number must match the
        // slot that executeBindings uses for that field.
        switch (i) {
            case 0:
                return onPostingChanged((ObservableBoolean) obj, i2);
            case 1:
                return onStatusChanged((ObservableInt) obj, i2);
            case 2:
                return onBroadcastChanged((ObservableBoolean) obj, i2);
            case 3:
                return onCategoryCountChanged((ObservableInt) obj, i2);
            case 4:
                return onAnonymousChanged((ObservableBoolean) obj, i2);
            case 5:
                return onPreviewVisibleChanged((ObservableBoolean) obj, i2);
            case 6:
                return onShareableChanged((ObservableBoolean) obj, i2);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Any id other than 74 is reported as not handled and leaves the binding unchanged.
        if (74 != i) {
            return false;
        }
        setSubmitPreview((MediaItem) obj);
        return true;
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int i, CompoundButton compoundButton, boolean z) {
        // Uses the item current at check time; with no item the change is dropped, and i is not
        // checked because this binding creates only one listener.
        MediaItem mediaItem = this.submitPreview;
        boolean z2 = false;
        if (mediaItem != null) {
            z2 = true;
        }
        if (z2) {
            mediaItem.onCheckedChanged(compoundButton, z);
        }
    }
}
