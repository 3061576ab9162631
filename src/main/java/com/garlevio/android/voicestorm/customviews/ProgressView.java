/*
 * Wraps one content child in a FrameLayout that also holds a small indeterminate progress bar.
 * setLoading swaps which of the two is visible and toggles this view's enabled state. initView
 * adds the progress bar first, and each addView path records the view it adds as content. Content
 * is therefore the progress bar until the real child is added, after which it is the real child.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garlevio.android.voicestorm.util.ViewUtils;

/**
 * Set a single direct child view and when loading is enabled it will
 * show a progress bar instead of the content
 */
public class ProgressView extends FrameLayout {
	View			content;
	ProgressBar		progressBar;
	boolean			loading;

	public ProgressView (Context context) {
		super(context);
		initView(context, null, 0);
	}

	private void initView (Context context, AttributeSet attrs, int defStyleAttr) {
		// No attrs are passed on, so the progress bar is styled only with the small title
		// progress style.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallTitle);
		// Tinted with the theme accent color, non-clickable and hidden until loading starts.
		progressBar.setIndeterminateTintList(ColorStateList.valueOf(ViewUtils.getThemeAccentColor(this)));
		progressBar.setClickable(false);
		progressBar.setVisibility(GONE);

		addView(progressBar);
	}

	@Override
	public void addView (View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		content = child;
		// Two children are allowed: the progress bar plus one content view.
		if (getChildCount() > 2) {
			throw new IllegalStateException("This view can have only one direct child.");
		}
	}

	@Override
	public void addView (View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		content = child;
	}

	public void setLoading (boolean loading) {
		// Starts false, so an initial setLoading(false) does nothing.
		if (this.loading == loading) {
			return;
		}
		this.loading = loading;
		if (this.loading) {
			progressBar.setVisibility(VISIBLE);
			content.setVisibility(GONE);
			// Disables only this frame itself.
			setEnabled(false);
		} else {
			progressBar.setVisibility(GONE);
			content.setVisibility(VISIBLE);
			setEnabled(true);
		}
	}

	public ProgressView (Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public ProgressView (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}
}
