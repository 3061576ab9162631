/*
 * Builds the server URL that starts adding a social channel and opens it in a Custom Tab. The
 * return URL is the callback prefix with this launcher's activityType as its authority. When the
 * server redirects there, VoiceStormCallbackActivity reads that authority to route the result to
 * the add-channel handling. The Activity and CustomTabHelper passed to the constructor are the
 * ones used to launch the tab.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.util.BitmapTransforms;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;

public class SocialChannelLauncher implements AddChannelActivity.AddChannelCallbacks {

    private Activity activity;
    private CustomTabHelper tabsLauncher;
    private ActivityLauncher.NavigationTarget activityType;

    public SocialChannelLauncher(ActivityLauncher.NavigationTarget activityType, CustomTabHelper tabsLauncher, Activity activity) {
        this.tabsLauncher = tabsLauncher;
        this.activityType = activityType;
        this.activity = activity;
    }

    @Override
    public String buildAddChannelUrl(String provider) {
        String scheme = VoiceStormCallbackActivity.CALLBACK_URL_PREFIX;
        // For example, with activityType AddChannel the return URL becomes the scheme prefix
        // followed by AddChannel.
        scheme = VoiceStormCallbackActivity.buildActivityUri(Uri.parse(scheme), activityType).toString();
        String accessToken = DsApiSession.getInstance().getAccessToken();
        String url = "%s/Api/MobileSocialPopup?source=Android&channel=%s&disposition=AddChannel&accessToken=%s&returnUrl=%s";
        // The placeholders are filled in order with the base URL, provider, the session's current
        // access token and the return URL.
        String addChannelUrl = String.format(url, ConfigManager.getInstance().getBaseUrl(), provider, accessToken, scheme);
        return addChannelUrl;
    }

    @Override
    public void openAddChannelUrl(String addChannelUrl) {
        // The tab toolbar uses the app's primary color, and a back-arrow bitmap replaces the close
        // button.
        CustomTabsIntent customTabsIntent = tabsLauncher.createIntentBuilder().setToolbarColor(VoiceStormApp.getPrimaryColor()).
                setCloseButtonIcon(BitmapTransforms.getBitmapFromDrawable(activity, R.drawable.ic_arrow_back)).build();
        tabsLauncher.launchUrl(activity, customTabsIntent, addChannelUrl);
    }

}
