/*
 * Receives callback-scheme links from outside the app as the launch intent's data, dispatches
 * them, and finishes at once without showing a screen. checkUri first offers the URI to a plugin
 * looked up by its scheme; otherwise it reads the target activity from the URI's authority, which
 * buildActivityUri put there when the outgoing URL was built. Channel targets go to
 * handleAddChannelUri, which pulls the result out of the query string behind a marker fragment;
 * the Login target goes to handleLoginCompletion. Both pass their result on to TargetCallback. If
 * nothing handles the link, onCreate opens the Main screen instead.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;

import com.garlevio.dsapi.v1.session.authholder.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Used to accept external social activities for different sub-activities.
 */
public class VoiceStormCallbackActivity extends AppCompatActivity {

    private static final String TAG = VoiceStormCallbackActivity.class.getName();
    /**
     * Read once when the class is initialised; checkUri accepts only URIs whose scheme equals this
     * value.
     */
    private static final String SCHEME = ApiConfig.getCallbackScheme();

    /**
     * SocialChannelLauncher uses this prefix as the base of the return URL it hands to the server.
     */
    public static final String CALLBACK_URL_PREFIX = SCHEME + "://";

    /**
     * Build a custom scheme callback url to include the target activity for returning to the correct activity.
     */
    public static Uri buildActivityUri(Uri uri, ActivityLauncher.NavigationTarget activity) {
        // Only the authority is replaced, so the target's enum name becomes the host part, for
        // example a bare prefix with AddChannel gives the prefix followed by AddChannel.
        return uri.buildUpon().authority(activity.name()).build();
    }

    /**
     * Parse the target activity from a callback URL
     */
    public static ActivityLauncher.NavigationTarget getActivityTypeFromUri(Uri uri) {
        String authority = uri.getAuthority();
        try {
            // valueOf is exact and case-sensitive, and it throws for a null or unknown authority,
            // so any such URI falls through to Main.
            return ActivityLauncher.NavigationTarget.valueOf(authority);
        } catch (Exception e) {
            Log.w(TAG, "getActivityTypeFromUri: no matching ActivityType found for " + authority);
        }
        return ActivityLauncher.NavigationTarget.Main;
    }

    public static boolean handleLoginCompletion(String uri) {
        return TargetCallback.invoke("handleLoginCompletion", uri);
    }

    public static boolean handleAddChannelUri(String uri, Activity activity, ActivityLauncher.NavigationTarget targetActivity) {
        boolean onSocial = false;
        String error = null;
        long socialUserChannelId = 0;
        // Without the marker none of the parsing runs, and onAddChannel is still invoked with
        // false, a null error and id 0.
        int startFragmentMarker = uri.indexOf("#VoiceStormSocialCallback");
        if (startFragmentMarker >= 0) {
            // the part after the marker holds the callback query parameters
            uri = uri.substring(startFragmentMarker + "#VoiceStormSocialCallback".length());
            // The remainder usually starts with '&'; removing it makes the first pair a normal
            // query parameter, for example "&userChannelId=42" becomes "userChannelId=42".
            if (!uri.isEmpty() && uri.charAt(0) == '&') {
                uri = uri.substring(1);
            }
            // A fixed http prefix is put in front so that Uri can split the remainder into query
            // parameters.
            Uri.Builder uriBuilder = Uri.parse("http://www.callback.example/callback?" + uri).buildUpon();
            Uri parsedUri = uriBuilder.build();
            error = parsedUri.getQueryParameter("error");
            if (error != null) {
                // keep only the first of the error messages
                Log.d(TAG, "parseAddChannelUri: " + error);
                HashMap<String, Object> parsed = null;
                try {
                    // The error value is expected to be a JSON object, and Gson maps a JSON array
                    // to a List, so {"messages":["Denied","Retry"]} leaves error as "Denied".
                    // Unparsable JSON, a missing "messages" key or an empty list all leave error
                    // null.
                    parsed = new Gson().fromJson(error, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                    // not parsable, no message
                }
                Object messagesObject = parsed != null ? parsed.get("messages") : null;
                if (messagesObject instanceof Iterable<?>) {
                    Iterator<?> it = ((Iterable<?>) messagesObject).iterator();
                    error = it.hasNext() ? it.next().toString() : null;
                } else {
                    error = null;
                }
                onSocial = false;
            } else {
                String userChannelId = parsedUri.getQueryParameter("userChannelId");
                if (userChannelId != null) {
                    // A value that is not a decimal long leaves the link unhandled, so the
                    // caller falls back to Main.
                    try {
                        socialUserChannelId = Long.parseLong(userChannelId);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "handleAddChannelUri: invalid userChannelId " + userChannelId);
                        return false;
                    }
                    onSocial = true;
                    error = null;
                }
            }
        }
        TextUtils.isEmpty(error);
        return TargetCallback.invoke("onAddChannel", onSocial, error, socialUserChannelId);
    }

    public boolean checkUri(Uri dataUri) {
        boolean handled = false;
        // A null URI and a foreign scheme both end here as not handled, so onCreate falls back to
        // Main.
        if (dataUri != null && SCHEME.equals(dataUri.getScheme())) {
            // A registered plugin takes precedence over routing by authority.
            if (tryHandleWithPlugin(dataUri)) {
                handled = true;
            } else {
                ActivityLauncher.NavigationTarget targetActivity = getActivityTypeFromUri(dataUri);
                switch (targetActivity) {
                    case Channels:
                    case AddChannel:
                    case SharePostV8:
                        handled = handleAddChannelUri(dataUri.toString(), this, targetActivity);
                        break;
                    case Login:
                        handled = handleLoginCompletion(dataUri.toString());
                        break;
                    default:
                        // Unsupported targets, including the Main fallback of
                        // getActivityTypeFromUri, leave handled false.
                        Log.w(TAG, "checkUri: unsupported activity: " + targetActivity);
                }
            }
        } else {
            Log.w(TAG, "checkUri: unknown scheme: " + (dataUri != null ? dataUri.getScheme() : "null"));
        }
        return handled;
    }

    public boolean tryHandleWithPlugin(Uri dataUri) {
        String scheme = dataUri.getScheme();
        String uri = dataUri.toString();
        // When called from checkUri, the scheme has already been matched, so the lookup key is
        // always SCHEME. Without a plugin the result is false.
        VoiceStormApp.Plugin viewer = VoiceStormApp.getInstance().getPluginManager().getPlugin(scheme);
        return viewer != null && viewer.handleUri(scheme, dataUri);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();
        Uri uri = launchIntent.getData();
        if (!checkUri(uri)) {
            ActivityLauncher.launch(this, ActivityLauncher.NavigationTarget.Main);
        }
        // Runs on every path, so the activity never stays on the back stack.
        finish();
    }
}
