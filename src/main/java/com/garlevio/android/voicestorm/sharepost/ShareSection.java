package com.garlevio.android.voicestorm.sharepost;

import android.view.View;
import android.widget.EditText;

import com.garlevio.android.voicestorm.binding.SharePostBinding;

import java.util.List;

/**
 * One text box of the enhanced share screen: the Twitter, Facebook or other channels get their
 * own text, starting from the post's suggested texts; the section's switch steps through them.
 */
class ShareSection {
  private final View layout;
  private final EditText editText;
  private final View suggestionSwitch;
  /** The ShareViewFragment.getChannelsForSection filter of this section's channels. */
  private final int channelFilter;
  private List<String> suggestions;
  private int suggestionIndex;

  private ShareSection(View layout, EditText editText, View suggestionSwitch, int channelFilter) {
    this.layout = layout;
    this.editText = editText;
    this.suggestionSwitch = suggestionSwitch;
    this.channelFilter = channelFilter;
  }

  static ShareSection create(SharePostBinding binding, String name) {
    switch (name) {
      case "TWITTER":
        return new ShareSection(binding.twitterShareLayout, binding.twitterShareText, binding.twitterSuggestionSwitch, 1);
      case "FACEBOOK":
        return new ShareSection(binding.facebookShareLayout, binding.facebookShareText, binding.facebookSuggestionSwitch, 3);
      default:
        return new ShareSection(binding.otherShareLayout, binding.otherShareText, binding.otherSuggestionSwitch, 2);
    }
  }

  /** Starts the box with this text (none: empty); the list is what the switch steps through. */
  void setSuggestedText(List<String> suggestions, String text) {
    this.suggestions = suggestions;
    suggestionIndex = suggestions != null && text != null ? Math.max(0, suggestions.indexOf(text)) : 0;
    editText.setText(text);
    suggestionSwitch.setVisibility(suggestions != null && !suggestions.isEmpty() ? View.VISIBLE : View.GONE);
  }

  /** The switch is offered when it would change the text; onOffered runs when it becomes so. */
  void updateSuggestionButton(boolean offered, Runnable onOffered) {
    boolean was = suggestionSwitch.isEnabled();
    suggestionSwitch.setEnabled(offered);
    if (offered && !was) {
      onOffered.run();
    }
  }

  /** The next suggested text; an edited text goes back to the one it started from. */
  void reset() {
    if (suggestions == null || suggestions.isEmpty()) {
      return;
    }
    if (suggestions.get(suggestionIndex).equals(editText.getText().toString())) {
      suggestionIndex = (suggestionIndex + 1) % suggestions.size();
    }
    editText.setText(suggestions.get(suggestionIndex));
  }

  /** The box is shown (its icon is the checked one). */
  boolean isActive() {
    return layout.getVisibility() == View.VISIBLE;
  }

  boolean isEnabled() {
    return editText.isEnabled();
  }

  int getChannelFilter() {
    return channelFilter;
  }

  String getShareText() {
    return editText.getText().toString().trim();
  }

  EditText getEditText() {
    return editText;
  }
}
