package com.garlevio.android.voicestorm.sharepost;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;

import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.binding.ItemAddChannelPickerBinding;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

/**
 * A picked channel on the enhanced share screen: its icon and name; a tap leaves it out of the
 * share (or takes it back in).
 */
class SelectedChannelHolder {
  final DsApiUserChannel channel;
  final View view;
  final ObservableBoolean selected = new ObservableBoolean(true);
  private String reactionProvider;

  SelectedChannelHolder(ShareViewFragment fragment, ViewGroup parent, DsApiUserChannel channel) {
    this.channel = channel;
    ItemAddChannelPickerBinding binding = ItemAddChannelPickerBinding.inflate(fragment.getLayoutInflater(), parent, false);
    binding.channelIcon.setImageResource(ChannelProviderUtils.getChannelIconResId(parent.getContext(), channel.provider, true));
    binding.channelName.setText(ChannelProviderUtils.getChannelDisplayName(parent.getContext(), channel));
    view = binding.getRoot();
    view.setOnClickListener(v -> setSelected(!selected.get()));
  }

  private void setSelected(boolean on) {
    selected.set(on);
    view.setAlpha(on ? 1f : 0.4f);
  }

  /** A reaction goes out on the post's network only: the member's other channels are left out. */
  void setReactionProvider(String provider) {
    reactionProvider = provider;
    if (!isProviderChannel()) {
      setSelected(false);
      view.setEnabled(false);
    }
  }

  boolean isProviderChannel() {
    return reactionProvider != null && reactionProvider.equalsIgnoreCase(PostUtils.getBaseProvider(channel.provider));
  }
}
