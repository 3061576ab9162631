/*
 * Builds alert and progress dialogs from a DialogFragment whose whole setup sits in its arguments
 * bundle, which the framework restores when it recreates the fragment. The setters write into the
 * arguments through args(), and onCreate reads the positive text back. onCreateDialog builds
 * either a spinner row or a titled message with the buttons whose texts are non-empty. On a press,
 * onClick copies the arguments, adds the button, hands them to the first receiver it finds, then
 * runs any Callback stored under KEY_CALLBACK on the activity.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;

/**
 * Alert dialog whose title, message, button texts and extras live in its arguments. A pressed
 * button hands the arguments plus the button (KEY_WHICH_BUTTON) to the DialogCallback: the target
 * fragment, else the one set, else the activity. The static helpers show a message, a message
 * that runs a Callback when closed, or a progress dialog.
 */
public class GenericDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
  /** Receives the dialog's arguments plus the pressed button. */
  public interface DialogCallback {
    /**
     * The bundle is a copy, so putting or removing keys in it leaves the dialog's own arguments
     * unchanged.
     */
    void onDialogButtonPressed(Bundle result);
  }

  public static final String FRAGMENT_TAG = GenericDialogFragment.class.getName() + ".FRAGMENT_TAG";
  public static final String KEY_WHICH_BUTTON = GenericDialogFragment.class.getName() + ".WhichButton";
  private static final String PROGRESS_TAG = GenericDialogFragment.class.getName() + ".PROGRESS";
  private static final String KEY_TITLE = "com.garlevio.android.voicestorm.Title";
  private static final String KEY_MESSAGE = "com.garlevio.android.voicestorm.Message";
  private static final String KEY_POSITIVE = GenericDialogFragment.class.getName() + ".Positive";
  private static final String KEY_NEGATIVE = GenericDialogFragment.class.getName() + ".Negative";
  private static final String KEY_NEUTRAL = GenericDialogFragment.class.getName() + ".Neutral";
  private static final String KEY_CANCEL_OUTSIDE = GenericDialogFragment.class.getName() + ".CancelOutside";
  private static final String KEY_PROGRESS = GenericDialogFragment.class.getName() + ".Progress";
  private static final String KEY_CALLBACK = "com.garlevio.android.voicestorm.Callback";

  /**
   * Mirrors KEY_POSITIVE for onCreateDialog. onCreate refills it from the arguments, which are
   * what survive recreation.
   */
  protected String positiveButtonText;
  /**
   * A plain field that is not saved: after recreation it is null, and only a target fragment or
   * the activity can receive the press.
   */
  private DialogCallback dialogCallback;

  public static GenericDialogFragment newInstance(String title, String message, Bundle extras) {
    GenericDialogFragment f = new GenericDialogFragment();
    Bundle args = new Bundle();
    args.putString(KEY_TITLE, title);
    args.putString(KEY_MESSAGE, message);
    if (extras != null) {
      args.putAll(extras);
    }
    f.setArguments(args);
    return f;
  }

  private Bundle args() {
    // Creates the bundle on first use, so the setters also work on an instance made with new
    // rather than newInstance.
    if (getArguments() == null) {
      setArguments(new Bundle());
    }
    return getArguments();
  }

  public void setPositiveButtonText(String text) {
    args().putString(KEY_POSITIVE, text);
    positiveButtonText = text;
  }

  public void setNegativeButtonText(String text) {
    args().putString(KEY_NEGATIVE, text);
  }

  public void setNeutralButtonText(String text) {
    args().putString(KEY_NEUTRAL, text);
  }

  public void setDialogCancelable(boolean cancelable) {
    setCancelable(cancelable);
  }

  public void setCanceledOnTouchOutside(boolean cancel) {
    args().putBoolean(KEY_CANCEL_OUTSIDE, cancel);
  }

  /** Adds these values to the arguments; they come back in the result bundle. */
  public void addArguments(Bundle extras) {
    args().putAll(extras);
  }

  /** The fragment (found again after recreation) and callback that receive the pressed button. */
  public void setDialogCallback(Fragment target, DialogCallback callback) {
    // A null target leaves any earlier target fragment in place, while the callback is replaced
    // either way.
    if (target != null) {
      setTargetFragment(target, 0);
    }
    dialogCallback = callback;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    positiveButtonText = args().getString(KEY_POSITIVE);
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = args();
    ThemedDialogBuilder builder = new ThemedDialogBuilder(requireContext());
    // Progress mode shows only a spinner and the message, and ignores the title and the button
    // texts.
    if (args.getBoolean(KEY_PROGRESS)) {
      LinearLayout row = new LinearLayout(requireContext());
      // 24dp in pixels, for example 72 px at density 3.0.
      int pad = Math.round(24 * getResources().getDisplayMetrics().density);
      row.setPadding(pad, pad, pad, pad);
      row.setGravity(Gravity.CENTER_VERTICAL);
      row.addView(new ProgressBar(requireContext()));
      TextView text = new TextView(requireContext());
      text.setPadding(pad, 0, 0, 0);
      text.setText(args.getString(KEY_MESSAGE));
      row.addView(text);
      builder.setView(row);
    } else {
      builder.setTitle(args.getString(KEY_TITLE));
      builder.setMessage(args.getString(KEY_MESSAGE));
      // A button is added only when its text is non-empty, so with no texts set the dialog has no
      // buttons.
      if (!TextUtils.isEmpty(positiveButtonText)) {
        builder.setPositiveButton(positiveButtonText, this);
      }
      if (!TextUtils.isEmpty(args.getString(KEY_NEGATIVE))) {
        builder.setNegativeButton(args.getString(KEY_NEGATIVE), this);
      }
      if (!TextUtils.isEmpty(args.getString(KEY_NEUTRAL))) {
        builder.setNeutralButton(args.getString(KEY_NEUTRAL), this);
      }
    }
    Dialog dialog = builder.create();
    // Without an explicit KEY_CANCEL_OUTSIDE value, touching outside closes the dialog exactly
    // when it is cancelable.
    dialog.setCanceledOnTouchOutside(args.getBoolean(KEY_CANCEL_OUTSIDE, isCancelable()));
    return dialog;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    Bundle result = new Bundle(args());
    result.putInt(KEY_WHICH_BUTTON, which);
    // A target fragment that implements DialogCallback wins over the callback set with it, and the
    // activity is used only when neither exists.
    DialogCallback callback = getTargetFragment() instanceof DialogCallback ? (DialogCallback) getTargetFragment() : dialogCallback;
    if (callback == null && getActivity() instanceof DialogCallback) {
      callback = (DialogCallback) getActivity();
    }
    if (callback != null) {
      callback.onDialogButtonPressed(result);
    }
    // The stored Callback is resolved from the activity and gets the result bundle as its last
    // argument, so its method must take a Bundle after any bound args. It runs for every button,
    // after the DialogCallback.
    Callback closed = args().getParcelable(KEY_CALLBACK);
    if (closed != null && getActivity() != null) {
      closed.invoke(getActivity(), result);
    }
  }

  /** A message with an OK button. */
  public static void showMessageDialog(Activity activity, String message, boolean cancelable) {
    showMessageDialog(activity, message, null, cancelable, null);
  }

  /** A message (and a detail line under it) whose OK button runs the callback. */
  public static void showMessageDialog(Activity activity, String message, String detail, boolean cancelable, Callback onClosed) {
    // Example: message "Saved" with detail "Retry" becomes "Saved", a blank line, then "Retry". A
    // null or empty detail leaves the message as it is.
    GenericDialogFragment f = newInstance(null, TextUtils.isEmpty(detail) ? message : message + "\n\n" + detail, null);
    f.setPositiveButtonText(activity.getString(R.string.ok));
    f.setDialogCancelable(cancelable);
    if (onClosed != null) {
      // Stored as a Parcelable in the arguments, so it outlives recreation. The activity must be a
      // FragmentActivity for the cast below.
      f.args().putParcelable(KEY_CALLBACK, onClosed);
    }
    f.show(((FragmentActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
  }

  public static DialogFragment showProgressDialog(Activity activity, String message, boolean cancelable) {
    GenericDialogFragment f = newInstance(null, message, null);
    f.args().putBoolean(KEY_PROGRESS, true);
    f.setDialogCancelable(cancelable);
    // The fixed PROGRESS_TAG lets dismissProgressDialog find this dialog without the returned
    // reference.
    f.show(((FragmentActivity) activity).getSupportFragmentManager(), PROGRESS_TAG);
    return f;
  }

  public static void dismissProgressDialog(FragmentManager fm) {
    if (fm == null) {
      return;
    }
    Fragment f = fm.findFragmentByTag(PROGRESS_TAG);
    // Allowing state loss lets dismissal work after the activity has saved its state. When no such
    // fragment exists, nothing happens.
    if (f instanceof DialogFragment) {
      ((DialogFragment) f).dismissAllowingStateLoss();
    }
  }
}
