/*
 * Hosts a reverse-ordered vertical list of a discussion's comments inside a FrameLayout, along
 * with a status text, a loading bar and a paging bar. Callers must call setupChildViews before
 * setDiscussion, because the latter calls into the adapter that setupChildViews creates. Both must
 * run before the view is attached, since onAttachedToWindow registers the adapter and this view
 * with the repository observable that setDiscussion looks up. fetchDiscussionComments and
 * fetchMoreDiscussionComments send requests tagged 8001 and 8953. onFetchError matches on those
 * ids to show an error with a retry, and onCommentsLoaded hides the paging bar.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.binding.DiscussionCommentsBinding;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.android.voicestorm.discussions.CommentsAdapter;
import com.garlevio.android.voicestorm.requests.GetDiscussionCommentsRequest;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import java.util.List;

public class DiscussionCommentsViewController
		extends FrameLayout
		implements PostRepository.DiscussionObserver, CommentsAdapter.CommentAdapterCallback
{
	public DiscussionCommentsViewController(@NonNull Context context)
	{
		super(context);
		initBinding();
	}
	
	private void initBinding()
	{
		// The binding is inflated without attaching. Its root is added in setupChildViews, so the
		// view shows nothing until that call.
		binding = DiscussionCommentsBinding.inflate(LayoutInflater.from(getContext()), this, false);
	}
	
	public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initBinding();
	}
	
	public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initBinding();
	}
	
	private DiscussionCommentsBinding binding;
	String discussionKey;
	long discussionId;
	CommentsAdapter adapter;
	PostRepository.DiscussionObservable observable;
	
	/**
	 * A non-empty text shows the message and hides the list. An empty or null text hides the
	 * message, and shows the list only when not loading. The loading bar always follows
	 * showProgress. For example, fetchDiscussionComments passes the loading string with true
	 * (message and bar on, list off), and showEmpty passes null with false (list on, message and
	 * bar off).
	 */
	private void updateStatus(String text, boolean showProgress)
	{
		if (TextUtils.isEmpty(text))
		{
			binding.emptyText.setVisibility(GONE);
			if (!showProgress)
			{
				binding.commentList.setVisibility(VISIBLE);
			}
		} else
		{
			binding.emptyText.setText(text);
			binding.emptyText.setVisibility(VISIBLE);
			binding.commentList.setVisibility(GONE);
		}
		binding.loadingBar.setVisibility(showProgress ? VISIBLE : GONE);
	}
	
	/**
	 * Set only in setupChildViews; until then getHelperActivity returns null.
	 */
	private HelperActivity helperActivity;
	
	private HelperActivity getHelperActivity()
	{
		return helperActivity;
	}
	

	@Override
	public void scrollToComment(DsApiDiscussionComment comment, int position)
	{
		binding.commentList.scrollToPosition(position);
	}
	
	@Override
	public void scrollToViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Only root comments are scrolled to. The runnable reads holder.getAdapterPosition when it
		// runs, not the position argument, so it uses where the item sits after the 300 ms delay.
		if (holder instanceof CommentViewHolder && ApiResponses.isRootComment(((CommentViewHolder) holder).getComment()))
		{
			// Delay the scroll so it runs after the pending layout.
			binding.commentList.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					binding.commentList.smoothScrollToPosition(holder.getAdapterPosition());
				}
			}, 300);
		}
	}
	
	@Override
	public void onAdapterChanged()
	{
	
	}
	
	/**
	 * Needs adapter, so setupChildViews must already have run. The observable fetched here is the
	 * one onAttachedToWindow registers with.
	 */
	public void setDiscussion(String discussionKey, long discussionId)
	{
		this.discussionKey = discussionKey;
		this.discussionId = discussionId;
		adapter.setDiscussion(discussionKey, discussionId);
		observable = PostRepository.getDiscussionObservable(discussionKey, discussionId);
	}
	
	@Override
	public void onFetchError(DsApiResponse response, int requestId)
	{
		// These ids are the request ids passed in the two fetch methods; any other id is ignored.
		// Each ViewCallback names the fetch method on this view to run again.
		switch (requestId)
		{
			case 8001:
				getHelperActivity().handleApiErrors(true,
						getResources().getString(R.string.get_discussion_comments_error),
						new ViewCallback("fetchDiscussionComments", this), response.error);
				break;
			
			case 8953:
				// The page load failed, so the paging bar shown by fetchMoreDiscussionComments is
				// hidden here as well as in onCommentsLoaded.
				binding.pagingBar.setVisibility(GONE);
				getHelperActivity().handleApiErrors(true,
						getResources().getString(R.string.get_discussion_comments_error),
						new ViewCallback("fetchMoreDiscussionComments", this), response.error);
				break;
		}
	}
	
	@CallbackKeep
	public void fetchDiscussionComments()
	{
		updateStatus(getContext().getString(R.string.progress_bar_loading), true);
		// The repository is refreshed before the first-page request, which is sent with all
		// cursors null.
		PostRepository.refreshDiscussion(discussionKey, discussionId);
		VoiceStormApp.getInstance().getRequestManager().execute(new GetDiscussionCommentsRequest(getContext(),
				8001, discussionKey, discussionId, null, null, null));
	}
	
	@CallbackKeep
	public void fetchMoreDiscussionComments()
	{
		binding.pagingBar.setVisibility(VISIBLE);
		// The stored cursors' beforeId makes the request ask for the next page after the comments
		// already loaded.
		DsApiCursors cursors = PostRepository.getCursors(discussionKey, discussionId);
		VoiceStormApp.getInstance().getRequestManager().execute(new GetDiscussionCommentsRequest(getContext(),
				8953, discussionKey, discussionId, cursors.beforeId,
				null, null));
	}
	
	public CommentsAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void onCommentAction(DsApiDiscussionComment comment, int actionId, String confirmationText)
	{
	}
	
	@Override
	public void showEmpty()
	{
		updateStatus(null, false);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// observable is set only by setDiscussion, so attaching before that call fails here.
		observable.registerObserver(adapter);
		observable.registerObserver(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The isRegistered checks keep detach from unregistering an observer that is not present.
		if (observable.isRegistered(adapter))
		{
			observable.unregisterObserver(adapter);
		}
		if (observable.isRegistered(this))
		{
			observable.unregisterObserver(this);
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onCommentsLoaded(String discussionKey, Long postId, int addedCount,
								 List<DsApiDiscussionComment> addedComments)
	{
		// Any page, an empty one too, ends the paging.
		binding.pagingBar.setVisibility(GONE);
	}
	
	public void setCommentToHighlight(final DsApiDiscussionComment comment)
	{
		// A null comment leaves the highlight and scroll position unchanged.
		if (comment == null)
			return;
		
		adapter.highlightComment(comment);
		
		// The listener fires on every layout pass and removes itself only once the list is laid
		// out, so the scroll waits until item positions exist.
		binding.commentList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (binding.commentList.isLaidOut())
				{
					long targetCommentId = comment.commentId;
					// A reply is located through its parent's id, so the list scrolls to the root
					// comment that holds it, matching scrollToViewHolder's root-only rule.
					if (!ApiResponses.isRootComment(comment))
					{
						targetCommentId = comment.parentCommentId;
					}
					CommentsAdapter adapter = (CommentsAdapter) binding.commentList.getAdapter();
					// Every item is checked. If several share the target id, the last match's
					// scroll is the one issued last.
					for (int i = 0; i < adapter.getItemCount(); i++)
					{
						if (adapter.getComment(i).commentId == targetCommentId)
						{
							binding.commentList.smoothScrollToPosition(i);
						}
					}
					binding.commentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	
	public void setupChildViews(@NonNull HelperActivity helperActivity)
	{
		this.helperActivity = helperActivity;
		
		// The third argument reverses the layout, so adapter position 0 sits at the bottom of the
		// list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
				RecyclerView.VERTICAL, true);
		binding.commentList.setLayoutManager(layoutManager);
		binding.commentList.setItemAnimator(ViewUtils.createItemAnimator());
		binding.commentList.setNestedScrollingEnabled(true);
		binding.commentList.setHasFixedSize(false);
		addView(binding.getRoot());

		adapter = new CommentsAdapter(getHelperActivity());
		// discussionKey and discussionId are still unset here if setDiscussion has not run;
		// setDiscussion passes them to the adapter again.
		adapter.setDiscussion(discussionKey, discussionId);
		adapter.setCallback(this);
		binding.commentList.setAdapter(adapter);
	}
}
