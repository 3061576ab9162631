/*
 * Sends a like as PUT or an unlike as DELETE to posts/{id}/like on the job queue's thread, then
 * updates the cached post and notifies. The cached post changes only when the call succeeds and
 * its liked state differs from the request, so a repeated like leaves the count alone.
 */
package com.garlevio.android.voicestorm.jobs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Likes or unlikes a post in the background. On success the cached post follows; either way the
 * response goes to the PostRepository listeners (onApiResponse with the request code and the
 * post) and to the post's observers (onPostRefreshed, or onApiCallbackError on a failure).
 */
public class PostLikeRequest extends Job {
  private final int requestCode;
  private final String postId;
  private final boolean like;

  public PostLikeRequest(Context context, int requestCode, String postId, boolean like, String tag) {
    // Priority 1, with the caller's tag so that jobs can be found by it.
    super(new Params(1).addTags(tag));
    this.requestCode = requestCode;
    this.postId = postId;
    this.like = like;
  }

  @Override public void onAdded() {
  }

  @Override public void onRun() {
    String path = "posts/" + postId + "/like";
    DsApiResponse<DsApiSuccess> resp = like ? ApiCall.put(path, null, DsApiSuccess.class).execute()
        : ApiCall.delete(path, DsApiSuccess.class).execute();
    DsApiPost post = PostRepository.getPost(postId);
    boolean ok = ApiResponses.isSuccess(resp);
    // Example: an unliked post with 5 likes that is liked successfully becomes liked with 6;
    // liking it again changes nothing.
    if (ok && post != null && post.isLikedByUser != like) {
      post.isLikedByUser = like;
      if (post.statistics == null) {
        post.statistics = new DsApiPostStatistics();
      }
      post.statistics.likeCount += like ? 1 : -1;
    }
    // Listeners get the post even when it is not cached, in which case it is null, or when the
    // call failed.
    PostRepository.notifyListeners(l -> l.onApiResponse(resp, requestCode, post));
    PostRepository.getPostObservable(postId).notifyObservers(o -> {
      if (ok) {
        o.onPostRefreshed(post, requestCode);
      } else {
        o.onApiCallbackError(resp, requestCode, post);
      }
    });
  }

  @Override protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
  }

  @Override protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
    // A throw from onRun is never retried; the job is dropped, and since onCancel does nothing, no
    // listener hears of it.
    return RetryConstraint.CANCEL;
  }
}
