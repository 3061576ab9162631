/*
 * Shows a preview of a post with a title, a description and an image. bindPost fills the texts and
 * asks ApiResponses for an image suited to a given width. It loads that image with Glide at the
 * image's own width, with the height capped at 200dp. bind uses the image view's current width.
 * onClick forwards clicks to an optional SnippetListener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

public class PostSnippetView extends LinearLayout implements View.OnClickListener {
	TextView					titleText;
	TextView					descriptionText;
	ImageView					image;
	SnippetListener				listener;

	interface SnippetListener {
		void onImageClick ();

		void onClick (View view);
	}

	public PostSnippetView (Context context) {
		this(context, null);
	}

	public void bind (DsApiPost post) {
		// Before layout the image view's width is 0, and that 0 is what gets passed.
		bindPost(post, image.getWidth());
	}

	public void bindPost (DsApiPost post, int width) {
		ViewUtils.setText(titleText, post.title);
		ViewUtils.setText(descriptionText, post.description);

		DsApiImageInfo info = ApiResponses.getImage(post, width);
		// Without image info the image view is left as it was. Example: at 2 px per dp the cap is
		// 400 px, so an 800×1200 image loads at 800×400.
		if (info != null) {
			Glide.with(this).load(info.url).apply(new RequestOptions().override(info.width, Math.min(Utilities.dpToPx(getContext(), 200.0F), info.height))).into(image);
		}
	}

	@Override
	public void onClick (View v) {
		if (v.getId() == 1) {
			if (listener != null) {
				listener.onImageClick();
			}
		} else {
			if (listener != null) {
				listener.onClick(this);
			}
		}
	}

	@Override
	protected void onFinishInflate () {
		super.onFinishInflate();
		titleText = findViewById(R.id.post_snippet_title);
		descriptionText = findViewById(R.id.post_snippet_description);
		image = findViewById(R.id.post_snippet_image);
	}

	public PostSnippetView (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PostSnippetView (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
