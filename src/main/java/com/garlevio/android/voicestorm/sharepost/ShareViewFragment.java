/*
 * Lets the user share a post to their connected social channels, or react to a post on its own
 * provider, then returns the outcome to the host activity as an activity result. onCreateView
 * reads the post, reaction type and share type from the arguments, picks the starting channel ids
 * and then either builds the UI through setSelectedChannels or first sends the user off to add a
 * channel. setSelectedChannels rebuilds the chip row and then goes one of two ways: post shares
 * get provider icons and per-provider text sections, and reactions get a single text box. The
 * share button leads to a schedule choice and shareToSelectedChannels, or to submitReaction. Both
 * hand the work to SharePostTaskFragment, whose named callbacks (onShareComplete,
 * onReactionComplete) finish the activity. Channel picking and adding come back through
 * onActivityResult, keyed by request codes 1, 2 and 3.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaLayoutHelper;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.PostUtils;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.binding.ShareOptionsBinding;
import com.garlevio.android.voicestorm.binding.SharePostBinding;
import com.garlevio.android.voicestorm.channel.ChannelHelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelProviderUtils;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.session.AppInfoUtils;
import com.garlevio.dsapi.v1.session.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class ShareViewFragment extends ChannelHelperFragment implements GenericDialogFragment.DialogCallback, HelperActivity.InputInterceptor {

	/**
	 * Unique tag built from the class name, for adding and finding this fragment in a
	 * FragmentManager.
	 */
	public static final String FRAGMENT_TAG = ShareViewFragment.class.getName() + ".FRAGMENT_TAG";
	private SharePostBinding binding;
	private Button shareButton;

	private DsApiPost post;
	/**
	 * Null means a normal post share; any value switches the screen to reaction mode (reaction
	 * layout, submitReaction, no share sections).
	 */
	private DsApiEnums.ProviderReactionTypeEnum reactionType;
	/**
	 * Provider name passed in the arguments; when set, onCreateView requires a loaded channel of
	 * this provider, otherwise it shares or adds a channel before showing anything.
	 */
	private String shareType;
	private DsApiEnums.UserActivityReasonEnum reason;
	private Long activityId;
	/**
	 * Label and text limit of the reaction matching reactionType, copied from
	 * PostUtils.getReactions in onCreateView; they stay null and 0 when no reaction matches.
	 */
	private String displayText;
	private int maxCharacterLimit;
	/**
	 * Loaded connected channels keyed by userChannelId; rebuilt from scratch by every loadChannels
	 * call and used to resolve selected ids into channels.
	 */
	private Map<Long, DsApiUserChannel> channelsById;
	/**
	 * One holder per selected id that resolved to a loaded channel, in the order of
	 * selectedChannelIds; the holder's own selected flag decides whether it is included when
	 * sending.
	 */
	private List<SelectedChannelHolder> selectedChannels;
	/**
	 * Raw selected ids exactly as last passed to setSelectedChannels, including ids with no loaded
	 * channel; this array is what gets saved in the instance state and handed to the channel
	 * picker.
	 */
	private long[] selectedChannelIds;
	/**
	 * If we are adding a channel, store the ID so we can select it once load completes
	 */
	private long pendingChannelId;
	/**
	 * Created only by setupSections, in the fixed order Twitter, Facebook, other, so it stays null
	 * in reaction mode.
	 */
	private List<ShareSection> shareSections;
	private ShareSection twitterSection;
	private ShareSection facebookSection;
	private ShareSection otherSection;
	/**
	 * Other-sharing configs keyed by channel type, refreshed by updateShareOptionVisibility before
	 * the canShareOn* checks read it.
	 */
	private Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> channelConfigs;
	private SimpleTooltip switchTooltip;
	private SimpleTooltip addTooltip;

	/**
	 * These three flags and shareGroupCount are recomputed by updateSelectedChannelIcons, then
	 * read by setupSections and getTooltipAnchor, so the icons must be updated before those run.
	 */
	public boolean hasTwitter = false;
	public boolean hasFacebook = false;
	public boolean hasOther = false;
	/**
	 * Number of distinct provider groups (Twitter, Facebook, other) among the selected channels,
	 * from 0 to 3.
	 */
	private int shareGroupCount = 0;

	/**
	 * True when at least one section's suggestion switch is visible; a precondition for the switch
	 * tooltip.
	 */
	private boolean hasVisibleShareOptions() {
		return binding.twitterSuggestionSwitch.getVisibility() == View.VISIBLE
				|| binding.facebookSuggestionSwitch.getVisibility() == View.VISIBLE
				|| binding.otherSuggestionSwitch.getVisibility() == View.VISIBLE;
	}

	private void dismissTooltips() {
		if (switchTooltip != null) {
			switchTooltip.dismiss();
		}
		if (addTooltip != null) {
			addTooltip.dismiss();
		}
	}
	/**
	 * Held in a field so the same Runnable instance is posted each time to dismiss both tooltips
	 * after the delay.
	 */
	Runnable dismissTooltipsRunnable = this::dismissTooltips;

	/**
	 * Update listener for the collapse animation in onInterceptTouchEvent. Each frame writes the
	 * animated height into the panel's layout params and requests a layout. When the height
	 * reaches 0 the panel is hidden and the keyboard is shown for the focused text.
	 */
	private void animateFooterHeight(ValueAnimator animation) {
		binding.otherOptionsPanel.getLayoutParams().height = (int) animation.getAnimatedValue();
		binding.otherOptionsPanel.requestLayout();
		if(binding.otherOptionsPanel.getLayoutParams().height == 0) {
			binding.otherOptionsPanel.setVisibility(View.GONE);
			getHelperActivity().showKeyboard(null);
		}
	}

	/**
	 * Posted from updateTooltips so the tooltip opens after its anchor is laid out; the isShowing
	 * check stops it from being shown twice.
	 */
	private void showSwitchTooltip() {
		if(!switchTooltip.isShowing()) {
			switchTooltip.show();
		}
	}

	private void showAddTooltip() {
		if(!addTooltip.isShowing()) {
			addTooltip.show();
		}
	}

	/**
	 * Builds the RESULT_OK intent with the message, schedule type, number of selected channel
	 * holders and a total-success flag, then finishes the activity. Only immediate shares can ask
	 * for the leaderboard button, and only when leaderboards are enabled and the post awards share
	 * points, for example sharePoints 5 gives true.
	 */
	private void finishWithSuccess(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, String message) {
		Intent data = new Intent();
		switch (scheduleType) {
			case Now:
				//Display View Leaderboard button in success dialog if admin allows and post has share points
				data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD",
						ConfigManager.getInstance().getCommunitySettings().enableLeaderboards && post.sharePoints > 0);
				break;
			case Auto:
			case Manual:
				//Don't display View Leaderboard button in success dialog
				data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false);
				break;
		}
		data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
		data.putExtra("BUNDLE_SHARE_TYPE", scheduleType);
		data.putExtra("BUNDLE_SHARE_CHANNEL_COUNT", selectedChannels.size());
		data.putExtra("BUNDLE_SHARE_TOTAL_SUCCESS", true);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	/**
	 * True only when exactly one channel is selected and that channel needs re-authorization; with
	 * two selected channels it is false whatever their status.
	 */
	private boolean isSingleAuthRequired() {
		if (selectedChannels.size() == 1) {
			SelectedChannelHolder selectedChannelHolder = selectedChannels.get(0);
			return selectedChannelHolder.channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;
		}
		return false;
	}

	/**
	 * Indexes the configs by channel type; if two configs share a type, the later one replaces the
	 * earlier.
	 */
	private static Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> toChannelConfigMap(
			@NonNull List<DsApiOtherSharingOptionConfig> configs) {
		Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> channelConfigs = new HashMap<>(configs.size());
		for (DsApiOtherSharingOptionConfig config : configs) {
			channelConfigs.put(config.getChannelType(), config);
		}
		return channelConfigs;
	}

	/**
	 * Shows the text layout of exactly one section, the one whose icon id was passed, and hides
	 * the other two. The Twitter char counter follows the Twitter layout. Unselected icons get the
	 * 60% white tint. This path can disable the share button but never enables it again.
	 */
	private void selectShareOption(int buttonId) {
		boolean twitterChecked = buttonId == R.id.twitter_icon_button;
		boolean facebookChecked = buttonId == R.id.facebook_icon_button;
		boolean otherChecked = buttonId == R.id.other_icon_button;

		binding.twitterShareLayout.setVisibility(twitterChecked ? View.VISIBLE : View.GONE);
		binding.twitterCharCounter.setVisibility(twitterChecked ? View.VISIBLE : View.GONE);
		binding.facebookShareLayout.setVisibility(facebookChecked ? View.VISIBLE : View.GONE);
		binding.otherShareLayout.setVisibility(otherChecked ? View.VISIBLE : View.GONE);

		setChannelIcon(twitterChecked, binding.twitterIconButton, R.drawable.channel_twitter);
		setChannelIcon(facebookChecked, binding.facebookIconButton, R.drawable.channel_facebook);
		updateProviderIcon(otherChecked, binding.otherIconButton);

		binding.setTwitterSelected(twitterChecked);

		if (isShareDisabled()) {
			shareButton.setEnabled(false);
		}
	}

	/**
	 * Sets the divider backgrounds and horizontal padding of the icon row. The other icon gets a
	 * left divider and 24dp on each side when more than one group is shown, and 8dp on the left
	 * otherwise. The Facebook icon gets its divider only when Twitter is the checked group, so it
	 * sits right after the Twitter icon.
	 */
	private void updateDividers(int numSelected, int checkedId) {
		// padding for icons
		if (numSelected > 1) {
			binding.otherIconLayout.setBackgroundResource(R.drawable.bg_left_vertical_divider);
			binding.otherIconLayout.setPadding(Utilities.dpToPx(getContext(), 24), 0, Utilities.dpToPx(getContext(), 24), 0);
		} else {
			binding.otherIconLayout.setBackground(null);
			binding.otherIconLayout.setPadding(Utilities.dpToPx(getContext(), 8), 0, Utilities.dpToPx(getContext(), 24), 0);
		}
		if (checkedId == R.id.twitter_icon_button) {
			binding.facebookIconLayout.setBackgroundResource(R.drawable.bg_left_vertical_divider);
			binding.facebookIconLayout.setPadding(Utilities.dpToPx(getContext(), 24), 0, Utilities.dpToPx(getContext(), 24), 0);
		} else {
			binding.facebookIconLayout.setBackground(null);
			binding.facebookIconLayout.setPadding(Utilities.dpToPx(getContext(), 8), 0, Utilities.dpToPx(getContext(), 24), 0);
		}
	}

	/**
	 * Collects the distinct providers of selected channels that are neither Twitter nor Facebook.
	 * Two or more give a stacked icon, tinted by hand when the group is not selected, and one
	 * gives a single icon through setChannelIcon. With none, the icon is left as it was.
	 */
	private void updateProviderIcon(boolean selected, ImageButton icon) {
		List<String> otherProviders = new ArrayList<>();
		for (SelectedChannelHolder holder : selectedChannels) {
			if (!(ChannelProviderUtils.isTwitterChannel(holder.channel.provider)
					|| ChannelProviderUtils.isFacebookProvider(holder.channel.provider))) {
				if (!otherProviders.contains(holder.channel.provider)) {
					otherProviders.add(holder.channel.provider);
				}
			}
		}
		if (!otherProviders.isEmpty()) {
			if (otherProviders.size() > 1) {
				LayerDrawable stackedIcon = createStackedIcon(otherProviders);
				if (!selected) {
					Drawable unwrappedDrawable = stackedIcon.getDrawable(0);
					stackedIcon.mutate();
					stackedIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
				}
				icon.setImageDrawable(stackedIcon);
			} else {
				setChannelIcon(selected, icon, ChannelProviderUtils.getChannelIconResId(getContext(), otherProviders.get(0), true));
			}
		}
	}

	/**
	 * The share button is disabled when there are no selected ids at all or the single selected
	 * channel needs authorization; selectShareOption, setSelectedChannels and onActivityResult all
	 * use this check.
	 */
	private boolean isShareDisabled() {
		return isSingleAuthRequired() || selectedChannelIds.length < 1;
	}

	/**
	 * A link can be copied only when the post is not images-only, its link is not restricted and
	 * the community setting shows share links.
	 */
	public static boolean canShareLink(DsApiPost post){
		return !post.shareImagesOnly &&
				!MediaLayoutHelper.isLinkRestricted(post) &&
				ConfigManager.getInstance().getCommunitySettings().showPostShareLinks;
	}

	/**
	 * Email sharing is allowed by any shareable attachment on its own. Without one it needs an
	 * unrestricted link, a shareable post that is not images-only, and email sharing enabled in
	 * the community settings.
	 */
	public static boolean canShareByEmail(DsApiPost post){
		return MediaLayoutHelper.hasShareableAttachment(post) || (!MediaLayoutHelper.isLinkRestricted(post) && PostUtils.isShareable(post) && !post.shareImagesOnly && ConfigManager.getInstance().getCommunitySettings().enableShareByEmail);
	}

	/**
	 * Reports failure with result code 2 and the message extra, then finishes the activity.
	 */
	private void finishWithError(@NonNull String message) {
		Intent data = new Intent();
		data.putExtra("BUNDLE_SHARE_ERROR_MESSAGE", message);
		getActivity().setResult(2, data);
		getActivity().finish();
	}

	/**
	 * Like canShareByEmail, but the images-only flag is not checked and it depends on the native
	 * mobile sharing setting.
	 */
	public static boolean canShareNatively(DsApiPost post){
		return MediaLayoutHelper.hasShareableAttachment(post) || (!MediaLayoutHelper.isLinkRestricted(post) && PostUtils.isShareable(post) && ConfigManager.getInstance().getCommunitySettings().enableNativeMobileSharing);
	}

	/**
	 * Shows at most two first-run tooltips, each gated by shouldShowOnce under its own key. The
	 * switch tooltip needs a visible suggestion switch and shown suggested text, and opens on the
	 * next message-loop pass. The add tooltip needs more than one provider group and opens after
	 * 750 ms. Dismissal of both is posted for 3000 ms.
	 */
	private void updateTooltips() {
		if (hasVisibleShareOptions() && isSuggestedShareTextShown()
				&& AppInfoUtils.shouldShowOnce(getContext(), "tooltip_id_first_switch")) {
			SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
			builder.anchorView(getTooltipAnchor(1));
			builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
			builder.text(R.string.tool_tip_switch_text);
			builder.gravity(Gravity.BOTTOM);
			builder.transparentOverlay(true);
			builder.dismissOnOutsideTouch(true);
			builder.dismissOnInsideTouch(true);
			builder.animated(false);
			switchTooltip = builder.build();
			binding.contentLayout.postDelayed(this::showSwitchTooltip, 0);
		}
		binding.shareButton.postDelayed(dismissTooltipsRunnable, 3000);
		if (shareGroupCount > 1 && AppInfoUtils.shouldShowOnce(getContext(), "tooltip_id_first_add")) {
			SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
			builder.anchorView(getTooltipAnchor(2));
			builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
			builder.text(R.string.tool_tip_add_sharing_text);
			builder.gravity(Gravity.TOP);
			builder.transparentOverlay(true);
			builder.animated(false);
			builder.dismissOnOutsideTouch(true);
			builder.dismissOnInsideTouch(true);
			addTooltip = builder.build();
			binding.contentLayout.postDelayed(this::showAddTooltip, 750);
		}
		binding.shareButton.postDelayed(dismissTooltipsRunnable, 3000);
	}

	/**
	 * Hides the button row and shows both the inline progress bar and a progress dialog;
	 * hideProgress undoes all three.
	 */
	private void showProgress() {
		((View) shareButton.getParent()).setVisibility(View.GONE);
		binding.progressBar.setVisibility(View.VISIBLE);
		GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.progress_bar_loading), true);
	}

	/**
	 * Registered by name as the retry callback in onShareComplete. The schedule type comes back as
	 * its string form and valueOf turns it into the enum before the share runs again with the same
	 * dates.
	 */
	@SuppressWarnings("unused")
	@CallbackKeep
	private void doShareAfterMucIsResolved(@NonNull String value, List<Date> scheduledDates) {
		DsApiEnums.ScheduleTypeEnum scheduleType = DsApiEnums.ScheduleTypeEnum.valueOf(value);
		shareToSelectedChannels(scheduleType, scheduledDates);
	}

	/**
	 * With loaded channels it opens the channel picker (request 1) with the current selection.
	 * Otherwise it opens the add-channel screen (request 2) limited to the post's channel types.
	 * Both paths register this fragment with the app callback registry, and onAddChannel
	 * unregisters it.
	 */
	private void openChannelPicker() {

		if (channelsById != null && !channelsById.isEmpty()) {
			BundleBuilder builder = BundleBuilder.create();
			builder.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
			builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
			builder.putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionType);
			builder.putStringArrayList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(post, reactionType != null));
			Bundle args = builder.build();
			startActivityForResult(ActivityLauncher.createIntent(
					getContext(),
					ActivityLauncher.NavigationTarget.Channels,
					args,
					Intent.FLAG_ACTIVITY_CLEAR_TOP
			), 1);
		} else {
			ArrayList<String> channels = getArgumentsBundle().getStringArrayList("BUNDLE_CHANNEL_TYPES");
			BundleBuilder builder = BundleBuilder.create();
			builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
			builder.putStringArrayList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(post, reactionType != null));
			Bundle args = builder.build();

			startActivityForResult(ActivityLauncher.createIntent(
					getContext(),
					ActivityLauncher.NavigationTarget.AddChannel,
					args,
					Intent.FLAG_ACTIVITY_CLEAR_TOP
			), 2);
		}
		VoiceStormApp.getInstance().getCallbackRegistry().register(this);
	}

	/**
	 * Reverses showProgress; it is called at the start of both completion callbacks so the dialog
	 * is gone before any result handling or finish.
	 */
	private void hideProgress() {
		((View) shareButton.getParent()).setVisibility(View.VISIBLE);
		binding.progressBar.setVisibility(View.GONE);
		GenericDialogFragment.dismissProgressDialog(getFragmentManager());
	}

	/**
	 * In reaction mode, tells every selected holder the post's base provider, then refreshes the
	 * provider badge.
	 */
	private void applyProviderText() {
		String pt = PostUtils.getBaseProvider(post.provider);
		if (selectedChannels != null) {
			for (SelectedChannelHolder holder : selectedChannels) {
				holder.setReactionProvider(pt);
			}
		}
		updateProviderBadge();
	}

	/**
	 * Rebuilds the selected-channel row: one chip per id found in channelsById (unknown ids are
	 * logged and skipped), followed by the options row. channelsById must already be loaded. Then
	 * it switches to the reaction or share layout and sets the share button's enabled state.
	 */
	private void setSelectedChannels(@Nullable long[] selected) {
		binding.selectedChannelsLayout.removeAllViews();
		selectedChannels = new ArrayList<>();
		if (selected != null && selected.length > 0) {
			for (Long channelId : selected) {
				DsApiUserChannel channel = channelsById.get(channelId);
				if (channel != null) {
					SelectedChannelHolder holder = new SelectedChannelHolder(this, binding.selectedChannelsLayout, channel);
					selectedChannels.add(holder);
					binding.selectedChannelsLayout.addView(holder.view);
				} else {
					Log.d("ShareViewFragment", "updateSelectedChannels: no channel");
				}
			}
		}
		ShareOptionsBinding optionsBinding = ShareOptionsBinding.inflate(LayoutInflater.from(getContext()), binding.selectedChannelsLayout, false);
		optionsBinding.setShareFragment(this);
		binding.selectedChannelsLayout.addView(optionsBinding.getRoot());
		// The add-channel hint is hidden only when at least one chip exists and, for reactions,
		// one of them is on the post's provider.
		if (selectedChannels != null && !selectedChannels.isEmpty() && hasSelectedProviderMatch()) {
			binding.addChannelHint.setVisibility(View.GONE);
			optionsBinding.addChannelLabel.setVisibility(View.GONE);
		} else {
			binding.addChannelHint.setVisibility(View.VISIBLE);
			optionsBinding.addChannelLabel.setVisibility(View.VISIBLE);
		}
		selectedChannelIds = selected;

		if (reactionType != null) {
			binding.reactionLayout.setVisibility(View.VISIBLE);
			binding.shareLayout.setVisibility(View.GONE);
			updateReactionUi();
			applyProviderText();
		} else {
			binding.shareLayout.setVisibility(View.VISIBLE);
			binding.reactionLayout.setVisibility(View.GONE);

			updateSelectedChannelIcons();
			setupSections();
		}
		if (isShareDisabled()) {
			shareButton.setEnabled(false);
		} else {
			shareButton.setEnabled(true);
		}
	}

	/**
	 * Run through shareButton.post so the button is laid out and its metrics are real. The width
	 * available to the text is the button's minimum width minus the drawable padding and the start
	 * drawable's width. For example, min width 200, padding 8 and a 24 px icon leave 168 px, and
	 * the text shrinks until its measured width fits.
	 */
	private void fitButtonText() {
		Paint textPaint = new Paint();
		Rect bounds = new Rect();
		textPaint.setTypeface(shareButton.getTypeface());
		float textSize = shareButton.getTextSize();
		textPaint.setTextSize(textSize);
		String text = getString(R.string.post_share);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		float desiredWidth;
		Drawable[] drawables = shareButton.getCompoundDrawables();
		if (drawables[0] != null) {
			desiredWidth = shareButton.getMinWidth()
					- shareButton.getCompoundDrawablePadding()
					- drawables[0].getIntrinsicWidth();
		} else {
			desiredWidth = shareButton.getMinWidth() - shareButton.getCompoundDrawablePadding();
		}
		// Shrinks the text one pixel at a time until the measured bounds fit, down to 1px.
		while (bounds.width() > desiredWidth && textSize > 1) {
			textSize -= 1;
			textPaint.setTextSize(textSize);
			textPaint.getTextBounds(text, 0, text.length(), bounds);
		}
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * For reactions, shows only the other icon slot with the icon of the first provider-channel
	 * holder, and hides any overflow count. updateDividers(0, other) then drops both dividers and
	 * uses 8dp left padding.
	 */
	private void updateProviderBadge() {
		for (SelectedChannelHolder holder : selectedChannels) {
			if (holder.isProviderChannel()) {
				binding.twitterIconLayout.setVisibility(View.GONE);
				binding.facebookIconLayout.setVisibility(View.GONE);
				binding.otherIconLayout.setVisibility(View.VISIBLE);
				int icon = ChannelProviderUtils.getChannelIconResId(getContext(), holder.channel.provider, true);
				binding.otherIconButton.setImageResource(icon);
				binding.otherIconCount.setVisibility(View.GONE);
				break;
			}
		}
		updateDividers(0, R.id.other_icon_button);
	}

	/**
	 * Item ids 1, 2 and 3 are the values onBottomSheetBuild switches on; the sheet calls back by
	 * method name through createCallback.
	 */
	private void showScheduleOptions() {
		BottomSheetFragment.BottomSheetBuilder builder = BottomSheetFragment.builder();
		builder.setTitle(R.string.share_post_dialog_title);
		builder.addItem(R.string.schedule_share_now, 1);
		builder.addItem(R.string.schedule_share_auto, 2);
		builder.addItem(R.string.schedule_share_custom, 3);
		builder.setCallback(createCallback("onBottomSheetBuild"));
		builder.show(getFragmentManager());
	}

	/**
	 * Draws the first two providers as two overlapping layers; later providers only show up as a
	 * "+N" count. Layer 0 is providers[1] and layer 1 is providers[0], and layer 1 gets a right
	 * inset of 20 px, so the first provider sits on top and offset to the left. For example, four
	 * providers show two icons and "+2". The list must hold at least two providers.
	 */
	private LayerDrawable createStackedIcon(@NonNull List<String> providers) {
		Drawable[] layers = new Drawable[2];
		for (int i = 1, d = 0; i >= 0; i--, d++) {
			Drawable layer = ContextCompat.getDrawable(getContext(), ChannelProviderUtils.getChannelIconResId(getContext(), providers.get(i), true));
			layers[d] = layer;
		}
		LayerDrawable icon = new LayerDrawable(layers);
		for (int l = 1; l > 0; l--) {
			icon.setLayerInset(l, 0, 0, l * 20, 0);
		}
		if (providers.size() - 2 > 0) {
			binding.otherIconCount.setVisibility(View.VISIBLE);
			binding.otherIconCount.setText("+" + (providers.size() - 2));
		} else {
			binding.otherIconCount.setVisibility(View.GONE);
		}
		return icon;
	}

	/**
	 * Sends the reaction to every selected channel (filter 0). Only Comment and Share send the
	 * trimmed text; other types such as Like send null. Nothing happens when no holder is
	 * selected. The result comes back by name to onReactionComplete.
	 */
	private void submitReaction() {
		List<Long> channels = Utilities.toLongList(ChannelProviderUtils.toUserChannelIds(getChannelsForSection(0)));
		if (!channels.isEmpty()) {
			String suggestedText = null;
			if (reactionType == DsApiEnums.ProviderReactionTypeEnum.Comment || reactionType == DsApiEnums.ProviderReactionTypeEnum.Share) {
				suggestedText = binding.reactionText.getText().toString().trim();
			}
			long userId = SessionManager.getInstance(getActivity()).getSession().getUserId();
			showProgress();
			SharePostTaskFragment fragment = SharePostTaskFragment.getInstance(getFragmentManager());
			FragmentCallback callback = FragmentCallback.create("onReactionComplete");
			callback.setTarget(this);
			fragment.shareReaction(post.postId, reactionType, userId, new ArrayList<>(channels), suggestedText, reason, activityId != null ? Long.toString(activityId) : null, callback);
		}
	}

	/**
	 * Builds at most one request per enabled section (hence capacity 3), each with that section's
	 * channels and its own text. Sections with no matching selected channels are left out.
	 */
	private void shareToSelectedChannels(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduleDateList) {
		showProgress();

		List<SharePostTaskFragment.ChannelShareRequest> channelRequests = new ArrayList<>(3);
		for (ShareSection section : shareSections) {
			if (section.isEnabled()) {
				List<DsApiUserChannel> channels = getChannelsForSection(section.getChannelFilter());
				if (!channels.isEmpty()) {
					channelRequests.add(new SharePostTaskFragment.ChannelShareRequest(channels, section.getShareText()));
				}
			}
		}
		// When no section yields channels nothing is sent and the progress goes away.
		if (channelRequests.isEmpty()) {
			hideProgress();
		} else {
			hostActivity.hideKeyboard(null);
			SharePostTaskFragment fragment = SharePostTaskFragment.getInstance(getFragmentManager());
			if (fragment != null) {
				// onShareComplete receives the schedule type and dates as leading arguments,
				// followed by the task's result.
				fragment.sharePost(post.postId, scheduleType, reason, activityId != null ? Long.toString(activityId) : null, createCallback("onShareComplete").withArgs(scheduleType, scheduleDateList), scheduleDateList, channelRequests);
			}
		}
	}

	/**
	 * Replaces channelsById with the connected channels for this post and mode; a null list leaves
	 * the map empty rather than null.
	 */
	private void loadChannels() {
		channelsById = new HashMap<>();
		List<DsApiUserChannel> channels = ChannelTaskFragment.getConnectedChannels(post, reactionType != null, null);
		if (channels != null) {
			for (DsApiUserChannel channel : channels) {
				channelsById.put(channel.userChannelId, channel);
			}
		}
	}

	/**
	 * Receives the bottom sheet choice: 1 shares now, 2 auto-schedules, and 3 opens the date
	 * dialog with request code 2563, which returns through onDialogButtonPressed.
	 */
	@SuppressWarnings("unused")
	@CallbackKeep
	private void onBottomSheetBuild(int id) {
		switch (id) {
			case 1:
				shareToSelectedChannels(DsApiEnums.ScheduleTypeEnum.Now, null);
				break;
			case 2:
				shareToSelectedChannels(DsApiEnums.ScheduleTypeEnum.Auto, null);
				break;
			case 3:
				Bundle args = new Bundle();
				ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
				args.putInt(SharePostTaskFragment.EXTRA_DIALOG_REQUEST_CODE, 2563);
				fragment.setArguments(args);
				fragment.setDialogCallback(this, this);
				fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
				break;
		}
	}

	/**
	 * Anchor 1 is the first visible suggestion switch in Twitter, Facebook, other order, or null
	 * if none is visible. Anchor 2 is the Facebook icon when all three groups are present or when
	 * Twitter and Facebook are the two groups. Otherwise it is the other icon.
	 */
	private View getTooltipAnchor(int tooltip) {
		switch (tooltip) {
			case 1:
				if (binding.twitterSuggestionSwitch.getVisibility() == View.VISIBLE) {
					return binding.twitterSuggestionSwitch;
				} else if (binding.facebookSuggestionSwitch.getVisibility() == View.VISIBLE) {
					return binding.facebookSuggestionSwitch;
				} else if (binding.otherSuggestionSwitch.getVisibility() == View.VISIBLE) {
					return binding.otherSuggestionSwitch;
				}
				break;
			case 2:
				if (shareGroupCount <= 2) {
					if (hasTwitter) {
						if (hasFacebook) {
							return binding.facebookIconButton;
						} else {
							return binding.otherIconButton;
						}
					} else return binding.otherIconButton;
				} else {
					return binding.facebookIconButton;
				}
		}
		return null;
	}

	/**
	 * Returns the channels of holders whose selected flag is set, filtered by the numeric section
	 * code. An unknown code gives an empty list. Example: with selected Twitter and LinkedIn
	 * channels, code 2 returns only LinkedIn and code 5 returns both.
	 */
	@NonNull
	private List<DsApiUserChannel> getChannelsForSection(int section) {
		List<DsApiUserChannel> channels = new ArrayList<>(selectedChannels.size());
		for (SelectedChannelHolder holder : selectedChannels) {
			if (holder.selected.get()) {
				boolean include;
				boolean isTwitter = ChannelProviderUtils.isTwitterChannel(holder.channel.provider);
				boolean isFacebook = ChannelProviderUtils.isFacebookProvider(holder.channel.provider);
				// 0: all, 1: Twitter, 2: other, 3: Facebook, 4: all but Twitter, 5: all but Facebook
				switch (section) {
					case 0:
						include = true;
						break;
					case 1:
						include = isTwitter;
						break;
					case 2:
						include = !(isTwitter || isFacebook);
						break;
					case 3:
						include = isFacebook;
						break;
					case 4:
						include = !isTwitter;
						break;
					case 5:
						include = !isFacebook;
						break;
					default:
						include = false;
						break;
				}

				if (include) {
					channels.add(holder.channel);
				}
			}
		}
		return channels;
	}

	/**
	 * The configs must be refreshed first because each canShareOn* check reads channelConfigs. The
	 * panel is shown only if at least one option ended up visible, and the options menu is then
	 * rebuilt.
	 */
	private void updateShareOptionVisibility() {
		channelConfigs = toChannelConfigMap(ConfigManager.getInstance().getOtherSharingOptionConfigs());
		binding.shareOptionTwitter.setVisibility(canShareOnTwitter(post) ? View.VISIBLE : View.GONE);
		binding.shareOptionLinkedIn.setVisibility(canShareOnLinkedIn(post) ? View.VISIBLE : View.GONE);
		binding.shareOptionFacebook.setVisibility(canShareOnFacebook(post) ? View.VISIBLE : View.GONE);
		binding.shareOptionXing.setVisibility(canShareOnXing(post) ? View.VISIBLE : View.GONE);
		binding.shareOptionEmail.setVisibility(canShareByEmail(post) ? View.VISIBLE : View.GONE);
		binding.shareOptionCopyLink.setVisibility(canShareLink(post) ? View.VISIBLE : View.GONE);
		binding.shareOptionMore.setVisibility(canShareNatively(post) ? View.VISIBLE : View.GONE);
		boolean hasOtherOption = ViewUtils.hasVisibleChildren(binding.otherOptionsContainer);
		binding.otherOptionsPanel.setVisibility(hasOtherOption ? View.VISIBLE : View.GONE);
		if (hasOtherOption) {
			hostActivity.supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Like reactions show the post title as read-only text. Other reactions get an editable field
	 * with a hint. The button is enabled when there is no limit (maxCharacterLimit 0) or the text
	 * is not empty; this check is skipped for a Share on a Twitter post. Non-Like reactions on
	 * Twitter posts also get the char counter.
	 */
	private void updateReactionUi() {
		// reactionType is not null
		if (reactionType == DsApiEnums.ProviderReactionTypeEnum.Like) {
			final CharSequence title = post != null ? post.title : null;
			binding.reactionText.setText(title);
			binding.reactionText.setEnabled(false);
			binding.reactionText.setHint(null);
			binding.reactionText.setCursorVisible(false);
			binding.reactionText.setFocusable(false);
		} else {
			binding.reactionText.setHint(getString(R.string.help_text_reaction));
			binding.reactionText.setCursorVisible(true);
			binding.reactionText.setFocusable(true);
		}
		shareButton.setText(displayText);
		shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
		binding.setTwitterSelected(ChannelProviderUtils.isTwitterChannel(post.provider));
		if (reactionType != DsApiEnums.ProviderReactionTypeEnum.Share || !ChannelProviderUtils.isTwitterChannel(post.provider)) {
			// enable if no length limit or the length > 0
			shareButton.setEnabled(maxCharacterLimit == 0 || binding.reactionText.getText().length() != 0);
		}
		if (ChannelProviderUtils.isTwitterChannel(post.provider) && reactionType
				!= DsApiEnums.ProviderReactionTypeEnum.Like) {
			binding.twitterCharCounter.attachEditText(binding.reactionText);
			binding.twitterCharCounter.setVisibility(View.VISIBLE);
		} else {
			binding.twitterCharCounter.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the three sections in the order later code iterates them, then fills suggested text
	 * by the community setting. Twitter uses the post's short suggestions, the other two use the
	 * full list, and EnabledAllExceptFacebook empties the Facebook section. When the setting is
	 * null or Disabled, every section is emptied.
	 */
	private void setupSections() {
		shareSections = new ArrayList<>();
		twitterSection = ShareSection.create(binding, "TWITTER");
		shareSections.add(twitterSection);
		facebookSection = ShareSection.create(binding, "FACEBOOK");
		shareSections.add(facebookSection);
		otherSection = ShareSection.create(binding, "OTHER");
		shareSections.add(otherSection);

		DsApiEnums.EnableSuggestedShareTextEnum suggestedShareTextEnum = ConfigManager.getInstance().getCommunitySettings().enableSuggestedShareText;
		List<String> shareText = PostUtils.getSuggestedShareTextList(post);
		String postText = PostUtils.getSuggestedShareText(post);
		if (suggestedShareTextEnum != null && suggestedShareTextEnum != DsApiEnums.EnableSuggestedShareTextEnum.Disabled) {
			if (hasTwitter) {
				twitterSection.setSuggestedText(post.shortSuggestedShareTextList, post.shortSuggestedShareText);
			}
			if (hasOther) {
				otherSection.setSuggestedText(shareText, postText);
			}
			if (suggestedShareTextEnum == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllExceptFacebook) {
				facebookSection.setSuggestedText(null, null);
			} else if (hasFacebook) {
				facebookSection.setSuggestedText(shareText, postText);
			}
		} else {
			for (ShareSection section : shareSections) {
				section.setSuggestedText(null, null);
			}
		}

		binding.twitterCharCounter.attachEditText(binding.twitterShareText);
		ShareViewFragment fragment = this;
		twitterSection.updateSuggestionButton(post.shortSuggestedShareTextList.size() > 1, fragment::updateTooltips);
		// Update the Facebook suggestion button as its text changes
		binding.facebookShareText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
					boolean updateRequired = post.suggestedShareTextList.size() > 1 ||
							!post.suggestedShareText.equals(binding.facebookShareText.getText().toString());
					facebookSection.updateSuggestionButton(updateRequired, this::refreshTooltips);
				}
			}

			private void refreshTooltips() {
				ShareViewFragment.this.updateTooltips();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remove background color spans from the text
				Utilities.removeSpans(s, BackgroundColorSpan.class);
			}
		});
		facebookSection.updateSuggestionButton(post.suggestedShareTextList.size() > 1, fragment::updateTooltips);

		// Mirrors the Facebook watcher for the other section, comparing against the same full
		// suggested text.
		binding.otherShareText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
					boolean updateRequired = post.suggestedShareTextList.size() > 1
							|| !post.suggestedShareText.equals(binding.otherShareText.getText().toString());
					otherSection.updateSuggestionButton(updateRequired, this::refreshTooltips);
				}
			}

			private void refreshTooltips() {
				ShareViewFragment.this.updateTooltips();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remove background color spans from the text
				Utilities.removeSpans(s, BackgroundColorSpan.class);
			}
		});
		otherSection.updateSuggestionButton(post.suggestedShareTextList.size() > 1, fragment::updateTooltips);
	}

	/**
	 * Hides all three icon slots and recounts groups from the selected holders. The checked group
	 * is Twitter if any, else Facebook, else other. For example, [LinkedIn, Facebook] checks
	 * Facebook with shareGroupCount 2. Only the first Facebook channel sets the icon, since the
	 * slot is then visible.
	 */
	private void updateSelectedChannelIcons() {
		binding.twitterIconLayout.setVisibility(View.GONE);
		binding.facebookIconLayout.setVisibility(View.GONE);
		binding.otherIconLayout.setVisibility(View.GONE);
		List<String> otherProviders = new ArrayList<>();
		shareGroupCount = 0;
		hasTwitter = false;
		hasFacebook = false;
		hasOther = false;
		int checkedId = 0;
		for (SelectedChannelHolder holder : selectedChannels) {
			if (ChannelProviderUtils.isTwitterChannel(holder.channel.provider)) {
				binding.twitterIconButton.setImageResource(ChannelProviderUtils.getChannelIconResId(getContext(), holder.channel.provider, true));
				binding.twitterIconLayout.setVisibility(View.VISIBLE);
				if (!hasTwitter) shareGroupCount++;
				hasTwitter = true;
				checkedId = R.id.twitter_icon_button;
				continue;
			}
			if (ChannelProviderUtils.isFacebookProvider(holder.channel.provider)) {
				if (binding.facebookIconLayout.getVisibility() == View.GONE) {
					checkedId = checkedId == R.id.twitter_icon_button ? checkedId : R.id.facebook_icon_button;
					binding.facebookIconButton.setImageResource(ChannelProviderUtils.getChannelIconResId(getContext(), holder.channel.provider, true));
					binding.facebookIconLayout.setVisibility(View.VISIBLE);
					shareGroupCount++;
					hasFacebook = true;
				}
				continue;
			}
			if (!otherProviders.contains(holder.channel.provider)) {
				otherProviders.add(holder.channel.provider);
			}
			checkedId = checkedId != 0 ? checkedId : R.id.other_icon_button;
			if (!hasOther) shareGroupCount++;
			hasOther = true;
		}
		updateDividers(shareGroupCount, checkedId);
		if (!otherProviders.isEmpty()) {
			if (otherProviders.size() > 1) {
				LayerDrawable stackedIcon = createStackedIcon(otherProviders);
				binding.otherIconButton.setImageDrawable(stackedIcon);
			} else {
				binding.otherIconButton.setImageResource(ChannelProviderUtils.getChannelIconResId(getContext(), otherProviders.get(0), true));
				binding.otherIconCount.setVisibility(View.GONE);
			}
			binding.otherIconLayout.setVisibility(View.VISIBLE);
		} else {
			binding.otherIconLayout.setVisibility(View.GONE);
			binding.otherIconCount.setVisibility(View.GONE);
		}
		selectShareOption(checkedId);
	}

	/**
	 * For reactions, true when any loaded channel is on the post's base provider; with a share
	 * type, true when any loaded channel's provider equals it ignoring case; with neither, always
	 * true.
	 */
	private boolean hasChannelForProvider() {
		if (reactionType != null) {
			for (Iterator iterator = this.channelsById.values().iterator(); iterator.hasNext(); ) {
				DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
				if (channel.provider.equalsIgnoreCase(PostUtils.getBaseProvider(this.post.provider))) {
					return true;
				}
			}
			return false;
		} else if (this.shareType != null) {
			for (Iterator iterator = this.channelsById.values().iterator(); iterator.hasNext(); ) {
				DsApiUserChannel channel = (DsApiUserChannel) iterator.next();
				if (channel.provider.equalsIgnoreCase(this.shareType)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Like hasChannelForProvider, but only the currently selected channels are searched.
	 */
	private boolean hasSelectedProviderMatch() {
		if (reactionType != null) {
			for (SelectedChannelHolder holder : selectedChannels) {
				if (holder.channel.provider.equalsIgnoreCase(PostUtils.getBaseProvider(post.provider))) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * While the Facebook layout is visible, suggested text counts as shown only if the setting
	 * covers all channels and the Facebook switch is enabled. Otherwise the Twitter or other
	 * switch being enabled is enough.
	 */
	private boolean isSuggestedShareTextShown(){
		if (binding.facebookShareLayout.getVisibility() == View.VISIBLE){
			return (ConfigManager.getInstance().getCommunitySettings().enableSuggestedShareText == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllChannels
					&& binding.facebookSuggestionSwitch.isEnabled());
		}
		else {
			return binding.twitterSuggestionSwitch.isEnabled() || binding.otherSuggestionSwitch.isEnabled();
		}
	}

	/**
	 * Only active sections are reset; inactive ones keep their state.
	 */
	public void resetSections() {
		for (ShareSection section : shareSections) {
			if (section.isActive()) {
				section.reset();
			}
		}
	}

	/**
	 * Loads the resource fresh and tints it when not selected.
	 */
	public void setChannelIcon(boolean selected, ImageButton button, int res) {
		Drawable drawable = ContextCompat.getDrawable(getContext(), res);
		button.setImageDrawable(selected ? drawable : tintDrawable(drawable));
	}

	/**
	 * Needs a Facebook native config and either the app installed or an app id. When the post
	 * restricts channels, that type must also be allowed. Images-only posts are excluded.
	 */
	public boolean canShareOnFacebook(DsApiPost post){
		boolean supported = channelConfigs.get(DsApiEnums.ChannelTypeEnum.FacebookNative) != null;
		supported = supported && (ChannelProviderUtils.isFacebookAppInstalled() || ChannelProviderUtils.hasFacebookAppId());
		if (MediaLayoutHelper.hasChannelRestrictions(post)) {
			supported = supported & ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.FacebookNative.name());
		}
		return supported && !post.shareImagesOnly;
	}

	public boolean canShareOnLinkedIn(DsApiPost post){
		boolean supported = channelConfigs.get(DsApiEnums.ChannelTypeEnum.LinkedInNative) != null;
		if (MediaLayoutHelper.hasChannelRestrictions(post)) {
			supported = supported & ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.LinkedInNative.name());
		}
		return supported;
	}

	/**
	 * Also sets the option's label to the configured display name as a side effect. Any exception
	 * while checking is logged and counts as unsupported.
	 */
	public boolean canShareOnTwitter(DsApiPost post){
		try {

			DsApiOtherSharingOptionConfig sharingOptionConfig = channelConfigs.get(DsApiEnums.ChannelTypeEnum.TwitterNative);
			if (sharingOptionConfig != null) {
				binding.shareOptionTwitterLabel.setText(sharingOptionConfig.displayName);
			}
			boolean supported = sharingOptionConfig != null;
			if (MediaLayoutHelper.hasChannelRestrictions(post)) {
				supported = supported & ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.TwitterNative.name());
			}
			return supported;
		}
		catch(Exception ex) {
			Log.d("SharePostTaskFragment", "TwitterNative not enabled.");
			return false;
		}
	}

	/**
	 * Runs after channels reload following an added channel. Only the channel recorded in
	 * pendingChannelId is selected, which replaces any earlier selection.
	 */
	@Override
	protected void onChannelsLoaded() {
		loadChannels();
		setSelectedChannels(new long[]{pendingChannelId});
		updateTooltips();
	}

	/**
	 * Xing needs its config, an unrestricted link and a post that is not images-only; channel
	 * restrictions are not checked here.
	 */
	public boolean canShareOnXing(DsApiPost post){
		return channelConfigs.get(DsApiEnums.ChannelTypeEnum.XingNative) != null &&
				!MediaLayoutHelper.isLinkRestricted(post) &&
				!post.shareImagesOnly;
	}

	/**
	 * A touch inside the active edit text's visible rectangle focuses it and collapses the options
	 * panel to 0 over 150 ms. The fragment then removes itself as interceptor, so only the first
	 * such touch is consumed. Touches elsewhere pass through.
	 */
	@Override
	public boolean onInterceptTouchEvent(HelperActivity activity, MotionEvent motionEvent) {
		if (getHelperActivity() == activity) {
			Rect outRect = new Rect();
			EditText editText = getActiveEditText();
			editText.getGlobalVisibleRect(outRect);
			if (outRect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
				editText.requestFocus();
				ValueAnimator heightAnimation = new ValueAnimator();
				heightAnimation.setDuration(150);
				heightAnimation.setIntValues(binding.otherOptionsPanel.getHeight(), 0);
				heightAnimation.addUpdateListener(this::animateFooterHeight);
				heightAnimation.start();
				getHelperActivity().setInterceptor(null);
				return true;
			}
		}
		return false;
	}

	/**
	 * mutate() gives this drawable its own state, so the color filter does not spread to other
	 * uses of the same resource.
	 */
	public Drawable tintDrawable(Drawable drawable) {
		if (drawable == null) return null;
		drawable = drawable.mutate();
		drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
		return drawable;
	}

	/**
	 * Request 1 is the channel picker: on OK, the channels reload and the returned selection is
	 * applied, and the activity finishes if there is no usable channel. Request 2 is the
	 * add-channel screen from openChannelPicker. Request 3 is the add-channel screen launched from
	 * onCreateView. A cancel with nothing selected disables the share button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		long[] added;
		long[] removed;
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					loadChannels();
					if (channelsById == null || channelsById.isEmpty() || !hasChannelForProvider()) {
						getActivity().finish();
					}
					setSelectedChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
					updateTooltips();
				} else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
					shareButton.setEnabled(false);
				}
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					loadChannels();
					if (channelsById != null && !channelsById.isEmpty() && hasChannelForProvider()) {
						added = data.getExtras().getLongArray("BUNDLE_CHANNELS_ADDED");
						removed = data.getExtras().getLongArray("BUNDLE_CHANNELS_REMOVED");
						// Merges the add-channel result into the current selection: new ids are
						// appended without duplicates, then removed ids are dropped. For example,
						// [5, 7] with added [7, 9] and removed [5] becomes [7, 9].
						List<Long> updated = Utilities.toLongList(selectedChannelIds);
						if (added != null) {
							for (long addedId : added) {
								if (!updated.contains(addedId)) {
									updated.add(addedId);
								}
							}
						}
						if (removed != null && removed.length != 0) {
							updated.removeAll(Utilities.toLongList(removed));
						}
						setSelectedChannels(Utilities.toLongArray(updated));
					} else {
						getActivity().finish();
					}
				} else {
					if (selectedChannelIds == null || selectedChannelIds.length == 0) {
						shareButton.setEnabled(false);
					}
				}
				break;
			// pendingChannelId is set only by onAddChannel, so 0 here means the add-channel screen
			// closed without reporting a channel.
			case 3:
				if (pendingChannelId == 0) {
					// no channel was added, so finish
					getActivity().finish();
				}
		}
	}

	/**
	 * Called by name through the callback registry. The result handler runs only while the
	 * fragment is attached, but the channel id is always stored for onChannelsLoaded and the
	 * registration is always dropped.
	 */
	@SuppressWarnings("unused")
	@CallbackKeep
	protected void onAddChannel(boolean success, String message, long channelId) {
		if (isAdded()) {
			handleAddChannelResult(success, message, channelId);
		}
		pendingChannelId = channelId;
		VoiceStormApp.getInstance().getCallbackRegistry().unregister(this);
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onChannelIconClick(View view) {
		int id = view.getId();
		selectShareOption(id);
	}

	/**
	 * The share button opens the schedule sheet for post shares or sends the reaction directly.
	 * Every other option delegates a one-shot share of the whole post to the task fragment.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.share_button:
				hostActivity.hideKeyboard(null);
				if (reactionType == null) {
					showScheduleOptions();
				} else {
					submitReaction();
				}
				break;
			case R.id.share_other_options_email:
				SharePostTaskFragment.getInstance(getFragmentManager()).shareByEmail(post);
				break;
			case R.id.share_other_options_facebook:
				SharePostTaskFragment.getInstance(getFragmentManager()).shareOnFacebook(post, createCallback("onShareOnFacebookResult"));
				break;
			case R.id.share_other_options_copy_link:
				SharePostTaskFragment.getInstance(getFragmentManager()).copyLink(post);
				break;
			case R.id.share_other_options_linked_in:
				SharePostTaskFragment.getInstance(getFragmentManager()).shareOnLinkedIn(post);
				break;
			case R.id.share_other_options_more:
				SharePostTaskFragment.getInstance(getFragmentManager()).shareMore(post);
				break;
			case R.id.share_other_options_twitter:
				SharePostTaskFragment.getInstance(getFragmentManager()).shareOnTwitter(post);
				break;
			case R.id.share_other_options_xing:
				SharePostTaskFragment.getInstance(getFragmentManager()).shareOnXing(post);
				break;
		}
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onClickChannelList() {
		openChannelPicker();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = SharePostBinding.inflate(inflater, container,false);
		binding.setShareFragment(this);
		Bundle args = getArgumentsBundle();
		// The enum arguments and the activity id are optional; a missing activity id leaves the
		// field null, so both send paths pass null instead of a string.
		reactionType = HelperFragment.getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, args, "com.garlevio.android.voicestorm.ReactionType");
		reason = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");
		// Without an activity ID none is sent.
		activityId = args.containsKey("com.garlevio.android.voicestorm.ActivityId") ? args.getLong("com.garlevio.android.voicestorm.ActivityId") : null;
		post = PostRepository.getPost(args.getString("com.garlevio.android.voicestorm.PostId"));
		shareType = args.getString("BUNDLE_SHARE_TYPE");
		shareButton = binding.shareButton;
		shareButton.setText(R.string.post_share);
		ShareViewFragment fragment = this;
		shareButton.post(fragment::fitButtonText);
		// Only the first Twitter comment rule sets the counter's limit; the labelled break stops
		// after it.
		if (post != null) {
			outerloop:
			{
				for (DsApiPostShareCommentRules rules : post.shareCommentRules) {
					if (ChannelProviderUtils.isTwitterChannel(rules.provider)) {
						binding.twitterCharCounter.setTwitterCharLimit(rules.shareMaxCharacterLimit);
						break outerloop;
					}
				}
			}
		}
		DsApiProviderReaction[] reactions = PostUtils.getReactions(getContext(), post);
		for (DsApiProviderReaction reaction : reactions) {
			DsApiEnums.ProviderReactionTypeEnum providerReactionEnum = reaction.getReactionType();
			if (reactionType == providerReactionEnum) {
				displayText = reaction.displayText;
				maxCharacterLimit = reaction.maxCharacterLimit;
			}
		}

		// A saved selection wins over the default one, so a recreated fragment keeps what the user
		// picked.
		if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_SELECTED_CHANNEL_IDS")) {
			selectedChannelIds = savedInstanceState.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
		} else {
			List<DsApiUserChannel> selected = ChannelTaskFragment.getDefaultSelectedChannels(ChannelTaskFragment.getConnectedChannels(post, reactionType != null, shareType));
			selectedChannelIds = new long[selected.size()];
			int i = 0;
			for (DsApiUserChannel channel : selected) {
				selectedChannelIds[i++] = channel.userChannelId;
			}
		}
		loadChannels();
		// With a share type but no loaded channel of that provider, the normal UI is not built. A
		// Facebook share type goes straight to native Facebook sharing. Any other type opens the
		// add-channel screen with request 3 and waits for onAddChannel and onChannelsLoaded.
		if (shareType != null && (channelsById == null || channelsById.isEmpty() || !hasChannelForProvider())) {
			if (shareType.equals(DsApiEnums.ChannelTypeEnum.Facebook.name())) {
				SharePostTaskFragment taskFragment = SharePostTaskFragment.getInstance(getFragmentManager());
				taskFragment.shareOnFacebook(post, createCallback("onShareOnFacebookResult"));
			} else {
				BundleBuilder builder = BundleBuilder.create();
				builder.putStringArrayList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(post, reactionType != null));
				builder.putString("BUNDLE_SHARE_TYPE", shareType);
				Bundle launchArgs = builder.build();
				VoiceStormApp.getInstance().getCallbackRegistry().register(this);
				startActivityForResult(ActivityLauncher.createIntent(getContext(), ActivityLauncher.NavigationTarget.AddChannel, launchArgs, Intent.FLAG_ACTIVITY_CLEAR_TOP), 3);
			}
		}
		else {
			setSelectedChannels(selectedChannelIds);
			updateTooltips();
			updateShareOptionVisibility();
		}
		// Registered on every view creation; onInterceptTouchEvent clears it after the first
		// handled touch.
		getHelperActivity().setInterceptor(this);
		return binding.getRoot();
	}

	/**
	 * Only the custom schedule dialog (request 2563) with its positive button triggers a manual
	 * share, at the single chosen date.
	 */
	@Override
	public void onDialogButtonPressed(Bundle data) {
		if (data.getInt(SharePostTaskFragment.EXTRA_DIALOG_REQUEST_CODE) == 2563) {
			if (data.getInt(GenericDialogFragment.KEY_WHICH_BUTTON) == Dialog.BUTTON_POSITIVE) {
				Date scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(data);
				shareToSelectedChannels(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(scheduledDate));
			}
		}
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum providerReactionTypeEnum, DsApiResponse<DsApiSuccess> response) {
		hideProgress();
		if (ApiResponses.isSuccess(response)) {
			String message = getString(R.string.share_reaction_success, displayText, SharePostTaskFragment.getProviderName(post));
			Intent data = new Intent();
			data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
			data.putExtra("BUNDLE_SHARE_REACTION_TYPE", providerReactionTypeEnum);
			getActivity().setResult(Activity.RESULT_OK, data);
			PostRepository.setShareCompleted(true);
			getActivity().finish();
		} else {
			String errorMessage = getString(R.string.share_reaction_error_default, displayText, SharePostTaskFragment.getProviderName(post));
			handleApiErrors(true, errorMessage, null, response.error);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The reaction's display text is stored under the reaction-type key next to the selected
		// ids.
		bundle.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
		if (reactionType != null) {
			bundle.putString("com.garlevio.android.voicestorm.ReactionType", displayText);
		}
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onShareComplete(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduleDateList, SharePostTaskFragment.ShareResult result) {
		hideProgress();
		// Only the first response's error is handed to handleApiErrors, along with a retry
		// callback that repeats the share. Result handling continues only when that call returns
		// false.
		if (!handleApiErrors(false, null,
				createCallback("doShareAfterMucIsResolved").withArgs(scheduleType.toString(), scheduleDateList), result.responses[0].error)) {

			if (!result.isAnySuccess()) {
				String errorMessage = ErrorMessages.getErrorMessage(
						getContext(), R.string.share_failure_error_default, result.responses[0].error);
				finishWithError(errorMessage);
			} else {
				// Immediate shares mark the post shared. Auto and manual schedules flag scheduled
				// posts as changed. A schedule that fully fails finishes with an error and leaves
				// successMessage null, so no success result follows. Partial messages report
				// success and total counts, for example 2 of 3.
				String successMessage;
				if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
					PostRepository.markShared(post.postId);
					if (result.isShareSuccess()) {
						successMessage = getString(R.string.share_success);
					} else if (result.isAnySuccess()) {
						successMessage = getString(R.string.share_partial_success_channel, result.successCount, result.totalCount);
					} else {
						successMessage = "";
					}
				} else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
					PostRepository.setScheduledPostsChanged(true);
					if (result.isScheduleSuccess()) {
						successMessage = getString(R.string.scheduled_confirmation_message, result.getScheduledTime());
					} else if (result.isSchedulePartialSuccess()) {
						successMessage = getString(R.string.schedule_partial_success_channel, result.successCount, result.totalCount, result.getScheduledTime());
					} else {
						successMessage = null;
						finishWithError(ErrorMessages.getErrorMessage(
								getContext(), R.string.schedule_failure_error_default, result.responses[0].error));
					}
				} else {
					PostRepository.setScheduledPostsChanged(true);
					if (result.isScheduleSuccess()) {
						successMessage = getString(R.string.scheduled_confirmation_message, result.getScheduledTime());
					} else if (result.isSchedulePartialSuccess()) {
						successMessage = getString(R.string.schedule_partial_success_channel, result.successCount, result.totalCount, result.getScheduledTime());
					} else {
						successMessage = null;
						finishWithError(ErrorMessages.getErrorMessage(
								getContext(), R.string.schedule_failure_error_default, result.responses[0].error));
					}
				}
				if (successMessage != null) {
					PostRepository.setShareCompleted(true);
					finishWithSuccess(scheduleType, successMessage);
				}
			}
			// The optional callback passed in the arguments runs last with the activity, schedule
			// type and full-share flag, after the result has been set.
			Callback callback = getArgumentsBundle().getParcelable("com.garlevio.android.voicestorm.Callback");
			if (callback != null) {
				callback.invoke(getActivity(), scheduleType, result.isShareSuccess());
			}
		}
	}

	/**
	 * Returns the edit text of the active share section, or else the reaction or other share text.
	 */
	@NonNull
	public EditText getActiveEditText() {
		// shareSections is null until setupSections runs, which happens only for post shares, so
		// reactions fall through to the visibility check.
		if (shareSections != null) {
			for (ShareSection section : shareSections) {
				if (section.isActive()) {
					return section.getEditText();
				}
			}
		}
		if (binding.reactionLayout.getVisibility() == View.VISIBLE) {
			return binding.reactionText;
		}
		return binding.otherShareText;
	}

	/**
	 * True when no reaction type was given, meaning the screen shares the whole post.
	 */
	public boolean isPostShare() {
		return reactionType == null;
	}

	@Override
	public boolean onInterceptKeyUp(HelperActivity helperActivity, int i, KeyEvent keyEvent) {
		return false;
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onShareOnFacebookResult(boolean success, String error) {
		// ignore
	}
}
