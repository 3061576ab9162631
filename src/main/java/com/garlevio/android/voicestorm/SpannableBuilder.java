package com.garlevio.android.voicestorm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: a pushed span covers everything appended until it is popped (spans close
 * in reverse order of pushing).
 */
public class SpannableBuilder {
  private final SpannableStringBuilder text = new SpannableStringBuilder();
  private final Deque<Object[]> open = new ArrayDeque<>();

  public SpannableBuilder append(CharSequence s) {
    text.append(s);
    return this;
  }

  public SpannableBuilder pushSpan(Object span) {
    return pushSpanWithFlags(span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public SpannableBuilder pushSpanWithFlags(Object span, int flags) {
    open.push(new Object[] {span, text.length(), flags});
    return this;
  }

  /** Closes the most recently pushed span over the text appended since. */
  public SpannableBuilder popSpan() {
    Object[] s = open.pop();
    text.setSpan(s[0], (Integer) s[1], text.length(), (Integer) s[2]);
    return this;
  }

  /** Empties the text, so the builder can be reused. */
  public SpannableBuilder clear() {
    text.clear();
    text.clearSpans();
    open.clear();
    return this;
  }

  public CharSequence build() {
    return text;
  }
}
