/*
 * Runs the comment input bar under a discussion. Typing "@" words triggers onQueryReceived, which
 * searches the server and fills a suggestion list whose rows insert mentions. replyTo switches the
 * bar to reply mode with the comment's author already mentioned. submit posts the editor's entity
 * text, with a parent id, to the post's comments endpoint. onCommentPosted then clears the bar and
 * updates the reply count, comment list and post statistics through PostRepository, notifying its
 * observables.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.CommentEditorBindingBase;
import com.garlevio.dsapi.v1.ApiCall;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The input bar under a discussion: writes a comment, or a reply to one (input state 1), with
 * "@" mentions found by a search on the server. A posted comment joins the discussion's list and
 * counts on the post.
 */
public class CommentBarFragment extends HelperFragment implements QueryTokenReceiver {
  public static final String FRAGMENT_TAG = CommentBarFragment.class.getName() + ".FRAGMENT_TAG";
  private static final String ARG_DISCUSSION_ID = "com.garlevio.android.voicestorm.DiscussionId";
  /**
   * The one suggestion bucket name reported to the editor for every query.
   */
  private static final String MENTION_BUCKET = "users";

  private String postId;
  private long discussionId;
  /** The comment being answered while the input state is 1. */
  private DsApiDiscussionComment replyTo;
  private RichCommentEditorView editor;
  private ListView suggestionsList;
  private Button sendButton;
  /**
   * The results behind the suggestion rows, in the same order as the adapter's names, so a clicked
   * position maps to its result.
   */
  private final List<DsApiTypeAheadResult> suggestions = new ArrayList<>();

