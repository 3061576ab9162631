/*
 * Shows up to three reaction counts for a post, each a TextView inside its own wrapper layout.
 * bindPost first hides and clears every view and wrapper, then fills slots in order from
 * PostUtils.getReactions. Each slot gets an icon looked up by provider and reaction type, plus a
 * provider-specific width. The TextView and its wrapper both carry the reaction type as their tag.
 * A click on either one reads that tag and passes it to the listener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;

public class SocialReactionsView extends FrameLayout implements View.OnClickListener
{
	private OnReactionClickListener reactionClickListener;

	/**
	 * Position in this array is the row in reactionDrawableIds, with Twitter as row 0 and
	 * Instagram as row 4. A provider matching none of them ends the search at 5, the
	 * other-providers row.
	 */
	private static final String[] channelTypeNames = new String[]{
			DsApiEnums.ChannelTypeEnum.Twitter.name(),
			DsApiEnums.ChannelTypeEnum.Facebook.name(),
			DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
			DsApiEnums.ChannelTypeEnum.YouTube.name(),
			DsApiEnums.ChannelTypeEnum.Instagram.name(),
	};

	// three entries per channel type, indexed by reaction type ordinal
	private static final int[] reactionDrawableIds = new int[]{
			/* Twitter */
			R.drawable.reaction_reply,
			R.drawable.reaction_retweet,
			R.drawable.reaction_heart,

			/* Facebook */
			0,
			0,
			0,

			/* LinkedIn */
			R.drawable.reaction_comment,
			0,
			R.drawable.reaction_like,

			/* YouTube */
			R.drawable.reaction_comment,
			0,
			R.drawable.reaction_like,

			/* Instagram */
			0,
			0,
			R.drawable.reaction_heart,

			/* other providers */
			R.drawable.reaction_comment,
			R.drawable.reaction_reply,
			R.drawable.reaction_heart,
	};

	private ViewGroup reactionContainer;
	private TextView[] reactionViews;

	public SocialReactionsView (Context context)
	{
		super(context);
		initViews(context, null, 0);
	}

	public SocialReactionsView (Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context, attrs, 0);
	}

	public SocialReactionsView (Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews(context, attrs, defStyleAttr);
	}

	private void initViews (Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		LayoutInflater.from(context).inflate(R.layout.view_social_reactions, this, true);

		reactionContainer = findViewById(R.id.social_reactions_container);
		reactionViews = new TextView[3];
		reactionViews[0] = reactionContainer.findViewById(R.id.post_reaction_0);
		reactionViews[1] = reactionContainer.findViewById(R.id.post_reaction_1);
		reactionViews[2] = reactionContainer.findViewById(R.id.post_reaction_2);
	}

	public void bindPost (DsApiPost post)
	{
		for (TextView view : reactionViews)
		{
			view.setVisibility(GONE);
			view.setContentDescription(null);
			view.setOnClickListener(null);
			view.setClickable(false);
			view.setTag(null);
			// The wrapper of each view copies its state in the loop below, so it is reset too;
			// otherwise an empty slot keeps an old reaction's tap.
			ViewGroup wrapper = (ViewGroup) view.getParent();
			wrapper.setVisibility(GONE);
			wrapper.setOnClickListener(null);
			wrapper.setClickable(false);
			wrapper.setTag(null);
		}

		// A null post, a post without reactions or an empty reaction array hides the whole view.
		if (post != null && PostUtils.hasReactions(post))
		{
			DsApiProviderReaction[] reactions = PostUtils.getReactions(getContext(), post);

			if (reactions.length > 0)
			{
				TextView reactView;
				// At most three reaction views exist; further reactions are not shown.
				for (int i = 0; i < reactions.length && i < reactionViews.length; i++)
				{
					// Slots fill in reaction order. With two reactions, the third slot and its
					// wrapper stay hidden from the reset above.
					reactView = reactionViews[i];
					reactView.setVisibility(VISIBLE);
					reactView.setText(reactions[i].displayText);
					reactView.setContentDescription(reactions[i].displayText);
					reactView.setCompoundDrawablesWithIntrinsicBounds(getReactionDrawable(post.provider, reactions[i]), null, null, null);
					reactView.setTag(reactions[i].getReactionType());
					reactView.setOnClickListener(this);

					// the reaction view is wrapped in a layout; apply the layout and state to that parent as well
					ViewGroup reactionContainer = (ViewGroup) reactView.getParent();
					// This local reactionContainer is the slot's wrapper and shadows the field.
					// The field, which is the outer container, is the one made visible after the
					// loop. The wrapper's params are changed in place and set back so that the new
					// width and margin apply.
					LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) reactionContainer.getLayoutParams();
					applyReactionLayout(reactView, containerLayout, post.provider);
					reactionContainer.setLayoutParams(containerLayout);

					reactionContainer.setVisibility(reactView.getVisibility());
					reactionContainer.setTag(reactView.getTag());
					reactionContainer.setOnClickListener(this);
				}

				setVisibility(VISIBLE);
				reactionContainer.setVisibility(VISIBLE);
				return;
			}
		}
		setVisibility(GONE);
		reactionContainer.setVisibility(View.GONE);
	}

	/**
	 * Providers in the listed families get wrap-content width, no weight and a 10 dp end margin.
	 * Twitter and any other provider get width 0 with weight 1, so those slots share the row
	 * equally. The params object is changed in place and also returned.
	 */
	public static LinearLayout.LayoutParams applyReactionLayout (TextView view, LinearLayout.LayoutParams params, String provider)
	{
		switch (ChannelProviderUtils.toChannelType(provider))
		{
			case YouTube:
			case Facebook:
			case FacebookPage:
			case LinkedIn:
			case LinkedInGroup:
			case LinkedInPage:
			case Instagram:
				params.weight = 0f;
				params.width = LayoutParams.WRAP_CONTENT;
				params.setMarginEnd(Utilities.dpToPx(view.getContext(), 10f));
				break;
			case Twitter:
			default:
				params.weight = 1f;
				params.width = 0;
				params.setMarginEnd(0);
				break;
		}
		return params;
	}

	/**
	 * The row is the provider's position in channelTypeNames, matched against the base provider.
	 * Each row holds three ids, so index is row * 3 + ordinal. For LinkedIn (row 2) with ordinal 2
	 * that is 8, which is reaction_like. For an unknown provider with ordinal 0 it is 15, which is
	 * reaction_comment. The lookup assumes an ordinal of 0 to 2, and a 0 entry means no drawable
	 * for that pair.
	 */
	public static int getReactionDrawableId (String provider, DsApiEnums.ProviderReactionTypeEnum type)
	{
		int index = 0;
		while (index < channelTypeNames.length)
		{
			if (channelTypeNames[index].equals(PostUtils.getBaseProvider(provider)))
			{
				break;
			}
			++index;
		}
		index = (index * 3) + type.ordinal();
		return reactionDrawableIds[index];
	}

	public Drawable getReactionDrawable (String provider, DsApiProviderReaction reaction)
	{
		return Utilities.getDrawable(getContext(), getReactionDrawableId(provider, reaction.getReactionType()));
	}

	@Override
	public void onClick (View v)
	{
		// Every id, including a wrapper's, reaches the default branch. Any clicked view therefore
		// gives press feedback and reports its tag, which bindPost set, as the reaction type.
		switch(v.getId())
		{
			case R.id.post_reaction_0:
			case R.id.post_reaction_1:
			case R.id.post_reaction_2:
			default:
				Utilities.showPressFeedback(v);
				if (reactionClickListener != null)
				{
					reactionClickListener.onReactionClick(this, (DsApiEnums.ProviderReactionTypeEnum)v.getTag());
				}
				break;
		}
	}

	public interface OnReactionClickListener
	{
		/**
		 * Called when a user clicks a view representing a reaction.
		 * @param view The view that was clicked.
		 * @param reactionType The type of reaction represented by the view.
		 */
		void onReactionClick (SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reactionType);
	}

	/**
	 * With no listener, clicks still give press feedback but report nothing.
	 */
	public void setOnClickReactionListener (OnReactionClickListener listener)
	{
		reactionClickListener = listener;
	}
}
