/*
 * Runs the compose step of a broadcast. The user writes a headline and body, may attach one image
 * or one post, and picks priority, acknowledgement and sender before moving on to channel
 * selection. All choices accumulate in a PostBroadcastParams that arrives through the fragment
 * arguments, is kept in the saved instance state and is passed on to
 * BroadcastSelectChannelsFragment. An attachment is shown as a view inserted at index 0 of the
 * attachment container, and onCreateView replays the image or post choice from the params so a
 * recreated view shows it again. Image picking and resizing go through UploadTaskFragment, whose
 * results return to the methods named in getCallback.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.binding.BroadcastComposeBinding;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ConfigManager;
import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import org.parceler.Parcels;

public class BroadcastComposeFragment
		extends HelperFragment
		implements GenericDialogFragment.DialogCallback, SearchPostFragment.SearchPostListener {
	/**
	 * Also names the back stack entry that onChoosePost pops to, and prefixes the bundle keys
	 * below.
	 */
	public static final String TAG = BroadcastComposeFragment.class.getName() + "TAG";
	private static final String BUNDLE_PARAMS_KEY = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";
	/**
	 * Stored in the size dialog's arguments so onDialogButtonPressed can tell which dialog
	 * answered.
	 */
	static final int REQUEST_CODE_PICK_IMAGE = 5241;
	private static final String REQUEST_CODE_KEY = TAG + ".REQUEST_CODE";
	BroadcastComposeBinding binding;
	BroadcastComposeHelper.PostBroadcastParams params;

	public static BroadcastComposeFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams) {
		BroadcastComposeFragment composeFragment = new BroadcastComposeFragment();
		BundleBuilder bundleBuilder = BundleBuilder.create();
		bundleBuilder.putParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS,
				Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, postBroadcastParams));
		composeFragment.setArguments(bundleBuilder.build());
		return composeFragment;
	}

	/**
	 * The layout animation is armed before visibility changes, so swapping the attach item
	 * container for the attachment container is animated.
	 */
	private void showAttachmentContainer() {
		ViewUtils.animateLayoutChange(binding.attachmentContainer);
		binding.attachItemContainer.setVisibility(View.GONE);
		binding.attachmentContainer.setVisibility(View.VISIBLE);
	}

	@Override
	@CallbackKeep
	public void onChoosePost(int resultCode, DsApiPost post) {
		// A cancelled search or a null post leaves the form unchanged, but the back stack is still
		// popped below.
		if (resultCode == Activity.RESULT_OK && post != null) {
			PostSnippetView postSnippetView =
					(PostSnippetView) LayoutInflater.from(getContext()).inflate(R.layout.include_post_snippet_view, binding.attachmentContainer, false);
			RelativeLayout.LayoutParams lp =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The snippet sits below the remove-attachment button inside the attachment container. It
			// is inserted at index 0, the slot onRemoveAttachment later removes.
			lp.addRule(RelativeLayout.BELOW, binding.removeAttachmentButton.getId());
			postSnippetView.setLayoutParams(lp);
			postSnippetView.setBackground(null);
			binding.attachmentContainer.addView(postSnippetView, 0);
			postSnippetView.bind(post);

			// A post attachment hides and unchecks the acknowledgement switch; onResizeImage and
			// onRemoveAttachment make it visible again.
			binding.notifySwitch.setVisibility(View.GONE);
			binding.notifySwitch.setChecked(false);

			// Prefills the headline from the post title only when the user has not typed one,
			// choosing the prefix by whether the post is sharable.
			if (TextUtils.isEmpty(binding.headlineInput.getText())) {
				binding.headlineInput.setText(
						getString(
								post.sharable ? R.string.broadcast_compose_sharable_post_title_prefix :
										R.string.broadcast_compose_non_sharable_post_title_prefix,
								post.title)
				);
			}

			params.postId = post.postId;
			showAttachmentContainer();
		}
		// Runs for every result, including a cancel, popping back to the entry named TAG.
		getActivity().getSupportFragmentManager().popBackStack(TAG, 0);
	}

	@CallbackKeep
	public void onCheckChangedRequireAck(CompoundButton buttonView, boolean isChecked) {
        params.requireAck = isChecked;
	}

	@CallbackKeep
	public void onChooseImage(int resultCode, Uri selectedImageUri) {
		if (resultCode == Activity.RESULT_OK) {
			if (selectedImageUri != null) {
				// Files larger than 5242880 bytes get a dialog offering to resize. Smaller files
				// are resized directly with the same byte limit.
				if (5242880L < MediaUtils.getContentLength(getContext(),
						selectedImageUri)) {
					GenericDialogFragment dialogFragment =
							GenericDialogFragment.newInstance(null,
									getString(R.string.error_image_size_exceeded), null);
					dialogFragment.setPositiveButtonText(getString(R.string.image_resize));
					dialogFragment.setNegativeButtonText(getString(R.string.cancel));

					// The image URI and the request code travel in the dialog's arguments and come
					// back in the bundle given to onDialogButtonPressed.
					BundleBuilder bb = BundleBuilder.create();
					bb.putParcelable("com.garlevio.android.voicestorm.ImageUri", selectedImageUri);
					dialogFragment.addArguments(bb.build());
					dialogFragment.setDialogCallback(this, this);

					BundleBuilder requestCodeBundle = BundleBuilder.create();
					requestCodeBundle.putInt(REQUEST_CODE_KEY, REQUEST_CODE_PICK_IMAGE);
					dialogFragment.addArguments(requestCodeBundle.build());

					dialogFragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
				} else {
                    // Posted to the root view's message queue, so the resize starts only after the
                    // current call returns, including when this is replayed from onCreateView.
                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            UploadTaskFragment.getInstance(getFragmentManager())
                                    .resizeImage(selectedImageUri, 5242880, createCallback("onResizeImage"));
                        }
                    });
				}
			} else {
				// A successful pick that delivers no URI is reported as a load error.
				GenericDialogFragment.showMessageDialog(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image), true);
			}
		}
	}

	@CallbackKeep
	private void onResizeImage(final Uri selectedImageUri) {
		params.imageUri = selectedImageUri;
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(true);
		// Inserted at index 0 like the post snippet, so onRemoveAttachment drops whichever
		// attachment is present.
		binding.attachmentContainer.addView(imageView, 0);
		imageView.setImageURI(params.imageUri);
        binding.notifySwitch.setVisibility(View.VISIBLE);

		showAttachmentContainer();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On fresh creation the arguments are unwrapped and passed through
		// PostBroadcastParams.prepare. On recreation the params saved in onSaveInstanceState are
		// used instead, keeping the edits made since.
		if (savedInstanceState == null) {
			params = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.EXTRA_POST_PARAMS));
			params = BroadcastComposeHelper.PostBroadcastParams.prepare(params);
		} else {
			params = Parcels.unwrap(savedInstanceState.getParcelable(BUNDLE_PARAMS_KEY));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(BUNDLE_PARAMS_KEY, Parcels.wrap(params));
		super.onSaveInstanceState(outState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastComposeBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_activity_broadcast_compose);
		binding.setFragment(this);
		setHasOptionsMenu(true);

		SpannableBuilder spannableBuilder = new SpannableBuilder();
		spannableBuilder =
				BroadcastComposeHelper.buildRecipientSummary(getContext(), spannableBuilder, params);
		// A null summary leaves nothing to show, so the label is hidden.
		if (spannableBuilder != null) {
			binding.labelText.setText(spannableBuilder.build());
		} else {
			binding.labelText.setVisibility(View.GONE);
		}

		binding.attachImageButton.setVisibility(params.hidesImageAttachment() ? View.GONE : View.VISIBLE);

		// Replays stored attachments so a recreated view shows them again; the image path re-runs
		// the size check and the resize.
		if (params.imageUri != null) {
		    onChooseImage(Activity.RESULT_OK, params.imageUri);
        }
        if (params.postId != null) {
		    onChoosePost(Activity.RESULT_OK, PostRepository.getPost(params.postId));
        }

        setPriority(params.getPriority());
		binding.notifySwitch.setChecked(params.requireAck);
        ViewUtils.applyTint(binding.notifySwitch);

		return binding.getRoot();
	}

	@Override
	public void onDialogButtonPressed(Bundle bundle) {
		int dialogButton = bundle.getInt(GenericDialogFragment.KEY_WHICH_BUTTON);
		int requestCode = bundle.getInt(REQUEST_CODE_KEY);
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			// Only the positive button of the size dialog starts the resize; cancelling leaves no
			// image attached.
			if (bundle.getInt(GenericDialogFragment.KEY_WHICH_BUTTON) == DialogInterface.BUTTON_POSITIVE) {
				UploadTaskFragment.getInstance(getFragmentManager())
						.resizeImage(
								(Uri) bundle.getParcelable("com.garlevio.android.voicestorm.ImageUri"),
								5242880,
								createCallback("onResizeImage"));
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The string resource id doubles as the menu item id, which onOptionsItemSelected matches
		// on.
		menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		getHelperActivity().tintToolbarMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.string.broadcast_compose_next:
				// An empty headline marks the input with an error and keeps the user on this
				// screen.
				if (!validateHeadline()) {
					return true;
				}
				proceedToChannels();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private boolean validateHeadline() {
		if (TextUtils.isEmpty(binding.headlineInput.getText().toString())) {
			binding.headlineInput.setError(getString(R.string.broadcast_compose_headline_empty_error));
			return false;
		}
		return true;
	}

	public void onNoOpClick(View view) {
		// Intentionally does nothing.
	}

	public void onAttachClicked(View view) {
		switch (view.getId()) {
			case R.id.attach_image:
				UploadTaskFragment.getInstance(getFragmentManager())
						.pickImage(createCallback("onChooseImage"));
				break;
			case R.id.attach_post:
				// The search screen is added on top of this one, not swapped in, and pushed onto
				// the back stack. It receives hidesImageAttachment and reports back to this
				// fragment through onChoosePost.
				getFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit,
								R.anim.slide_down_enter, R.anim.slide_down_exit)
						.add(R.id.container, SearchPostFragment.newInstance(params.hidesImageAttachment(), this))
						.addToBackStack(null)
						.commit();
				break;
		}
	}

	/**
	 * Removes the child at index 0 of the attachment container, the slot both attachment paths
	 * fill, and clears both attachment fields in params.
	 */
	public void onRemoveAttachment(View view) {
        ViewUtils.animateLayoutChange(binding.scrollableContent);
        ViewUtils.animateLayoutChange(binding.attachItemContainer);
        binding.attachmentContainer.setVisibility(View.GONE);
        binding.attachmentContainer.removeViewAt(0);
        binding.attachItemContainer.setVisibility(View.VISIBLE);
        binding.notifySwitch.setVisibility(View.VISIBLE);
		params.imageUri = null;
		params.postId = null;
	}

	/**
	 * Updates the priority text's display and stores the enum's string form in params.
	 */
	private void setPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
        BroadcastDetailView.setPriority(binding.priorityText, priority);
        params.priority = priority.toString();
    }

    private void resetPriorityToNormal(DialogInterface dialog, int which) {
	    setPriority(DsApiEnums.UserNotificationPriorityEnum.Normal);
    }

    /**
     * Labels are shown reversed, so row i maps to ordinal length - 1 - i. With three labels, row 0
     * picks ordinal 2 and row 2 picks ordinal 0.
     */
    private void onPrioritySelected(String[] priorityLabels, int[] selection, DialogInterface dialog, int which) {
	    DsApiEnums.UserNotificationPriorityEnum priority =
                DsApiEnums.UserNotificationPriorityEnum.values()[priorityLabels.length - 1 - selection[0]];
	    setPriority(priority);
	    // Choosing Urgent opens a confirmation: confirming keeps it, and cancelling resets the
	    // priority to Normal.
	    if (params.getPriority().equals(DsApiEnums.UserNotificationPriorityEnum.Urgent)) {
            ThemedDialogBuilder alertBuilder = new ThemedDialogBuilder(getContext());
            alertBuilder.setMessage(Utilities.fromHtml(getString(R.string.broadcast_compose_urgent_priority_warn)));
            alertBuilder.setPositiveButton(R.string.broadcast_compose_urgent_priority_confirm_btn, null);
            alertBuilder.setNegativeButton(R.string.cancel,
                    (dialog1, which1) -> resetPriorityToNormal(dialog1, which1));
            alertBuilder.create().show();
        }
    }

	public void onPriorityClicked(View view) {
		String[] priorityLabels = getResources().getStringArray(R.array.notification_priority);
		// Reverses the labels in place
		Utilities.reverseArray(priorityLabels);
		final String[] priorityLabelsRef = priorityLabels;
		// Starts on the current priority's row using the same reversed mapping. With three labels
		// and ordinal 0, the last row is checked.
		final int[] selection = {priorityLabelsRef.length - 1 - params.getPriority().ordinal()};
		ThemedDialogBuilder dialogBuilder = new ThemedDialogBuilder(getContext());
		dialogBuilder.setTitle(getString(R.string.dialog_title_select_priority));
		dialogBuilder.setSingleChoiceItems(priorityLabelsRef, selection[0], (dialog, which) -> {
			// Taps only record the row in the one-element array; the priority changes when Done is
			// pressed.
			selection[0] = which;
		});
		dialogBuilder.setPositiveButton(R.string.done,
				(dialog, which) -> onPrioritySelected(priorityLabelsRef, selection, dialog, which));
		dialogBuilder.setNegativeButton(R.string.cancel, null);
		dialogBuilder.create().show();
	}

	private void proceedToChannels() {
		// HTML in the headline is reduced to text and line breaks become spaces, while the body
		// keeps its line breaks as <br /> tags.
		params.headline = Utilities.fromHtml(binding.headlineInput.getText().toString()).replace(System.lineSeparator(), " ");
		Log.d(TAG, params.headline);
		params.message = binding.messageInput.getText().toString().replace(System.lineSeparator(), "<br />");
		// The back stack entry is named BroadcastSelectRecipientFragment.TAG, and the slide-left
		// animations play in reverse on back.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
						R.anim.slide_right_enter, R.anim.slide_right_exit)
				.replace(R.id.container, BroadcastSelectChannelsFragment.newInstance(params))
				.addToBackStack(BroadcastSelectRecipientFragment.TAG)
				.commit();
	}

	@CallbackKeep
	public void onClickRecipients(View view) {
		String[] recipients = null;
		String dialogTitle = null;
		// Individual recipients take precedence over divisions. If neither yields any names, no
		// dialog opens.
		if (params.hasRecipients()) {
			recipients = Utilities.getFieldValues(PostRepository.getDirectoryUsers(params.recipients), "name");

			dialogTitle = getString(R.string.broadcast_compose_recipients_list_title);
		} else if (params.hasDivisions()) {
			recipients = Utilities.getFieldValues(PostRepository.getDivisions(params.divisionIds), "name");
			dialogTitle = getString(R.string.broadcast_compose_divisions_list_title);
		}

		if (recipients != null && recipients.length >= 1) {
			ThemedDialogBuilder dialogBuilder = new ThemedDialogBuilder(getContext());
			dialogBuilder.setTitle(dialogTitle);
			dialogBuilder.setItems(recipients, null);
			dialogBuilder.setCancelable(true);
			dialogBuilder.setPositiveButton(R.string.ok, null);
			dialogBuilder.create().show();
		}
	}

	private void onSenderSelected(int[] selection, DsApiSession session, DialogInterface dialog, int which) {
		// Row 1 is the user's own name and selects their id as sender; row 0, the organization
		// name, stores -1.
		if (selection[0] == 1) {
			params.senderId = session.getUserId();
		} else {
			params.senderId = -1L;
		}
	}

	public void onSenderClicked(View view) {
		DsApiSession session = DsApiSession.getInstance();
		String[] senderNames = {
				ConfigManager.getInstance().getOrganization().translatedName,
				ApiResponses.getDisplayName(getContext(), session.getCurrentUser())
		};
		// Preselects row 1 only when the stored sender id equals the signed-in user's id.
		final int[] selection = {params.senderId.longValue() == session.getUserId() ? 1 : 0};
		ThemedDialogBuilder dialogBuilder = new ThemedDialogBuilder(getContext());
		dialogBuilder.setTitle(R.string.broadcast_compose_choose_sender_title);
		dialogBuilder.setSingleChoiceItems(senderNames, selection[0],
                (dialog, which) -> selection[0] = which);
		dialogBuilder.setPositiveButton(R.string.done,
				(dialog, which) -> onSenderSelected(selection, session, dialog, which));
		dialogBuilder.setNegativeButton(R.string.cancel, null);
		dialogBuilder.create().show();
	}

}
