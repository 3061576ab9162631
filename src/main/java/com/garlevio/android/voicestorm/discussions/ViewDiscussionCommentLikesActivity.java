/*
 * Opens a screen listing who liked one discussion comment: launch forwards only the comment-like
 * args bundle, and onCreate builds the likes path from it and puts a UserListFragment in the
 * container once.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;

/** Who liked one comment. Opened with EXTRA_COMMENT_LIKE_ARGS: the post id and EXTRA_COMMENT_ID. */
public class ViewDiscussionCommentLikesActivity extends HelperActivity {
  public static final String EXTRA_COMMENT_LIKE_ARGS = "com.garlevio.android.voicestorm.CommentLikeArgs";
  public static final String EXTRA_COMMENT_ID = "com.garlevio.android.voicestorm.CommentId";

  /** Opens the likers of the comment named by the intent's EXTRA_COMMENT_LIKE_ARGS. */
  public static void launch(Context context, Intent intent) {
    // Only the args bundle is copied from the given intent, so any other extras it carries do not
    // reach this screen.
    context.startActivity(new Intent(context, ViewDiscussionCommentLikesActivity.class)
        .putExtra(EXTRA_COMMENT_LIKE_ARGS, intent.getBundleExtra(EXTRA_COMMENT_LIKE_ARGS)));
  }

  @Override protected int getTitleResId() {
    return R.string.comment_likes_title;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the fragment manager restores the earlier list, so adding one again would
    // stack a second list in the container.
    if (getLifecycleHelper().shouldSkipSetup() || savedInstanceState != null) {
      return;
    }
    Bundle args = getIntent().getBundleExtra(EXTRA_COMMENT_LIKE_ARGS);
    // The post id is read as a string and the comment id as a long; post "p1" and comment 42 give
    // "posts/p1/comments/42/likes".
    String path = "posts/" + args.getString("com.garlevio.android.voicestorm.PostId")
        + "/comments/" + args.getLong(EXTRA_COMMENT_ID) + "/likes";
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container, UserListFragment.newInstance(path))
        .commit();
  }
}
