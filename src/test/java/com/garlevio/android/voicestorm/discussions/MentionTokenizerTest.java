/*
 * Exercises the MentionTokenizer's rules for locating an "@" query around a cursor. These cover
 * where a query starts and ends, when the text in a range counts as a mention, and how a span
 * already holding a chosen mention blocks the search backwards.
 */
package com.garlevio.android.voicestorm.discussions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.linkedin.android.spyglass.mentions.MentionSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "@" query rules of the comment editor. */
@RunWith(RobolectricTestRunner.class)
public class MentionTokenizerTest {
  private final MentionTokenizer tokenizer = new MentionTokenizer();

  private static SpannableStringBuilder text(String s) {
    return new SpannableStringBuilder(s);
  }

  @Test
  public void aQueryStartsAtTheAtSignUnlessATerminatorComesFirst() {
    // Searching back from cursor 6 in "hi @bo" reaches the "@" at index 3.
    assertEquals(3, tokenizer.findTokenStart(text("hi @bo"), 6));
    // In "hi @bo x" the space at index 6 lies between the cursor at 8 and the "@". The start stays
    // at the cursor, so there is no query.
    assertEquals(8, tokenizer.findTokenStart(text("hi @bo x"), 8));
    // With no "@" before the cursor, the start again equals the cursor, 7.
    assertEquals(7, tokenizer.findTokenStart(text("hi. bo."), 7));
  }

  @Test
  public void aQueryEndsAtTheFirstTerminatorAfterIt() {
    // Searching forward from 0 stops at the space at index 3. With no terminator at all, the end
    // is the text length, also 3.
    assertEquals(3, tokenizer.findTokenEnd(text("@bo park"), 0));
    assertEquals(3, tokenizer.findTokenEnd(text("@bo"), 0));
  }

  @Test
  public void aMentionNeedsThePrefixAndOneMoreCharacter() {
    // "@b" passes because it is the prefix plus one character. "@" alone is too short, and "b@"
    // fails because it does not start with the prefix.
    assertTrue(tokenizer.isValidMention(text("@b"), 0, 2));
    assertFalse(tokenizer.isValidMention(text("@"), 0, 1));
    assertFalse(tokenizer.isValidMention(text("b@"), 0, 2));
  }

  @Test
  public void aQueryDoesNotReachBackIntoAChosenMention() {
    SpannableStringBuilder s = text("@Ann@bo");
    // The span covers "@Ann", indices 0 to 4, as a mention that has already been picked.
    s.setSpan(new MentionSpan(new MyMention(11, "Ann")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The search from cursor 7 stops at the second "@", index 4, instead of going back into the
    // span to index 0.
    assertEquals(4, tokenizer.findTokenStart(s, 7));
    // From cursor 7, the nearest mention end before it is 4, the end of the span. From 0, the
    // mention start is 0.
    assertEquals(4, MentionTokenizer.findMentionEnd(s, 7));
    assertEquals(0, MentionTokenizer.findMentionStart(s, 0));
  }
}
