package com.garlevio.android.voicestorm.discussions;

import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.linkedin.android.spyglass.mentions.MentionSpan;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

public class MentionTokenizer implements Tokenizer {

    /**
     * Returns the start of the first MentionSpan from start onward, or text.length() when there is
     * none or the text has no spans.
     */
    public static int findMentionStart(CharSequence text, int start) {
        int result = text.length();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            final MentionSpan[] mentions = ViewUtils.getSpans(spanned, start, text.length(),
                    MentionSpan.class);
            if (mentions.length > 0) {
                result = spanned.getSpanStart(mentions[0]);
            }
        }
        return result;
    }

    /**
     * Returns the end of the last MentionSpan found before start, or 0 when there is none.
     */
    public static int findMentionEnd(CharSequence text, int start) {
        int result = 0;
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            final MentionSpan[] mentions = ViewUtils.getSpans(spanned, 0, start, MentionSpan.class);
            final int mentionCount = mentions.length;
            if (mentionCount > 0) {
                result = spanned.getSpanEnd(mentions[mentionCount - 1]);
            }
        }
        return result;
    }

    // Returns true if the specified character terminates text to the left of it
    @Override
    public boolean isWordBreakingChar(char textTerminator) {
        // Period, space and line breaks end a mention query; '@' is handled separately by the
        // callers.
        final String MENTION_TERMINATORS = ". \n\r";
        return 0 <= MENTION_TERMINATORS.indexOf(textTerminator);
    }

    // Returns true if the text between start and end begins with a mention prefix
    // and holds at least one more character
    @Override
    public boolean isValidMention(@NonNull Spanned text, int start, int end) {
        return !TextUtils.isEmpty(text)
                && text.length() >= end
                && 2 /* the prefix and at least one character */ <= end - start
                && isExplicitChar(text.charAt(start));
    }

    // Returns the index of the first terminating character after location and before
    // the next mention, or the start of the next mention (or the text end) if there is none.
    @Override
    public int findTokenEnd(@NonNull Spanned text, int location) {
        final int mentionStart = findMentionStart(text, location);
        // Scanning stops at the next existing mention, so a query never runs into a span that is
        // already complete.
        for (int i = location; i < mentionStart; ++i) {
            final char currentChar = text.charAt(i);
            if (currentChar != '@' && isWordBreakingChar(currentChar)) {
                return i;
            }
        }
        return Math.max(location, mentionStart);
    }

    // Returns the location of a mention-prefix before location in 'text'.
    // Returns same location if no such character exists.
    @Override
    public int findTokenStart(@NonNull Spanned text, int location) {
        final int mentionEnd = findMentionEnd(text, location);
        // Scans backward no further than the end of the previous mention; a terminator found
        // before any '@' means there is no query at this location.
        for (int i = location - 1; mentionEnd <= i; i--) {
            final char currentChar = text.charAt(i);
            if (currentChar == '@') {
                return i;
            } else if (isWordBreakingChar(currentChar)) {
                return location;
            }
        }
        return location;
    }

    // Returns true iff the specified character is a mention-prefix
    @Override
    public boolean isExplicitChar(char ch) {
        return '@' == ch;
    }

    // A chosen mention is inserted as is: nothing is added after the token
    @NonNull
    @Override
    public Spanned terminateToken(@NonNull Spanned text) {
        return text;
    }
}
