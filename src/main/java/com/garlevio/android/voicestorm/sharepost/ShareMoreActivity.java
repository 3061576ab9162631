/*
 * Loads the post named in the intent, asks ChannelProviderUtils for the sharing options that apply
 * to it, and adds a vertical list of item_share_more rows to the container. A tap on a row passes
 * its option to share. share maps the option's channel type onto one method of the
 * SharePostTaskFragment returned by getInstance. Only the Facebook path reports back, and it shows
 * a dialog when nothing could be opened.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.ShareMoreBindingBase;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * The other ways to share a post (NavigationTarget.ShareMore, extra PostId): one row per option
 * the community offers and the post allows; a tap shares that way.
 */
public class ShareMoreActivity extends HelperActivity {
  /**
   * Set in onCreate and read by share each time a row is tapped.
   */
  private DsApiPost post;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    setTitle(R.string.share_more);
    post = PostRepository.getPost(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
    LinearLayout list = new LinearLayout(this);
    list.setOrientation(LinearLayout.VERTICAL);
    for (DsApiOtherSharingOptionConfig option : ChannelProviderUtils.getOtherSharingOptions(post)) {
      ShareMoreBindingBase row = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_share_more, list, false);
      row.icon.setImageResource(ChannelProviderUtils.getChannelIconResId(this, option.channelType, true));
      row.text.setText(option.displayName);
      row.getRoot().setOnClickListener(v -> share(option));
      list.addView(row.getRoot());
    }
    ((ViewGroup) findViewById(R.id.container)).addView(list);
  }

  private void share(DsApiOtherSharingOptionConfig option) {
    SharePostTaskFragment task = SharePostTaskFragment.getInstance(getSupportFragmentManager());
    // Twitter, LinkedIn and Xing give no result back. Any channel type not listed here falls
    // through to the system share sheet.
    switch (option.getChannelType()) {
      case FacebookNative:
        // createCallback names the method by string, so onFacebookShared must keep that name and
        // its (boolean, String) parameters.
        task.shareOnFacebook(post, createCallback("onFacebookShared"));
        break;
      case TwitterNative:
        task.shareOnTwitter(post);
        break;
      case LinkedInNative:
        task.shareOnLinkedIn(post);
        break;
      case XingNative:
        task.shareOnXing(post);
        break;
      case Email:
        task.shareByEmail(post);
        break;
      case CopyLink:
        task.copyLink(post);
        break;
      default:
        task.shareMore(post);
        break;
    }
  }

  @CallbackKeep
  private void onFacebookShared(boolean opened, String error) {
    // opened is false when no matching option config, installed app or share URL was found. error
    // then holds the default share failure text.
    if (!opened) {
      GenericDialogFragment.showMessageDialog(this, error, true);
    }
  }
}
