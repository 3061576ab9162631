/*
 * Builds the check-box list in onCreateView from the arguments, keeping channels and boxes as
 * parallel lists so that a box's index names its channel. Every box change, and the select-all
 * box, keep the select-all state in step through updateSelectAll. onActionButtonClick reads the
 * checked boxes back by index and finishes the activity with RESULT_OK and both id arrays.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.binding.FragmentChannelsBinding;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel picker of the share screens: one check box per channel the post can go to
 * (BUNDLE_CONNECTED_CHANNEL_IDS, else the member's channels for the post), the ones in
 * BUNDLE_SELECTED_CHANNEL_IDS checked. Done returns both id lists.
 */
public class ChannelsFragment extends HelperFragment {
  private FragmentChannelsBinding binding;
  private List<DsApiUserChannel> channels;
  /**
   * Same order and size as channels; the index pairs each box with its channel.
   */
  private final List<CheckBox> boxes = new ArrayList<>();

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentChannelsBinding.inflate(inflater, container, false);
    binding.setChannelsFragment(this);
    Bundle args = getArgumentsBundle();
    // Connected ids from the caller take precedence and skip the post lookup entirely.
    long[] connected = args.getLongArray("BUNDLE_CONNECTED_CHANNEL_IDS");
    if (connected != null) {
      channels = ChannelProviderUtils.toUserChannels(connected);
    } else {
      DsApiPost post = PostRepository.getPost(args.getString("com.garlevio.android.voicestorm.PostId"));
      // Any reaction type argument switches the lookup to reaction mode, which limits the channels
      // to the post's own network.
      boolean isReaction = getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, args, "com.garlevio.android.voicestorm.ReactionType") != null;
      // An unknown post id gives an empty list, so the screen shows no boxes.
      channels = post != null ? ChannelTaskFragment.getConnectedChannels(post, isReaction, null) : new ArrayList<>();
    }
    long[] selected = args.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
    for (DsApiUserChannel channel : channels) {
      CheckBox box = new CheckBox(requireContext());
      box.setText(ChannelProviderUtils.getChannelDisplayName(requireContext(), channel));
      box.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
          ChannelProviderUtils.getChannelIconResId(requireContext(), channel.provider, true), 0);
      box.setChecked(contains(selected, channel.userChannelId));
      // Each change recomputes the select-all state. setChecked above runs before the listener is
      // attached, so the initial states don't trigger it.
      box.setOnCheckedChangeListener((b, checked) -> updateSelectAll());
      boxes.add(box);
      binding.container.addView(box);
    }
    updateSelectAll();
    return binding.getRoot();
  }

  private static boolean contains(long[] ids, long id) {
    if (ids != null) {
      for (long i : ids) {
        if (i == id) {
          return true;
        }
      }
    }
    return false;
  }

  private void updateSelectAll() {
    // Starts false for an empty list, so the select-all box is never checked with nothing to
    // select; for example, three boxes with one unchecked give false.
    boolean all = !boxes.isEmpty();
    for (CheckBox box : boxes) {
      all &= box.isChecked();
    }
    binding.selectCheckBox.setChecked(all);
  }

  /** The select-all box checks or clears every channel. */
  public void onSelectCheckBoxClick() {
    boolean checked = binding.selectCheckBox.isChecked();
    for (CheckBox box : boxes) {
      // Boxes whose state changes fire their listeners, which recompute the select-all state.
      box.setChecked(checked);
    }
  }

  /** Done: hands back the channels shown and the ones checked. */
  public void onActionButtonClick() {
    List<DsApiUserChannel> picked = new ArrayList<>();
    for (int i = 0; i < boxes.size(); i++) {
      if (boxes.get(i).isChecked()) {
        picked.add(channels.get(i));
      }
    }
    // The shown list goes back unchanged, so reopening the picker with these arrays as arguments
    // shows the same channels without a post lookup.
    Intent data = new Intent()
        .putExtra("BUNDLE_CONNECTED_CHANNEL_IDS", ChannelProviderUtils.toUserChannelIds(channels))
        .putExtra("BUNDLE_SELECTED_CHANNEL_IDS", ChannelProviderUtils.toUserChannelIds(picked));
    requireActivity().setResult(Activity.RESULT_OK, data);
    requireActivity().finish();
  }
}
