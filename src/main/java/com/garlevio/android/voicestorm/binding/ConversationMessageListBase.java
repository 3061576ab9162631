/*
 * Abstract data binding for the conversation message list layout. It keeps the four views passed
 * in by a concrete subclass and declares the fragment variable that the subclass must bind.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/** Base binding for fragment_conversation_message_list: the messages, the bar's slot, a loading bar and a warning. */
public abstract class ConversationMessageListBase extends ViewDataBinding {
  @NonNull public final FrameLayout messageBarContainer;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final ProgressBar upperMessageLoadingBar;
  @NonNull public final DsTextView warningText;

  protected ConversationMessageListBase(Object bindingComponent, View root, int localFieldCount,
      FrameLayout messageBarContainer, RecyclerView recyclerView, ProgressBar upperMessageLoadingBar,
      DsTextView warningText) {
    // localFieldCount is passed through unchanged to size the base class's tracking of observable
    // fields.
    super(bindingComponent, root, localFieldCount);
    this.messageBarContainer = messageBarContainer;
    this.recyclerView = recyclerView;
    this.upperMessageLoadingBar = upperMessageLoadingBar;
    this.warningText = warningText;
  }

  /**
   * Abstract here; the concrete binding decides how the fragment reaches the views, and null is
   * allowed.
   */
  public abstract void setFragment(@Nullable ConversationMessageListFragment fragment);
}
