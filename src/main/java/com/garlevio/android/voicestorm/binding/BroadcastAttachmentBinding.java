/*
 * Holds typed references to the children of a broadcast attachment layout whose root is a
 * LinearLayout. The static bind method looks up each required child by resource id, in a fixed
 * order, and stops at the first one that is absent. When every lookup succeeds, it passes the
 * views to the private constructor, which keeps them as public final fields. Callers must pass the
 * root of the matching inflated layout, and that root must be a LinearLayout, because bind casts
 * it twice.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.dscore.ui.components.DsTextView;

public final class BroadcastAttachmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DsTextView broadcastAttachmentExtraInfo;

    @NonNull
    public final View broadcastAttachmentLine;

    @NonNull
    public final MediaView broadcastAttachmentMedia;

    @NonNull
    public final LinearLayout broadcastAttachmentStatusInfo;

    @NonNull
    public final DsTextView broadcastAttachmentStreamStatus;

    /**
     * Holds the view found under the live-stream badge id, not a view looked up under a status id.
     */
    @NonNull
    public final DsTextView broadcastAttachmentStatus;

    @NonNull
    public final DsTextView broadcastAttachmentTitle;

    @NonNull
    public final DsButton broadcastViewWatchLiveButton;

    @NonNull
    public final LinearLayout livestreamScheduledDate;

    @NonNull
    public final DsTextView livestreamScheduledDay;

    @NonNull
    public final DsTextView livestreamScheduledMonth;

    @NonNull
    public final DsTextView postPublishDate;

    /**
     * Private, so bind is the only caller; every argument has already been found by bind, and the
     * status-info argument is the root itself.
     */
    private BroadcastAttachmentBinding(@NonNull LinearLayout rootView,
            @NonNull PostAuthorViewBinding authorView,
            @NonNull DsTextView broadcastAttachmentExtraInfo,
            @NonNull View broadcastAttachmentLine, @NonNull View broadcastAttachmentLine2,
            @NonNull DsTextView broadcastAttachmentLiveStreamBadge,
            @NonNull MediaView broadcastAttachmentMedia,
            @NonNull LinearLayout broadcastAttachmentStatusInfo,
            @NonNull DsTextView broadcastAttachmentStreamStatus,
            @NonNull DsTextView broadcastAttachmentTitle,
            @NonNull DsButton broadcastViewWatchLiveButton,
            @NonNull LinearLayout livestreamScheduledDate, @NonNull DsTextView livestreamScheduledDay,
            @NonNull DsTextView livestreamScheduledMonth, @NonNull DsTextView postPublishDate,
            @NonNull SocialReactionsView socialReactionsView) {
        this.rootView = rootView;
        this.broadcastAttachmentExtraInfo = broadcastAttachmentExtraInfo;
        this.broadcastAttachmentLine = broadcastAttachmentLine;
        this.broadcastAttachmentMedia = broadcastAttachmentMedia;
        this.broadcastAttachmentStatusInfo = broadcastAttachmentStatusInfo;
        this.broadcastAttachmentStreamStatus = broadcastAttachmentStreamStatus;
        this.broadcastAttachmentStatus = broadcastAttachmentLiveStreamBadge;
        this.broadcastAttachmentTitle = broadcastAttachmentTitle;
        this.broadcastViewWatchLiveButton = broadcastViewWatchLiveButton;
        this.livestreamScheduledDate = livestreamScheduledDate;
        this.livestreamScheduledDay = livestreamScheduledDay;
        this.livestreamScheduledMonth = livestreamScheduledMonth;
        this.postPublishDate = postPublishDate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view that was handed to bind, cast to LinearLayout there.
        return rootView;
    }

    /**
     * Example: if the layout lacks the title view, every lookup before it succeeds, id is left at
     * R.id.broadcast_attachment_title, and the exception names that resource.
     */
    @NonNull
    public static BroadcastAttachmentBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id" for the error message.
        int id;
        missingId: {
            id = R.id.author_view;
            View authorView = rootView.findViewById(id);
            if (authorView == null) {
                break missingId;
            }
            // The nested author layout is bound as soon as its root is found, before the remaining
            // lookups below run.
            PostAuthorViewBinding binding_authorView = PostAuthorViewBinding.bind(authorView);

            id = R.id.broadcast_attachment_extra_info;
            DsTextView broadcastAttachmentExtraInfo = rootView.findViewById(id);
            if (broadcastAttachmentExtraInfo == null) {
                break missingId;
            }

            id = R.id.broadcast_attachment_line;
            View broadcastAttachmentLine = rootView.findViewById(id);
            if (broadcastAttachmentLine == null) {
                break missingId;
            }

            id = R.id.broadcast_attachment_line2;
            View broadcastAttachmentLine2 = rootView.findViewById(id);
            if (broadcastAttachmentLine2 == null) {
                break missingId;
            }

            id = R.id.broadcast_attachment_live_stream_badge;
            DsTextView broadcastAttachmentLiveStreamBadge = rootView.findViewById(id);
            if (broadcastAttachmentLiveStreamBadge == null) {
                break missingId;
            }

            id = R.id.broadcast_attachment_media;
            MediaView broadcastAttachmentMedia = rootView.findViewById(id);
            if (broadcastAttachmentMedia == null) {
                break missingId;
            }

            // The status-info field is the root itself, cast rather than found by id, so it has no
            // missing-view check; a root of any other type throws ClassCastException here.
            LinearLayout broadcastAttachmentStatusInfo = (LinearLayout) rootView;

            id = R.id.broadcast_attachment_stream_status;
            DsTextView broadcastAttachmentStreamStatus = rootView.findViewById(id);
            if (broadcastAttachmentStreamStatus == null) {
                break missingId;
            }

            id = R.id.broadcast_attachment_title;
            DsTextView broadcastAttachmentTitle = rootView.findViewById(id);
            if (broadcastAttachmentTitle == null) {
                break missingId;
            }

            id = R.id.broadcast_view_watch_live_button;
            DsButton broadcastViewWatchLiveButton = rootView.findViewById(id);
            if (broadcastViewWatchLiveButton == null) {
                break missingId;
            }

            id = R.id.livestream_scheduled_date;
            LinearLayout livestreamScheduledDate = rootView.findViewById(id);
            if (livestreamScheduledDate == null) {
                break missingId;
            }

            id = R.id.livestream_scheduled_day;
            DsTextView livestreamScheduledDay = rootView.findViewById(id);
            if (livestreamScheduledDay == null) {
                break missingId;
            }

            id = R.id.livestream_scheduled_month;
            DsTextView livestreamScheduledMonth = rootView.findViewById(id);
            if (livestreamScheduledMonth == null) {
                break missingId;
            }

            id = R.id.post_publish_date;
            DsTextView postPublishDate = rootView.findViewById(id);
            if (postPublishDate == null) {
                break missingId;
            }

            id = R.id.social_reactions_view;
            SocialReactionsView socialReactionsView = rootView.findViewById(id);
            if (socialReactionsView == null) {
                break missingId;
            }

            // Reached only when no lookup broke out of the block, so the constructor receives no
            // null view.
            return new BroadcastAttachmentBinding((LinearLayout) rootView, binding_authorView,
                    broadcastAttachmentExtraInfo, broadcastAttachmentLine, broadcastAttachmentLine2,
                    broadcastAttachmentLiveStreamBadge, broadcastAttachmentMedia,
                    broadcastAttachmentStatusInfo, broadcastAttachmentStreamStatus,
                    broadcastAttachmentTitle, broadcastViewWatchLiveButton, livestreamScheduledDate,
                    livestreamScheduledDay, livestreamScheduledMonth, postPublishDate,
                    socialReactionsView);
        }
        // getResourceName turns the numeric id of the failed lookup into its readable resource
        // name, so the message identifies which child is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
