package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.View;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.BroadcastDetailBinding;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

/**
 * A member reads one broadcast (extra BroadcastId): BroadcastDetailView shows it, and its call to
 * action acknowledges it or opens the attached post.
 */
public class ViewBroadcastActivity extends HelperActivity implements BroadcastDetailView.BroadcastEventListener {
  private BroadcastDetailBinding detail;
  private ArticleBroadcast broadcast;

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_view_broadcast;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLifecycleHelper().shouldSkipSetup()) {
      return;
    }
    detail = BroadcastDetailBinding.inflate(getLayoutInflater(), binding.contentContainer, true);
    detail.getRoot().setVisibility(View.GONE);
    detail.broadcastDetailHeader.broadcastDetailView.setEventListener(this);
    fetchBroadcast();
  }

  private long getBroadcastId() {
    return getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0);
  }

  @CallbackKeep
  private void fetchBroadcast() {
    setProgressVisibility(View.VISIBLE);
    BroadcastComposeTaskFragment.getInstance(getSupportFragmentManager()).fetchBroadcast(getBroadcastId(), createCallback("onBroadcast"));
  }

  @CallbackKeep
  private void onBroadcast(DsApiResponse<DsApiBroadcastInfo> response) {
    setProgressVisibility(View.GONE);
    if (ApiResponses.isSuccess(response)) {
      show(response.result);
    } else {
      handleApiErrors(true, getString(R.string.view_broadcast_error_default), createCallback("fetchBroadcast"), response.error);
    }
  }

  private void show(DsApiBroadcastInfo info) {
    broadcast = ArticleBroadcast.create(this, info);
    DsApiImageInfo cover = broadcast.getImages() == null || broadcast.getImages().isEmpty()
        ? null : broadcast.getImages().values().iterator().next();
    detail.broadcastDetailHeader.broadcastDetailView.bindBroadcast(broadcast, new MediaInfo(cover, null, null));
    detail.getRoot().setVisibility(View.VISIBLE);
  }

  @Override
  public void onCtaClicked(View view) {
    if (broadcast.needsAcknowledgement()) {
      BroadcastComposeTaskFragment.getInstance(getSupportFragmentManager()).acknowledgeBroadcast(getBroadcastId(), createCallback("onAcknowledged"));
    } else if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
      openPost();
    }
  }

  @CallbackKeep
  private void onAcknowledged(DsApiResponse<DsApiBroadcastInfo> response) {
    if (ApiResponses.isSuccess(response)) {
      show(response.result);
    } else {
      handleApiErrors(true, getString(R.string.view_broadcast_error_default), null, response.error);
    }
  }

  @Override
  public void onAttachmentClicked(View view) {
    if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
      openPost();
    }
  }

  private void openPost() {
    BundleBuilder extras = BundleBuilder.create();
    extras.putString("com.garlevio.android.voicestorm.PostId", ((ArticleBroadcast.PostArticleBroadcast) broadcast).getPost().postId);
    ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.ViewPostFull, extras.build());
  }

  @Override
  public void onReactionSelected(View view, DsApiEnums.ProviderReactionTypeEnum reaction) {
  }
}
