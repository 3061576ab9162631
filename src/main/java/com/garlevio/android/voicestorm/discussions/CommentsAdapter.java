/*
 * Keeps a discussion's root comments and the replies of each root whose replies were opened, and
 * flattens them into one row list in which each root's shown replies come right before that root.
 * Pages from the discussion's observable and from each opened root's observable arrive in
 * onCommentsLoaded, are merged into the matching tier and trigger a full rebuild. Row clicks come
 * back through the listener methods. setDiscussion and setCallback must be called before any event
 * arrives.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.BaseListAdapter;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.CommentItemBinding;
import com.garlevio.android.voicestorm.requests.GetDiscussionCommentsRequest;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of one discussion, newest first (the list is laid out from the bottom), each root
 * followed by its replies once they are shown. Pages arrive through the discussion's observable;
 * like, reply, the replies and the likers are the row's actions.
 */
public class CommentsAdapter extends BaseListAdapter implements PostRepository.DiscussionObserver,
    CommentViewHolder.CommentActionListener {

  /** What the list's view does for the adapter. */
  public interface CommentAdapterCallback {
    /**
     * Receives the comment and its index in the flattened row list, the same index getComment
     * takes.
     */
    void scrollToComment(DsApiDiscussionComment comment, int position);

    void scrollToViewHolder(RecyclerView.ViewHolder holder, int position);

    void onAdapterChanged();

    void onCommentAction(DsApiDiscussionComment comment, int actionId, String confirmationText);

    /** Loading is over: the list (empty or not) replaces the loading text. */
    void showEmpty();
  }

  /**
   * Request id sent with each replies request; onFetchError ignores the id, so any failed fetch
   * ends the loading state.
   */
  private static final int REQUEST_REPLIES = 8002;

  private final HelperActivity activity;
  private String discussionKey;
  private long discussionId;
  private CommentAdapterCallback callback;
  private ListAdapterListener listener;
  /**
   * Matched to rows by commentId, not by object, so a newer copy of the same comment is still
   * highlighted.
   */
  private DsApiDiscussionComment highlighted;
  /**
   * Set once the highlighted comment has been scrolled to; highlightComment resets it so the next
   * page holding it scrolls again.
   */
  private boolean highlightShown;
  /**
   * Root comments only, kept in descending commentId order by merge.
   */
  private final List<DsApiDiscussionComment> roots = new ArrayList<>();
  /** Replies of the roots whose replies are shown. */
  private final Map<Long, List<DsApiDiscussionComment>> replies = new HashMap<>();
  /**
   * The rows as shown, rebuilt from roots and replies; RecyclerView positions index this list.
   */
  private final List<DsApiDiscussionComment> items = new ArrayList<>();

  public CommentsAdapter(HelperActivity activity) {
    this.activity = activity;
    // On destroy it unregisters from each root's reply observable that onShowRepliesClick
    // registered.
    activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
      if (event == Lifecycle.Event.ON_DESTROY) {
        for (Long rootId : replies.keySet()) {
          PostRepository.getDiscussionObservable(discussionKey, rootId).unregisterObserver(this);
        }
      }
    });
  }

  public void setDiscussion(String discussionKey, long discussionId) {
    this.discussionKey = discussionKey;
    this.discussionId = discussionId;
  }

  public void setCallback(CommentAdapterCallback callback) {
    this.callback = callback;
  }

  @Override public void setListAdapterListener(ListAdapterListener listener) {
    super.setListAdapterListener(listener);
    this.listener = listener;
  }

  /**
   * Only records the comment; the scroll happens in onCommentsLoaded once a loaded page contains
   * it.
   */
  public void highlightComment(DsApiDiscussionComment comment) {
    highlighted = comment;
    highlightShown = false;
  }

  /** With nothing to read yet, the input is where the member goes. */
  public boolean shouldFocusInput() {
    return items.isEmpty();
  }

  public DsApiDiscussionComment getComment(int position) {
    return items.get(position);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    CommentViewHolder holder = new CommentViewHolder(activity,
        CommentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    holder.setListener(this);
    return holder;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    CommentViewHolder row = (CommentViewHolder) holder;
    DsApiDiscussionComment comment = items.get(position);
    row.getBinding().setItem(comment);
    // The flag is true for any comment that ApiResponses does not report as a root.
    row.bind(comment, !ApiResponses.isRootComment(comment));
    row.getBinding().executePendingBindings();
    boolean isHighlighted = highlighted != null && highlighted.commentId == comment.commentId;
    row.itemView.setBackgroundResource(isHighlighted ? R.drawable.bg_comment_highlight : 0);
    // The oldest row asks for the page before it, while there is one.
    if (position == items.size() - 1 && PostRepository.getCursors(discussionKey, discussionId).beforeId != null) {
      // The base adapter's binding runs only on this path, never for the other rows.
      super.onBindViewHolder(holder, position);
      if (listener != null) {
        listener.onLoadingStarted();
      }
    }
  }

  // ---- the discussion's events

  @Override public void onCommentsLoaded(String key, Long id, int addedCount, List<DsApiDiscussionComment> comments) {
    // id is unboxed for the comparison; a page for the discussion itself goes to roots, and any
    // other id is taken as a root whose replies are open.
    if (id == discussionId) {
      merge(roots, comments);
    } else {
      List<DsApiDiscussionComment> list = replies.get(id);
      if (list == null) {
        // Pages for a root whose replies were never opened here are dropped without a rebuild.
        return;
      }
      merge(list, comments);
    }
    rebuild();
    if (listener != null) {
      listener.onLoadingFinished();
    }
    callback.showEmpty();
    // Scans the new rows for the highlighted commentId; once one is found, highlightShown stops
    // later pages from scrolling again, e.g. rows [9, 8, 6, 5] with 6 highlighted scroll to
    // position 2.
    if (highlighted != null && !highlightShown) {
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).commentId == highlighted.commentId) {
          highlightShown = true;
          callback.scrollToComment(items.get(i), i);
        }
      }
    }
  }

  /**
   * Ends loading and shows the list for any failed fetch, whatever requestId it carries.
   */
  @Override public void onFetchError(DsApiResponse response, int requestId) {
    if (listener != null) {
      listener.onLoadingFinished();
    }
    callback.showEmpty();
  }

  @Override public void onDiscussionChanged() {
    notifyDataSetChanged();
  }

  /** Adds the comments, a newer copy replacing the one held, newest first. */
  private static void merge(List<DsApiDiscussionComment> into, List<DsApiDiscussionComment> comments) {
    // An old copy with the same commentId is removed before the new one is added, a later
    // duplicate within comments wins, and the sort restores the order: into [5, 3] with comments
    // [4, 3'] gives [5, 4, 3'].
    for (DsApiDiscussionComment c : comments) {
      into.removeIf(old -> old.commentId == c.commentId);
      into.add(c);
    }
    into.sort((a, b) -> Long.compare(b.commentId, a.commentId));
  }

  private void rebuild() {
    // Each root's shown replies go before it, so roots 9 and 5, with replies 8 and 6 open under 5,
    // become rows [9, 8, 6, 5].
    items.clear();
    for (DsApiDiscussionComment root : roots) {
      List<DsApiDiscussionComment> shown = replies.get(root.commentId);
      if (shown != null) {
        items.addAll(shown);
      }
      items.add(root);
    }
    notifyDataSetChanged();
    callback.onAdapterChanged();
  }

  // ---- the row's actions (each view carries its comment as the tag)

  @Override public void onLikeClick(@NonNull View v) {
    DsApiDiscussionComment comment = (DsApiDiscussionComment) v.getTag();
    String path = "posts/" + comment.postId + "/comments/" + comment.commentId + "/like";
    // The choice is read from the state at the click: a like becomes a PUT and an unlike a DELETE
    // on the same path.
    boolean like = !comment.isLikedByUser;
    VoiceStormApp.getInstance().getRequestManager().execute(new ApiCallback<DsApiDiscussionComment>() {
      @Override public DsApiResponse<DsApiDiscussionComment> performRequest() {
        return like ? ApiCall.put(path, null, DsApiDiscussionComment.class).execute()
            : ApiCall.delete(path, DsApiDiscussionComment.class).execute();
      }

      @Override protected void onSuccess() {
        comment.isLikedByUser = getResponse().result.isLikedByUser;
        comment.numberOfLikes = getResponse().result.numberOfLikes;
        // When the object is no longer found in items, no row is refreshed.
        int position = items.indexOf(comment);
        if (position >= 0) {
          notifyItemChanged(position);
        }
      }

      @Override protected void onFailure() {
        // On failure the comment's local like state stays as it was before the click.
        activity.handleApiErrors(true, activity.getString(R.string.comment_like_error), null, getResponse().error);
      }
    });
  }

  @Override public void onReplyClick(@NonNull View v) {
    // Without the comment bar fragment attached under its tag, the click does nothing.
    CommentBarFragment bar = (CommentBarFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
    if (bar != null) {
      bar.replyTo((DsApiDiscussionComment) v.getTag());
    }
  }

  @Override public void onCommentClick(@NonNull View v) {
  }

  @Override public void onShowRepliesClick(@NonNull View v) {
    DsApiDiscussionComment root = (DsApiDiscussionComment) v.getTag();
    // The first open creates the empty reply list and registers for the root's observable before
    // the request, so its pages are accepted in onCommentsLoaded; later clicks only fetch again.
    if (!replies.containsKey(root.commentId)) {
      replies.put(root.commentId, new ArrayList<>());
      PostRepository.getDiscussionObservable(discussionKey, root.commentId).registerObserver(this);
    }
    VoiceStormApp.getInstance().getRequestManager().execute(new GetDiscussionCommentsRequest(activity,
        REQUEST_REPLIES, discussionKey, root.commentId, null, null, null));
  }

  @Override public void onDeleteClick(@NonNull View v) {
    callback.onCommentAction((DsApiDiscussionComment) v.getTag(), R.string.context_menu_delete, null);
  }

  @Override public void onEditClick(@NonNull View v) {
    callback.onCommentAction((DsApiDiscussionComment) v.getTag(), R.string.context_menu_edit, null);
  }

  @Override public void onLikesCountClick(@NonNull View v) {
    DsApiDiscussionComment comment = (DsApiDiscussionComment) v.getTag();
    Bundle args = new Bundle();
    // UserListFragment.getPostId reads the post id under this same key.
    args.putString("com.garlevio.android.voicestorm.PostId", comment.postId);
    args.putLong(ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_ID, comment.commentId);
    ViewDiscussionCommentLikesActivity.launch(activity,
        new Intent().putExtra(ViewDiscussionCommentLikesActivity.EXTRA_COMMENT_LIKE_ARGS, args));
  }
}
