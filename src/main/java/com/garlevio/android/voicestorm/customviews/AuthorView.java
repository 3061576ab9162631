package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;

/**
 * Source line of a social post: the account that posted it and, before it, the network's name.
 * Hidden for the community's own posts and when no author is known.
 */
public class AuthorView extends AppCompatTextView {
  public AuthorView(Context context) {
    this(context, null);
  }

  public AuthorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER_VERTICAL);
    setSingleLine(true);
    setEllipsize(TextUtils.TruncateAt.END);
  }

  public void bindPost(DsApiPost post) {
    if (post.isSocialPost || PostUtils.isSocialProvider(post.provider)) {
      bind(post.author, post.provider);
    } else {
      setVisibility(GONE);
    }
  }

  public void bind(DsApiPostAuthor author, String provider) {
    if (author == null || TextUtils.isEmpty(author.author)) {
      setText(null);
      setVisibility(GONE);
      return;
    }
    String network = PostUtils.isSocialProvider(provider) ? PostUtils.getChannelTypeName(provider) : null;
    setText(network == null ? author.author : network + " · " + author.author);
    setVisibility(VISIBLE);
  }
}
