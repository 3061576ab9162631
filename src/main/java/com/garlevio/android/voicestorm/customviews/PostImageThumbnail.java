/*
 * Loads a post's image into a centre-cropped view with Glide, or shows a placeholder.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** A post's image cut to the thumbnail's size (a placeholder when the post has none). */
public class PostImageThumbnail extends AppCompatImageView {
  public PostImageThumbnail(Context context) {
    this(context, null);
  }

  public PostImageThumbnail(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.CENTER_CROP);
  }

  public void setPost(DsApiPost post) {
    // A fixed layout width in pixels is used; MATCH_PARENT and WRAP_CONTENT are negative, so they
    // fall back to half the screen, e.g. 540 for a 1080-pixel screen.
    int width = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getResources().getDisplayMetrics().widthPixels / 2;
    DsApiImageInfo image = ApiResponses.getImage(post, width);
    if (image == null || image.url == null) {
      // Clearing cancels a pending load, so an earlier post's image cannot land over the
      // placeholder.
      Glide.with(this).clear(this);
      setImageResource(R.drawable.ic_images);
    } else {
      Glide.with(this).load(image.url).placeholder(R.drawable.ic_images).into(this);
    }
  }
}
