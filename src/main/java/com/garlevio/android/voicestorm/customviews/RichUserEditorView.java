package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.List;

/**
 * A token editor for people: each chosen contact shows as a token (a mention span); the word being
 * typed is the search query. Words end at tokens, spaces, commas and semicolons, so an email address
 * stays one word, and so does the newline of Enter at its end (the host takes that as "add it").
 */
public class RichUserEditorView extends MentionsEditText {

  /** A token: one contact, by its id. */
  public static class UserMention implements Mentionable {
    private final long userId;
    private final String name;

    UserMention(long userId, String name) {
      this.userId = userId;
      this.name = name;
    }

    public long getUserId() {
      return userId;
    }

    @NonNull @Override public String getTextForDisplayMode(@NonNull MentionDisplayMode mode) {
      return mode == MentionDisplayMode.NONE ? "" : name;
    }

    @NonNull @Override public MentionDeleteStyle getDeleteStyle() {
      return MentionDeleteStyle.FULL_DELETE;
    }

    @Override public int getSuggestibleId() {
      return (int) userId;
    }

    @Override public String getSuggestiblePrimaryText() {
      return name;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(userId);
      dest.writeString(name);
    }

    public static final Creator<UserMention> CREATOR = new Creator<UserMention>() {
      @Override public UserMention createFromParcel(Parcel in) {
        return new UserMention(in.readLong(), in.readString());
      }

      @Override public UserMention[] newArray(int size) {
        return new UserMention[size];
      }
    };
  }

  public RichUserEditorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTokenizer(new WordTokenizer());
  }

  /** Words as described above; any non-empty word is a query. */
  private static class WordTokenizer implements Tokenizer {
    private boolean isEdge(Spanned text, int i) {
      return isWordBreakingChar(text.charAt(i)) || text.getSpans(i, i + 1, MentionSpan.class).length > 0;
    }

    @Override public int findTokenStart(@NonNull Spanned text, int cursor) {
      int i = cursor;
      while (i > 0 && !isEdge(text, i - 1)) i--;
      return i;
    }

    @Override public int findTokenEnd(@NonNull Spanned text, int cursor) {
      int i = cursor;
      while (i < text.length() && !isEdge(text, i)) i++;
      return i;
    }

    @Override public boolean isValidMention(@NonNull Spanned text, int start, int end) {
      return end > start;
    }

    @NonNull @Override public Spanned terminateToken(@NonNull Spanned text) {
      return text;
    }

    @Override public boolean isExplicitChar(char c) {
      return false;
    }

    @Override public boolean isWordBreakingChar(char c) {
      return c == ' ' || c == ',' || c == ';';
    }
  }

  public void addTextWatcher(TextWatcher watcher) {
    addTextChangedListener(watcher);
  }

  /** Shows the contact as a token, in place of the word being typed if there is one. */
  public void addToken(Contact contact) {
    UserMention mention = new UserMention(contact.id, contact.getDisplayName());
    if (getCurrentTokenString().trim().isEmpty()) {
      insertMentionWithoutToken(mention);
    } else {
      insertMention(mention);
    }
  }

  /** Takes the contact's token out of the text (no mention-deleted event: the caller already knows). */
  public void removeToken(Contact contact) {
    Editable text = getText();
    for (MentionSpan span : getMentionsText().getMentionSpans()) {
      if (span.getMention() instanceof UserMention && ((UserMention) span.getMention()).userId == contact.id) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        text.removeSpan(span);
        text.delete(start, end);
        return;
      }
    }
  }

  public void removeTokens(List<Contact> contacts) {
    for (Contact contact : contacts) {
      removeToken(contact);
    }
  }

  /** Deletes the word being typed. */
  public void clearCurrentToken() {
    Editable text = getText();
    int cursor = getSelectionStart();
    int start = getTokenizer().findTokenStart(text, cursor);
    int end = getTokenizer().findTokenEnd(text, cursor);
    if (start >= 0 && start < end) {
      text.delete(start, end);
    }
  }
}
