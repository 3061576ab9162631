/*
 * View binding for a layout whose root is a NoteView. bind casts the root, then looks up two
 * children by ID in turn, the notes text and its container. It stops at the first one that is
 * missing, throwing a NullPointerException with that ID's resource name. The constructor receives
 * both children and the root twice but keeps only the root, so getRoot returns the only view this
 * class exposes.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.NoteView;
import com.garlevio.dscore.ui.components.DsTextView;

public final class NoteViewBinding implements ViewBinding {

    @NonNull
    private final NoteView root;


    private NoteViewBinding(
            @NonNull
                    NoteView rootView,
            @NonNull
                    NoteView noteView,
            @NonNull
                    DsTextView noteViewNotesText,
            @NonNull
                    FrameLayout noteViewNotesTextContainer) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public NoteView getRoot() {
        return root;
    }

    @NonNull
    public static NoteViewBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // rather than the missing-ID error.
        NoteView noteView = (NoteView) rootView;

        int id;
        missingId:
        {
            // id is updated before each lookup, so after a break it names the view not found; if
            // the text exists but the container does not, the message ends with
            // note_view_notes_text_container.
            id = R.id.note_view_notes_text;
            DsTextView noteViewNotesText = rootView.findViewById(id);
            if (noteViewNotesText == null) {
                break missingId;
            }

            id = R.id.note_view_notes_text_container;
            FrameLayout noteViewNotesTextContainer = rootView.findViewById(id);
            if (noteViewNotesTextContainer == null) {
                break missingId;
            }

            return new NoteViewBinding((NoteView) rootView, noteView, noteViewNotesText,
                    noteViewNotesTextContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
