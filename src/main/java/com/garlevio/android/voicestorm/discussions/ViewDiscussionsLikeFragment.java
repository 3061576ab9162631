package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.jobs.PostLikeRequest;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * The likes tab of a post's discussions: who liked it. Opened with DoLikePost (the member tapped
 * like), it first likes the post, then lists the likers again.
 */
public class ViewDiscussionsLikeFragment extends UserListFragment implements PostRepository.PostObserver {
  /** Request code of the like asked for by DoLikePost; 0 also has ViewDiscussionsActivity relabel its likes tab. */
  private static final int REQUEST_LIKE = 0;

  public static ViewDiscussionsLikeFragment newInstance(Bundle args) {
    ViewDiscussionsLikeFragment f = new ViewDiscussionsLikeFragment();
    f.setArguments(args);
    return f;
  }

  @Override protected String getPath() {
    return "posts/" + getPostId() + "/likes";
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PostRepository.getPostObservable(getPostId()).registerObserver(this);
    DsApiPost post = PostRepository.getPost(getPostId());
    if (getArgumentsBundle().getBoolean("com.garlevio.android.voicestorm.DoLikePost") && post != null
        && !post.isLikedByUser && PostUtils.canLike(post)) {
      // Asked once: a recreated tab does not like again.
      getArgumentsBundle().remove("com.garlevio.android.voicestorm.DoLikePost");
      VoiceStormApp.getInstance().getJobManager().addJobInBackground(
          new PostLikeRequest(getContext(), REQUEST_LIKE, post.postId, true, ViewDiscussionsLikeFragment.class.getName()));
    }
  }

  @Override public void onDestroy() {
    PostRepository.getPostObservable(getPostId()).unregisterObserver(this);
    super.onDestroy();
  }

  @Override public void onPostRefreshed(DsApiPost post, int messageType, Object... data) {
    if (messageType == REQUEST_LIKE && getView() != null) {
      loadUsers();
    }
  }
}