  public static CommentBarFragment newInstance(String postId, long discussionId) {
    CommentBarFragment f = new CommentBarFragment();
    Bundle args = new Bundle();
    args.putString("com.garlevio.android.voicestorm.PostId", postId);
    args.putLong(ARG_DISCUSSION_ID, discussionId);
    f.setArguments(args);
    return f;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the arguments under the keys newInstance wrote them with; the post id key is written
    // out inline in both places.
    postId = getArgumentsBundle().getString("com.garlevio.android.voicestorm.PostId");
    discussionId = getArgumentsBundle().getLong(ARG_DISCUSSION_ID);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_comment_bar, container, false);
    ViewGroup editorContainer = root.findViewById(R.id.comment_editor_container);
    editor = CommentEditorBindingBase.inflate(inflater, editorContainer, true).commentEditor;
    editor.setQueryTokenReceiver(this);
    suggestionsList = root.findViewById(R.id.comment_mention_suggestions);
    suggestionsList.setOnItemClickListener((parent, view, position, id) -> onSuggestionClicked(position));
    sendButton = root.findViewById(R.id.comment_send_button);
    sendButton.setOnClickListener(v -> submit());
    return root;
  }

  /** 0: a new comment (a pending reply is dropped); 1: a reply to the comment set by replyTo. */
  public void setInputState(int state) {
    // State 0 also hides the suggestions. State 1 only changes the hint and keeps whatever replyTo
    // holds, so callers set replyTo first, as replyTo(comment) does.
    if (state == 0) {
      replyTo = null;
      editor.setHint(R.string.comment_bar_hint);
      suggestionsList.setVisibility(View.GONE);
    } else {
      editor.setHint(R.string.comment_bar_reply_hint);
    }
  }

  public void requestInputFocus() {
    editor.requestFocus();
  }

  /** Starts a reply to the comment, addressed to its author. */
  public void replyTo(DsApiDiscussionComment comment) {
    replyTo = comment;
    setInputState(1);
    // Clears earlier text before inserting the author's mention. The space appended after it
    // separates the mention from what the user types next.
    editor.setText(null);
    if (comment.creatorInfo != null) {
      editor.insertMentionWithoutToken(new MyMention(comment.creatorInfo.userId, comment.creatorInfo.displayName));
      editor.append(" ");
    }
    requestInputFocus();
  }

  // The mention search: the members whose name holds the typed words.
  @Override public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
    String keywords = queryToken.getKeywords();
    // The search runs through the app's request manager, and this method returns without waiting
    // for it.
    VoiceStormApp.getInstance().getRequestManager().execute(new ApiCallback<DsApiTypeAhead>() {
      @Override public DsApiResponse<DsApiTypeAhead> performRequest() {
        return ApiCall.get("users/mentions", DsApiTypeAhead.class).query("q", keywords).execute();
      }

      @Override protected void onSuccess() {
        // Only the answer to the words still being typed is shown.
        if (!isFragmentActive() || !keywords.equals(editor.getCurrentKeywordsString())) {
          return;
        }
        List<DsApiTypeAheadResult> results = getResponse().result.results;
        // Null results are shown as an empty list, which hides the suggestion view.
        showSuggestions(results != null ? results : Collections.emptyList());
      }

      @Override protected void onFailure() {
      }
    });
    // The bucket name is returned at once; the suggestions themselves arrive later through
    // showSuggestions.
    return Collections.singletonList(MENTION_BUCKET);
  }

  private void showSuggestions(List<DsApiTypeAheadResult> results) {
    suggestions.clear();
    suggestions.addAll(results);
    List<String> names = new ArrayList<>();
    for (DsApiTypeAheadResult r : results) {
      names.add(r.name);
    }
    // A new adapter is built for each answer, over the display names in the same order as
    // suggestions.
    suggestionsList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    suggestionsList.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
  }

  private void onSuggestionClicked(int position) {
    DsApiTypeAheadResult r = suggestions.get(position);
    // The result id is parsed as the numeric user id that the mention carries.
    editor.insertMention(new MyMention(Long.parseLong(r.id), r.name));
    suggestionsList.setVisibility(View.GONE);
  }

  private void submit() {
    String text = editor.getTextWithEntities();
    // Nothing is sent when the editor holds no text.
    if (text.isEmpty()) {
      return;
    }
    // Stays disabled until onFinished, so a second tap cannot post the same comment again while
    // the request runs.
    sendButton.setEnabled(false);
    // Takes replyTo now, so changing the reply target during the request does not change where the
    // result is filed or whose count goes up.
    DsApiDiscussionComment parent = replyTo;
    Map<String, Object> body = new HashMap<>();
    body.put("commentText", text);
    // A top-level comment uses the discussion id as its parent; a reply uses the answered
    // comment's id.
    body.put("parentCommentId", parent != null ? parent.commentId : discussionId);
    VoiceStormApp.getInstance().getRequestManager().execute(new ApiCallback<DsApiDiscussionComment>() {
      @Override public DsApiResponse<DsApiDiscussionComment> performRequest() {
        return ApiCall.post("posts/" + postId + "/comments", body, DsApiDiscussionComment.class).execute();
      }

      @Override protected void onSuccess() {
        onCommentPosted(getResponse().result, parent);
      }

      @Override protected void onFailure() {
        if (isFragmentActive()) {
          handleApiErrors(true, getString(R.string.comment_post_error), null, getResponse().error);
        }
      }

      @Override protected void onFinished(boolean cancelled) {
        // onFinished runs after both success and failure, so the button comes back either way, but
        // only while the fragment's views still exist.
        if (isFragmentActive()) {
          sendButton.setEnabled(true);
        }
      }
    });
  }

  private void onCommentPosted(DsApiDiscussionComment comment, @Nullable DsApiDiscussionComment parent) {
    // The editor is reset only while the fragment is active. The repository updates below run
    // either way, so other screens still see the new comment.
    if (isFragmentActive()) {
      editor.setText(null);
      setInputState(0);
    }
    List<DsApiDiscussionComment> added = Collections.singletonList(comment);
    if (parent != null) {
      // Raises the count on the parent comment object and tells the discussion it changed, so the
      // parent row's replies label can update.
      parent.numberOfReplies++;
      PostRepository.getDiscussionObservable(postId, discussionId).notifyObservers(o -> o.onDiscussionChanged());
    }
    // Hands the new comment, as a one-item batch, to observers of the list keyed by the
    // parentCommentId the server returned.
    PostRepository.getDiscussionObservable(postId, comment.parentCommentId)
        .notifyObservers(o -> o.onCommentsLoaded(postId, comment.parentCommentId, 1, added));
    DsApiPost post = PostRepository.getPost(postId);
    if (post != null) {
      // Creates the statistics when they are missing, so a post with none ends up with a comment
      // count of 1.
      if (post.statistics == null) {
        post.statistics = new DsApiPostStatistics();
      }
      post.statistics.commentCount++;
      post.isCommentedByUser = true;
      // 2: the comment count changed (ViewDiscussionsActivity relabels its comments tab).
      PostRepository.getPostObservable(postId).notifyObservers(o -> o.onPostRefreshed(post, 2));
    }
  }
}
