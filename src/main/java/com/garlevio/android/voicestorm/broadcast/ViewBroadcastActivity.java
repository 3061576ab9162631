/*
 * Loads one broadcast through the task fragment and shows it once every part it needs has arrived.
 * onBroadcast decides whether a survey or newsletter must be fetched first, and each path ends in
 * show, which binds the detail view and reveals it. Failures go to onError, whose dialog offers
 * fetchBroadcast again. Call-to-action and attachment taps route through onCtaClicked and
 * openAttachment. Acknowledging rebinds the returned broadcast, and a survey answered with
 * RESULT_OK reloads everything. The broadcast field is first set by show, which is also what makes
 * the clickable detail view visible.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.binding.BroadcastDetailBinding;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsActivity;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

/**
 * A member reads one broadcast (extra BroadcastId): BroadcastDetailView shows it (a survey or
 * newsletter broadcast with its survey or newsletter, fetched first), and its call to action
 * acknowledges it or opens the attached post, newsletter or survey (read again once answered).
 */
public class ViewBroadcastActivity extends HelperActivity implements BroadcastDetailView.BroadcastEventListener {
  /**
   * Request code that marks the survey screen's result in onActivityResult.
   */
  private static final int REQUEST_SURVEY = 7201;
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
    // Stays hidden until show has a complete broadcast to bind, so a half-loaded screen never
    // appears.
    detail.getRoot().setVisibility(View.GONE);
    detail.broadcastDetailHeader.broadcastDetailView.setEventListener(this);
    fetchBroadcast();
  }

  private long getBroadcastId() {
    // An intent without the extra yields id 0.
    return getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0);
  }

  @CallbackKeep
  private void fetchBroadcast() {
    setProgressVisibility(View.VISIBLE);
    // The result comes back through the named callback onBroadcast; the progress indicator stays
    // on until show or onError hides it.
    BroadcastComposeTaskFragment.getInstance(getSupportFragmentManager()).fetchBroadcast(getBroadcastId(), createCallback("onBroadcast"));
  }

  @CallbackKeep
  private void onBroadcast(DsApiResponse<DsApiBroadcastInfo> response) {
    if (!ApiResponses.isSuccess(response)) {
      onError(response);
      return;
    }
    ArticleBroadcast article = ArticleBroadcast.create(this, response.result);
    BroadcastComposeTaskFragment tasks = BroadcastComposeTaskFragment.getInstance(getSupportFragmentManager());
    if (article instanceof ArticleBroadcast.SurveyBroadcast) {
      tasks.fetchSurvey(((ArticleBroadcast.SurveyBroadcast) article).getSurveyId(), createCallback("onSurvey").withArgs(article));
    } else if (article instanceof ArticleBroadcast.NewsletterBroadcast) {
      // Only the first newsletter id is fetched, and the broadcast id is sent along with it.
      tasks.fetchNewsletter(response.result.newsletterIds.get(0), getBroadcastId(), createCallback("onNewsletter").withArgs(article));
    } else {
      show(article);
    }
  }

  @CallbackKeep
  private void onSurvey(ArticleBroadcast.SurveyBroadcast article, DsApiResponse<DsApiSurveyWithAnswers> response) {
    if (ApiResponses.isSuccess(response)) {
      article.setSurvey(response.result);
      show(article);
    } else {
      onError(response);
    }
  }

  @CallbackKeep
  private void onNewsletter(ArticleBroadcast.NewsletterBroadcast article, DsApiResponse<DsApiNewsletter> response) {
    if (ApiResponses.isSuccess(response)) {
      article.bind(article.getBroadcastInfo(), response.result);
      show(article);
    } else {
      onError(response);
    }
  }

  private void onError(DsApiResponse<?> response) {
    setProgressVisibility(View.GONE);
    // Passing fetchBroadcast as the retry callback restarts the whole load, including any survey
    // or newsletter fetch.
    handleApiErrors(true, getString(R.string.view_broadcast_error_default), createCallback("fetchBroadcast"), response.error);
  }

  private void show(ArticleBroadcast article) {
    setProgressVisibility(View.GONE);
    broadcast = article;
    // The cover is the first value the images map's iteration yields; no images gives a null
    // cover.
    DsApiImageInfo cover = broadcast.getImages() == null || broadcast.getImages().isEmpty()
        ? null : broadcast.getImages().values().iterator().next();
    detail.broadcastDetailHeader.broadcastDetailView.bindBroadcast(broadcast, new MediaInfo(cover, null, null));
    detail.getRoot().setVisibility(View.VISIBLE);
  }

  @Override
  public void onCtaClicked(View view) {
    // A broadcast that still needs acknowledgement sends that call first; otherwise the call to
    // action acts like the attachment tap.
    if (broadcast.needsAcknowledgement()) {
      BroadcastComposeTaskFragment.getInstance(getSupportFragmentManager()).acknowledgeBroadcast(getBroadcastId(), createCallback("onAcknowledged"));
    } else {
      openAttachment();
    }
  }

  @CallbackKeep
  private void onAcknowledged(DsApiResponse<DsApiBroadcastInfo> response) {
    if (ApiResponses.isSuccess(response)) {
      broadcast.setBroadcastInfo(response.result);
      // Going through show again redraws the detail view with the broadcast info the acknowledge
      // call returned.
      show(broadcast);
    } else {
      // Unlike a load failure, this error offers no retry callback.
      handleApiErrors(true, getString(R.string.view_broadcast_error_default), null, response.error);
    }
  }

  @Override
  public void onAttachmentClicked(View view) {
    openAttachment();
  }

  private void openAttachment() {
    // A broadcast of none of these three kinds opens nothing.
    if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
      openPost();
    } else if (broadcast instanceof ArticleBroadcast.NewsletterBroadcast) {
      BundleBuilder extras = BundleBuilder.withString("BUNDLE_NEWSLETTER_ID", broadcast.getBroadcastInfo().newsletterIds.get(0));
      extras.putLong("com.garlevio.android.voicestorm.BroadcastId", getBroadcastId());
      ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.ViewNewsletter, extras.build());
    } else if (broadcast instanceof ArticleBroadcast.SurveyBroadcast) {
      startActivityForResult(new Intent(this, SurveyQuestionsActivity.class).putExtra(SurveyQuestionsFragment.EXTRA_SURVEY_ID,
          ((ArticleBroadcast.SurveyBroadcast) broadcast).getSurveyId()), REQUEST_SURVEY);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_SURVEY) {
      super.onActivityResult(requestCode, resultCode, data);
    } else if (resultCode == RESULT_OK) {
      // Only a RESULT_OK answer reloads the broadcast and its survey; any other result code leaves
      // the screen as it was.
      fetchBroadcast();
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
