/*
 * Shows a post's like, comment and share checkboxes with their count labels, deciding from the
 * post which ones appear. bindPostWithShareFlag clears two counters, then sets like, comment and
 * share in that order. Each checkbox setter adds one to visibleCheckBoxCount when it becomes
 * VISIBLE, and the comment and share setters read that count to pick a divider or a label, so the
 * order of calls matters. updateVisibility then uses the counts to hide the whole view, the
 * metrics row or the action row, and strips checkbox labels when more than one shows. Clicks are
 * forwarded to an optional Callback. Child views are found in onFinishInflate, so the view must be
 * inflated from a layout that has these ids.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class DiscussionHeaderView
		extends LinearLayout
		implements View.OnClickListener
{
	/**
	 * Maps a count label's id to the fragment class opened for it; any other id gives null.
	 */
	private static String fragmentClassNameForId(int viewId)
	{
		switch (viewId)
		{
			case R.id.like_count_text:
				return ViewDiscussionsLikeFragment.class.getName();
			case R.id.comment_count_text:
				return ViewDiscussionsCommentFragment.class.getName();
			case R.id.share_count_text:
				return DiscussionsShareFragment.class.getName();
			default:
				return null;
		}
	}
	
	private Callback checkboxCallback;
	private View likeCheckBoxContainer;
	private AppCompatCheckBox likeCheckBox;
	private TextView likeCountView;
	private View commentButtonContainer;
	private AppCompatCheckBox commentCheckBox;
	private TextView commentCountView;
	private View shareCheckBoxContainer;
	private AppCompatCheckBox shareCheckBox;
	private TextView shareCountView;
	private View actionIconsContainer;
	private View metricsContainer;
	private View metricsBottomBorder;
	private MarginLayoutParams topBorderParams;
	/**
	 * Both counters are reset on each bind. visibleCheckBoxCount counts checkboxes set VISIBLE,
	 * and visibleMetricCount counts count labels given text.
	 */
	private int visibleCheckBoxCount = 0;
	private int visibleMetricCount = 0;
	
	public DiscussionHeaderView(Context context)
	{
		super(context);
	}
	
	public DiscussionHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DiscussionHeaderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Hiding a label also removes its click listener, so a hidden count cannot be tapped. A shown
	 * label routes its clicks to onClick.
	 */
	private void setCountText(TextView countView, String text)
	{
		if (!TextUtils.isEmpty(text))
		{
			countView.setText(text);
			countView.setVisibility(VISIBLE);
			countView.setOnClickListener(this);
		} else
		{
			countView.setText(null);
			countView.setVisibility(GONE);
			countView.setOnClickListener(null);
		}
	}
	
	private void setCommentCountText(String text)
	{
		setCountText(commentCountView, text);
	}
	
	private void setLikeCountText(String text)
	{
		setCountText(likeCountView, text);
	}
	
	private void setShareCountText(String text)
	{
		setCountText(shareCountView, text);
	}
	
	public void bindPost(DsApiPost post)
	{
		bindPostWithShareFlag(post, false);
	}
	
	public void bindPostWithShareFlag(DsApiPost post, boolean isShareEvent)
	{
		ViewUtils.resetMetrics(this);
		visibleCheckBoxCount = 0;
		visibleMetricCount = 0;
		if (PostUtils.canLike(post))
		{
			// Only a positive count shows a label and counts as a metric. The plural form is
			// chosen from the count cast to int, while the long value is the format argument. For
			// example, 3 likes picks the plural form for 3.
			if (post.statistics.likeCount > 0)
			{
				++visibleMetricCount;
				setLikeCountText(getResources().getQuantityString(
						R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount,
						post.statistics.likeCount));
			} else
			{
				setLikeCountText(null);
			}
			setLikeCheckBox(VISIBLE, post.isLikedByUser);
		} else
		{
			setLikeCountText(null);
			setLikeCheckBox(GONE, false);
		}
		
		if (PostUtils.canComment(post))
		{
			// The label passed here is applied only if comment ends up the first visible checkbox;
			// see setCommentCheckBox.
			setCommentCheckBox(VISIBLE, post.isCommentedByUser,
					getResources().getString(R.string.post_comment));
		} else
		{
			setCommentCheckBox(GONE, false, null);
		}
		
		// The comment count shows regardless of canComment, but only when internal discussions are
		// enabled and the count is above zero.
		if (post.internalDiscussionsEnabled && post.statistics.commentCount > 0)
		{
			++visibleMetricCount;
			setCommentCountText(getResources().getQuantityString(
					R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount,
					post.statistics.commentCount));
		} else
		{
			setCommentCountText(null);
		}
		
		if (PostUtils.canShare(post))
		{
			if (PostUtils.hasShareCount(post))
			{
				++visibleMetricCount;
				setShareCountText(getResources().getQuantityString(R.plurals.post_view_shares_count,
						(int) post.statistics.shareCount, post.statistics.shareCount));
			} else
			{
				setShareCountText(null);
			}
			// The visibility from PostUtils may be something other than VISIBLE, and only VISIBLE
			// adds to visibleCheckBoxCount.
			int visibility = PostUtils.getShareCheckVisibility(post, isShareEvent);
			String shareLabel = getResources().getString(post.isSharedByUser ? R.string.post_share_again :
					R.string.post_share);

			setShareCheckBox(visibility, post.isSharedByUser, shareLabel);
		} else
		{
			setShareCheckBox(GONE, false, null);
			setShareCountText(null);
		}
		
		updateVisibility();
	}
	
	/**
	 * Must run after all three checkbox setters, because it reads the final counts.
	 */
	public void updateVisibility()
	{
		// If there are no checkboxes or metrics, then hide the view.
		if (visibleMetricCount + visibleCheckBoxCount == 0)
		{
			setVisibility(GONE);
			return;
		}
		// There is something to display in this view. Set it to visible and conditionally
		// hide subviews below.
		setVisibility(VISIBLE);
		
		// Show/hide metrics view if there are metrics to show.
		if (visibleMetricCount == 0)
		{
			metricsContainer.setVisibility(GONE);
			metricsBottomBorder.setVisibility(GONE);
		} else
		{
			metricsContainer.setVisibility(VISIBLE);
			metricsBottomBorder.setVisibility(VISIBLE);
		}

		// Show/hide checkbox/button container if there are check boxes
		// at the bottom of the view.
		if (visibleCheckBoxCount == 0)
		{
			actionIconsContainer.setVisibility(GONE);
		} else
		{
			actionIconsContainer.setVisibility(VISIBLE);
		}

		// With more than one check box, show icons only and remove the text.
		if (visibleCheckBoxCount > 1)
		{
			likeCheckBox.setText(null);
			commentCheckBox.setText(null);
			shareCheckBox.setText(null);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Count labels open a fragment by class name. Checkbox clicks flip the checked state
		// before notifying, and with no callback set the state still flips.
		switch (v.getId())
		{
			case R.id.share_count_text:
			case R.id.comment_count_text:
			case R.id.like_count_text:
				if (checkboxCallback != null)
				{
					checkboxCallback.onCountClicked(this,
							DiscussionHeaderView.fragmentClassNameForId(v.getId()));
				}
				break;
			case R.id.discussion_view_share_check_box:
				shareCheckBox.setChecked(!shareCheckBox.isChecked());
				if (checkboxCallback != null)
				{
					checkboxCallback.onShareClicked(this);
				}
				break;
			case R.id.discussion_view_like_check_box:
				likeCheckBox.setChecked(!likeCheckBox.isChecked());
				if (checkboxCallback != null)
				{
					checkboxCallback.onLikeClicked(this);
				}
				break;
			case R.id.discussion_view_comment_check_box:
				commentCheckBox.setChecked(!commentCheckBox.isChecked());
				if (checkboxCallback != null)
				{
					checkboxCallback.onCommentClicked(this);
				}
				break;
		}
	}
	

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		likeCountView = findViewById(R.id.like_count_text);
		commentCountView = findViewById(R.id.comment_count_text);
		shareCountView = findViewById(R.id.share_count_text);

		ColorStateList tintList = ViewUtils.createCheckBoxTint(getContext(),
				ViewUtils.getThemeColor(this));

		likeCheckBox = findViewById(R.id.discussion_view_like_check_box);
		CompoundButtonCompat.setButtonTintList(likeCheckBox, tintList);
		likeCheckBoxContainer = findViewById(R.id.discussion_view_like_check_box_container);

		commentCheckBox = findViewById(R.id.discussion_view_comment_check_box);
		CompoundButtonCompat.setButtonTintList(commentCheckBox, tintList);
		commentButtonContainer = findViewById(R.id.discussion_view_comment_button_container);
		
		shareCheckBox = findViewById(R.id.discussion_view_share_check_box);
		CompoundButtonCompat.setButtonTintList(shareCheckBox, tintList);
		shareCheckBoxContainer = findViewById(R.id.discussion_view_share_check_box_container);
		
		actionIconsContainer = findViewById(R.id.discussion_view_action_icons_container);
		metricsContainer = findViewById(R.id.discussion_header_metrics);
		metricsBottomBorder = findViewById(R.id.discussion_header_metrics_bottom_border);
		// The top border's layout params are kept so setHorizontalMarginsForTopBorder can change
		// its margins after inflation.
		topBorderParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.discussion_header_metrics_top_border).getLayoutParams();
		likeCheckBox.setOnClickListener(this);
		commentCheckBox.setOnClickListener(this);
		// Clicks on the checkboxes themselves go to onClick; their containers get no listener.
		shareCheckBox.setOnClickListener(this);
		((DsApiCheckBox) likeCheckBox).setContentDescriptionForCheckedState(
				getContext().getString(R.string.post_unlike_description));
	}
	
	public void setCallback(Callback callback)
	{
		checkboxCallback = callback;
	}

	public void setCommentCheckBox(int visibility, boolean isChecked, String text)
	{
		// The count is read before this checkbox adds itself. If like is already visible (count
		// 1), the comment container gets a left divider and its text and icon are left as they
		// are. Otherwise the container has no background and the label and margin drawable are
		// set.
		if (visibleCheckBoxCount > 0)
		{
			commentButtonContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
		} else
		{
			commentButtonContainer.setBackground(null);
			commentCheckBox.setText(text);
			commentCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
					R.drawable.margin), null, null, null);
		}
		commentButtonContainer.setVisibility(visibility);
		commentCheckBox.setChecked(isChecked);
		if (visibility == VISIBLE)
		{
			++visibleCheckBoxCount;
		}
	}
		
	public void setEnabledForLike(boolean isEnabled)
	{
		likeCheckBox.setEnabled(isEnabled);
	}
	
	/**
	 * Applies the same margin to both ends of the top border between the header and its metrics
	 * row.
	 */
	public void setHorizontalMarginsForTopBorder(int margin)
	{
		topBorderParams.setMarginEnd(margin);
		topBorderParams.setMarginStart(margin);
	}
	
	/**
	 * Like always gets its label and margin drawable and is re-enabled, and it comes first in
	 * bindPostWithShareFlag, so it never gets a divider.
	 */
	public void setLikeCheckBox(int visibility, boolean isChecked)
	{
		likeCheckBoxContainer.setVisibility(visibility);
		likeCheckBox.setVisibility(visibility);
		likeCheckBox.setChecked(isChecked);
		likeCheckBox.setText(isChecked ? getResources().getString(R.string.post_liked) :
				getResources().getString(R.string.post_like));
		likeCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
				R.drawable.margin), null, null, null);
		setEnabledForLike(true);
		if (visibility == VISIBLE)
		{
			++visibleCheckBoxCount;
		}
	}

	/**
	 * Same rule as setCommentCheckBox: text1 and the margin drawable are applied only when no
	 * checkbox is visible yet; otherwise a left divider is set.
	 */
	public void setShareCheckBox(int visibility, boolean isChecked, String text1)
	{
		if (visibleCheckBoxCount > 0)
		{
			shareCheckBoxContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
		} else
		{
			shareCheckBoxContainer.setBackground(null);
			shareCheckBox.setText(text1);
			shareCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
					R.drawable.margin), null, null, null);
		}
		shareCheckBoxContainer.setVisibility(visibility);
		shareCheckBox.setChecked(isChecked);
		if (visibility == VISIBLE)
		{
			++visibleCheckBoxCount;
		}
	}

	/**
	 * Receives header clicks. The cls argument of onCountClicked is the fragment class name from
	 * fragmentClassNameForId and may be null.
	 */
	public interface Callback
	{
		void onCommentClicked(DiscussionHeaderView discussionHeaderView);
		void onCountClicked(DiscussionHeaderView discussionHeaderView, @Nullable String cls);
		void onLikeClicked(DiscussionHeaderView discussionHeaderView);
		void onShareClicked(DiscussionHeaderView discussionHeaderView);
	}
}
