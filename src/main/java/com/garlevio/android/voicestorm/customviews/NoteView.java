/*
 * Shows a notes text that collapses to about three lines with a bold "more" suffix and expands
 * when tapped, animating the container's height. setNotes stores the text. On the first call it
 * waits for a pre-draw pass, which records font metrics and text width into static fields shared
 * by every instance. It then measures the expanded and collapsed heights, applies the current
 * state and sets the container height. Taps call setExpanded, which swaps the text and animates
 * between the two heights. One reused ValueAnimator drives every height change, and its updates
 * write the container's layout height. onFinishInflate must run before setNotes.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;

public class NoteView extends LinearLayout implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
	private TextView				notesText;
	private FrameLayout				notesContainer;
	private ValueAnimator			heightAnimator;
	private String					notes;
	private boolean					expanded;
	private boolean					measured;
	/**
	 * Full text height plus vertical padding, in pixels; collapsedHeight is never larger.
	 */
	private float					expandedHeight;
	private float					collapsedHeight;

	// Shared between all instances
	private static float			lineHeight;
	/**
	 * Width of the text view at its first pre-draw; StaticLayout fallbacks wrap at this width.
	 */
	private static float			maxTextWidth;
	/**
	 * Gap from font top to ascent plus three line heights: the collapsed text height before
	 * padding.
	 */
	private static float			threeLineHeight;
	private static float			paddingHeight;
	/**
	 * Built once from the resources of the first instance that collapses.
	 */
	private static Spannable		viewMoreText;

	public NoteView (Context context) {
		this(context, null, 0);
	}

	private void animateHeight (float from, float to, boolean anim) {
		if (heightAnimator == null) {
			heightAnimator = new ValueAnimator();
			heightAnimator.addUpdateListener(this);
		}

		heightAnimator.setFloatValues(from, to);
		// Duration 0 makes the height jump straight to the target.
		heightAnimator.setDuration(anim ? 300 : 0);
		heightAnimator.start();
	}

	private void setExpanded (boolean expanded, boolean anim) {
		// Text of three lines or fewer has equal heights, so neither the flag nor the text
		// changes.
		if (expandedHeight <= collapsedHeight) {
			return;
		}

		this.expanded = expanded;
		if (expanded) {
			notesText.setText(notes);
			animateHeight(collapsedHeight, expandedHeight, anim);
		} else {
			notesText.setText(buildCollapsedText());
			animateHeight(expandedHeight, collapsedHeight, anim);
		}
	}

	private Spannable buildCollapsedText () {
		if (viewMoreText == null) {
			viewMoreText = new SpannableStringBuilder(getResources().getString(R.string.note_view_more_note));
			viewMoreText.setSpan(new StyleSpan(Typeface.BOLD), 0, viewMoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		int textLines = 2;
		// Offset just past line index 2, the third line, taken from the current layout or from a
		// StaticLayout wrapped at maxTextWidth.
		int endIndex = notesText.getLayout() != null ? notesText.getLayout().getLineEnd(textLines) : new StaticLayout(notes, notesText.getPaint(), (int) maxTextWidth, Layout.Alignment.ALIGN_NORMAL, notesText.getLineSpacingMultiplier(), notesText.getLineSpacingExtra(), notesText.getIncludeFontPadding()).getLineEnd(textLines);
		// Width of those three lines laid out on a single line.
		float firstHalfWidth = notesText.getPaint().measureText(notes.substring(0, endIndex));

		StaticLayout layout = new StaticLayout(viewMoreText, notesText.getPaint(), (int) maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		float viewMoreWidth = layout.getLineWidth(0);

		// Example: three lines measuring 900 px with a 150 px suffix ellipsize the whole notes to
		// 750 px, so text plus suffix fill about three lines.
		CharSequence remainingText = TextUtils.ellipsize(notes, notesText.getPaint(), firstHalfWidth - viewMoreWidth, TextUtils.TruncateAt.END);

		return SpannableStringBuilder.valueOf(remainingText).append(viewMoreText);
	}

	private interface LayoutCallback {
		void onLayoutReady (boolean layoutComplete);
	}

	private void awaitLayout (LayoutCallback callback) {
		// A one-shot listener that removes itself, so the metrics are captured on the first
		// pre-draw only. It always reports true.
		notesText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw () {
				Paint.FontMetrics fm = notesText.getPaint().getFontMetrics();
				// One line is measured from ascent to bottom.
				lineHeight = fm.bottom - fm.ascent;
				paddingHeight = notesText.getPaddingBottom() + notesText.getPaddingTop();
				maxTextWidth = notesText.getWidth();
				threeLineHeight = fm.ascent - fm.top + lineHeight * 3;

				notesText.getViewTreeObserver().removeOnPreDrawListener(this);

				callback.onLayoutReady(true);

				return true;
			}
		});
	}

	private void measureHeights () {
		if (notesText.getLayout() != null) {
			expandedHeight = notesText.getLayout().getHeight();
		} else {
			StaticLayout expandedLayout = new StaticLayout(notes, notesText.getPaint(), (int) maxTextWidth, Layout.Alignment.ALIGN_NORMAL, notesText.getLineSpacingMultiplier(), notesText.getLineSpacingExtra(), notesText.getIncludeFontPadding());
			expandedHeight = expandedLayout.getHeight();
		}

		// Example: with a 40 px line and a 4 px top gap, threeLineHeight is 124. A 300 px text
		// with 16 px padding gives an expanded height of 316 and a collapsed height of 140.
		collapsedHeight = expandedHeight <= threeLineHeight ? expandedHeight : threeLineHeight;
		expandedHeight += paddingHeight;
		collapsedHeight += paddingHeight;
	}

	private void animateToState (boolean expanded, boolean anim) {
		// true animates from 0 to the current state's height; false animates from that height down
		// to 0.
		animateHeight(expanded ? 0 : this.expanded ? expandedHeight : collapsedHeight, expanded ? this.expanded ? expandedHeight : collapsedHeight : 0, anim);
	}

	private void toggleExpanded () {
		setExpanded(!expanded, true);
	}

	@Override
	public void onAnimationUpdate (ValueAnimator animation) {
		ViewGroup.LayoutParams params = notesContainer.getLayoutParams();
		// The animated float is rounded to whole pixels.
		params.height = Math.round((float) animation.getAnimatedValue());
		notesContainer.setLayoutParams(params);
	}

	@Override
	public void onClick (View v) {
		if (v.getId() == R.id.note_view_notes_text) {
			toggleExpanded();
		}
	}

	@Override
	protected void onFinishInflate () {
		super.onFinishInflate();
		notesText = findViewById(R.id.note_view_notes_text);
		notesContainer = findViewById(R.id.note_view_notes_text_container);
		notesText.setOnClickListener(this);
	}

	@Override
	public void setBackgroundColor (int color) {
		super.setBackgroundColor(color);
	}

	public void setNotes (String notes) {
		this.notes = notes;
		notesText.setText(notes);

		// After the first layout callback, later calls measure immediately. setExpanded and
		// animateToState each start the shared animator; the later start replaces the earlier one,
		// so the height ends at the current state's height.
		if (measured) {
			measureHeights();
			setExpanded(expanded, false);
			animateToState(true, false);
		} else {
			awaitLayout(new LayoutCallback() {
				@Override
				public void onLayoutReady (boolean layoutComplete) {
					measured = layoutComplete;
					measureHeights();
					setExpanded(expanded, false);
					animateToState(true, false);
				}
			});
		}
	}

	public NoteView (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoteView (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
