/*
 * Feeds a RecyclerView whose rows are, in order, an optional submit bar, an optional quick-links
 * header, an optional custom-pages row, the post rows (promoted posts first in feed mode, then the
 * loaded posts) and an optional empty-message row. Whether each leading row is present is
 * recomputed from live state on every call, and getItemCount, getItemViewType, onBindViewHolder
 * and notifyPostChanged all subtract the same leading-row count to find a post. Post views receive
 * their callbacks once, when created, and learn their post through view tags set at each bind.
 * Each post shown is watched in PostRepository until release, and the changes it reports go to the
 * listener.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.binding.ItemViewSubmitPostBarBinding;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The feed's list: the quick links (header), the custom pages, the promoted posts, the posts (or
 * search results), and an empty message with an optional manage-subscriptions button. Binding the
 * last post asks the listener for more. The rows' view callbacks go to one listener.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /** Everything the feed screen handles for its rows. */
  public interface ListAdapterListener extends View.OnClickListener, QuickPollView.VoteListener,
      DocumentsView.DocumentEventListener, CustomPageViewModel.Listener, MediaViewTracker.Listener,
      ExoPlayerView.CaptionsChangeListener {
    void onItemClick(View view);

    /**
     * Called on a later main-thread pass after the last post row is bound.
     */
    void onLoadMore();

    void onPostCommentRequested(String postId);

    void onPostClick(PostView postView);

    void onQuickLinkClick(View customLinkView);

    /**
     * Also receives every change that PostRepository reports for a watched post, not only bookmark
     * changes.
     */
    void onPostBookmarked(@NonNull DsApiPost post);

    void onPostUnhandled(@NonNull DsApiPost post);

    void onShareAll(ShareView shareView);

    void onShareFacebook(ShareView shareView);

    void onShareLinkedIn(ShareView shareView);

    void onShareTwitter(ShareView shareView);

    void onReactionClick(View reactionView, DsApiEnums.ProviderReactionTypeEnum providerReactionType);

    void onCommentClick(DiscussionHeaderView discussionHeaderView);

    void onPostMenuClick(PostView postView, DsApiPost post);

    void onLiveStreamEvent(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state);

    void onPollOptionClick(PollOptionGroupView pollOptionGroupView, long optionId, int optionIndex);

    void onDiscussionClick(DiscussionHeaderView discussionHeaderView, String discussionId);

    void onDiscussionCommentClick(DiscussionHeaderView discussionHeaderView);

    void onDiscussionUpdated(@NonNull DsApiPost post, int operation, Object... params);

    void onQuickPollResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults);

    void onLikeClick(DiscussionHeaderView discussionHeaderView);
  }

  /**
   * View types; getItemViewType chooses among them by position, after skipping the leading rows
   * that are present.
   */
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_CUSTOM_PAGES = 1;
  private static final int TYPE_POST = 2;
  private static final int TYPE_EMPTY = 3;
  private static final int TYPE_SUBMIT_BAR = 4;

  private final Context context;
  /**
   * Handed to PostView.bind for each post row.
   */
  private final int estimatedWidth;
  private ListAdapterListener listener;
  private List<DsApiPost> posts = new ArrayList<>();
  /**
   * Never null: setPromotedPosts turns null into an empty list.
   */
  private List<DsApiPost> promotedPosts = Collections.emptyList();
  private Map<Long, CustomPage> customPages;
  private CustomPageViewModel customPageViewModel;
  private boolean headerVisible;
  private int mode;
  private String emptyMessage;
  private boolean showManageButton;
  /**
   * Each post registered with the repository, so that release can unregister exactly those; a post
   * in both lists is recorded once per list.
   */
  private final List<DsApiPost> observed = new ArrayList<>();
  /**
   * The listener field is read when a change arrives, so changes reach whichever listener was set
   * last.
   */
  private final PostRepository.PostObserver observer = new PostRepository.PostObserver() {
    @Override public void onPostChanged(DsApiPost post) {
      if (listener != null) {
        listener.onPostBookmarked(post);
      }
    }
  };

  public FeedAdapter(Context context, int estimatedWidth) {
    this.context = context;
    this.estimatedWidth = estimatedWidth;
  }

  public void setListener(ListAdapterListener listener) {
    this.listener = listener;
  }

  public List<DsApiPost> getPosts() {
    return posts;
  }

  public void setPosts(List<DsApiPost> list) {
    // A copy, so that later addPosts calls do not change the caller's list.
    posts = new ArrayList<>(list);
    emptyMessage = null;
    // release drops the promoted posts' observation too, so both lists are registered again.
    release();
    observe(promotedPosts);
    observe(posts);
    notifyDataSetChanged();
  }

  public void addPosts(List<DsApiPost> list) {
    // Only the new posts are registered; those already shown stay registered from earlier.
    posts.addAll(list);
    observe(list);
    notifyDataSetChanged();
  }

  public void setPromotedPosts(List<DsApiPost> list) {
    promotedPosts = list == null ? Collections.emptyList() : new ArrayList<>(list);
    release();
    observe(posts);
    observe(promotedPosts);
    notifyDataSetChanged();
  }

  public Map<Long, CustomPage> getCustomPages() {
    return customPages;
  }

  public void setCustomPages(Map<Long, CustomPage> pages) {
    customPages = pages;
    notifyDataSetChanged();
  }

  public void setCustomPageViewModel(CustomPageViewModel model) {
    customPageViewModel = model;
  }

  public boolean hasCustomPages() {
    return customPages != null && !customPages.isEmpty();
  }

  /** The header (quick links) shows in feed mode when there are links. */
  public boolean hasHeader() {
    // Checked live, so the header appears or goes as the repository's custom links change, even
    // without a call to setHeaderVisible.
    return headerVisible && mode == 0 && !PostRepository.getCustomLinks().isEmpty();
  }

  /** The bar into the composer leads the list (before the header) for a member who may submit posts. */
  public boolean hasSubmitBar() {
    // No privileges in the session (null) means no bar.
    DsApiUserPrivileges privileges = DsApiSession.getInstance().getPrivileges();
    return mode == 0 && privileges != null && privileges.canSubmitPosts;
  }

  public void setHeaderVisible(boolean visible) {
    headerVisible = visible;
    notifyDataSetChanged();
  }

  /** 0: the feed; 1: search results. */
  public void setMode(int mode) {
    this.mode = mode;
    notifyDataSetChanged();
  }

  /** Shown while there are no posts. */
  public void showEmptyMessage(String message, boolean showManageButton) {
    emptyMessage = message;
    this.showManageButton = showManageButton;
    notifyDataSetChanged();
  }

  /** Redraws the rows of the post; the payload says what changed (DISCUSSION, BOOKMARK, QUICK_POLL_RESULTS...). */
  public void notifyPostChanged(DsApiPost post, String payload) {
    // The number of leading rows before the first post row; for example, submit bar and header
    // shown without custom pages gives 2.
    int first = (hasSubmitBar() ? 1 : 0) + (hasHeader() ? 1 : 0) + (hasCustomPages() ? 1 : 0);
    List<DsApiPost> rows = rows();
    for (int i = 0; i < rows.size(); i++) {
      // Every matching row is redrawn, so a post shown both as promoted and as a regular post
      // updates in both places; rows without a post id are skipped.
      if (rows.get(i).postId != null && rows.get(i).postId.equals(post.postId)) {
        notifyItemChanged(first + i, payload);
      }
    }
  }

  /** Stops watching the posts (the screen goes away). */
  public void release() {
    // Unregisters each recorded entry, then forgets them all, so a second call does nothing.
    for (DsApiPost post : observed) {
      PostRepository.getPostObservable(post.postId).unregisterObserver(observer);
    }
    observed.clear();
  }

  private void observe(List<DsApiPost> list) {
    for (DsApiPost post : list) {
      PostRepository.getPostObservable(post.postId).registerObserver(observer);
      observed.add(post);
    }
  }

  private List<DsApiPost> rows() {
    // Promoted posts lead only in feed mode (0); search results (1) list just the posts, although
    // the promoted posts stay watched.
    List<DsApiPost> rows = new ArrayList<>(mode == 0 ? promotedPosts : Collections.emptyList());
    rows.addAll(posts);
    return rows;
  }

  private boolean showsEmpty() {
    // The empty row can show under promoted rows, because only the regular posts must be empty.
    return posts.isEmpty() && emptyMessage != null;
  }

  @Override public int getItemCount() {
    // With the submit bar and header but no custom pages, 2 promoted posts and 3 posts, the count
    // is 1 + 1 + 0 + 5 + 0 = 7.
    return (hasSubmitBar() ? 1 : 0) + (hasHeader() ? 1 : 0) + (hasCustomPages() ? 1 : 0) + rows().size() + (showsEmpty() ? 1 : 0);
  }

  @Override public int getItemViewType(int position) {
    // position is decremented only when that row is present, because && short-circuits; in the
    // 7-row example, position 3 becomes 1 after the bar and header, which is below 5 rows, so it
    // is a post.
    if (hasSubmitBar() && position-- == 0) {
      return TYPE_SUBMIT_BAR;
    }
    if (hasHeader() && position-- == 0) {
      return TYPE_HEADER;
    }
    if (hasCustomPages() && position-- == 0) {
      return TYPE_CUSTOM_PAGES;
    }
    return position < rows().size() ? TYPE_POST : TYPE_EMPTY;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    if (viewType == TYPE_SUBMIT_BAR) {
      // The avatar is set once, from the member signed in when the row is created, and its clicks
      // go to the listener's onClick.
      ItemViewSubmitPostBarBinding bar = ItemViewSubmitPostBarBinding.inflate(inflater, parent, false);
      bar.avatarView.setUser(DsApiSession.getInstance().getCurrentUser());
      bar.avatarView.setOnClickListener(listener);
      // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each row.
      return new RecyclerView.ViewHolder(bar.getRoot()) {
      };
    }
    int layout = viewType == TYPE_HEADER ? R.layout.item_feed_quick_links : viewType == TYPE_CUSTOM_PAGES ? R.layout.view_custom_page
        : viewType == TYPE_POST ? R.layout.item_feed_post : R.layout.item_feed_empty;
    View view = inflater.inflate(layout, parent, false);
    if (viewType == TYPE_POST) {
      // Callbacks are set once for each created view; they carry no post, because the post comes
      // from tags set at each bind.
      bindCallbacks((PostView) view);
    } else if (viewType == TYPE_EMPTY) {
      // The lambda reads the listener field at click time, whereas views given the listener
      // directly keep the one set when they were created.
      view.findViewById(R.id.manage_subscription_button).setOnClickListener(v -> listener.onClick(v));
    }
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    View view = holder.itemView;
    switch (getItemViewType(position)) {
      case TYPE_SUBMIT_BAR:
        break;
      case TYPE_HEADER:
        LinearLayout links = view.findViewById(R.id.feed_quick_links);
        // Links are rebuilt on every bind, because a recycled header may hold another set of
        // links.
        links.removeAllViews();
        for (DsApiCustomLink link : PostRepository.getCustomLinks()) {
          TextView item = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, links, false);
          item.setText(link.title);
          // The tag carries the link to onQuickLinkClick.
          item.setTag(link);
          item.setOnClickListener(v -> listener.onQuickLinkClick(v));
          links.addView(item);
        }
        break;
      case TYPE_CUSTOM_PAGES:
        LinearLayout parent = view.findViewById(R.id.custom_page_parent);
        parent.removeAllViews();
        for (CustomPage page : customPages.values()) {
          TextView item = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
          item.setText(page.title);
          item.setTag(page);
          // Opens the custom page by passing its numeric id as a string.
          item.setOnClickListener(v -> ActivityLauncher.launch(context, ActivityLauncher.NavigationTarget.CustomPage,
              BundleBuilder.create().putString("com.garlevio.android.voicestorm.CustomPageId", String.valueOf(page.id)).build()));
          parent.addView(item);
        }
        break;
      case TYPE_POST:
        List<DsApiPost> rows = rows();
        // The same leading-row subtraction as in notifyPostChanged; in the 7-row example, position
        // 3 gives index 2, the first regular post, after the two promoted posts.
        int index = position - (hasSubmitBar() ? 1 : 0) - (hasHeader() ? 1 : 0) - (hasCustomPages() ? 1 : 0);
        DsApiPost post = rows.get(index);
        PostView postView = (PostView) view;
        postView.bind(post, estimatedWidth);
        if (mode == 1) {
          // Search highlights are applied only to search results (mode 1).
          postView.applySearchHighlights(post);
        }
        postView.setTagToThisAndChildViews(post);
        // The row's menu and bookmark buttons tell the screen their post through the tag too.
        view.findViewById(R.id.menu_post).setTag(post);
        view.findViewById(R.id.bookmark_post).setTag(post);
        // Binding the last row asks for more; the request is posted rather than run here, so that
        // a listener adding posts does not notify the adapter while RecyclerView is still binding.
        if (index == rows.size() - 1) {
          view.post(() -> listener.onLoadMore());
        }
        break;
      default:
        ((TextView) view.findViewById(R.id.feed_empty_message)).setText(emptyMessage);
        // The manage-subscriptions button is hidden unless showEmptyMessage asked for it.
        view.findViewById(R.id.manage_subscription_button).setVisibility(showManageButton ? View.VISIBLE : View.GONE);
        break;
    }
  }

  /** Turns the row's view callbacks into the listener's. */
  private void bindCallbacks(PostView postView) {
    postView.setViewCallback(new PostView.PostActionListener() {
      @Override public void onPostClicked(PostView view) {
        listener.onPostClick(view);
      }

      @Override public void onLinkClicked(String link) {
      }

      @Override public void onPostLongClicked(PostView view, DsApiPost post) {
        listener.onPostMenuClick(view, post);
      }
    });
    postView.setShareCallback(new ShareView.ShareListener() {
      @Override public void onShareAllClick(ShareView view) {
        listener.onShareAll(view);
      }

      @Override public void onFacebookClick(ShareView view) {
        listener.onShareFacebook(view);
      }

      @Override public void onLinkedInClick(ShareView view) {
        listener.onShareLinkedIn(view);
      }

      @Override public void onTwitterClick(ShareView view) {
        listener.onShareTwitter(view);
      }
    });
    postView.setShareCallback((PostView.PostReactionListener) (view, reaction) -> listener.onReactionClick(view, reaction));
    postView.setDiscussionCallback(new DiscussionHeaderView.Callback() {
      @Override public void onCommentClicked(DiscussionHeaderView view) {
        listener.onCommentClick(view);
      }

      @Override public void onCountClicked(DiscussionHeaderView view, String cls) {
        listener.onDiscussionClick(view, cls);
      }

      @Override public void onLikeClicked(DiscussionHeaderView view) {
        listener.onLikeClick(view);
      }

      @Override public void onShareClicked(DiscussionHeaderView view) {
        // The discussion header's share goes to onShareAll with the row's own share view.
        listener.onShareAll(postView.findViewById(R.id.post_share_view));
      }
    });
    postView.setDocumentEventListener(listener);
    postView.setQuickPollCallback(listener);
    postView.setOnItemPollOptionImageClickListener((group, optionId, index) -> listener.onPollOptionClick(group, optionId, index));
    postView.setCaptionsChangeListener(listener);
    // The menu and bookmark clicks go to the listener's onClick, which finds the post in the tag
    // set at bind.
    postView.findViewById(R.id.menu_post).setOnClickListener(listener);
    postView.findViewById(R.id.bookmark_post).setOnClickListener(listener);
  }
}
