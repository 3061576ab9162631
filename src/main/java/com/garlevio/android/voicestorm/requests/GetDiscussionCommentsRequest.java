package com.garlevio.android.voicestorm.requests;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

import java.util.Collections;
import java.util.List;

/**
 * GET posts/{key}/comments: one page of a discussion (the post's comments for id 0, else a
 * comment's replies), newest first, older than beforeId when given. The page's cursor is kept in
 * PostRepository; the discussion's observers get onCommentsLoaded, or onFetchError with the
 * request id.
 */
public class GetDiscussionCommentsRequest extends ApiCallback<DsApiDiscussionComments> {
  /** Comments in a page when no count is given. */
  public static final int PAGE_SIZE = 10;

  private final int requestId;
  private final String discussionKey;
  private final long discussionId;
  private final String beforeId;
  private final String afterId;
  private final Integer count;

  public GetDiscussionCommentsRequest(Context context, int requestId, String discussionKey, long discussionId,
      String beforeId, String afterId, Integer count) {
    super(context);
    this.requestId = requestId;
    this.discussionKey = discussionKey;
    this.discussionId = discussionId;
    this.beforeId = beforeId;
    this.afterId = afterId;
    this.count = count;
  }

  @Override public DsApiResponse<DsApiDiscussionComments> performRequest() {
    return ApiCall.get("posts/" + discussionKey + "/comments", DsApiDiscussionComments.class)
        .query("parentCommentId", discussionId)
        .query("beforeId", beforeId)
        .query("afterId", afterId)
        .query("count", count != null ? count : PAGE_SIZE)
        .execute();
  }

  @Override protected void onSuccess() {
    DsApiDiscussionComments page = getResponse().result;
    List<DsApiDiscussionComment> comments = page.comments != null ? page.comments : Collections.emptyList();
    PostRepository.getCursors(discussionKey, discussionId).beforeId = page.cursors != null ? page.cursors.beforeId : null;
    PostRepository.getDiscussionObservable(discussionKey, discussionId).notifyObservers(o ->
        o.onCommentsLoaded(discussionKey, discussionId, comments.size(), comments));
  }

  @Override protected void onFailure() {
    DsApiResponse<DsApiDiscussionComments> response = getResponse();
    PostRepository.getDiscussionObservable(discussionKey, discussionId).notifyObservers(o -> o.onFetchError(response, requestId));
  }
}
