/*
 * Shows one conversation message as a row with the sender's name, avatar, date, text and an
 * optional attached post preview. Child views are looked up in onFinishInflate, and bind fills
 * them from a message and its participant. An inactive participant disables the row, which shows a
 * translucent white overlay over the message container. A maximum width caps the container by
 * rewriting its layout width, either during measurement or as soon as setMaxWidth changes it.
 * onFinishInflate must run before bind, setEnabled, setBackgroundTintList or setMaxWidth, because
 * all of them dereference the looked-up children.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.AvatarLoader;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class MessageView extends RelativeLayout implements View.OnClickListener {
	TextView				userNameText;
	TextView				dateText;
	TextView				messageText;
	ImageView				senderImage;
	PostSnippetView			postSnippet;
	CardView				postSnippetCard;
	TextView				postAttachPrefix;
	ViewGroup				container;
	/**
	 * Created in every constructor but attached only in onFinishInflate; it is visible only while
	 * the row is disabled.
	 */
	View					overlayView;
	/**
	 * Upper bound in pixels for the container width; zero or less means no limit, because
	 * onMeasure then returns early.
	 */
	int						maxWidth;

	public MessageView (Context context) {
		super(context);
		initOverlay(context, null, 0);
	}

	/**
	 * Passing false changes nothing. Passing true hides the name and its dot separator, then drops
	 * the name reference.
	 */
	public void hideUserName (boolean hideUserName) {
		if (hideUserName) {
			userNameText.setVisibility(View.GONE);
			findViewById(R.id.dot).setVisibility(View.GONE);
			userNameText = null;
		}
	}

	public void bind (DsApiConversationMessage message, DsApiConversationParticipant participant) {
		// Returns without touching any child, so a reused row keeps whatever it showed before.
		if (message == null || participant == null) {
			return;
		}

		// Enabled state follows participant.isActive; setEnabled below also toggles the overlay.
		setEnabled(participant.isActive);
		ViewUtils.setText(userNameText, ApiResponses.getDisplayName(getContext(), participant));

		ViewUtils.setText(messageText, message.messageText);
		ViewUtils.setText(dateText, DateFormatter.formatDate(getContext(), message.createdDate.getTime()));

		// The avatar view is optional in the layout. Its tag holds the participant's userId, which
		// onClick casts back to Long.
		if (senderImage != null) {
			AvatarLoader.loadAvatar(senderImage, message.userProfilePictureSquare40Url, message.userId);
			senderImage.setTag(participant.userId);
			senderImage.setOnClickListener(this);
		}
		// The same width cap is passed to bindPost so the preview picks an image sized for the
		// capped row.
		if (message.post != null) {
			postSnippet.bindPost(message.post, maxWidth);
			postSnippet.setVisibility(View.VISIBLE);
			postSnippetCard.setVisibility(View.VISIBLE);
			postAttachPrefix.setVisibility(View.VISIBLE);
		} else {
			postSnippet.setVisibility(View.GONE);
			postSnippetCard.setVisibility(View.GONE);
			postAttachPrefix.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick (View v) {
		// Only the sender avatar reacts; its tag was set in bind.
		if (v.getId() == R.id.message_view_sender_image) {
			ActivityLauncher.openUserProfile(getContext(), (Long) v.getTag());
		}
	}

	@Override
	protected void onFinishInflate () {
		super.onFinishInflate();
		container = findViewById(R.id.message_view_container);
		messageText = findViewById(R.id.message_view_message);
		senderImage = findViewById(R.id.message_view_sender_image);
		dateText = findViewById(R.id.message_view_date);
		postSnippetCard = findViewById(R.id.include_post_snippet_view);
		postAttachPrefix = findViewById(R.id.message_post_attach_prefix);
		postSnippet = findViewById(R.id.post_snippet_view);
		userNameText = findViewById(R.id.message_view_user_name);

		// The overlay is full width and pinned to the container's top and bottom edges, so it
		// covers exactly the message's vertical extent. Because it is added after the inflated
		// children, it draws above them.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.message_view_container);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.message_view_container);
		addView(overlayView, params);
		// This check runs after the overlay is added. Without the container, onMeasure,
		// setMaxWidth and setBackgroundTintList would all fail.
		if (container == null) {
			throw new IllegalArgumentException(MessageView.class.getName() + " must have one immediate child with id 2131362723 so that setMaxWidth() works correctly");
		}
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// Measures once normally. Example: with maxWidth 600, a row measured at 720 and a
		// container at 700, the container width is set to 600 and the row is measured again.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (maxWidth <= 0) {
			return;
		}
		// A row already narrower than the cap needs no second pass.
		if (getMeasuredWidth() < maxWidth) {
			return;
		}
		if (container.getMeasuredWidth() > maxWidth) {
			container.getLayoutParams().width = maxWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setBackgroundTintList (@Nullable ColorStateList tint) {
		// Tint is redirected to the container and the message text instead of this view's own
		// background.
		container.setBackgroundTintList(tint);
		messageText.setBackgroundTintList(tint);
	}

	@Override
	public void setEnabled (boolean enabled) {
		super.setEnabled(enabled);
		overlayView.setVisibility(enabled ? View.GONE : View.VISIBLE);
		messageText.setEnabled(enabled);
		if (senderImage != null) {
			senderImage.setEnabled(enabled);
		}
	}

	public void setMaxWidth (int maxWidth) {
		// Acts only when the value changes. It shrinks the container right away and requests
		// layout if its current measured width exceeds the new cap.
		if (this.maxWidth != maxWidth) {
			this.maxWidth = maxWidth;
			if (container.getMeasuredWidth() > this.maxWidth) {
				container.getLayoutParams().width = this.maxWidth;
				requestLayout();
			}
		}
	}

	public MessageView (Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverlay(context, attrs, 0);
	}

	public MessageView (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initOverlay(context, attrs, defStyleAttr);
	}

	private void initOverlay (Context context, AttributeSet attrs, int defStyleAttr) {
		overlayView = new View(context, attrs, defStyleAttr);
		// Overlay gets the same attributes and style as this view, and a white fill with alpha
		// 0x99 out of 0xff.
		overlayView.setBackground(new ColorDrawable(0x99ffffff));
	}
}
