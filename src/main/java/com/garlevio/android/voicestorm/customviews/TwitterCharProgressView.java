/*
 * Tracks how much of a tweet's weighted character limit the attached EditText's text uses. Every
 * text change, and every invalidate, re-parses the whole text with TwitterTextParser. The view
 * then recolors the progress bar, updates the remaining-count label, highlights characters past
 * the limit and notifies the listeners. The parser's weighted length, not the raw string length,
 * drives every threshold.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.StyleableAttrs;
import com.twitter.twittertext.TwitterTextParseResults;
import com.twitter.twittertext.TwitterTextParser;

public class TwitterCharProgressView extends FrameLayout implements TextWatcher
{
	private ProgressBar progressBar;
	private TextView counterView;

	private EditText editText;
	private SpannableStringBuilder counterText;
	private BackgroundColorSpan overLimitSpan;

	private int counterVisibility;
	private int counterTextColor;
	private int validColor;
	private int nearLimitColor;
	private int invalidColor;
	private int hiddenVisibility;
	private float charPercentage;
	private float warnPercentage;
	private int charLimit;
	private TwitterTextParseResults parsedTweet;

	private OnCharPercentageChangedListener percentageListener;
	private OnValidityChangedListener validityListener;

	public TwitterCharProgressView (@NonNull Context context)
	{
		super(context);
		initViews(context, null, 0);
	}

	public TwitterCharProgressView (@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context, attrs, 0);
	}

	public TwitterCharProgressView (@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews(context, attrs, defStyleAttr);
	}

	private void initViews (@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		LayoutInflater.from(context).inflate(R.layout.view_twitter_char_progress, this, true);
		progressBar = findViewById(R.id.remaining_character_count_progress);
		counterView = findViewById(R.id.remaining_character_count);

		Resources res = getResources();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TwitterCharProgressView);

		// Attribute indexes: 2 is the valid color, 0 the near-limit color and 3 the invalid color.
		// Index 1 sets whether the counter shows near and over the limit, and defaults to true.
		validColor = typedArray.getColor(2, res.getColor(R.color.twitter_character_count_valid));
		nearLimitColor = typedArray.getColor(0, res.getColor(R.color.twitter_character_count_near_invalid));
		invalidColor = typedArray.getColor(3, res.getColor(R.color.twitter_character_count_invalid));
		hiddenVisibility = typedArray.getBoolean(1, true) ? VISIBLE : INVISIBLE;
		typedArray.recycle();

		// With a 280 limit, 92.8 percent is first reached at a weighted length of 260 (about
		// 92.86, while 259 gives 92.5), which leaves 20.
		warnPercentage = 92.8f;
		charLimit = 280;

		counterText = new SpannableStringBuilder();
	}

	/**
	 * Must run before anything calls updateCounter, which reads this EditText. The counter is
	 * refreshed at once for any text already present.
	 */
	public void attachEditText (@NonNull EditText editText)
	{
		this.editText = editText;
		this.editText.addTextChangedListener(this);
		updateCounter();
	}

	public CharSequence buildCounterText ()
	{
		// Zero remaining already uses the negative color. The same builder is cleared and reused,
		// so each call replaces the text returned last time.
		int remaining = charLimit - parsedTweet.weightedLength;
		int foreColor = remaining > 0 ? R.color.positive_chars_remaining : R.color.negative_chars_remaining;
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), foreColor));
		counterText.clear();
		counterText.append(Integer.toString(remaining));
		counterText.setSpan(foregroundColorSpan, 0, counterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return counterText;
	}

	private void updateCounter ()
	{
		float previousPercentage = charPercentage;
		parsedTweet = TwitterTextParser.parseTweet(editText.getText().toString());
		charPercentage = (parsedTweet.weightedLength/(float)charLimit) * 100;
		int color;
		// Below the warning percentage the bar is validColor and the counter is INVISIBLE. From
		// there up to just under 100 it is nearLimitColor, and at 100 or more, including exactly
		// the limit, it is invalidColor.
		if (charPercentage < warnPercentage)
		{
			color = validColor;
			counterVisibility = INVISIBLE;
		}
		else if (charPercentage < 100)
		{
			color = nearLimitColor;
			counterVisibility = hiddenVisibility;
		}
		else
		{
			color = invalidColor;
			counterVisibility = hiddenVisibility;
		}
		counterTextColor = color;

		if (percentageListener != null)
		{
			percentageListener.onCharPercentageChanged(charPercentage);
		}

		if (validityListener != null)
		{
			// Fires only when the percentage crosses 0 or 100 in either direction. Exactly 100
			// still counts as within the limit: going from 280 to 281 of 280 fires, but 279 to 280
			// does not. The first update starts from 0, so non-empty initial text fires.
			if (previousPercentage <= 0 && 0 < charPercentage
				|| charPercentage <= 0 && 0 < previousPercentage
				|| previousPercentage <= 100 && 100 < charPercentage
				|| charPercentage <= 100 && 100 < previousPercentage)
			{
				validityListener.onValidityChanged(charPercentage);
			}
		}

		// The old highlight is removed on every pass so it does not stay once the text drops back
		// within the limit.
		editText.getText().removeSpan(overLimitSpan);
		int remaining = charLimit - parsedTweet.weightedLength;
		if (remaining < 0)
		{
			// Highlights the characters after the longest start of the text that fits the limit
			// by weight (a CJK character weighs 2, so weight and raw length differ).
			int start = overLimitStart(editText.getText().toString());
			if (editText.length() > start)
			{
				overLimitSpan = new BackgroundColorSpan(getResources().getColor(R.color.bg_twitter_over_limit_characters));
				editText.getText().setSpan(overLimitSpan, start, editText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		counterView.setText(buildCounterText());
		counterView.setVisibility(counterVisibility);
		progressBar.setProgress((int) charPercentage);
		progressBar.getProgressDrawable().setColorFilter(counterTextColor, PorterDuff.Mode.SRC_IN);

	}

	/** Length of the longest start of text whose weighted length is within the limit. */
	private int overLimitStart (String text)
	{
		// Drops one code point at a time from the end, so surrogate pairs are never split, and
		// re-parses each shorter prefix until one fits. With a 280 limit and 285 characters that
		// each weigh 1, it stops at 280. If no prefix fits, it returns 0.
		int end = text.length();
		while (end > 0 && TwitterTextParser.parseTweet(text.substring(0, end)).weightedLength > charLimit)
		{
			end = Character.offsetByCodePoints(text, end, -1);
		}
		return end;
	}

	@Override
	public void beforeTextChanged (CharSequence s, int start, int count, int after) { }
	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count)
	{
		if (getContext() != null)
		{
			updateCounter();
		}
	}
	@Override
	public void afterTextChanged (Editable s) { }

	/**
	 * Any invalidate call, including the framework's own, re-parses the text and updates the
	 * counter.
	 */
	@Override
	public void invalidate ()
	{
		super.invalidate();
		updateCounter();
	}

	public float getTwitterCharWarnPercentage ()
	{
		return warnPercentage;
	}
	/**
	 * A new value, like a new limit, takes effect on the next text change or invalidate.
	 */
	public void setTwitterCharWarnPercentage (float warnPercentage)
	{
		this.warnPercentage = warnPercentage;
	}

	public float getTwitterCharPercentage ()
	{
		return charPercentage;
	}
	public void setTwitterCharLimit (int charLimit)
	{
		this.charLimit = charLimit;
	}

	public void setOnCharPercentageChangedListener (OnCharPercentageChangedListener listener)
	{
		percentageListener = listener;
	}

	public void setOnTextValidityChangedListener (OnValidityChangedListener listener)
	{
		validityListener = listener;
	}

	public interface OnCharPercentageChangedListener
	{
		void onCharPercentageChanged(float newPercentage);
	}

	public interface OnValidityChangedListener
	{
		void onValidityChanged(float newPercentage);
	}
}
