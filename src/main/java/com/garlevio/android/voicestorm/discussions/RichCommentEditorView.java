package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.AttributeSet;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The comment input: "@" starts a mention query (MentionTokenizer) that the host answers; chosen
 * members become mention spans, sent to the server as "@[User:id:name]".
 */
public class RichCommentEditorView extends MentionsEditText {
  public RichCommentEditorView(Context context) {
    super(context);
    setTokenizer(new MentionTokenizer());
  }

  public RichCommentEditorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTokenizer(new MentionTokenizer());
  }

  /** The text with each mention written as the server's entity. */
  public String getTextWithEntities() {
    final MentionsEditable text = getMentionsText();
    StringBuilder out = new StringBuilder(text.toString());
    List<MentionSpan> spans = new ArrayList<>(text.getMentionSpans());
    Collections.sort(spans, new Comparator<MentionSpan>() {
      @Override
      public int compare(MentionSpan a, MentionSpan b) {
        return Integer.compare(text.getSpanStart(a), text.getSpanStart(b));
      }
    });
    // From the last mention back, so the earlier offsets stay valid.
    for (int i = spans.size() - 1; i >= 0; i--) {
      MentionSpan span = spans.get(i);
      if (span.getMention() instanceof MyMention) {
        MyMention m = (MyMention) span.getMention();
        out.replace(text.getSpanStart(span), text.getSpanEnd(span), "@[User:" + m.userId + ":" + m.name + "]");
      }
    }
    return out.toString().trim();
  }
}
