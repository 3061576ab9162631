/*
 * Abstract data binding for the submit preview screen, built from fragment_submit_preview. It
 * exposes the close and edit buttons, two check boxes, several texts, layouts and the post view as
 * public final fields. It also holds the MediaItem being previewed as the bindable submitPreview
 * variable. A concrete subclass implements setSubmitPreview and is created by the inflate
 * overloads through ViewDataBinding.inflateInternal. Views reach the constructor in one long
 * positional argument list, so the subclass must pass them in exactly this order.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.submit.media.MediaItem;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SubmitPreviewBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final DsApiCheckBox anonymousCheckBox;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageButton editButton;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final DsApiCheckBox notifyCheckBox;
    @NonNull
    public final DsTextView bodyText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final PostView postView;
    @NonNull
    public final LinearLayout attachmentsLayout;
    @NonNull
    public final LinearLayout linksLayout;
    @NonNull
    public final View divider;
    /**
     * Set through the subclass's setSubmitPreview and null until then.
     */
    @Bindable
    protected MediaItem submitPreview;

    protected SubmitPreviewBinding(Object obj, View view, int i2, ImageButton imageButton, DocumentsView documentsView, LinearLayout linearLayout, ImageButton imageButton2, DsTextView dsTextView, DsTextView dsTextView2, CreatorView creatorView, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, RelativeLayout relativeLayout, MediaView mediaView, LinkButton linkButton, LinearLayout linearLayout5, DsTextView dsTextView3, DsTextView dsTextView4, DsTextView dsTextView5, DsTextView dsTextView6, LinearLayout linearLayout6, DsApiCheckBox dsApiCheckBox, DsTextView dsTextView7, TextView textView, ConstraintLayout constraintLayout, TextView textView2, DsTextView dsTextView8, View view2, LinearLayout linearLayout7, PostView postView, TextView textView3, TextView textView4, DsApiCheckBox dsApiCheckBox2, ConstraintLayout constraintLayout2, DsTextView dsTextView9) {
        // i2 is passed through as the number of observed fields.
        super(obj, view, i2);
        // The first ImageButton argument becomes closeButton and the second becomes editButton;
        // because both have the same type, swapping them in the caller's order would swap the
        // buttons without any error.
        this.closeButton = imageButton;
        this.editButton = imageButton2;
        this.attachmentsLayout = linearLayout3;
        // The same positional rule holds for pairs of the same type: the first DsApiCheckBox
        // becomes anonymousCheckBox and the second notifyCheckBox, and the first ConstraintLayout
        // becomes rootLayout and the second content.
        this.anonymousCheckBox = dsApiCheckBox;
        this.categoryText = textView;
        this.rootLayout = constraintLayout;
        this.descriptionText = textView2;
        // dsTextView8, the eighth DsTextView argument, becomes bodyText.
        this.bodyText = dsTextView8;
        this.divider = view2;
        this.linksLayout = linearLayout7;
        this.postView = postView;
        this.nameText = textView3;
        this.dateText = textView4;
        this.notifyCheckBox = dsApiCheckBox2;
        this.content = constraintLayout2;
    }

    @NonNull
    public static SubmitPreviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Delegates to the four-argument overload with the default component from DataBindingUtil.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SubmitPreviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // The cast assumes the binding generated for fragment_submit_preview extends
        // SubmitPreviewBinding; the new view is attached to viewGroup only when z is true.
        return (SubmitPreviewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_submit_preview, viewGroup, z, obj);
    }

    /**
     * The implementation stores the item in submitPreview and schedules a rebind.
     */
    public abstract void setSubmitPreview(@Nullable MediaItem mediaItem);
}
