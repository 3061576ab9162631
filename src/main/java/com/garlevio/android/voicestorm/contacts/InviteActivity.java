/*
 * Shows the invite screen: InviteActivity adds InviteFragment to its container once, and the
 * fragment passes itself to an invite layout binding and exposes openInviteContacts and
 * shareInviteLink as its public actions. When the organization enables mobile apps, a short
 * download link is fetched on the app executor and shown in the layout. Sharing builds a share
 * intent around that link and records an analytics event.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ApiCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.android.voicestorm.analytics.EventInviteShare;
import com.garlevio.android.voicestorm.binding.InviteLayoutBinding;
import com.garlevio.android.voicestorm.util.EmailIntents;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;

public class InviteActivity extends HelperActivity {
    @Override
    protected int getTitleResId() {
        return R.string.title_activity_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When setup is skipped, the saved state is cleared before returning and no fragment is
        // added.
        if (getLifecycleHelper().shouldSkipSetup()) {
            if (savedInstanceState != null) {
                savedInstanceState.clear();
            }
            return;
        }
        // The tag lookup stops a recreated activity from adding a second fragment on top of the
        // restored one.
        if (getSupportFragmentManager().findFragmentByTag(InviteFragment.INVITE_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.container, new InviteFragment(), InviteFragment.INVITE_FRAGMENT_TAG).commit();
        }
    }

    public static class InviteFragment extends ProgressFragment {
        public static final String INVITE_FRAGMENT_TAG = InviteFragment.class.getName();

        /**
         * Set in onCreateView; the API callbacks and shareInviteLink read it.
         */
        InviteLayoutBinding binding;

        /**
         * Shows a loading message, then runs the invite-link request on the app executor. A
         * failure hides the share-link section, and a success shows it with the short URL.
         * onFinished posts hiding the progress to ApiCallback.mainHandler, so the message clears
         * whether the call succeeded, failed or was cancelled.
         */
        private void loadShortUrl() {
            showMessage(getString(R.string.progress_bar_loading), true);
            VoiceStormApp.getInstance().getTaskExecutor().execute(new ApiCallback<DsApiShortenUrl>(getContext()) {
                @Override
                public DsApiResponse<DsApiShortenUrl> performRequest() {
                    return OrgReportsApi.getInviteLink(DsApiEnums.InviteLinkTypeEnum.Downloads);
                }

                @Override
                protected void onFailure() {
                    binding.shareLinkLayout.setVisibility(View.GONE);
                }

                @Override
                protected void onSuccess() {
                    binding.shareLinkLayout.setVisibility(View.VISIBLE);
                    binding.shareLinkText.setText(getResponse().result.shortUrl);
                }

                @Override
                protected void onFinished(boolean cancelled) {
                    super.onFinished(cancelled);
                    ApiCallback.mainHandler.post(() -> hideProgress());
                }

                private void hideProgress() {
                    InviteFragment.this.showMessage(null, false);
                }
            });
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            binding = InviteLayoutBinding.inflate(getLayoutInflater());
            binding.setFragment(this);
            setContentView(binding.getRoot());
            // The link is requested only when mobile apps are enabled; otherwise its section stays
            // hidden and no request is made.
            if (ConfigManager.getInstance().getCommunitySettings().enableMobileApps) {
                loadShortUrl();
            } else {
                binding.shareLinkLayout.setVisibility(View.GONE);
            }
            return getRootView();
        }

        public void openInviteContacts() {
            ActivityLauncher.launch(getHelperActivity(), ActivityLauncher.NavigationTarget.InviteContacts);
        }

        public void shareInviteLink() {
            // The message body combines the user's first name, the organization's translated name
            // and the link text exactly as the view currently shows it. The analytics event is
            // tracked right after the share activity is started, with an empty second argument.
            final String orgTranslatedName = ConfigManager.getInstance().getOrganization().translatedName;

            startActivity(EmailIntents.createShareIntent(getHelperActivity(),
                    getString(R.string.share_app_link_subject, orgTranslatedName),
                    getString(R.string.share_app_link_message_body, DsApiSession.getInstance().getCurrentUser().firstName,
                            orgTranslatedName, binding.shareLinkText.getText().toString()),
                    true, true));
            Analytics.INSTANCE.track(new EventInviteShare(DsApiEnums.UserActivityReasonEnum.InvitationLink, ""));
        }
    }
}
