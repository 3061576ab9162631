/*
 * Declares the message bar's views as public fields and the fragment variable that a concrete
 * binding fills. MessageBarBindingImpl passes the views in constructor order, and its setFragment
 * stores the fragment, sets a dirty bit, notifies the property change and requests a rebind.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Base binding for fragment_message_bar: the message input with its attach and send buttons, and
 * the attached post with its clear button. Its fragment's observable flags drive the buttons.
 */
public abstract class MessageBarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout attachedPostLayout;
  @NonNull
  public final ImageView clearPostButton;
  @NonNull
  public final AppCompatEditText messageInput;
  @NonNull
  public final DsTextView attachedPostTitle;
  @NonNull
  public final ImageView attachButton;
  @NonNull
  public final Button sendButton;

  /**
   * MessageBarBindingImpl writes this in setFragment and reads it at the start of each binding
   * pass.
   */
  @Nullable
  protected MessageBarFragment fragment;

  /**
   * MessageBarBindingImpl passes slots 4, 5, 2, 6, 1 and 3 here. clearPostButton and attachButton
   * are both ImageView, so swapping them compiles but moves listeners and enabled state to the
   * wrong button.
   */
  protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout attachedPostLayout, ImageView clearPostButton, AppCompatEditText messageInput
      , DsTextView attachedPostTitle, ImageView attachButton, Button sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachedPostLayout = attachedPostLayout;
    this.clearPostButton = clearPostButton;
    this.messageInput = messageInput;
    this.attachedPostTitle = attachedPostTitle;
    this.attachButton = attachButton;
    this.sendButton = sendButton;
  }

  public abstract void setFragment(@Nullable MessageBarFragment fragment);
}
