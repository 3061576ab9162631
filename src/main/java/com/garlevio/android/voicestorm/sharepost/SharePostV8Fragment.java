/*
 * Builds the screen that shares a post, or sends a reaction to it, on the user's social channels.
 * onCreate loads the post and decides whether Twitter and LinkedIn are configured and allowed.
 * refreshChannelViews turns the connected and selected channels into at most three compose slots,
 * kept in channelSlots across rebuilds: 0 for Twitter, 1 for LinkedIn and other channels, 2 for
 * Facebook pages. The toolbar share item follows canShareNow, and tapping it leads either through
 * a schedule sheet to shareWithSchedule or to submitReaction. Results come back through named
 * callbacks that finish the activity with message extras, and the static handleShareResult shows
 * those extras.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.binding.SharePostV8Binding;
import com.garlevio.android.voicestorm.binding.ShareOptionItemBinding;
import com.garlevio.android.voicestorm.binding.ShareSelectedChannelBinding;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.SocialChannelLauncher;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.leaderboard.LeaderboardManager;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SharePostV8Fragment extends HelperFragment implements GenericDialogFragment.DialogCallback {

    public static final String FRAGMENT_TAG = SharePostV8Fragment.class.getName() + ".FRAGMENT_TAG";

    private static final String TAG = "SharePostV8Fragment";

    /**
     * Extra key for a list of channel type names. getProviderFromArgs reads it from the hosting
     * activity's intent, and openChannelPicker sends it to the channel picker.
     */
    private static final String BUNDLE_CHANNEL_TYPES = "BUNDLE_CHANNEL_TYPES";

    /**
     * Result extra keys. finishWithShareResult and onReactionComplete write them into the intent
     * given to setResult, and handleShareResult reads them back, so the names must match on both
     * sides.
     */
    private static final String BUNDLE_SHARE_MESSAGE = "BUNDLE_SHARE_MESSAGE";
    private static final String BUNDLE_SHARE_ERROR_MESSAGE = "BUNDLE_SHARE_ERROR_MESSAGE";
    private static final String BUNDLE_SHARE_SUCCESS_MESSAGE = "BUNDLE_SHARE_SUCCESS_MESSAGE";
    private static final String BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD = "BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD";
    private static final String BUNDLE_SHARE_REACTION_TYPE = "BUNDLE_SHARE_REACTION_TYPE";

    /**
     * Request code for the picker started in openChannelPicker; onActivityResult handles only
     * results that carry it.
     */
    private final static int REQUEST_CODE_CHANNEL_PICKER = 1;

    /**
     * Post being shared, looked up in onCreate. It stays null when the arguments lack a post id or
     * the repository has no such post, and then onCreateView builds no channel views.
     */
    private DsApiPost post;
    /**
     * Color filter the share icon had when the menu was inflated; tintIcon puts it back when
     * sharing is disabled.
     */
    private ColorFilter shareIconFilter;
    /**
     * True when a provider of that type is configured, and onCreate can narrow this by the post's
     * channel restrictions. When false, the matching section and its prompts are left out.
     */
    private boolean twitterEnabled;
    private boolean linkedInEnabled;
    private MenuItem shareMenuItem;
    /**
     * All channels connected for this post, and the subset chosen for sharing. Both lists are
     * replaced when the picker returns and after a channel is added.
     */
    private List<DsApiUserChannel> connectedChannels;
    private List<DsApiUserChannel> selectedChannels;
    private SharePostV8Binding binding;
    /**
     * Compose slots under fixed keys: 0 Twitter, 1 LinkedIn and other channels, 2 Facebook pages.
     * The array is created on the first refresh and kept afterwards, so each slot's suggestion
     * index and saved text survive a rebuild.
     */
    private SparseArray<ChannelSlot> channelSlots;
    /**
     * Reaction to send instead of a share; null means a normal share. It also changes which
     * channels are listed and which sections appear.
     */
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    /**
     * Display text of the chosen reaction, used in the reaction success and error messages; it
     * stays null when no reaction of that type is found.
     */
    private String reactionText;
    /**
     * Activity id from the arguments, as a string. A missing id gives "0" because Bundle.getLong
     * defaults to 0.
     */
    private String activityId;
    /**
     * Reason read from the arguments and sent with both shares and reactions.
     */
    private DsApiEnums.UserActivityReasonEnum shareReason;
    /**
     * Custom-tab helper created in onStart and unbound in onStop; openAddChannel hands it to the
     * add-channel launcher.
     */
    private CustomTabHelper channelHelper;

    /**
     * Reads the hosting activity's intent extras, not the fragment arguments. It returns a
     * configured provider only when exactly one channel type is listed; no extras, no list, or
     * several types give null.
     */
    @Nullable
    private DsApiProvider getProviderFromArgs() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            return null;
        }
        List<String> channelTypes = bundle.getStringArrayList(BUNDLE_CHANNEL_TYPES);
        if (channelTypes != null && channelTypes.size() == 1) {
            return ConfigManager.getInstance().getProviders().get(channelTypes.get(0));
        } else {
            return null;
        }
    }

    /**
     * Expands the focused compose view and shows the keyboard; collapses it to 5 lines and hides
     * the keyboard when focus is lost.
     *
     * @param view          The child of SelectedChannelView.
     * @param hasFocus      Gain focus if true.
     */
    private void onComposeFocusChanged(View view, boolean hasFocus) {
        Log.d(TAG, "updateMaxLines: view: " + view + ", hasFocus: " + hasFocus);
        // Only EditText children react; any other view passed in by the focus listener is ignored.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setMaxLines(hasFocus ? Integer.MAX_VALUE : 5);
            if (hasFocus) {
                getHelperActivity().showKeyboard(editText);
            } else {
                // Putting the caret back at the start makes the collapsed five-line box show the
                // beginning of the text rather than the spot where editing stopped.
                editText.setSelection(0);  // Start of text
                getHelperActivity().hideKeyboard(editText);
            }
        }
    }

    /**
     * True only when neither Twitter nor LinkedIn is enabled and nothing is connected. With either
     * one enabled, their connect or select prompts take the place of the empty view.
     */
    private boolean noChannelsConnected() {
        return !twitterEnabled && !linkedInEnabled && connectedChannels.isEmpty();
    }

    /**
     * Decides whether the share item is enabled; onPrepareOptionsMenu calls it. At least one of
     * slots 0 to 2 must be ready, meaning it has selected channels and none of them needs reauth.
     * If the Twitter slot is ready, its character percentage must also not exceed 100. A ready
     * Twitter slot at 100 still passes, but at 100.5 it blocks sharing even when other slots are
     * ready.
     */
    private boolean canShareNow() {
        if (channelSlots == null) {
            return false;
        }
        if (0 == channelSlots.size()) {
            return false;
        }
        boolean allEmpty = true;
        for (int i = 0; i < 3; i++) {
            ChannelSlot ci = channelSlots.get(i);
            if (ci != null && ci.isReadyToShare()) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            return false;
        }

        // Check char limit
        ChannelSlot channelTwitter = channelSlots.get(0);
        // Only slot 0 has a character counter, so a missing or unready Twitter slot skips the
        // limit check.
        return channelTwitter == null
                || !channelTwitter.isReadyToShare()
                || !(100f < channelTwitter.binding.charProgressView.getTwitterCharPercentage());
    }

    /**
     * Starts the channel picker for a result. It passes the connected and selected ids (each null
     * when its list is empty), the post id, and the channel types this post allows, which depend
     * on whether a reaction is being sent. The answer comes back in onActivityResult.
     */
    private void openChannelPicker(DsApiPost post) {
        // This only logs; the picker opens either way.
        if (noChannelsConnected()) {
            Log.d(TAG, "editAccounts: no connected channels");
        }

        long[] connectedIds = null;
        if (null != connectedChannels && !connectedChannels.isEmpty()) {
            connectedIds = ChannelProviderUtils.toUserChannelIds(connectedChannels);
        }

        long[] selectedIds = null;
        if (null != selectedChannels && !selectedChannels.isEmpty()) {
            selectedIds = ChannelProviderUtils.toUserChannelIds(selectedChannels);
        }

        BundleBuilder bb = BundleBuilder.create();
        bb.putLongArray("BUNDLE_CONNECTED_CHANNEL_IDS", connectedIds);
        bb.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedIds);
        bb.putString("com.garlevio.android.voicestorm.PostId", post.postId);
        bb.putStringArrayList(BUNDLE_CHANNEL_TYPES, ChannelTaskFragment.getChannelTypes(post, reactionType != null));
        Bundle bundle = bb.build();

        Intent intent = ActivityLauncher.createIntent(getContext(), ActivityLauncher.NavigationTarget.Channels,
                bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(intent, REQUEST_CODE_CHANNEL_PICKER);
    }

    /**
     * Asks before overwriting text the user has edited. The callback carries the slot index, the
     * new text and the suggestion index to onReplaceConfirmed, which acts only on the positive
     * button.
     */
    private void showReplaceConfirmDialog(Callback callback) {
        AlternativeDialogFragment.AlternativeDialogBuilder b = new AlternativeDialogFragment.AlternativeDialogBuilder();
        b.setTitle(R.string.share_replace_message);
        b.setMessage(R.string.share_replace_message_confirm);
        b.setPositiveButton(R.string.share_replace_message_button_label);
        b.setNegativeButton(R.string.cancel);
        b.setCallback(callback);
        b.show(getFragmentManager());
    }

    /**
     * Opens the suggestion sheet for one slot. The callback is bound to the slot index, which
     * becomes the first parameter of onTextSuggestion.
     */
    private void onTextSuggestionClicked(List<String> suggestionList, int channelIndex, View view) {
        Callback callback = createCallback("onTextSuggestion");
        TextSuggestionsBottomFragment.show(getFragmentManager(), suggestionList, true, false, callback.withArgs(channelIndex));
    }

    /**
     * Called with true from onCreateOptionsMenu, then with the canShareNow result from
     * onPrepareOptionsMenu. shareMenuItem must already be set.
     */
    private void setShareMenuEnabled(boolean enabled) {
        // Tint the icon when enabled, restore its original color filter when disabled.
        shareMenuItem.setEnabled(enabled);
        tintIcon(shareMenuItem.getIcon(), enabled);
        getHelperActivity().tintToolbarMenu();
    }

    /**
     * Requests focus on the content layout; taps outside the compose boxes use it.
     */
    private void focusPostText() {
        binding.contentLayout.requestFocus();
    }

    /**
     * Hides the share-more button when the post has no other sharing options. Otherwise it shows
     * up to three of their icons and makes the button open the share-more screen for this post id.
     */
    private void bindOtherSharingOptions(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> options = ChannelProviderUtils.getOtherSharingOptions(post);
        if (options.isEmpty()) {
            binding.shareMoreButton.setVisibility(View.GONE);
        } else {
            binding.shareMoreButton.setVisibility(View.VISIBLE);
            addOtherSharingIcons(post, options);
            binding.shareMoreButton.setOnClickListener((View view) -> {
                BundleBuilder bb = BundleBuilder.create();
                bb.putString("com.garlevio.android.voicestorm.PostId", post.postId);
                Bundle bundle = bb.build();
                // Launched from the application instance with FLAG_ACTIVITY_NEW_TASK rather than
                // for a result, so nothing comes back to this fragment.
                ActivityLauncher.launch(VoiceStormApp.getInstance(), ActivityLauncher.NavigationTarget.ShareMore,
                        bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
            });
        }
    }

    // Shows up to three icons of the other sharing options.
    private void addOtherSharingIcons(DsApiPost post, List<DsApiOtherSharingOptionConfig> options) {
        int count = 0;
        for (DsApiOtherSharingOptionConfig config : options) {
            ImageView icon = ChannelProviderUtils.addChannelIcon(getContext(), binding.otherSharingIcons,
                    config.channelType, true, 8.0F);
            if (icon == null) {
                continue;
            }
            icon.setContentDescription(config.displayName);
            // The pre-increment counts only icons that were actually added, because null icons
            // were skipped above. With options A, B (no icon), C, D, the icons shown are A, C and
            // D.
            if (3 <= ++count) {
                break;
            }
        }
    }

    /**
     * Adds the LinkedIn prompt rows. Nothing is added when LinkedIn is disabled, or when a
     * reaction targets a post whose provider is not LinkedIn. Selected LinkedIn channels get no
     * row here; addOtherChannelSection places them in slot 1.
     */
    private void addLinkedInSection(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connected,
                                    @NonNull List<DsApiUserChannel> selected) {
        if (!linkedInEnabled) {
            return;
        }

        if (null != reactionType) {
            if (!ChannelProviderUtils.isLinkedInChannel(post.provider)) {
                return;
            }
        }

        List<DsApiUserChannel> connectedLinkedIns = ChannelTaskFragment.filterByType(connected, DsApiEnums.ChannelTypeEnum.LinkedIn);
        List<DsApiUserChannel> selectedLinkedIns = ChannelTaskFragment.filterByType(selected, DsApiEnums.ChannelTypeEnum.LinkedIn);

        if (connectedLinkedIns.isEmpty()) {
            // No LinkedIn connected prompt
            addChannelPrompt(R.drawable.channel_linkedin, R.string.share_label_linkedin_unconnected_state,
                    this::onLinkedInConnectClicked);
        } else {
            if (selectedLinkedIns.isEmpty()) {
                // LinkedIn connected and unselected prompt.
                addChannelPrompt(R.drawable.channel_linkedin, R.string.share_label_linkedin_unselected_state,
                        (View view) -> onLinkedInEditClicked(post, view));
            } else {
                // Selected LinkedIn channels
                //no-op
            }
        }

    }

    /**
     * Adds a prompt row with an icon and a label to the channels container.
     */
    private void addChannelPrompt(@DrawableRes int drawableResId, @StringRes int titleResId,
                                  @NonNull View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached straight into channelsContainer, so removeAllViews in refreshChannelViews also
        // clears these prompt rows.
        ShareOptionItemBinding b = ShareOptionItemBinding.inflate(inflater, this.binding.channelsContainer, true);
        b.text.setText(titleResId);
        b.getRoot().setOnClickListener(onClickListener);
        // Glide loads the drawable with a circle crop into the row icon, tied to this fragment's
        // lifecycle.
        Glide.with(this).asDrawable().load(drawableResId).apply(RequestOptions.circleCropTransform()).into(b.icon);
    }

    /**
     * Offers share now, auto schedule and custom schedule. Item ids 101 to 103 must match the
     * cases in onBottomSheetBuild, which receives the tapped id.
     */
    protected void showShareOptionsSheet() {
        BottomSheetFragment.BottomSheetBuilder bb = BottomSheetFragment.builder();
        bb.setTitle(R.string.share_post_dialog_title);
        bb.addItem(R.string.schedule_share_now, 101);
        bb.addItem(R.string.schedule_share_auto, 102);
        bb.addItem(R.string.schedule_share_custom, 103);
        bb.setCallback(createCallback("onBottomSheetBuild"));
        bb.show(getFragmentManager());
    }

    private void onAccountsButtonClicked(DsApiPost post, View view) {
        openChannelPicker(post);
    }

    /**
     * Now and Auto share at once with no dates. Custom opens the schedule dialog with this
     * fragment as its callback, so the chosen date arrives in onDialogButtonPressed. Any other id
     * is ignored.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int clickedButtonResId) {
        switch (clickedButtonResId) {
            case 101:
                shareWithSchedule(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 102:
                shareWithSchedule(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 103:
                ScheduledOptionsDialogFragment sdf = new ScheduledOptionsDialogFragment();
                sdf.setArguments(new Bundle());
                sdf.setDialogCallback(this, this);
                sdf.show(getFragmentManager(), ScheduledOptionsDialogFragment.FRAGMENT_TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Retry target given to handleApiErrors by onShareComplete. The schedule type arrives as the
     * string made by toString there and is turned back with valueOf, so that string must be the
     * enum constant's name.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String scheduleType, List<Date> scheduledDates) {
        shareWithSchedule(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleType), scheduledDates);
    }

    /**
     * Called when the character counter reports a change. Invalidating the menu makes
     * onPrepareOptionsMenu run canShareNow again, so the share item follows the text limit; the
     * percentage itself is not used.
     */
    private void onTextValidityChanged(float percent) {
        getActivity().invalidateOptionsMenu();
    }

    private void onChannelRowClicked(View view) {
        openChannelPicker(post);
    }

    /**
     * Enabled icons get the app accent color with SRC_ATOP, which paints the accent over the
     * icon's opaque pixels. Disabled icons get back the filter saved in onCreateOptionsMenu.
     */
    private void tintIcon(@NonNull Drawable icon, boolean isSet) {
        if (isSet) {
            icon.setColorFilter(VoiceStormApp.getAccentColor().intValue(), PorterDuff.Mode.SRC_ATOP);
        } else {
            icon.setColorFilter(shareIconFilter);
        }
    }

    /**
     * Adds the Twitter part of the list. It is skipped when Twitter is disabled, or when a
     * reaction targets a post whose provider is not Twitter. Exactly one item is added: a connect
     * prompt, a select prompt, or the editable slot 0.
     */
    private void addTwitterSection(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connected,
                                  @NonNull List<DsApiUserChannel> selected) {
        if (!twitterEnabled) {
            return;
        }

        if (null != reactionType) {
            if (!ChannelProviderUtils.isTwitterChannel(post.provider)) {
                return;
            }
        }

        List<DsApiUserChannel> connectedTwitters = ChannelTaskFragment.filterByType(connected, DsApiEnums.ChannelTypeEnum.Twitter);
        List<DsApiUserChannel> selectedTwitters = ChannelTaskFragment.filterByType(selected, DsApiEnums.ChannelTypeEnum.Twitter);

        if (connectedTwitters.isEmpty()) {
            // No Twitter connected prompt
            addChannelPrompt(R.drawable.channel_twitter, R.string.share_label_twitter_unconnected_state,
                    this::onTwitterConnectClicked);
        } else if (selectedTwitters.isEmpty()) {
            // Twitter connected and unselected prompt
            addChannelPrompt(R.drawable.channel_twitter, R.string.share_label_twitter_unselected_state,
                    (View view) -> onTwitterEditClicked(post, view));
        } else {
            // Selected Twitter channel row
            addSelectedTwitterChannels(post, selectedTwitters);
        }
    }

    /**
     * Slot 0 uses the post's short suggestions, shows the character counter and, with lineCount 0,
     * lists no provider icons or extra count.
     */
    private void addSelectedTwitterChannels(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        if (!selectedChannels.isEmpty()) {
            // A separate section for Twitter channel with an edit text box and a char counter
            addChannelSection(0, selectedChannels, post.shortSuggestedShareTextList, true, 0);
        }
    }

    /**
     * Slot 1 gathers LinkedIn and every other channel that is neither Twitter nor a Facebook page.
     * It uses the post's regular suggested texts and shows up to three provider icons.
     */
    private void addOtherChannelSection(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selected) {
        List<DsApiUserChannel> otherChannels = filterNonTwitterChannels(selected);
        if (!otherChannels.isEmpty()) {
            // A separate section for LinkedIn and the other channels with an edit text box
            addChannelSection(1, otherChannels, PostUtils.getSuggestedShareTextList(post), false, 3);
        }
    }

    /**
     * Slot 2 holds the selected Facebook pages, with no suggestions and at most one provider icon
     * next to the avatar.
     */
    private void addFacebookSection(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selected) {
        List<DsApiUserChannel> facebookChannels = ChannelTaskFragment.filterByType(selected, DsApiEnums.ChannelTypeEnum.FacebookPage);
        if (!facebookChannels.isEmpty()) {
            // A separate section for Facebook channel with an edit text box
            addChannelSection(2, facebookChannels, null, false, 1);
        }
    }

    /**
     * Drops Twitter channels and Facebook pages, and moves the first LinkedIn channel to the front
     * while keeping the rest in order. addChannelSection shows the first entry as the avatar, so
     * LinkedIn leads slot 1 when present. For example, [Twitter T, LinkedIn L1, other O, LinkedIn
     * L2, Facebook page F] gives [L1, O, L2].
     */
    @NonNull
    private List<DsApiUserChannel> filterNonTwitterChannels(@NonNull List<DsApiUserChannel> selected) {
        List<DsApiUserChannel> nonTwitterChannels = new ArrayList<>();
        DsApiUserChannel firstLinkedIn = null;
        for (DsApiUserChannel channel : selected) {
            if (ChannelProviderUtils.isTwitterChannel(channel.provider)) {
                continue;
            }
            if (ChannelProviderUtils.isFacebookPage(channel.provider)) {
                continue;
            }
            if (null == firstLinkedIn && ChannelProviderUtils.isLinkedInChannel(channel.provider)) {
                firstLinkedIn = channel;
                continue;
            }
            nonTwitterChannels.add(channel);
        }
        if (null != firstLinkedIn) {
            nonTwitterChannels.add(0, firstLinkedIn);
        }
        return nonTwitterChannels;
    }

    /**
     * Connect prompts open the add-channel flow for their type by enum name; the edit prompts
     * below open the channel picker instead.
     */
    private void onTwitterConnectClicked(View view) {
        openAddChannel(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private void onTwitterEditClicked(DsApiPost post, View view) {
        openChannelPicker(post);
    }

    private void onLinkedInConnectClicked(View view) {
        openAddChannel(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private void onLinkedInEditClicked(DsApiPost post, View view) {
        openChannelPicker(post);
    }

    /**
     * Answer to the empty-Twitter-text warning raised in onOptionsItemSelected. Positive shares
     * anyway. Negative, neutral or 0 send the user back to the Twitter box and show the keyboard.
     * Any other value does nothing.
     */
    @CallbackKeep
    private void onEmptyTwitterWarning(int chosenButtonResId) {
        Log.d(TAG, "onEmptyTwitterWarning: which: " + chosenButtonResId);
        switch (chosenButtonResId) {
            case Dialog.BUTTON_POSITIVE:
                submitShare();
                break;
            case Dialog.BUTTON_NEGATIVE:
            case 0:
            case Dialog.BUTTON_NEUTRAL:
                // Slot 0 exists here because the warning is shown only when that slot is ready to
                // share.
                channelSlots.get(0).binding.inputText.requestFocus();
                getHelperActivity().showKeyboard(null);
                break;
        }
    }

    /**
     * A normal share goes through the schedule sheet first; a reaction is sent at once with no
     * scheduling.
     */
    private void submitShare() {
        if (null == reactionType) {
            showShareOptionsSheet();
        } else {
            submitReaction();
        }
    }

    /**
     * Sends the reaction to every selected channel, using the session's user id and the channel
     * ids boxed into a list. With nothing selected it does nothing, so onReactionComplete is never
     * called.
     */
    private void submitReaction() {
        if (!selectedChannels.isEmpty()) {
            SharePostTaskFragment fragment = SharePostTaskFragment.getInstance(getFragmentManager());
            long userId = SessionManager.getInstance(getActivity()).getSession().getUserId();
            fragment.shareReaction(post.postId, reactionType, userId,
                    toLongList(ChannelProviderUtils.toUserChannelIds(selectedChannels)), null, shareReason, activityId,
                    createCallback("onReactionComplete"));
        }
    }

    /**
     * On success, the activity finishes with RESULT_OK, the success message and the reaction type
     * as extras, and the posts are flagged as changed. On failure the screen stays open, and
     * handleApiErrors gets a default message naming the reaction and provider, with no retry
     * callback.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum completedType, DsApiResponse<DsApiSuccess> reactionResult) {
        if (ApiResponses.isSuccess(reactionResult)) {
            Intent intent = new Intent();
            intent.putExtra(BUNDLE_SHARE_SUCCESS_MESSAGE,
                    getString(R.string.share_reaction_success, reactionText, SharePostTaskFragment.getProviderName(post)));
            intent.putExtra(BUNDLE_SHARE_REACTION_TYPE, completedType);
            getActivity().setResult(Activity.RESULT_OK, intent);
            PostRepository.setPostsChanged(true);
            getActivity().finish();
        } else {
            handleApiErrors(true, getString(R.string.share_reaction_error_default, reactionText, SharePostTaskFragment.getProviderName(post)), null, reactionResult.error);
        }
    }

    /**
     * Builds one request for each ready slot, in key order 0, 1, 2, pairing that slot's selected
     * channels with its current text, and sends them in one sharePost call. Slots that are not
     * ready are skipped. onShareComplete dismisses the progress shown first and receives the
     * schedule type and dates through the bound callback.
     */
    private void shareWithSchedule(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduledDates) {
        showProgress(true);
        List<SharePostTaskFragment.ChannelShareRequest> shareTargets = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            ChannelSlot slot = channelSlots.get(i);
            if (slot != null && slot.isReadyToShare()) {
                String shareText = slot.binding.inputText.getText().toString();
                shareTargets.add(new SharePostTaskFragment.ChannelShareRequest(slot.selectedChannels, shareText));
            }
        }
        if (!shareTargets.isEmpty()) {
            hostActivity.hideKeyboard(null);
            SharePostTaskFragment fragment = SharePostTaskFragment.getInstance(getFragmentManager());
            if (fragment != null) {
                fragment.sharePost(post.postId, scheduleType, shareReason, activityId,
                        createCallback("onShareComplete").withArgs(scheduleType, scheduledDates), scheduledDates, shareTargets);
            }
        } else {
            Log.w(TAG, "doShare: no share");
        }
    }

    /**
     * Shows the loading dialog, or dismisses it; shareWithSchedule and onShareComplete pair these
     * two around a share.
     */
    private void showProgress(boolean show) {
        if (show) {
            GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.progress_bar_loading), true);
        } else {
            GenericDialogFragment.dismissProgressDialog(getFragmentManager());
        }
    }

    /**
     * First hides progress and passes the first response's error to handleApiErrors. When that
     * returns true, nothing else runs, and the bound retry can later send again with the same type
     * and dates. Otherwise a message is chosen by schedule type and outcome.
     */
    @CallbackKeep
    private void onShareComplete(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType,
                                 @Nullable List<Date> scheduledDates, @NonNull SharePostTaskFragment.ShareResult result) {
        showProgress(false);

        if (handleApiErrors(false, null, createCallback("doShareAfterMucIsResolved").withArgs(scheduleType.toString(), scheduledDates), result.responses[0].error)) {
            return;
        }

        String resultMessage = null;
        boolean isSuccess = false;

        // Points are mentioned only when leaderboards are enabled for the community and the post
        // awards points above zero. The same flag later decides whether the leaderboard button is
        // offered.
        boolean isLeaderboardsEnabled = (ConfigManager.getInstance().getCommunitySettings().enableLeaderboards
                && post.sharePoints > 0);
        // A share that reached a channel marks the post as shared; a schedule, Auto or Manual,
        // marks the scheduled list as changed. Both paths set the posts-changed flag below.
        if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
            if (result.isShareSuccess()) {
                isSuccess = true;
                PostRepository.markShared(post.postId);
                resultMessage = (isLeaderboardsEnabled) ?
                        getString(R.string.share_success_with_points) : getString(R.string.share_success);
            } else if (result.isSharePartialSuccess()) {
                PostRepository.markShared(post.postId);
                // A partial share still marks the post as shared but keeps the screen open. The
                // message gets success and total counts, such as 2 and 3 when two of three
                // channels worked.
                resultMessage = getString(R.string.share_partial_success_channel, result.successCount, result.totalCount);
            } else {
                // The failure text is built from the first response's error only.
                resultMessage = ErrorMessages.getErrorMessage(getContext(), R.string.share_failure_error_default, result.responses[0].error);
            }
        } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
            PostRepository.setScheduledPostsChanged(true);
            if (result.isScheduleSuccess()) {
                isSuccess = true;
                resultMessage = getString(R.string.scheduled_confirmation_message, result.getScheduledTime());
            } else if (result.isSchedulePartialSuccess()) {
                resultMessage = getString(R.string.schedule_partial_success_channel, result.successCount, result.totalCount, result.getScheduledTime());
            } else {
                resultMessage = ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error);
            }
        } else {  // MANUAL
            // Any type other than Now and Auto lands here, which covers Manual from the custom
            // schedule dialog; its messages match Auto's.
            PostRepository.setScheduledPostsChanged(true);
            if (result.isScheduleSuccess()) {
                isSuccess = true;
                resultMessage = getString(R.string.scheduled_confirmation_message, result.getScheduledTime());
            } else if (result.isSchedulePartialSuccess()) {
                resultMessage = getString(R.string.schedule_partial_success_channel, result.successCount, result.totalCount, result.getScheduledTime());
            } else {
                resultMessage = ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error);
            }
        }

        PostRepository.setPostsChanged(true);
        // Only full success finishes the activity with the message. Partial success and failure
        // stay on this screen and show the message in a dialog.
        if (isSuccess) {
            finishWithShareResult(resultMessage, isLeaderboardsEnabled);
        } else {
            showResultDialog(resultMessage);
        }

        // An optional callback passed in the arguments is told the schedule type and whether the
        // share or schedule fully succeeded, for failures as well.
        final Callback callback = (Callback) getArgumentsBundle().getParcelable("com.garlevio.android.voicestorm.Callback");
        if (null != callback) {
            callback.invoke(getActivity(), scheduleType, isSuccess);
        }
    }

    /**
     * Returns the message and the leaderboard flag to the caller as RESULT_OK extras, then closes
     * the activity; handleShareResult reads both extras.
     */
    private void finishWithShareResult(@NonNull @Size(min = 1) String message, boolean showViewLeaderboard) {
        Intent data = new Intent();
        data.putExtra(BUNDLE_SHARE_MESSAGE, message);
        data.putExtra(BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD, showViewLeaderboard);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void showResultDialog(@NonNull final @Size(min = 1) String message) {
        showShareResultDialog(message, false, getFragmentManager());
    }

    /**
     * Result dialog whose positive button opens the leaderboards. That button exists only when
     * showShareResultDialog is asked for it; other buttons get no handling here.
     */
    public static class ShareResultsDialogFragment extends AlternativeDialogFragment {

        @Override
        protected void onButtonClicked(int chosenButtonResId) {
            // The positive button opens the leaderboards
            if (chosenButtonResId == Dialog.BUTTON_POSITIVE) {
                openLeaderboard(getActivity());
            }
        }

    }

    /**
     * Static so the result dialog can call it without this fragment. It opens the leaderboards for
     * the session's user, with BUNDLE_AUTO_OPEN_FIRST set to true.
     */
    private static void openLeaderboard(FragmentActivity activity) {
        long profileUserId = DsApiSession.getInstance().getUserId();
        BundleBuilder bb = BundleBuilder.create();
        bb.putLong("com.garlevio.android.voicestorm.UserId", profileUserId);
        bb.putBoolean("BUNDLE_AUTO_OPEN_FIRST", true);
        Bundle extras = bb.build();
        ActivityLauncher.launch(activity, ActivityLauncher.NavigationTarget.AllLeaderboards,
                extras);
    }

    /**
     * Shows a share result dialog. Cancelled results, missing data or missing extras show nothing.
     * The message is the first non-empty of BUNDLE_SHARE_MESSAGE, BUNDLE_SHARE_SUCCESS_MESSAGE and
     * BUNDLE_SHARE_ERROR_MESSAGE. The leaderboard button can appear only for the first two.
     */
    public static void handleShareResult(int resultCode, Intent data, @NonNull FragmentManager fragmentManager) {
        // Shows the share result message in a dialog.
        if ((Activity.RESULT_CANCELED == resultCode) || (null == data)) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (null == bundle) {
            return;
        }
        // Needs both the flag from the extras and leaderboards not hidden. Reaction results never
        // set the flag, so the default false leaves them without the button.
        boolean showViewLeaderboard = bundle.getBoolean(BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD, false)
                && !LeaderboardManager.LeaderboardSettingsHolder.isLeaderboardHidden();
        String message = bundle.getString(BUNDLE_SHARE_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            showShareResultDialog(message, showViewLeaderboard, fragmentManager);
        } else {
            message = bundle.getString(BUNDLE_SHARE_SUCCESS_MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                showShareResultDialog(message, showViewLeaderboard, fragmentManager);
            } else {
                message = bundle.getString(BUNDLE_SHARE_ERROR_MESSAGE);
                if (!TextUtils.isEmpty(message)) {
                    showShareResultDialog(message, false, fragmentManager);
                }
            }
        }
    }

    /**
     * Static so it can run with any FragmentManager passed in. The builder is subclassed so the
     * dialog shown is a ShareResultsDialogFragment, whose positive button opens the leaderboards.
     * OK is always the negative button.
     */
    private static void showShareResultDialog(@NonNull final @Size(min = 1) String message, boolean showViewLeaderboard,
                                              @NonNull FragmentManager fragmentManager) {
        AlternativeDialogFragment.AlternativeDialogBuilder ab = new AlternativeDialogFragment.AlternativeDialogBuilder() {
            @Override
            protected AlternativeDialogFragment createFragment() {
                return new ShareResultsDialogFragment();
            }
        };
        ab.setMessageText(message);
        ab.setNegativeButton(R.string.ok);
        if (showViewLeaderboard) {
            ab.setPositiveButton(R.string.share_success_button);
        }
        ab.show(fragmentManager);
    }

    /**
     * Switches between the empty state and the channel list. With no channels connected and
     * neither Twitter nor LinkedIn enabled, the input is centered with 16dp padding, the empty
     * view shows and the container hides. Otherwise the input is aligned to the end with no
     * padding, the empty view hides and the container shows. The accounts button opens the picker
     * in both cases.
     */
    private void bindAccountsHeader(DsApiPost post) {
        boolean showNoAccountsConnected = noChannelsConnected();
        if (showNoAccountsConnected) {
            binding.inputText.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewUtils.applyPadding(Utilities.dpToPx(getContext(), 16), binding.inputText);
            binding.emptyChannelsView.setVisibility(View.VISIBLE);
            binding.channelsContainer.setVisibility(View.GONE);
        } else {
            binding.inputText.setGravity(Gravity.RIGHT | Gravity.END);
            ViewUtils.applyPadding(0, binding.inputText);
            binding.emptyChannelsView.setVisibility(View.GONE);
            binding.channelsContainer.setVisibility(View.VISIBLE);
        }

        binding.accountsButton.setAccentColor(VoiceStormApp.getAccentColor());
        binding.accountsButton.setOnClickListener((View view) -> onAccountsButtonClicked(post, view));
    }

    /**
     * Reads the arguments once: activity id, share reason and post. Twitter and LinkedIn start
     * enabled only when the configuration has a provider for them. A post with channel
     * restrictions can then turn either one off, but never on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArgumentsBundle();
        activityId = String.valueOf(bundle.getLong("com.garlevio.android.voicestorm.ActivityId"));
        shareReason = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, bundle, "com.garlevio.android.voicestorm.Reason");
        twitterEnabled = ConfigManager.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.Twitter.name()) != null;
        linkedInEnabled = ConfigManager.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.LinkedIn.name()) != null;

        String postId = bundle.getString("com.garlevio.android.voicestorm.PostId");
        if (null != postId) {
            post = PostRepository.getPost(postId);
            if ((null != post) && MediaLayoutHelper.hasChannelRestrictions(post)) {
                if (twitterEnabled) {
                    twitterEnabled = ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.Twitter.name());
                }
                if (linkedInEnabled) {
                    linkedInEnabled = ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.LinkedIn.name());
                }
            }
        }
    }

    /**
     * The icon's original filter must be saved before setShareMenuEnabled tints it, or tintIcon
     * would have nothing to restore. The item starts enabled and is corrected when
     * onPrepareOptionsMenu runs canShareNow.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);

        shareMenuItem = menu.findItem(R.id.menu_share);
        shareIconFilter = shareMenuItem.getIcon().getColorFilter();

        setShareMenuEnabled(true);
        if (null != getHelperActivity()) {
            getHelperActivity().tintToolbarMenu();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout and finds the reaction type and its display text. When the post was
     * found, it takes the default selection from the connected channels and builds the preview,
     * the channel slots and the other sharing options.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = SharePostV8Binding.inflate(inflater, container, false);
        binding.contentLayout.setOnClickListener((View v) -> onKeyboardDismissTapped(v));
        binding.channelsContainer.setOnClickListener((View v) -> onShareAreaTapped(v));

        Bundle bundle = getArgumentsBundle();
        reactionType = HelperFragment.getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, bundle, "com.garlevio.android.voicestorm.ReactionType");
        DsApiProviderReaction[] reactions = PostUtils.getReactions(getContext(), post);
        // If several reactions have the requested type, the last one's text is kept; with no
        // match, reactionText stays null.
        for (DsApiProviderReaction r : reactions) {
            if (r.getReactionType() == reactionType) {
                reactionText = r.displayText;
            }
        }

        // Paired with the unregister call in onDestroyView.
        VoiceStormApp.getInstance().getCallbackRegistry().register(this);

        if (null != post) {
            boolean isReaction = reactionType != null;
            connectedChannels = ChannelTaskFragment.getConnectedChannels(post, isReaction, null);
            selectedChannels = ChannelTaskFragment.getDefaultSelectedChannels(connectedChannels);

            PostPreviewBinder.bind(binding.postPreview, post);
            refreshChannelViews(post, connectedChannels, selectedChannels);
            bindOtherSharingOptions(post);
        }

        return binding.getRoot();
    }

    /**
     * Rebuilds the whole channel list from the given lists. Existing slots have their selection
     * cleared rather than being removed. A slot whose section is not added again stays present but
     * not ready to share. A slot that is added again keeps its suggestion index and saved text.
     * Sections go in the order Twitter, LinkedIn prompt, other channels, Facebook pages.
     */
    private void refreshChannelViews(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels,
                                     @NonNull List<DsApiUserChannel> selectedChannels) {
        Log.d(TAG, "connectedChannels: " + ChannelProviderUtils.describeUserChannels(connectedChannels));
        Log.d(TAG, " selectedChannels: " + ChannelProviderUtils.describeUserChannels(selectedChannels));
        if (channelSlots == null) {
            channelSlots = new SparseArray<>(3);
        } else {
            clearSelectedChannels();
        }
        binding.channelsContainer.removeAllViews();
        bindAccountsHeader(post);
        addTwitterSection(post, connectedChannels, selectedChannels);
        addLinkedInSection(post, connectedChannels, selectedChannels);
        addOtherChannelSection(post, selectedChannels);
        addFacebookSection(post, selectedChannels);

        getHelperActivity().hideKeyboard(null);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Sets each slot's selection to null, so isReadyToShare returns false until addChannelSection
     * rebinds that slot.
     */
    private void clearSelectedChannels() {
        if (channelSlots != null) {
            for (int i = 0; i < 3; i++) {
                ChannelSlot ci = channelSlots.get(i);
                if (ci != null) {
                    ci.selectedChannels = null;
                }
            }
        }
    }

    /**
     * Only a successful picker result with data replaces both lists and rebuilds. Cancelling keeps
     * the current selection and views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHANNEL_PICKER && resultCode == Activity.RESULT_OK
                && data != null) {
            long[] connectedIds = data.getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS");
            connectedChannels = ChannelProviderUtils.toUserChannels(connectedIds);
            long[] selectedIds = data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS");
            selectedChannels = ChannelProviderUtils.toUserChannels(selectedIds);
            refreshChannelViews(post, connectedChannels, selectedChannels);
        }
    }

    /**
     * Result of the add-channel flow. On success, the user profile is refreshed and onChannelAdded
     * continues with the channel id once the refresh answers. On failure, the error text is shown
     * in a message dialog.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String error, long channelId) {
        Log.d(TAG, "onAddChannel: success: " + success + ", error: " + error + ", channelId: " + channelId);
        if (success) {
            ProfileTaskFragment.Companion.getInstance(getFragmentManager()).refreshUser(createCallback("onChannelAdded").withArgs(channelId));
        } else {
            GenericDialogFragment.showMessageDialog(getActivity(), error, true);
        }
    }

    /**
     * A failed refresh leaves the lists and views unchanged and reports through handleApiErrors
     * with the default add-channel message.
     */
    @CallbackKeep
    private void onChannelAdded(long channelId, DsApiResponse<DsApiUser> userResponse) {
        if (ApiResponses.isSuccess(userResponse)) {
            Log.d(TAG, "onChannelAdded successful: channelId: " + channelId + ", userResponse: " + userResponse);
            // The new channel shows at once, picked along with those already picked.
            connectedChannels = ChannelTaskFragment.getConnectedChannels(post, reactionType != null, null);
            selectedChannels.addAll(ChannelProviderUtils.toUserChannels(new long[]{channelId}));
            refreshChannelViews(post, connectedChannels, selectedChannels);
        } else {
            Log.d(TAG, "onChannelAdded error: channelId: " + channelId + ", userResponse: " + userResponse);
            handleApiErrors(true, getString(R.string.add_channel_error_default), null, userResponse.error);
        }
    }

    /**
     * Before sharing, an empty text in a ready Twitter slot raises a warning, and its answer goes
     * to onEmptyTwitterWarning. Other slots may be empty without a warning. Other menu items fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                ChannelSlot channelSlotZero = channelSlots.get(0);
                if (channelSlotZero != null && channelSlotZero.isReadyToShare() && channelSlotZero.binding.inputText.length() == 0) {
                    // Warn that the Twitter text is empty
                    AlternativeDialogFragment.AlternativeDialogBuilder b = new AlternativeDialogFragment.AlternativeDialogBuilder();
                    b.setTitle(R.string.share_no_twitter_title);
                    b.setMessage(R.string.share_no_twitter_message);
                    b.setPositiveButton(R.string.share_no_twitter_positive);
                    b.setNegativeButton(R.string.share_no_twitter_negative);
                    b.setCallback(createCallback("onEmptyTwitterWarning"));
                    b.show(getFragmentManager());
                    return true;
                }
                submitShare();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        VoiceStormApp.getInstance().getCallbackRegistry().unregister(this);
        super.onDestroyView();
    }

    /**
     * Handles a suggestion picked for slot index. Picking the text already in the box does
     * nothing. If the box still holds the slot's current suggestion, it was not edited and is
     * replaced at once; otherwise the user confirms first. For example, a box holding suggestion 2
     * unchanged, when suggestion 4 is picked, gets the new text and index 4.
     */
    @CallbackKeep
    private void onTextSuggestion(int index, @NonNull String text, int suggestionIndex) {
        ChannelSlot slot = channelSlots.get(index);
        if (null == slot) {
            return;
        }

        String slotText = slot.binding.inputText.getText().toString();
        if (slotText.equals(text)) {
            return;
        }

        // textSuggestionIndex is set whenever the sheet can open, because the suggestion icon is
        // wired only when the list is non-empty.
        String savedText = slot.suggestions.get(slot.textSuggestionIndex);
        // Replace right away if the text is still the current suggestion; otherwise ask first.
        if (slotText.equals(savedText)) {
            applySuggestedText(index, text, suggestionIndex);
        } else {
            Callback callback = createCallback("onReplaceConfirmed");
            callback = callback.withArgs(index, text, suggestionIndex);
            showReplaceConfirmDialog(callback);
        }
    }

    /**
     * Puts the caret after the new text, focuses the box and records the suggestion index. A later
     * pick compares the box against this text to decide whether the user edited it.
     */
    private void applySuggestedText(int index, @NonNull String text, int suggestionIndex) {
        ChannelSlot ci = channelSlots.get(index);
        if (null == ci) {
            return;
        }
        ci.binding.inputText.setText(text);
        ci.binding.inputText.setSelection(text.length());
        ci.binding.inputText.requestFocus();
        ci.textSuggestionIndex = suggestionIndex;
        Toast.makeText(getContext(), getString(R.string.share_replace_message_toast), Toast.LENGTH_LONG).show();
    }

    /**
     * Only the positive button applies the replacement; the slot index, text and suggestion index
     * come bound from onTextSuggestion.
     */
    @CallbackKeep
    private void onReplaceConfirmed(@IdRes int index, @NonNull String text, int suggestionIndex, int chosenButtonResId) {
        if (chosenButtonResId == Dialog.BUTTON_POSITIVE) {
            applySuggestedText(index, text, suggestionIndex);
        }
    }

    /**
     * Answer from the custom schedule dialog opened in onBottomSheetBuild. Positive shares as
     * Manual with a one-element list holding the picked date; negative does nothing.
     */
    @Override
    public void onDialogButtonPressed(Bundle data) {
        int buttonId = data.getInt(GenericDialogFragment.KEY_WHICH_BUTTON);
        switch (buttonId) {
            case Dialog.BUTTON_POSITIVE:
                Date manualScheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(data);
                shareWithSchedule(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(new Date[]{manualScheduledDate}));
                break;
            case Dialog.BUTTON_NEGATIVE:
                // no-op
                break;
        }
    }

    /**
     * Runs again whenever the menu is invalidated, which refreshChannelViews and
     * onTextValidityChanged do, so the share item keeps up with slot state.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setShareMenuEnabled(canShareNow());
    }

    /**
     * Each of these row handlers opens the channel picker for the current post.
     */
    private void onSelectedChannelsClicked(View view) {
        openChannelPicker(post);
    }

    private void onConnectedCountClicked(View view) {
        openChannelPicker(post);
    }

    private void onEmptyChannelsClicked(View view) {
        openChannelPicker(post);
    }

    /**
     * Taps on the content area hide the keyboard and ask the content layout for focus; taps on the
     * channel container only ask for focus.
     */
    private void onKeyboardDismissTapped(View view) {
        getHelperActivity().hideKeyboard(null);
        focusPostText();
    }

    private void onShareAreaTapped(View view) {
        focusPostText();
    }

    /**
     * Boxes each id in order; an empty array gives an empty list.
     */
    private static List<Long> toLongList(long[] source) {
        List<Long> list = new ArrayList<>();
        for (long l : source) {
            list.add(l);
        }
        return list;
    }

    /**
     * Inflates one slot view into channelsContainer and ties it to the ChannelSlot at index. An
     * existing slot is reused, so its suggestion index and saved text carry over. selectedChannels
     * must be non-empty: the first entry becomes the avatar, and the rest are shown as provider
     * icons and an extra count.
     */
    private void addChannelSection(int index, @NonNull List<DsApiUserChannel> selectedChannels, @Nullable List<String> suggestionList, boolean isTwitter, int lineCount) {
        ShareSelectedChannelBinding sb = ShareSelectedChannelBinding.inflate(LayoutInflater.from(getContext()), binding.channelsContainer, true);

        ChannelSlot ci = channelSlots.get(index);
        if (ci != null) {
            // A slot already exists, migrating to the newly created item
            ci.rebind(sb, selectedChannels);
        } else {
            ci = new ChannelSlot(sb, selectedChannels, suggestionList);
            channelSlots.put(index, ci);
        }

        // A copy, so removing the avatar channel leaves both the caller's list and the slot's
        // selection untouched.
        List<DsApiUserChannel> selected = new ArrayList<>(selectedChannels);
        // The first channel is shown as the avatar, the rest as provider icons.
        DsApiUserChannel firstChannel = selected.remove(0);

        boolean alternativeButton = ci.hasAuthRequiredChannels();

        ChannelIconBinder.bindChannelAvatar(sb.avatarImage, firstChannel, !alternativeButton);
        sb.inputText.setFocusable(!alternativeButton);
        sb.reauthIcon.setVisibility((alternativeButton) ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the counter's space in the other slots.
        sb.charProgressView.setVisibility(isTwitter ? View.VISIBLE : View.INVISIBLE);
        if (isTwitter) {
            // The first share-comment rule with a Twitter provider sets the limit; with no such
            // rule, setTwitterCharLimit is never called.
            List<DsApiPostShareCommentRules> shareCommentRules = post.shareCommentRules;
            for (DsApiPostShareCommentRules rules : shareCommentRules) {
                if (ChannelProviderUtils.isTwitterChannel(rules.provider)) {
                    sb.charProgressView.setTwitterCharLimit(rules.shareMaxCharacterLimit);
                    break;
                }
            }
            // The counter watches this box and reports to onTextValidityChanged, which checks the
            // share item again.
            sb.charProgressView.attachEditText(sb.inputText);
            sb.charProgressView.setOnTextValidityChangedListener(this::onTextValidityChanged);
        }

        if (alternativeButton) {
            sb.getRoot().setAlpha(0.5f);
            sb.getRoot().setOnClickListener(this::onEmptyChannelsClicked);
        } else {
            sb.avatarImage.setOnClickListener(this::onChannelRowClicked);
            sb.inputText.setOnFocusChangeListener(this::onComposeFocusChanged);
        }

        // Add text suggestions, index for saved text suggestion
        if ((suggestionList != null) && !suggestionList.isEmpty()) {
            // -1 means no suggestion has been chosen yet. A random one is picked once per slot and
            // kept across rebuilds.
            if (ci.textSuggestionIndex == -1) {
                ci.textSuggestionIndex = randomIndex(suggestionList.size());
            }
            // Text restored by rebind is kept, so a suggestion only fills an empty box.
            if (0 == sb.inputText.length()) {
                String suggestion = suggestionList.get(ci.textSuggestionIndex);
                sb.inputText.setText(suggestion);
            }
            sb.shareSuggestionIcon.setAccentColor(VoiceStormApp.getAccentColor());
            if (!alternativeButton) {
                sb.shareSuggestionIcon.setOnClickListener((View view) -> onTextSuggestionClicked(suggestionList, index, view));
            }
        } else {
            sb.inputText.setSelection(0);
            sb.shareSuggestionIcon.setVisibility(View.GONE);
        }

        if (selected.isEmpty()) {
            // NOOP
        } else {
            Log.d(TAG, "addSelectedChannelView: " + ChannelProviderUtils.describeUserChannels(selected));
            sb.channelRow.setOnClickListener(this::onSelectedChannelsClicked);
            // One icon per distinct provider among the remaining channels, at most lineCount of
            // them.
            List<String> providers = distinctProviders(selected);
            // Fill up the channel view flow
            for (int index1 = 0; index1 < providers.size(); index1++) {
               if (lineCount <= index1) {
                   break;
               }
               ChannelProviderUtils.addChannelIcon(getContext(), sb.channelRow, providers.get(index1), true, 3);
            }
            // Channels beyond lineCount are shown as an extra count that opens the channel picker
            int extraCount = (0 < lineCount) ? selected.size() - lineCount : 0;
            // The count compares channels, not providers, with lineCount. In slot 1 (lineCount 3)
            // with five channels, one is the avatar and four remain, so the count is 4 - 3 = 1.
            // Twitter's lineCount 0 gives no count. Two remaining channels against 3 give -1, so
            // no count shows.
            if (0 < extraCount) {
                sb.extraCountText.setText(getString(R.string.share_connected_extra, extraCount));
                sb.extraCountText.setOnClickListener(this::onConnectedCountClicked);
            }

        }
    }

    /**
     * Returns an index from 0 to size - 1. size must be positive, which the non-empty check before
     * the call guarantees.
     */
    private static int randomIndex(int size) {
        return new Random().nextInt(size);
    }

    /**
     * Keeps the channels whose status is AuthRequired, in order; a null list gives an empty one.
     */
    @NonNull
    private static List<DsApiUserChannel> filterAuthRequired(@Nullable List<DsApiUserChannel> channels) {
        ArrayList<DsApiUserChannel> authChannels = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    authChannels.add(channel);
                }
            }
        }
        return authChannels;
    }

    /**
     * @return The providers of the given channels, without duplicates, in their original order.
     */
    @NonNull
    private static List<String> distinctProviders(@NonNull List<DsApiUserChannel> selected) {
        List<String> providers = new ArrayList<>();
        // Duplicates are found with contains, which uses String.equals; providers [a, b, a, c]
        // give [a, b, c].
        for (DsApiUserChannel channel : selected) {
            if (!providers.contains(channel.provider)) {
                providers.add(channel.provider);
            }
        }
        return providers;
    }

    /**
     * State of one compose slot that outlives its views. It holds the current binding and the
     * selected channels, which are null after clearSelectedChannels until rebound. It also holds
     * the suggestions given at creation, the chosen suggestion index and the text saved in onStop.
     */
    private static class ChannelSlot {

        @NonNull
        ShareSelectedChannelBinding binding;

        @Nullable
        List<DsApiUserChannel> selectedChannels;

        @Nullable
        List<String> suggestions;

        /**
         * Stays -1 until addChannelSection picks a suggestion.
         */
        int textSuggestionIndex = -1;

        /**
         * Copy of the box text taken by saveShareTexts; rebind puts it into the next binding.
         */
        String shareText;

        public ChannelSlot(@NonNull ShareSelectedChannelBinding binding,
                           @Nullable List<DsApiUserChannel> selectedChannels,
                           @Nullable List<String> suggestions) {
            this.binding = binding;
            this.selectedChannels = selectedChannels;
            this.suggestions = suggestions;
        }

        /**
         * Ready only when channels are selected and none needs reauth; a single AuthRequired
         * channel blocks the whole slot.
         */
        public boolean isReadyToShare() {
            return null != selectedChannels && !selectedChannels.isEmpty()
                    && filterAuthRequired(selectedChannels).isEmpty();
        }

        public boolean hasAuthRequiredChannels() {
            return !filterAuthRequired(selectedChannels).isEmpty();
        }

        /**
         * Points the slot at a newly inflated view and selection. Saved text is copied in only
         * when non-empty, which leaves an empty box free for the suggestion.
         */
        public void rebind(@NonNull ShareSelectedChannelBinding replacement,
                           @Nullable List<DsApiUserChannel> selected) {
            binding = replacement;
            selectedChannels = selected;
            if (!TextUtils.isEmpty(shareText)) {
                binding.inputText.setText(shareText);
            }
        }

        @Override
        public String toString() {
            return "ChannelItem{" +
                    "selectedChannels=" + ChannelProviderUtils.describeUserChannels(selectedChannels) +
                    ", textSuggestionIndex=" + textSuggestionIndex +
                    ", shareText='" + shareText + '\'' +
                    '}';
        }
    }

    /**
     * Creates and binds a new custom-tab helper on each start. When bind returns false and the
     * hosting activity's intent names exactly one configured provider, the add-channel flow for
     * that provider opens.
     */
    @Override
    public void onStart() {
        super.onStart();

        channelHelper = new CustomTabHelper(null);
        if (!channelHelper.bind(getContext())) {
            DsApiProvider provider = getProviderFromArgs();
            if (null != provider) {
                openAddChannel(provider.canonicalName);
            }
        }
    }

    /**
     * Unbinds the helper, then saves each slot's text so the slots rebuilt after the picker or the
     * add-channel flow can restore it.
     */
    @Override
    public void onStop() {
        if (channelHelper != null) {
            channelHelper.unbind(getContext());
        }
        super.onStop();
        saveShareTexts();
    }

    private void saveShareTexts() {
        if (null == channelSlots) {
            return;
        }
        // Every existing slot is saved, even one that is not ready to share; missing keys are
        // skipped.
        for (int index = 0 ; index < 3; index++) {
            ChannelSlot ci = channelSlots.get(index);
            if (null == ci) {
                continue;
            }
            ci.shareText = ci.binding.inputText.getText().toString();
        }
    }

    /**
     * Builds the add-channel URL for the given channel type name and opens it. The launcher gets
     * SharePostV8 as its navigation target and the custom-tab helper bound in onStart.
     */
    private void openAddChannel(String channelName) {
        AddChannelActivity.AddChannelCallbacks callbacks = new SocialChannelLauncher(
                ActivityLauncher.NavigationTarget.SharePostV8, channelHelper, getActivity());
        callbacks.openAddChannelUrl(callbacks.buildAddChannelUrl(channelName));
    }
}
