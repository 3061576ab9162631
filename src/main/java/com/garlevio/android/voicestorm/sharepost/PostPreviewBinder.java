package com.garlevio.android.voicestorm.sharepost;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** Shows the post being shared under the share boxes: its title and its text. */
public final class PostPreviewBinder {
  private PostPreviewBinder() {
  }

  public static void bind(ViewGroup preview, DsApiPost post) {
    ((TextView) preview.findViewById(R.id.share_preview_title)).setText(PostUtils.getTitle(post));
    ((TextView) preview.findViewById(R.id.share_preview_text)).setText(PostUtils.getDescription(post));
  }
}
