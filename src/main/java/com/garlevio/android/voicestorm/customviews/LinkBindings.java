/*
 * Turns the HTML in a TextView's text into links that underline while pressed and report taps to a
 * listener. The binding adapter parses the text, swaps each URLSpan for a LinkSpan and installs
 * HighlightLinkMovementMethod. On the first layout pass that has a Layout, that movement method
 * gives each LinkSpan an enlarged, clipped hit rectangle. A press inside a rectangle captures the
 * first pointer. The span then tracks its own pressed state and, on a release inside, calls back
 * through the movement method to the listener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import com.garlevio.android.voicestorm.util.Utilities;

public class LinkBindings
{
	private static class HighlightLinkMovementMethod extends LinkMovementMethod implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private TextView textView;
		private OnLinkClickListener listener;

		private int inset;
		private int touchPadding;

		private LinkSpan pressedSpan = null;
		private int pointerId;

		/**
		 * Builds the touch rectangle for one span in view coordinates. A span whose start and end
		 * fall on different lines gets an empty Rect, which never contains a touch. Otherwise the
		 * line box between the two horizontal offsets is shifted by the view's total padding. It
		 * is then grown by inset on every side and clipped to the view shrunk by touchPadding.
		 * With a 16 px text size, for example, it grows by 8 px each way.
		 */
		private Rect getSpanBounds (Layout layout, Spanned spanned, Object span)
		{
			final int start = spanned.getSpanStart(span);
			final int startLine = layout.getLineForOffset(start);
			final int startOffset = (int)layout.getPrimaryHorizontal(start);

			final int end = spanned.getSpanEnd(span);
			final int endLine = layout.getLineForOffset(end);

			if (startLine < endLine)
			{
				return new Rect();
			}

			final int top = layout.getLineTop(startLine);
			final int left = startOffset;
			final int bottom = layout.getLineBottom(startLine);
			final int right = (int)layout.getPrimaryHorizontal(end);

			Rect bounds = new Rect(left, top, right, bottom);
			bounds.offset(textView.getTotalPaddingLeft(), textView.getTotalPaddingTop());
			bounds.inset(-inset, -inset);

			Rect visible = new Rect(0, 0, textView.getWidth(), textView.getHeight());
			visible.inset(touchPadding, touchPadding);

			bounds.intersect(visible);
			return bounds;
		}

		/**
		 * Gives every LinkSpan its hitBounds, comparing each one only with the span just before it
		 * in the order getSpans returns. Nothing happens when the text is not Spanned or holds no
		 * LinkSpan.
		 */
		private void layoutSpanBounds (Layout layout)
		{
			final CharSequence text = textView.getText();

			if (text instanceof Spanned)
			{
				final Spanned spanned = (Spanned) text;
				final int end = spanned.length();
				final LinkSpan[] links = spanned.getSpans(0, end, LinkSpan.class);

				if (links == null || links.length == 0)
				{
					return;
				}

				LinkSpan previousSpan = null;

				for (LinkSpan link : links)
				{
					Rect spanBounds = getSpanBounds(layout, spanned, link);

					if (previousSpan != null)
					{
						Rect previousBounds = previousSpan.hitBounds;

						// Once grown by inset, neighbouring spans on the same row can overlap.
						// With a previous right edge of 100 and a current left edge of 90,
						// halfWidth is (100 - 90 + 1) / 2 = 5, so both edges meet at 95.
						if (spanBounds.top == previousBounds.top && spanBounds.left < previousBounds.right)
						{
							// half of the overlap between the two spans
							final int halfWidth = (previousBounds.right - spanBounds.left + 1) / 2;
							// trim the previous block to end a half-width before the current
							previousBounds.right -= halfWidth;
							// trim the current block to begin a half-width after the previous
							spanBounds.left += halfWidth;
						}

						previousSpan.hitBounds = previousBounds;
					}

					link.hitBounds = spanBounds;
					previousSpan = link;
				}
			}
		}

		public HighlightLinkMovementMethod (TextView textView, OnLinkClickListener listener)
		{
			this.textView = textView;
			this.listener = listener;
			textView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}

		public void notifyLinkClicked (String url)
		{
			if (listener != null)
			{
				listener.onLinkClick(textView, url);
			}
		}

		@Override
		public void onGlobalLayout ()
		{
			inset = (int)(textView.getTextSize() / 2);
			touchPadding = (int)(2 * textView.getResources().getDisplayMetrics().density);

			Layout layout = textView.getLayout();

			// Without a Layout the listener stays registered and tries again on the next pass.
			// Once bounds are computed it removes itself, so later relayouts do not recompute
			// them.
			if (layout != null)
			{
				layoutSpanBounds(layout);
				Utilities.removeGlobalLayoutListener(textView, this);
			}
		}

		@Override
		public boolean onTouchEvent (@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event)
		{
			final int action = event.getActionMasked();
			final int x = (int)event.getX();
			final int y = (int)event.getY();

			// Once a link is pressed, every event for the first pointer goes to it. Moving out
			// unpresses it, and the press ends on ACTION_UP or ACTION_CANCEL.
			if (pressedSpan != null && event.getPointerId(0) == pointerId)
			{
				// Events inside the captured span's bounds are passed on, so a move presses it
				// again and a release there counts as a click. Outside, the null event only clears
				// the pressed state, so releasing off the link sends no click.
				if (pressedSpan.hitBounds.contains(x, y))
				{
					pressedSpan.handleTouch(widget, event);
				}
				else
				{
					pressedSpan.handleTouch(widget, null);
				}

				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					pressedSpan = null;
				}

				return true;
			}

			// A new press goes to the first LinkSpan whose rectangle contains the touch, and the
			// event is consumed.
			if (action == MotionEvent.ACTION_DOWN)
			{
				LinkSpan[] links = buffer.getSpans(0, buffer.length(), LinkSpan.class);

				if (links != null && links.length > 0)
				{
					for (LinkSpan link : links)
					{
						if (link.hitBounds.contains(x, y))
						{
							pointerId = event.getPointerId(0);
							pressedSpan = link;
							link.handleTouch(widget, event);
							return true;
						}
					}
				}
			}

			// Presses outside every link, and events whose first pointer is not the captured one,
			// get LinkMovementMethod's default handling.
			return super.onTouchEvent(widget, buffer, event);
		}
	}

	/**
	 * Draws text in the TextView's default link color, underlined only while pressed. hitBounds is
	 * written by HighlightLinkMovementMethod after layout.
	 */
	private static class LinkSpan extends CharacterStyle implements UpdateAppearance
	{
		private TextView textView;
		private String url;
		private boolean pressed;
		private Rect hitBounds;

		LinkSpan (TextView textView, String url)
		{
			this.textView = textView;
			this.url = url;
		}

		/**
		 * Down and move set the pressed state, while cancel and a null event (finger outside the
		 * bounds) clear it. On release the underline is kept briefly, and the click goes through
		 * the movement method of the span's own TextView, not the widget argument.
		 */
		void handleTouch (TextView textView, MotionEvent event)
		{
			if (event == null)
				setPressedState(false);
			else
				switch(event.getActionMasked())
				{
					case MotionEvent.ACTION_DOWN:
						setPressedState(true);
						break;
					case MotionEvent.ACTION_CANCEL:
						setPressedState(false);
						break;
					case MotionEvent.ACTION_UP:
						scheduleUnpress();
						MovementMethod movementMethod = this.textView.getMovementMethod();
						if (movementMethod instanceof HighlightLinkMovementMethod)
						{
							((HighlightLinkMovementMethod)movementMethod).notifyLinkClicked(url);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						setPressedState(true);
						break;
				}
		}

		void setPressedState (boolean state)
		{
			if (pressed != state)
			{
				pressed = state;
				textView.invalidate();
			}
		}

		void scheduleUnpress ()
		{
			textView.postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					setPressedState(false);
				}
			}, textView.getResources().getInteger(android.R.integer.config_longAnimTime));
		}

		@Override
		public void updateDrawState (TextPaint tp)
		{
			tp.setColor(textView.getLinkTextColors().getDefaultColor());
			tp.setUnderlineText(pressed);
		}
	}

	public interface OnLinkClickListener
	{
		void onLinkClick (TextView textView, String url);
	}

	/**
	 * Data binding adapter for the onLinkClick attribute. The current text is read as a plain
	 * string and parsed as HTML, so any spans it already had are dropped. If the parsed text holds
	 * no URLSpan, the view's text and movement method stay as they were.
	 */
	@BindingAdapter("onLinkClick")
	public static void bindLinkClick(TextView view, OnLinkClickListener listener)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			view.setFocusableInTouchMode(false);
			view.setFocusable(false);
			view.setClickable(false);
			view.setLongClickable(false);
		}
		else
		{
			view.setTextIsSelectable(false);
		}

		String html = view.getText().toString();
		SpannableStringBuilder linkBuilder = SpannableStringBuilder.valueOf(Html.fromHtml(html));
		URLSpan[] links = linkBuilder.getSpans(0, linkBuilder.length(), URLSpan.class);

		if (links != null && links.length > 0)
		{
			for (URLSpan span : links)
			{
				int start = linkBuilder.getSpanStart(span);
				int end = linkBuilder.getSpanEnd(span);
				linkBuilder.removeSpan(span);
				linkBuilder.setSpan(new LinkSpan(view, span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// keep link text on one line by replacing spaces with non-breaking spaces
				while (start <= end)
				{
					// Each space becomes one non-breaking space, so lengths and span ranges do not
					// shift. The search resumes at the replaced index and stops when indexOf
					// returns -1. For a link "read more" covering 0 to 9, the space at 4 is
					// replaced and the next search finds none.
					start = TextUtils.indexOf(linkBuilder, ' ', start, end);
					if (start < 0) break;
					linkBuilder.replace(start, start + 1, "\u00A0");
				}
			}

			view.setMovementMethod(new HighlightLinkMovementMethod(view, listener));
			view.setText(linkBuilder);
		}
	}

}
