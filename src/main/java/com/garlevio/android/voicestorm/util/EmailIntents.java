package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/** Intents that write an e-mail or share text and files. */
public class EmailIntents {

  /**
   * An e-mail to the recipients. Without attachments it goes to mail apps only (mailto:); with
   * attachments it is a send of message/rfc822 with the files as streams.
   */
  public static Intent createEmailIntent(Context context, @Nullable String subject, @Nullable String message,
      @Nullable String[] to, @Nullable ArrayList<Uri> attachments) {
    Intent intent;
    if (attachments == null || attachments.isEmpty()) {
      intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    } else {
      intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822");
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    if (to != null) intent.putExtra(Intent.EXTRA_EMAIL, to);
    if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    if (message != null) intent.putExtra(Intent.EXTRA_TEXT, message);
    return intent;
  }

  public static boolean isMailTo(@Nullable String link) {
    return link != null && MailTo.isMailTo(link);
  }

  /** An e-mail intent filled from a mailto: link (recipients, subject, body). */
  public static Intent createIntent(Context context, String mailtoLink) {
    MailTo mailTo = MailTo.parse(mailtoLink);
    String[] to = mailTo.getTo() != null ? mailTo.getTo().split("\\s*,\\s*") : null;
    return createEmailIntent(context, mailTo.getSubject(), mailTo.getBody(), to, null);
  }

  /** Shares plain text; the subject is added only when asked, and the intent can come as a chooser. */
  public static Intent createShareIntent(Context context, String subject, String text, boolean withSubject,
      boolean chooser) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    if (withSubject) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    return chooser ? createChooser(intent, subject) : intent;
  }

  /** A chooser for the intent that passes its read-permission on content URIs to the chosen app. */
  public static Intent createChooser(Intent intent, @Nullable String title) {
    Intent chooser = Intent.createChooser(intent, title);
    chooser.addFlags(intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return chooser;
  }
}
