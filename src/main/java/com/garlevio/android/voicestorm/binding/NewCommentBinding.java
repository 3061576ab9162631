/*
 * View binding for a LinearLayout holding one DsTextView, new_comment_edit_text. bind looks the
 * child up by ID under the given root and, if found, wraps both in a new instance; otherwise it
 * throws a NullPointerException naming the missing ID.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dscore.ui.components.DsTextView;

public final class NewCommentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final DsTextView newCommentEditText;


    private NewCommentBinding(
            @NonNull
                    LinearLayout root,
            @NonNull
                    DsTextView newCommentEditText) {
        this.root = root;
        this.newCommentEditText = newCommentEditText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NewCommentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump straight to the error path with id still
        // holding the ID that was not found.
        missingId:
        {
            id = R.id.new_comment_edit_text;
            DsTextView newCommentEditText = rootView.findViewById(id);
            if (newCommentEditText == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new NewCommentBinding((LinearLayout) rootView, newCommentEditText);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
