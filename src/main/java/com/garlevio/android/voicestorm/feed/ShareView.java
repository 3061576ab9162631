/*
 * Share prompt for one post. onFinishInflate, which the framework calls after XML inflation, wires
 * the four share buttons, so they must already be children by then. bindPost hides the whole view
 * unless the post is shareable and the community's enhanced sharing flow is on. Otherwise it sets
 * the prompt by share points and shows the Twitter, LinkedIn and Facebook containers according to
 * ConfigManager. Clicks go, with this view, to the ShareListener from setCallback and are dropped
 * when none is set.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dscore.ui.components.DsTextView;

public class ShareView extends LinearLayout {

    private ShareListener listener;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * A channel counts only when a provider is registered under that name and its canShare flag is
     * set; a missing provider gives false.
     */
    private boolean canShare(@NonNull String channelName) {
        DsApiProvider provider = ConfigManager.getInstance().getProviders().get(channelName);
        return provider != null && provider.canShare;
    }

    /**
     * Facebook uses a different source: true when any other-sharing option has the FacebookNative
     * channel type, whatever the providers map holds.
     */
    private boolean hasFacebook() {
        for (DsApiOtherSharingOptionConfig config : ConfigManager.getInstance().getOtherSharingOptionConfigs()) {
            if (config.getChannelType() == DsApiEnums.ChannelTypeEnum.FacebookNative) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLinkedIn() {
        return canShare(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private boolean hasTwitter() {
        return canShare(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    /**
     * Each click handler passes this ShareView rather than the tapped button, and does nothing
     * without a listener.
     */
    private void onTwitterButtonClick(View view) {
        if (listener != null) {
            listener.onTwitterClick(this);
        }
    }

    private void onLinkedInButtonClick(View view) {
        if (listener != null) {
            listener.onLinkedInClick(this);
        }
    }

    private void onFacebookButtonClick(View view) {
        if (listener != null) {
            listener.onFacebookClick(this);
        }
    }

    private void onShareAllButtonClick(View view) {
        if (listener != null) {
            listener.onShareAllClick(this);
        }
    }

    /**
     * Needs both PostUtils.isShareable and enhancedSharingFlow; returning early skips all the
     * lookups below.
     */
    public void bindPost(@NonNull DsApiPost post) {
        if (!PostUtils.isShareable(post) || !ConfigManager.getInstance().getCommunitySettings().enhancedSharingFlow) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        TextView shareTextView = (DsTextView) findViewById(R.id.share_text);
        TextView sharePointsView = (DsTextView) findViewById(R.id.share_points);

        // Zero points switches to the no-points prompt and hides the points label; any other
        // value, negative included, is formatted into post_share_pts.
        if (post.sharePoints == 0) {
            shareTextView.setText(R.string.post_share_without_points);
            sharePointsView.setVisibility(GONE);
        } else {
            shareTextView.setText(R.string.post_share_with_points);
            sharePointsView.setVisibility(VISIBLE);
            sharePointsView.setText(getContext().getString(R.string.post_share_pts, post.sharePoints));
        }

        ((LinearLayout) findViewById(R.id.share_twitter_container)).setVisibility(hasTwitter() ? VISIBLE : GONE);
        ((LinearLayout) findViewById(R.id.share_linkedin_container)).setVisibility(MediaLayoutHelper.isLinkedInBlocked(post) || !hasLinkedIn() ? GONE : VISIBLE);
        ((LinearLayout) findViewById(R.id.share_facebook_container)).setVisibility(hasFacebook() ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        // The buttons are looked up once, after the children exist; each cast requires the
        // matching id to be an ImageButton.
        super.onFinishInflate();

        ((ImageButton) findViewById(R.id.share_twitter_button)).setOnClickListener(v -> onTwitterButtonClick(v));

        ((ImageButton) findViewById(R.id.share_linkedin_button)).setOnClickListener(v -> onLinkedInButtonClick(v));

        ((ImageButton) findViewById(R.id.share_facebook_button)).setOnClickListener(v -> onFacebookButtonClick(v));

        ((ImageButton) findViewById(R.id.share_all_button)).setOnClickListener(v -> onShareAllButtonClick(v));
    }

    /**
     * Null clears the listener, after which taps are ignored.
     */
    public void setCallback(@Nullable ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the ShareView whose button was tapped.
     */
    public interface ShareListener {
        void onLinkedInClick(@NonNull ShareView view);

        void onTwitterClick(@NonNull ShareView view);

        void onFacebookClick(@NonNull ShareView view);

        void onShareAllClick(@NonNull ShareView view);
    }
}
