/*
 * Turns incoming push payloads into system notifications and, when the user is logged in, triggers
 * a refresh of the stored notification list. onMessageReceived parses the "data" entry of the message map as a
 * JSON object of strings and passes it to a shared PushNotificationBuilder, whose populate must
 * run before buildNotification. The builder tries a fixed chain of type handlers, each of which
 * fills the message's own Intent for MainActivity with extras; the static helpers here read those same
 * extra keys back from an Intent or Bundle. After posting, a compliance check decides whether
 * NotificationSyncTask runs now or is handed to the compliance screen.
 */
package com.garlevio.android.voicestorm.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.messaging.ChatRelayManager;
import com.garlevio.android.voicestorm.logging.DebugLogger;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.submit.ResultCallback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.OrgReportsApi;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DsApiFcmListenerService extends FirebaseMessagingService {

    /**
     * Log tag is the fully qualified class name, used by the warnings in parseNotificationId,
     * handleMention and parseDataMap.
     */
    private static final String TAG = DsApiFcmListenerService.class.getName();

    /**
     * Shared by every message and every service instance: onMessageReceived creates it on the first message and
     * afterwards repopulates it in place rather than recreating it.
     */
    static PushNotificationBuilder notificationBuilder;
    /**
     * Decoded once by loadLargeIcon and then reused for every notification.
     */
    static Bitmap largeIcon;

    /**
     * Refresh job for the notification list, made Serializable so that onMessageReceived can put it into a Bundle
     * as the compliance screen's success task.
     */
    public static class NotificationSyncTask implements Runnable, Serializable {
        /**
         * Eager singleton; the class holds no fields, so an instance rebuilt from a Bundle behaves
         * the same as this one.
         */
        private final static NotificationSyncTask INSTANCE = new NotificationSyncTask();

        public static NotificationSyncTask getInstance() {
            return INSTANCE;
        }

        @Override
        public void run() {
            // run itself fetches nothing; the work is handed to the app's task executor as a
            // ResultCallback and happens when the executor runs it.
            VoiceStormApp.getInstance().getTaskExecutor().execute(new ResultCallback() {
                @Override
                public void run() {
                    // Only notifications in state New are requested, plus the summary. Both are
                    // stored in PostRepository before the updated flag is raised, so a reader that
                    // sees the flag finds the new data already in place.
                    PostRepository.setNotifications(OrgReportsApi.getNotifications(null,
                            Collections.singletonList(DsApiEnums.UserNotificationState.New)));
                    PostRepository.setNotificationSummary(OrgReportsApi.getNotificationSummary(null));

                    PostRepository.setNotificationsUpdated(true);
                }
            });
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the "data" entry of this map is used; a null map, an empty map or a map without
        // that key ends the method without posting anything.
        Map<String, String> receivedMap = remoteMessage.getData();

        // Check if message contains a data payload.
        if (receivedMap != null && !receivedMap.isEmpty()) {

            // If extra contains data
            if (receivedMap.containsKey("data")) {

                // Every failure from parsing through launching is caught below, so a bad payload,
                // such as a non-numeric contentType or Category destinationId, only prints a stack
                // trace and drops that message.
                try {

                    // parseDataMap returns null for a missing, empty or non-JSON string, which
                    // ends handling here.
                    Map<String, String> data = parseDataMap(receivedMap.get("data"));
                    //extract the extra values
                    if (data == null) return;

                    // Built lazily here inside the running service because its Intent field needs
                    // the service's application context at construction.
                    if (notificationBuilder == null)
                        notificationBuilder = new PushNotificationBuilder();
                    // populate must come before buildNotification, since every handler in the
                    // chain reads the fields and the Intent that it fills.
                    notificationBuilder.populate(data);

                    Notification notification = notificationBuilder.buildNotification();
                    // null means either no handler accepted the payload or a chat message arrived
                    // while the app was in the foreground; in both cases nothing is posted and the
                    // sync below is skipped too.
                    if (notification == null) return;

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Called on every message before notify so that the channel id used by
                    // buildNotification exists on API 26 and above; creating a channel with an id
                    // that already exists does not add a second one.
                    createNotificationChannel(notificationManager);
                    // The same id from getNotificationId is also the PendingIntent request code
                    // and the group key, so a later message with the same appNotifyId replaces
                    // this notification instead of adding another.
                    notificationManager.notify(notificationBuilder.getNotificationId(), notification);

                    // Schedule immediate sync with server, if logged in
                    SessionManager sessionManager = SessionManager.getInstance(this);
                    // Without a logged-in session the notification is still shown, but no
                    // compliance check or sync happens.
                    if (sessionManager.isLoggedIn()) {
                        DsApiResponse tosResponse = ApiResponses.checkCompliance();
                        if (ApiResponses.isSuccess(tosResponse)) {
                            // On success the refresh is queued at once through the submit manager.
                            NotificationSyncTask.getInstance().run();
                        } else if (ErrorMessages.isMemberUsageComplianceError(tosResponse.error)) {
                            // Start member usage compliance activity
                            Context context = getApplicationContext();
                            // A compliance error instead opens the compliance screen with the sync
                            // task attached as EXTRA_SUCCESS_TASK rather than running it now; any
                            // other error skips both.
                            ActivityLauncher.NavigationTarget navigationTarget = ActivityLauncher.NavigationTarget.MemberUsageCompliance;
                            BundleBuilder bundle = BundleBuilder.create();
                            bundle.putSerializable(MUCActivity.EXTRA_SUCCESS_TASK, NotificationSyncTask.getInstance());
                            // The compliance error's data is passed on as text under the Data
                            // extra.
                            bundle.putString("com.garlevio.android.voicestorm.Data", tosResponse.error.data.toString());
                            // FLAG_ACTIVITY_NEW_TASK is required because this launch starts from a
                            // service context, not from an activity.
                            ActivityLauncher.launch(context, navigationTarget, bundle.build(), Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions are only printed and nothing is retried, so the message is simply
                    // not shown.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Case-insensitive, so "navigation" and "NAVIGATION" both match; because the literal is the
     * receiver, a null value returns false instead of throwing, as in the other is*Type checks.
     */
    public static boolean isNavigationType(String value) {
        return "Navigation".equalsIgnoreCase(value);
    }

    public static boolean isConversationType(String value) {
        return "Conversation".equalsIgnoreCase(value);
    }

    public static boolean isLiveStreamType(String value) {
        return "LiveStream".equalsIgnoreCase(value);
    }

    public static boolean isAwardType(String value) {
        // Three payload types share the award handling: "AwardEarned", "AwardAvailable" and
        // "Workflow" all lead handleAward to set ActivityType "AWARD".
        return "AwardEarned".equalsIgnoreCase(value) || "AwardAvailable".equalsIgnoreCase(value) || "Workflow".equalsIgnoreCase(value);
    }

    public static boolean isLiveStreamIntent(Intent intent) {
        // Reads the NotificationType extra that populate writes, or that handleUnknown overwrites
        // with "Unknown".
        String value = intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
        return isLiveStreamType(value);
    }

    public static boolean isNavigationIntent(Intent intent) {
        String value = intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
        return isNavigationType(value);
    }

    public static boolean hasNotificationId(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // getLong yields 0 for a missing key, so a missing, zero or negative id all give
            // false, as do a null intent or null extras. A payload whose appNotifyId failed to
            // parse still stores 1 and passes.
            return extras != null && extras.getLong("com.garlevio.android.voicestorm.NotificationId") > 0;
        }
        return false;
    }

    // Maps the activity type stored in the bundle to the screen to open
    public static ActivityLauncher.NavigationTarget getNavigationTarget(Bundle bundle) {
        // A null bundle gives null; a missing ActivityType defaults to "NOTIFICATION", and that
        // value or any unlisted one falls to Notifications. The cases match what the builder's
        // handlers write: handleLiveStream writes "LIVESTREAM", which opens the same ViewPostFull
        // target as "POSTDETAILS", and handleAward's "AWARD" opens Profile.
        if (bundle == null) return null;

        String activityType = bundle.getString("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
        switch (activityType) {
            case "MESSAGING":
                return ActivityLauncher.NavigationTarget.Messaging;
            case "POSTDETAILS":
            case "LIVESTREAM":
                return ActivityLauncher.NavigationTarget.ViewPostFull;
            case "FEED":
                return ActivityLauncher.NavigationTarget.Feed;
            case "CUSTOMPAGE":
                return ActivityLauncher.NavigationTarget.CustomPage;
            case "AWARD":
                return ActivityLauncher.NavigationTarget.Profile;
            default:
                return ActivityLauncher.NavigationTarget.Notifications;
        }
    }

    private void createNotificationChannel(NotificationManager notificationManager) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = getString(R.string.notification_channel_name);
            // Once a channel exists the system keeps its importance, so changing this constant
            // affects only installs where the channel has not yet been created.
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            // This id must stay identical to the one given to NotificationCompat.Builder in
            // buildNotification, or notifications would target a channel that was never created.
            NotificationChannel notificationChannel = new NotificationChannel("com.dsg.mobile.dsgconnect.notificationChannelId", name, importance);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }

    // This builds Notification object and the Notification's PendingIntent,
    // given a received message from FCM.
    private class PushNotificationBuilder {
        /**
         * As an inner class the builder calls the service's getApplicationContext, getString and
         * getResources; since it lives in a static field, these always come from the service
         * instance that first created it. data holds the parsed payload, and populate extracts the
         * other fields from it for the handlers to read.
         */
        Map<String, String> data;
        Integer contentType;
        long notificationId;
        String title;
        String articleId;
        String sphereId;
        String type;
        String userId;
        int titleResId;
        /**
         * Built anew for each message, so no extra of an earlier push leaks into this one;
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward by clearing the
         * activities above it.
         */
        Intent intent;

        public void populate(Map<String, String> data) {
            this.data = data;
            this.intent = new Intent(DsApiFcmListenerService.this.getApplicationContext(), MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.contentType = null;
            this.title = data.get("title");
            this.sphereId = data.get("sId");
            this.userId = data.get("userId");
            this.articleId = data.get("articleId");
            // parseNotificationId reads the data field, so this.data must be assigned first.
            this.notificationId = parseNotificationId();
            this.type = data.get("type");
            String contentTypeString = data.get("contentType");
            if (!TextUtils.isEmpty(contentTypeString)) {
                // Integer.parseInt throws on a non-numeric value, which leaves populate before any
                // extras are set; the exception is caught in o.
                contentType = Integer.parseInt(contentTypeString);
            }
            // Blank or placeholder ids become null, so handleMention and handleLiveStream, which
            // test articleId, treat them as absent.
            if (TextUtils.isEmpty(articleId) || articleId.equals("00000000-0000-0000-0000-000000000000")) {
                articleId = null;
            }

            // These common extras go in before any type handler runs. The boxed contentType picks
            // the Serializable overload of putExtra, so a missing value is stored as null instead
            // of being unboxed.
            intent.putExtra("com.garlevio.android.voicestorm.NotificationId", notificationId)
                    .putExtra("com.garlevio.android.voicestorm.NotificationType", type)
                    .putExtra("com.garlevio.android.voicestorm.SphereId", sphereId)
                    .putExtra("com.garlevio.android.voicestorm.UserId", userId)
                    .putExtra("com.garlevio.android.voicestorm.Title", title)
                    .putExtra("com.garlevio.android.voicestorm.NotificationContentType", contentType);
        }

        public PushNotificationBuilder() {
        }

        public Notification buildNotification() {
            boolean isChatNotification = false;
            // The first handler that returns true sets titleResId and its own extras and stops the
            // rest, so one payload is handled by exactly one handler. isChatNotification is
            // assigned inside the chain, so it is true only when handleConversation ran and
            // matched; for example, a "Conversation" payload gets false from the four handlers
            // above and stops there.
            boolean validNotification =
                    handleUsageLapse() ||
                    handleArticle() ||
                    handleMention() ||
                    handleActivityShare() ||
                    (isChatNotification = handleConversation()) ||
                    handlePostAutoNotification() ||
                    handleLiveStream() ||
                    handleNavigation() ||
                    handleMilestone() ||
                    handleAward() ||
                    handleUnknown();

            if (!validNotification) return null;
            if (isChatNotification) {
                // Chat notifications are not shown here; restart the relay if it is not running
                if (VoiceStormApp.getInstance().isInForeground()) {
                    // In the foreground a chat message is never posted; the relay is restarted and
                    // the event logged only when the relay is reported as stopped and an API
                    // session exists. In the background a chat payload falls through and is posted
                    // like any other.
                    if (!DebugLogger.getInstance().isRelayRunning() && DsApiSession.getInstance().isLoggedIn()) {
                        ChatRelayManager.getInstance().start();
                        String msg = "Chat Push Notification Received. But Relay is not running.";
                        DebugLogger.getInstance().log(msg);
                    }

                    return null;
                }
            }

            int id = getNotificationId();

            // Using the notification id as request code gives notifications with different ids
            // separate PendingIntents; a repeated id takes this message's extras (API 31+ needs
            // the mutability flag).
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    DsApiFcmListenerService.this.getApplicationContext() /* Context */,
                    id,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The content title is the resource chosen by the matching handler, while the payload
            // title fills both the text and the expanded BigTextStyle body; auto-cancel removes it
            // when tapped, and grouping by id puts each notification in its own group.
            return new NotificationCompat.Builder(getApplicationContext() /* Context */, "com.dsg.mobile.dsgconnect.notificationChannelId")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification_share)
                    .setLargeIcon(loadLargeIcon())
                    .setContentTitle(getString(titleResId))
                    .setContentText(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setGroup(Integer.toString(id))
                    .build();
        }

        public int getNotificationId() {
            // Folds the long into a positive int: -5 gives 5, 0 gives 1, Long.MIN_VALUE (whose abs
            // stays negative) gives 1, and a value above the int range is truncated by the cast,
            // so 4294967297 gives 1.
            return (int) Math.max(Math.abs(notificationId), 1);
        }

        private long parseNotificationId() {
            try {
                // Long.parseLong throws NumberFormatException on null as well, so a missing
                // appNotifyId also returns 1, and all such messages share notification id 1.
                return Long.parseLong(data.get("appNotifyId"));
            } catch (Exception e) {
                Log.w(TAG, e.toString());
                return 1;
            }
        }

        private Bitmap loadLargeIcon() {
            if (largeIcon == null)
                largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_large);
            return largeIcon;
        }

        // Order is important, if one if statement matches, it returns
        // So if there are two types of Notification Attributes that match a given Notification, it returns the first matching one.

        private boolean handleUsageLapse() {
            // Checked first, so a "UsageLapseReminder" type never reaches the other handlers; it
            // adds no post id and logs the whole payload at debug level.
            boolean isLapseReminderNotification = "UsageLapseReminder".equalsIgnoreCase(type);
            if (isLapseReminderNotification) {
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                titleResId = R.string.app_name;

                Log.d("DsApiPushNotification", "isUsageLapseReminderNotification: " + data);
                return true;
            } else return false;
        }

        private boolean handleArticle() {
            boolean isArticle = "Article".equalsIgnoreCase(type);
            if (isArticle) {
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                return true;
            } else return false;
        }

        private boolean handleMention() {
            boolean isMention = "Mention".equalsIgnoreCase(type);
            // Needs both a non-null articleId and a positive articleCommentId. A missing or
            // non-numeric comment id leaves -1, so the Mention falls through to the later
            // handlers, ending at handleUnknown if title and sId are present.
            if (isMention && articleId != null) {
                long parentCommentId = -1;
                try {
                    parentCommentId = Long.parseLong(data.get("articleCommentId"));
                } catch (Exception ignore) {
                    Log.w(TAG, ignore.toString());
                }
                if (parentCommentId > 0) {
                    titleResId = R.string.app_name;
                    intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                    intent.putExtra("com.garlevio.android.voicestorm.NotificationForCommentId", parentCommentId);
                    intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                    return true;
                }
            }
            return false;
        }

        private boolean handleActivityShare() {
            // Checks the raw articleId entry rather than the normalized field, so only a missing
            // key fails the share case; other activityType values return false and let later
            // handlers run.
            if ("Activity".equalsIgnoreCase(type)) {
                String activityType = data.get("activityType");
                if ("ActivityShareArticle".equalsIgnoreCase(activityType)) {
                    String sharedItemId = data.get("articleId");
                    if (sharedItemId != null) {
                        titleResId = R.string.notification_title_share_post;
                        intent.putExtra("com.garlevio.android.voicestorm.PostId", sharedItemId);
                        intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                        return true;
                    } else return false;
                } else if ("ActivitySubmitArticle".equalsIgnoreCase(activityType)) {
                    titleResId = R.string.notification_title_submit_post;
                    intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                    return true;
                }
            }
            return false;
        }

        private boolean handleConversation() {
            boolean isConversationNotification = isConversationType(type);
            if (isConversationNotification) {
                String conversationId = data.get("conversationId");
                // The MESSAGING type makes getNavigationTarget open Messaging; a missing
                // conversationId is stored as a null extra.
                intent.putExtra("com.garlevio.android.voicestorm.OpenConversation", true)
                        .putExtra("com.garlevio.android.voicestorm.ConversationId", conversationId)
                        .putExtra("com.garlevio.android.voicestorm.ActivityType", "MESSAGING");

                titleResId = R.string.app_name;
                return true;
            } else return false;
        }

        private boolean handleLiveStream() {
            // Needs the normalized articleId to be non-null, then reads the raw entry again for
            // the extra; without an id a LiveStream falls through to later handlers.
            if (isLiveStreamType(type) && articleId != null) {
                String liveStreamPostId = data.get("articleId");
                if (liveStreamPostId != null) {
                    titleResId = R.string.app_name;
                    intent.putExtra("com.garlevio.android.voicestorm.PostId", liveStreamPostId);
                    intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "LIVESTREAM");
                    return true;
                }
            }

            return false;
        }

        private boolean handleNavigation() {
            boolean isNavigationType = isNavigationType(type);
            // Returns true for every Navigation payload; a missing destinationId, or a
            // destinationType other than Post, Page or Category, just adds no destination extras.
            // A Category id is stored as a long, so a non-numeric one throws out of
            // buildNotification into the catch in o.
            if (isNavigationType) {
                String id = data.get("destinationId");
                String destinationType = data.get("destinationType");

                String message = data.get("message");

                titleResId = R.string.app_name;

                if (id != null) {
                    if ("Post".equalsIgnoreCase(destinationType)) {
                        intent.putExtra("com.garlevio.android.voicestorm.PostId", id)
                                .putExtra("com.garlevio.android.voicestorm.ActivityType", "POSTDETAILS");
                    } else if ("Page".equalsIgnoreCase(destinationType)) {
                        intent.putExtra("com.garlevio.android.voicestorm.CustomPageId", id)
                                .putExtra("com.garlevio.android.voicestorm.ActivityType", "CUSTOMPAGE");
                    } else if ("Category".equalsIgnoreCase(destinationType)) {
                        intent.putExtra("com.garlevio.android.voicestorm.CategoryId", Long.parseLong(id))
                                .putExtra("com.garlevio.android.voicestorm.ActivityType", "FEED");
                    }
                }

                return true;
            }

            return false;
        }

        private boolean handleMilestone() {
            boolean isMilestone =
                    "BirthdayMilestone".equalsIgnoreCase(type)
                            || "WorkAnniversaryMilestone".equalsIgnoreCase(type);

            if (isMilestone) {
                titleResId = R.string.app_name;
                // articleId may be null here; the milestone still matches and stores a null PostId
                // extra.
                intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId)
                        .putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");

                return true;
            }

            return false;
        }

        private boolean handleAward() {
            boolean isAward = isAwardType(type);
            if (isAward) {
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "AWARD");
            }

            return isAward;
        }

        private boolean handleUnknown() {
            // Fallback for any type not matched above, accepted only when the payload has both
            // title and sId. The type is rewritten to "Unknown" in the field and in the
            // NotificationType extra, so isLiveStreamIntent and isNavigationIntent treat it as
            // neither.
            boolean isUnknown = title != null && sphereId != null;
            if (isUnknown) {
                type = "Unknown";
                intent.putExtra("com.garlevio.android.voicestorm.NotificationType", type);
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                titleResId = R.string.app_name;
            }

            return isUnknown;
        }

        private boolean handlePostAutoNotification() {
            // Runs right after handleConversation in the chain even though it is declared last; it
            // uses the new-post title and may store a null PostId.
            boolean isPostAutoNotification = "PostAutoNotification".equalsIgnoreCase(type);
            if (isPostAutoNotification) {
                intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                titleResId = R.string.notification_title_new_post;
                return true;
            } else {
                return false;
            }
        }
    }

    private static Map<String, String> parseDataMap(String data) {
        // null and empty input give null without invoking Gson.
        if (data==null||data.isEmpty()) {
            Log.w(TAG, "Data not found in bundle extras");
            return null;
        }

        try {
            // The anonymous TypeToken subclass keeps the HashMap<String, String> type available to
            // Gson at runtime; JSON that is not an object of values Gson can read as strings ends
            // in the catch and returns null.
            return new Gson().fromJson(data, new TypeToken<HashMap<String, String>>(){}.getType());
        } catch (Exception ex) {
            // May not be a json map
            Log.w(TAG, "Unable to parse: " + data);
            return null;
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        // super.onNewToken runs first, so FcmTokenManager.updateToken is reached only if that returns
        // normally; the new token goes to the server.
        super.onNewToken(s);
        FcmTokenManager.updateToken(getApplicationContext(), s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

}
