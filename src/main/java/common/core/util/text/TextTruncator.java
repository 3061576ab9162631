package common.core.util.text;

/** Cuts text to a maximum length, ending it with an ellipsis when something was cut. */
public final class TextTruncator {
  private static final String ELLIPSIS = "\u2026";

  private TextTruncator() {
  }

  /** The part of text from start that fits in max characters, the ellipsis included. */
  public static CharSequence truncate(String text, int start, int max) {
    if (text.length() - start <= max) {
      return text.substring(start);
    }
    int end = start + Math.max(0, max - ELLIPSIS.length());
    // Never split a surrogate pair.
    if (end > start && Character.isHighSurrogate(text.charAt(end - 1))) {
      end--;
    }
    return text.substring(start, end) + ELLIPSIS;
  }
}
