/*
 * Static helpers for social channel providers. Each helper maps a provider string to
 * ChannelTypeEnum through toChannelType, which turns unknown names into None, and then tests it
 * against fixed sets. The class also finds user channels in the session profile, resolves channel
 * icon drawables by a naming convention and adds them to a layout, and decides which extra sharing
 * options a post may offer. Several methods read the DsApiSession profile or ConfigManager
 * singletons, so those must already be loaded when they are called.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ChannelProviderUtils {

    /**
     * Holds raw provider strings, not enum values, so "InApp" can be listed even though it is not
     * a ChannelTypeEnum name.
     */
    private static final Set<String> unsupportedProviders = Utilities.toSet(new String[]{
            "InApp",
            ChannelTypeEnum.GenericUrl.name(),
            ChannelTypeEnum.Bitly.name(),
            ChannelTypeEnum.GoogleContact.name(),
            ChannelTypeEnum.None.name(),
            ChannelTypeEnum.Office365.name(),
            ChannelTypeEnum.Pinterest.name(),
            ChannelTypeEnum.Posterous.name(),
            ChannelTypeEnum.SMS.name(),
            ChannelTypeEnum.Yelp.name()
    });

    /**
     * Null and empty providers count as unsupported, as do the listed names. The comparison is
     * exact and case-sensitive.
     */
    public static boolean isSupportedProvider(String provider) {
        return !TextUtils.isEmpty(provider) && !unsupportedProviders.contains(provider);
    }

    public static final Set<ChannelTypeEnum> mediaChannelTypes = Utilities.toSet(new ChannelTypeEnum[]{
            ChannelTypeEnum.Facebook, ChannelTypeEnum.FacebookPage, ChannelTypeEnum.LinkedIn,
            ChannelTypeEnum.LinkedInPage, ChannelTypeEnum.LinkedInGroup, ChannelTypeEnum.Twitter,
            ChannelTypeEnum.Instagram, ChannelTypeEnum.InstagramBusiness, ChannelTypeEnum.YouTube
    });

    /**
     * Queried by isImageOnlyChannel.
     */
    private static final List<ChannelTypeEnum> imageOnlyChannelTypes = Arrays.asList(
            ChannelTypeEnum.YouTube,
            ChannelTypeEnum.Instagram
    );

    /**
     * Queried by isDirectShareChannel.
     */
    private static final Set<ChannelTypeEnum> directShareChannelTypes = Utilities.toSet(new ChannelTypeEnum[]{
            ChannelTypeEnum.Facebook, ChannelTypeEnum.FacebookPage, ChannelTypeEnum.Twitter,
            ChannelTypeEnum.LinkedIn, ChannelTypeEnum.LinkedInPage, ChannelTypeEnum.LinkedInGroup
    });

    /**
     * Queried by isShareCapableChannel; it differs from the direct-share set by including
     * Instagram and YouTube and leaving out the LinkedIn types.
     */
    private static final List<ChannelTypeEnum> shareCapableChannelTypes = Arrays.asList(
            ChannelTypeEnum.Facebook,
            ChannelTypeEnum.FacebookPage,
            ChannelTypeEnum.Instagram,
            ChannelTypeEnum.Twitter,
            ChannelTypeEnum.YouTube
    );

    public static boolean isImageOnlyChannel(String provider) {
        return imageOnlyChannelTypes.contains(toChannelType(provider));
    }

    public static boolean isDirectShareChannel(String provider) {
        return isInChannelTypes(directShareChannelTypes, provider);
    }

    public static boolean isShareCapableChannel(String provider) {
        return isInChannelTypes(shareCapableChannelTypes, provider);
    }

    public static boolean isTwitterChannel(String provider) {
        return toChannelType(provider) == ChannelTypeEnum.Twitter;
    }

    public static boolean isInChannelTypes(Collection<ChannelTypeEnum> channelTypes, String provider) {
        return channelTypes.contains(toChannelType(provider));
    }

    /**
     * valueOf is case-sensitive, so "twitter" maps to None, and a null provider throws and also
     * maps to None. The set tests in this class therefore return false instead of throwing.
     */
    public static ChannelTypeEnum toChannelType(String provider) {
        try {
            return ChannelTypeEnum.valueOf(provider);
        } catch (Exception e) {
            return ChannelTypeEnum.None;
        }
    }

    public static DsApiUserChannel findUserChannel(long userChannelId) {
        DsApiUserChannel userChannel;
        // Requires a loaded session profile. The first channel with the id wins, and null means no
        // match.
        userChannel = findUserChannelById(DsApiSession.getInstance().getProfile().channels, userChannelId);
        return userChannel;
    }

    public static DsApiUserChannel findUserChannelById(List<DsApiUserChannel> userChannels, long userChannelId) {
        for (DsApiUserChannel userChannel : userChannels) {
            if (userChannel.userChannelId == userChannelId) {
                return userChannel;
            }
        }
        return null;
    }

    @DrawableRes
    public static int getChannelIconResId(Context context, String provider, boolean enabled) {
        // Returns 0 for unsupported providers. 0 is also what getIdentifier returns when no
        // drawable with the derived name exists.
        if (!isSupportedProvider(provider)) {
            return 0;
        }
        // the switch statement folds provider variants (e.g. LinkedIn, LinkedInNative, LinkedInGroup, LinkedInPage) to one icon
        String iconName = null;
        switch (toChannelType(provider)) {
            case LinkedIn:
            case LinkedInNative:
            case LinkedInGroup:
            case LinkedInPage:
                iconName = ChannelTypeEnum.LinkedIn.name();
                break;
            case FacebookNative:
                iconName = ChannelTypeEnum.Facebook.name();
                break;
            case TwitterNative:
                iconName = ChannelTypeEnum.Twitter.name();
                break;
            case FacebookPage:
                iconName = ChannelTypeEnum.FacebookPage.name();
                break;
            case XingNative:
                iconName = ChannelTypeEnum.Xing.name();
                break;
            case JivePlace:
                iconName = ChannelTypeEnum.Jive.name();
                break;
            case InstagramBusiness:
                iconName = ChannelTypeEnum.Instagram.name();
                break;
            case MobileShareSheet:
                iconName = ChannelTypeEnum.MobileShareSheet.name();
                break;
            default:
                // A name that is not an enum constant maps to None and lands here, so the raw
                // provider string is still tried as an icon name.
                iconName = provider;
        }
        // Locale.ROOT keeps lowercasing independent of the device language. For example,
        // LinkedInGroup with enabled false gives "channel_linkedin_disabled".
        iconName = "channel_" + iconName.toLowerCase(Locale.ROOT) + (enabled ? "" : "_disabled");
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * For Twitter, formats the display name with the twitter_user_name string.
     */
    public static String getChannelDisplayName(Context context, DsApiUserChannel userChannel) {
        if (isTwitterChannel(userChannel.provider)) {
            return context.getString(R.string.twitter_user_name, userChannel.displayName);
        }
        return userChannel.displayName;
    }

    public static String describeOtherSharingOption(DsApiOtherSharingOptionConfig otherSharingOptionConfig) {
        return "DsApiOtherSharingOptionConfig{" +
                "displayOrder=" + otherSharingOptionConfig.displayOrder +
                ", channelType='" + otherSharingOptionConfig.channelType + '\'' +
                ", appId='" + otherSharingOptionConfig.appId + '\'' +
                ", displayName='" + otherSharingOptionConfig.displayName + '\'' +
                ", shareUrlBase='" + otherSharingOptionConfig.shareUrlBase + '\'' +
                ", shareUrlParameters=" + otherSharingOptionConfig.shareUrlParameters +
                '}';
    }

    @NonNull
    public static List<DsApiOtherSharingOptionConfig> getOtherSharingOptions(DsApiPost post) {
        // The config list is copied because the loop below removes entries.
        List<DsApiOtherSharingOptionConfig> optionConfigs = new ArrayList<>(ConfigManager.getInstance().getOtherSharingOptionConfigs());
        // Ascending displayOrder. Collections.sort is stable, so options with equal order keep
        // their config order.
        Collections.sort(optionConfigs, (first, second) -> Integer.compare(first.displayOrder, second.displayOrder));
        Iterator<DsApiOtherSharingOptionConfig> iterator = optionConfigs.iterator();
        while (iterator.hasNext()) {
            DsApiOtherSharingOptionConfig optionConfig = iterator.next();
            // isOtherOptionEnabled throws IllegalStateException for a channel type outside its
            // switch, and that exception propagates out of this method.
            boolean enabled = isOtherOptionEnabled(optionConfig, post);
            Log.d("ChannelTypeHelper", "getOtherSharingOptions: " + ChannelProviderUtils.describeOtherSharingOption(optionConfig) + ": " + (enabled ? "enabled" : "disabled"));
            if (!enabled) {
                iterator.remove();
            }
        }
        return optionConfigs;
    }

    public static String getProviderDisplayName(long userChannelId) {
        String providerDisplayName = null;
        List<DsApiUserChannel> channels = DsApiSession.getInstance().getProfile().channels;
        // The bounds check also rejects a negative index returned when the id is not found. The
        // result stays null if the channel or its provider config is missing.
        int index = ChannelTaskFragment.indexOfUserChannel(channels, userChannelId);
        if (index >= 0 && index < channels.size()) {
            DsApiUserChannel channel = channels.get(index);
            if (channel != null) {
                DsApiProvider provider = ConfigManager.getInstance().getProviders().get(channel.provider);
                if (provider != null) {
                    providerDisplayName = provider.displayName;
                }
            }
        }
        return providerDisplayName;
    }

    public static List<String> getCommentProviders(List<DsApiPostCommentChannel> postCommentChannels) {
        if (postCommentChannels == null) {
            return Collections.emptyList();
        }
        // The TreeSet removes duplicates and sorts names alphabetically, for example Twitter,
        // Facebook, Twitter becomes Facebook, Twitter. Empty providers are skipped.
        Set<String> providers = new TreeSet<>();
        for (DsApiPostCommentChannel channel : postCommentChannels) {
            if (!TextUtils.isEmpty(channel.provider)) {
                providers.add(channel.provider);
            }
        }
        return new ArrayList<>(providers);
    }

    public static List<String> getUserChannelProviders(List<DsApiUserChannel> userChannels) {
        if (userChannels == null) {
            return Collections.emptyList();
        }
        // Same dedup and sort as getCommentProviders, applied to user channels.
        Set<String> providers = new TreeSet<>();
        for (DsApiUserChannel channel : userChannels) {
            if (!TextUtils.isEmpty(channel.provider)) {
                providers.add(channel.provider);
            }
        }
        return new ArrayList<>(providers);
    }

    public static String getTwitterDisplayName(DsApiPostCommentChannel commentChannel) {
        // Returns null for every provider except exactly "Twitter".
        if (isTwitterChannel(commentChannel.provider)) {
            return commentChannel.displayName;
        }
        return null;
    }

    public static String getTwitterDisplayName(DsApiUserChannel commentChannel) {
        if (isTwitterChannel(commentChannel.provider)) {
            return commentChannel.displayName;
        }
        return null;
    }

    public static boolean isSharedTo(@NonNull ChannelTypeEnum providerType, @NonNull DsApiPost post) {
        // Iterates directShares without a null check, so callers check hasDirectShares first. The
        // match is on the exact enum name.
        for (DsApiDirectShare directShare: post.directShares) {
            if (providerType.name().equals(directShare.provider)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDirectShares(@NonNull DsApiPost post) {
        return post.directShares != null && !post.directShares.isEmpty();
    }

    @NonNull
    public static List<DsApiUserChannel> toUserChannels(@Nullable long[] userChannelIds) {
        // Ids not found in the profile are dropped silently, so the list can be shorter than the
        // array. Input order is kept.
        List<DsApiUserChannel> userChannels = new ArrayList<>();
        if (userChannelIds != null) {
            for (long userChannelId : userChannelIds) {
                DsApiUserChannel userChannel = findUserChannel(userChannelId);
                if (userChannel != null) {
                    userChannels.add(userChannel);
                }
            }
        }
        return userChannels;
    }

    @NonNull
    public static long[] toUserChannelIds(@Nullable List<DsApiUserChannel> userChannels) {
        long[] userChannelIds;
        if (userChannels != null) {
            userChannelIds = new long[userChannels.size()];
            for (int i = 0; i < userChannels.size(); i++) {
                userChannelIds[i] = userChannels.get(i).userChannelId;
            }
        } else {
            // Never returns null, so callers can use the length directly.
            userChannelIds = new long[0];
        }
        return userChannelIds;
    }

    /**
     * Short descriptions of the user channels for logging, null below API 24.
     */
    public static List<String> describeUserChannels(@Nullable List<DsApiUserChannel> userChannels) {
        if (userChannels == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return userChannels.stream()
                    .map(channel -> channel.provider + ":\"" + channel.displayName + "\""
                            + (channel.sharingDefault ? ", default" : "")
                            + (channel.authRequired ? ", AUTH required" : ""))
                    .collect(Collectors.toList());
        }
        return null;
    }

    public static boolean isProviderConfigured(ChannelTypeEnum providerType) {
        try {
            Map<String, DsApiProvider> providers = ConfigManager.getInstance().getProviders();
            // Any failure, such as config not yet loaded, is printed and reported as not
            // configured.
            return (providers.get(providerType.name()) != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFacebookProvider(String provider) {
        return Utilities.objectEquals(PostUtils.getBaseProvider(provider), ChannelTypeEnum.Facebook.name());
    }

    public static boolean isFacebookAppInstalled() {
        boolean installed = false;
        try {
            // Counts as installed only if the package exists and is enabled. NameNotFoundException
            // means not installed.
            ApplicationInfo info = VoiceStormApp.getInstance().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // app is not installed
        }
        return installed;
    }

    private static boolean isFacebookShareAvailable(@NonNull DsApiPost post) {
        // Posts restricted to sharing images are never offered Facebook sharing.
        if (post.shareImagesOnly) {
            return false;
        }
        // if post has been shared via some other means, you are no longer allowed to share it via Facebook
        if (hasDirectShares(post) && !isSharedTo(ChannelTypeEnum.FacebookNative, post)) {
            return false;
        }
        return hasFacebookAppId() || ChannelProviderUtils.isFacebookAppInstalled();
    }

    public static boolean isFacebookPage(String provider) {
        return toChannelType(provider) == ChannelTypeEnum.FacebookPage;
    }

    public static boolean hasFacebookAppId() {
        return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
    }

    public static boolean isLinkedInChannel(String provider) {
        // Only the exact LinkedIn type matches, not the page, group or native variants that
        // getChannelIconResId folds together.
        return ChannelProviderUtils.toChannelType(provider) == ChannelTypeEnum.LinkedIn;
    }

    public static boolean isOtherOptionEnabled(@NonNull DsApiOtherSharingOptionConfig otherOption, @NonNull DsApiPost post) {
        // Computed once because several cases combine it with app settings.
        boolean alreadyShared = ChannelProviderUtils.hasDirectShares(post);
        ChannelTypeEnum channelType = otherOption.getChannelType();
        // cases are ChannelTypeEnum ordinals
        switch (channelType.ordinal()) {
            case 56:
                return ChannelProviderUtils.isFacebookShareAvailable(post);
            case 16:
                return !post.shareImagesOnly && ConfigManager.getInstance().getCommunitySettings().enableShareByEmail && !alreadyShared;
            case 62:
                return ConfigManager.getInstance().getCommunitySettings().enableNativeMobileSharing && !alreadyShared;
            case 57:
            case 61:
            case 63:
                // These types stay enabled when nothing has been shared yet, or when the post was
                // already shared to this same type. Short-circuiting means isSharedTo runs only
                // when directShares is non-empty.
                return (!alreadyShared || ChannelProviderUtils.isSharedTo(channelType, post));
            case 41:
                return !post.shareImagesOnly && ConfigManager.getInstance().getCommunitySettings().showPostShareLinks && !alreadyShared;
            default:
                // Any channel type the config supplies outside these cases aborts
                // getOtherSharingOptions.
                throw new IllegalStateException("Unexpected value: " + channelType);
        }
    }

    public static ImageView addChannelIcon(Context context, ViewGroup container, final String providerName, boolean enabled, float spacingDp) {
        int iconResId = getChannelIconResId(context, providerName, enabled);
        if (iconResId != 0) {
            Drawable drawable = Utilities.getDrawable(context, iconResId);
            if (drawable != null) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Only icons after the first get a start margin, so the row begins flush and icons
                // are separated by spacingDp.
                if (container.getChildCount() > 0) {
                    layoutParams.setMarginStart(Utilities.dpToPx(context, spacingDp));
                }
                // With MATCH_PARENT height and WRAP_CONTENT width, adjustViewBounds lets the width
                // follow the drawable's aspect ratio.
                imageView.setAdjustViewBounds(true);
                imageView.setImageDrawable(drawable);
                imageView.setContentDescription(providerName);
                container.addView(imageView, layoutParams);
                return imageView;
            } else {
                Log.w("ChannelTypeHelper", "addIcon: no drawable");
            }
        } else {
            Log.w("ChannelTypeHelper", "addIcon: resId is 0");
        }
        // Null means nothing was added, either because no resource matched or because the drawable
        // could not be loaded.
        return null;
    }

    public static void addChannelIcons(Context context, ViewGroup container, List<String> providers, boolean actionBar) {
        int providerCount = providers.size();
        for (int i = 0; i < providerCount; i++) {
            String provider = providers.get(i);
            // The actionBar flag is passed as the enabled argument, so false selects the
            // "_disabled" drawables. Icons are spaced 8 dp apart, and providers without an icon
            // are skipped.
            addChannelIcon(context, container, provider, actionBar, 8);
        }
    }

}
