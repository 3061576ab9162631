/*
 * Declares the binding for a feed post layout, with direct references to the share and reply
 * buttons, the media frame, the reactions, poll and footer layouts, the post view and two
 * included-layout bindings. A concrete subclass supplies every view through the long positional
 * constructor. Of its 41 view arguments only nine are stored, so the title, body, event, error,
 * attachment and other views passed in cannot be reached through this type.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class FeedPostBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final FrameLayout mediaFrame;

  @NonNull
  public final ImageButton replyButton;

  @NonNull
  public final LinearLayout reactionsLayout;

  /**
   * Binding of an included layout rather than a plain view; the views inside it are reached
   * through its own fields.
   */
  @NonNull
  public final IncludeInternalDiscussionHeaderBinding contentBinding;

  @NonNull
  public final LinearLayout pollLayout;

  /**
   * Also an included-layout binding, held here under the header name.
   */
  @NonNull
  public final IncludeShareViewBinding headerBinding;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final PostView postView;

  /**
   * Arguments are positional, so a subclass must pass all 41 in this exact order; swapping two of
   * the same type, such as two DsTextView ones, still compiles but binds the wrong view.
   */
  protected FeedPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton shareButton, DocumentsView documents, View divider, FrameLayout mediaFrame,
      DsTextView titleText, LinearLayout headerLayout, DsTextView bodyText, DsTextView linkText,
      LinearLayout actionButtons, ImageButton replyButton, NoteViewBinding eventNote,
      DsTextView eventStartTime, DsTextView eventTimeZone, LinearLayout reactionsLayout,
      DsTextView likeCountText, CreatorView creatorView, LinearLayout creatorLayout,
      IncludeInternalDiscussionHeaderBinding contentBinding, ImageQuickPollView imageQuickPoll,
      LinearLayout pollLayout, ImageButton overflowButton, LinearLayout footerLayout,
      RelativeLayout mediaLayout, MediaView mediaView, LinkButton linkButton,
      LinearLayout attachmentsLayout, ImageView errorIcon, DsTextView errorTitle,
      DsTextView errorMessage, QuickPollView quickPoll, IncludeShareViewBinding headerBinding, DsTextView attachmentFooter,
      DsTextView eventFooter, DsTextView likeFooter, DsTextView replyFooter, LinearLayout infoLayout,
      PostView postView, DsTextView editedText, TranslateView translateLink,
      DsButton obsLauncherButton, SocialReactionsView reactionsBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareButton = shareButton;
    this.mediaFrame = mediaFrame;
    this.replyButton = replyButton;
    this.reactionsLayout = reactionsLayout;
    this.contentBinding = contentBinding;
    this.pollLayout = pollLayout;
    this.headerBinding = headerBinding;
    this.footerLayout = footerLayout;
    this.postView = postView;
  }
}
