/*
 * Shows a dialog built from a custom layout with a title, an optional message, an image and two
 * buttons. newInstance and the chained button setters put every value in the arguments bundle, and
 * onCreate reads it back, which also works after the fragment is re-created. onCreateDialog
 * inflates the layout, fills it and wraps it in an AlertDialog; onCreateView hands back that same
 * inflated view. A button tap calls the optional ButtonCallback and then dismisses. The callback
 * lives only in a field, not in the arguments.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.dscore.ui.components.DsTextView;

public class PopupDialogFragment extends DialogFragment {
	/**
	 * Also serves as the prefix of the argument keys below.
	 */
	public static final String	fragmentTag					= PopupDialogFragment.class.getName() + ".FRAGMENT_TAG";

	private static final String	buttonWhichKey				= fragmentTag + ".BUTTON_WHICH";
	private static final String	positiveButtonKey			= fragmentTag + ".POS_BUTTON_STR";
	private static final String	negativeButtonKey			= fragmentTag + ".NEG_BUTTON_STR";
	private static final String	cancelableKey				= fragmentTag + ".CANCELABLE";
	private static final String	cancelableOnTouchKey		= fragmentTag + ".CANCELABLE_ON_TOUCH";

	protected ButtonCallback	callback;
	private String				title;
	private String				message;
	@DrawableRes
	private int					imageResId;
	private View				dialogView;
	protected String			positiveText;
	protected String			negativeText;
	protected boolean			cancelable					= true;

	/**
	 * The callback runs before dismiss, so it sees the dialog still attached.
	 */
	private void onPositiveClicked (View view) {
		if (callback != null) {
			callback.onPositiveButtonClick();
		}
		this.dismiss();
	}

	private void onNegativeClicked (View view) {
		if (callback != null) {
			callback.onNegativeButtonClick();
		}
		this.dismiss();
	}

	public static PopupDialogFragment newInstance (@NonNull String title, String message, @DrawableRes int imageResId) {
		PopupDialogFragment popupDialogFragment = new PopupDialogFragment();
		Bundle b = new Bundle();

		b.putString("com.garlevio.android.voicestorm.Title", title);
		if (message != null) {
			b.putString("com.garlevio.android.voicestorm.Message", message);
		}
		// The image id is stored only when it is not negative; otherwise getInt in onCreate yields
		// 0.
		if (imageResId > -1) {
			b.putInt("com.garlevio.android.voicestorm.ImageUrl", imageResId);
		}

		popupDialogFragment.setArguments(b);
		return popupDialogFragment;
	}

	/**
	 * Reuses the existing bundle, so keys written by newInstance survive each setter call.
	 */
	private void putArgument (String key, String value) {
		Bundle bundle = getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString(key, value);
		setArguments(bundle);
	}

	public PopupDialogFragment setNegativeText (String negativeText) {
		// Kept both in the field and in the arguments; onCreate later reloads the field from the
		// arguments.
		this.negativeText = negativeText;
		putArgument(negativeButtonKey, negativeText);
		return this;
	}

	public void setCallback (ButtonCallback callback) {
		this.callback = callback;
	}

	public PopupDialogFragment setPositiveText (String positiveText) {
		this.positiveText = positiveText;
		putArgument(positiveButtonKey, positiveText);
		return this;
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the fields keep their defaults, including cancelable as true.
		Bundle b = getArguments();
		if (b != null) {
			title = b.getString("com.garlevio.android.voicestorm.Title");
			message = b.getString("com.garlevio.android.voicestorm.Message");
			imageResId = b.getInt("com.garlevio.android.voicestorm.ImageUrl");
			positiveText = b.getString(positiveButtonKey);
			negativeText = b.getString(negativeButtonKey);
			cancelable = b.getBoolean(cancelableKey);
			b.getBoolean(cancelableOnTouchKey);
		}
	}

	@Override
	public Dialog onCreateDialog (Bundle savedInstanceState) {
		// Inflated with no parent and kept in a field so onCreateView can return it.
		dialogView = View.inflate(this.getActivity(), R.layout.custom_dialog_view, null);
		DsTextView titleView = dialogView.findViewById(R.id.custom_dialog_title_view);
		DsTextView messageView = dialogView.findViewById(R.id.custom_dialog_message_view);
		ImageView resultImageView =  dialogView.findViewById(R.id.custom_dialog_image_view);
		DsButton positiveButton = dialogView.findViewById(R.id.custom_dialog_positive_button);
		DsButton negativeButton = dialogView.findViewById(R.id.custom_dialog_negative_button);

		positiveButton.setOnClickListener(view -> onPositiveClicked(view));
		negativeButton.setOnClickListener(view -> onNegativeClicked(view));

		titleView.setText(title);
		// Empty or missing messages remove the message view from the layout.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
		Glide.with(this.getActivity()).load(imageResId).into(resultImageView);
		positiveButton.setText(positiveText);
		negativeButton.setText(negativeText);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogView);
		builder.setCancelable(cancelable);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// DialogFragment calls onCreateDialog before this, so dialogView is already built here.
		return dialogView;
	}

	/**
	 * Either method is called only when a callback was set, and always right before the dialog
	 * dismisses.
	 */
	public interface	ButtonCallback {
		@CallbackKeep
		void onPositiveButtonClick ();

		@CallbackKeep
		void onNegativeButtonClick ();
	}
}
