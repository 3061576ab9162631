/*
 * Drives the TwitterCharProgressView attached to an EditText and checks the remaining-count label,
 * the fill percentage and the highlight spans. The limit is 280 weighted characters. The label
 * stays hidden below the limit and shows at or past it. Only the characters past the limit get a
 * BackgroundColorSpan, and the span goes away once the text is back under the limit.
 */
package com.garlevio.android.voicestorm.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.style.BackgroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwitterCharProgressViewTest {
  private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
  private final TwitterCharProgressView counter = new TwitterCharProgressView(context);
  private final EditText input = new EditText(context);
  /**
   * The label is looked up inside the counter's own inflated layout, so it can be read without an
   * activity.
   */
  private final TextView remaining = counter.findViewById(R.id.remaining_character_count);

  /**
   * Builds a test string of `times` copies of s; times of 0 or less gives an empty string.
   */
  private static String repeat(String s, int times) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < times; i++) {
      b.append(s);
    }
    return b.toString();
  }

  /**
   * Collects every BackgroundColorSpan over the whole current text, so any stale highlight left
   * behind is counted as well.
   */
  private BackgroundColorSpan[] highlights() {
    Editable text = input.getText();
    return text.getSpans(0, text.length(), BackgroundColorSpan.class);
  }

  @Test
  public void underTheLimitTheCounterStaysHidden() {
    counter.attachEditText(input);
    // 100 one-weight characters leave 280 − 100 = 180, and the label stays invisible below the
    // limit.
    input.setText(repeat("a", 100));
    assertEquals(View.INVISIBLE, remaining.getVisibility());
    assertEquals("180", remaining.getText().toString());
    assertEquals(0, highlights().length);
  }

  @Test
  public void atTheLimitNothingIsHighlighted() {
    counter.attachEditText(input);
    // Exactly 280 gives 0 remaining and 100% and shows the label, but it adds no highlight because
    // nothing is past the limit.
    input.setText(repeat("a", 280));
    assertEquals(View.VISIBLE, remaining.getVisibility());
    assertEquals("0", remaining.getText().toString());
    assertEquals(100f, counter.getTwitterCharPercentage(), 0.01f);
    assertEquals(0, highlights().length);
  }

  @Test
  public void overTheLimitTheCharactersPastItAreHighlighted() {
    counter.attachEditText(input);
    // CJK characters weigh 2: 150 of them fill the 280 limit after 140.
    input.setText(repeat("\u6f22", 150));
    // 150 characters × 2 = 300 weight, and 280 − 300 = −20, shown with its sign.
    assertEquals("-20", remaining.getText().toString());
    BackgroundColorSpan[] spans = highlights();
    assertEquals(1, spans.length);
    // The single span starts at character 140, where the weight reaches 280 (140 × 2), and runs to
    // the text's end at 150.
    assertEquals(140, input.getText().getSpanStart(spans[0]));
    assertEquals(150, input.getText().getSpanEnd(spans[0]));

    // Typing back under the limit removes the highlight.
    input.setText(repeat("\u6f22", 100));
    assertEquals(0, highlights().length);
    // 100 × 2 = 200 of 280 puts the percentage below 100.
    assertTrue(counter.getTwitterCharPercentage() < 100f);
  }
}
