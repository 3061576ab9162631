/*
 * Looks up the child views of a broadcast detail layout by id and wraps them in a binding. bind
 * checks the views one by one in a fixed order and builds the binding only when all twelve are
 * found; the first missing one aborts with an exception naming its resource. The attachment part
 * is found by its root id and bound separately through BroadcastAttachmentBinding.bind. The result
 * exposes that nested binding together with the root detail view.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public final class ViewBroadcastDetailBinding implements ViewBinding {
    @NonNull
    private final BroadcastDetailView rootView;

    /**
     * Binding for the nested attachment layout, built by bind from the view with the attachment
     * root id.
     */
    @NonNull
    public final BroadcastAttachmentBinding attachmentBinding;

    /**
     * When built by bind, this and rootView are the same object, since both come from the view
     * passed in.
     */
    @NonNull
    public final BroadcastDetailView broadcastDetailView;

    /**
     * Only the root, the attachment binding and the detail view are stored. The other views arrive
     * as arguments after bind has checked that they exist.
     */
    private ViewBroadcastDetailBinding(@NonNull BroadcastDetailView rootView,
                                      @NonNull DsTextView broadcastActionCompleteText,
                                      @NonNull DsTextView broadcastActionCompleteTextAlt,
                                      @NonNull BroadcastAttachmentBinding attachmentBinding,
                                      @NonNull DsTextView broadcastBody,
                                      @NonNull DsButton broadcastCta,
                                      @NonNull BroadcastDetailView broadcastDetailView,
                                      @NonNull ImageView broadcastPriorityIcon,
                                      @NonNull RelativeLayout broadcastSender,
                                      @NonNull ImageView broadcastSenderImage,
                                      @NonNull DsTextView broadcastSenderName,
                                      @NonNull DsTextView broadcastSentDate,
                                      @NonNull DsTextView broadcastTitle,
                                      @NonNull DocumentsView documentsView) {
        this.rootView = rootView;
        this.attachmentBinding = attachmentBinding;
        this.broadcastDetailView = broadcastDetailView;
    }

    @NonNull
    public static ViewBroadcastDetailBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so when a lookup returns null the
        // exception after the chain names that id. For example, if the body view is absent, i is
        // R.id.broadcast_body when control falls through.
        int i = R.id.broadcast_action_complete_text;

        // findViewById searches the given view and its descendants. The cast assumes the layout
        // declares a DsTextView at this id.
        DsTextView broadcastActionCompleteText = (DsTextView) view.findViewById(i);
        if (broadcastActionCompleteText != null) {
            i = R.id.broadcast_action_complete_text_alt;

            DsTextView broadcastActionCompleteTextAlt = (DsTextView) view.findViewById(i);
            if (broadcastActionCompleteTextAlt != null) {
                i = R.id.broadcast_attachment_view_root;

                View broadcastAttachmentViewRoot = view.findViewById(i);
                if (broadcastAttachmentViewRoot != null) {
                    // The attachment's own children are resolved by
                    // BroadcastAttachmentBinding.bind from this subtree rather than here.
                    BroadcastAttachmentBinding tmpBinding = BroadcastAttachmentBinding.bind(broadcastAttachmentViewRoot);
                    i = R.id.broadcast_body;

                    DsTextView broadcastBody = (DsTextView) view.findViewById(i);
                    if (broadcastBody != null) {
                        i = R.id.broadcast_cta;

                        DsButton broadcastCta = (DsButton) view.findViewById(i);
                        if (broadcastCta != null) {
                            // The root view itself is the detail view. If bind is called on any
                            // other view type, this cast fails with ClassCastException, not the
                            // missing-view exception.
                            BroadcastDetailView broadcastDetailView = (BroadcastDetailView) view;
                            i = R.id.broadcast_priority_icon;

                            ImageView broadcastPriorityIcon = (ImageView) view.findViewById(i);
                            if (broadcastPriorityIcon != null) {
                                i = R.id.broadcast_sender;

                                RelativeLayout broadcastSender = (RelativeLayout) view.findViewById(i);
                                if (broadcastSender != null) {
                                    i = R.id.broadcast_sender_image;

                                    ImageView broadcastSenderImage = (ImageView) view.findViewById(i);
                                    if (broadcastSenderImage != null) {
                                        i = R.id.broadcast_sender_name;

                                        DsTextView broadcastSenderName = (DsTextView) view.findViewById(i);
                                        if (broadcastSenderName != null) {
                                            i = R.id.broadcast_sent_date;

                                            DsTextView broadcastSentDate = (DsTextView) view.findViewById(i);
                                            if (broadcastSentDate != null) {
                                                i = R.id.broadcast_title;

                                                DsTextView broadcastTitle = (DsTextView) view.findViewById(i);
                                                if (broadcastTitle != null) {
                                                    i = R.id.documents_view;

                                                    DocumentsView documentsView = (DocumentsView) view.findViewById(i);
                                                    if (documentsView != null) {
                                                        // Reached only when all twelve lookups succeeded.
                                                        return new ViewBroadcastDetailBinding((BroadcastDetailView) view,
                                                                broadcastActionCompleteText,
                                                                broadcastActionCompleteTextAlt,
                                                                tmpBinding,
                                                                broadcastBody,
                                                                broadcastCta,
                                                                broadcastDetailView,
                                                                broadcastPriorityIcon,
                                                                broadcastSender,
                                                                broadcastSenderImage,
                                                                broadcastSenderName,
                                                                broadcastSentDate,
                                                                broadcastTitle,
                                                                documentsView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached whenever any lookup was null. getResourceName turns the numeric id in i into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public BroadcastDetailView getRoot() {
        // Returns the same view that bind was given.
        return rootView;
    }
}
