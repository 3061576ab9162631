/*
 * Shows an alert dialog whose title, message and buttons come from values stored in the fragment's
 * arguments, and routes the pressed button to a Parcelable Callback. The nested builder fills one
 * Bundle, and show attaches it before showing the fragment. Because everything lives in the
 * arguments, onCreateDialog can rebuild the same dialog whenever the fragment is recreated. A
 * click passes from onClick to onButtonClicked, which subclasses may override.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;

import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;

/**
 * Alert dialog built from resource ids (or a message text) kept in its arguments. The pressed
 * button (DialogInterface.BUTTON_*) goes to onButtonClicked, which by default hands it to the
 * Callback set on the builder.
 */
public class AlternativeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
  /**
   * These argument keys are written by the builder and read back by onCreateDialog and
   * onButtonClicked.
   */
  private static final String KEY_TITLE = "title";
  private static final String KEY_MESSAGE = "message";
  private static final String KEY_MESSAGE_TEXT = "messageText";
  private static final String KEY_POSITIVE = "positive";
  private static final String KEY_NEGATIVE = "negative";
  private static final String KEY_CALLBACK = "callback";
  private static final String TAG = AlternativeDialogFragment.class.getName();

  /** Collects the dialog's texts and callback; createFragment picks the fragment class. */
  public static class AlternativeDialogBuilder {
    private final Bundle args = new Bundle();

    /**
     * Override point for a builder subclass that shows a fragment subclass, for example one that
     * overrides onButtonClicked; the arguments are attached the same way in either case.
     */
    protected AlternativeDialogFragment createFragment() {
      return new AlternativeDialogFragment();
    }

    public void setTitle(@StringRes int title) {
      args.putInt(KEY_TITLE, title);
    }

    public void setMessage(@StringRes int message) {
      args.putInt(KEY_MESSAGE, message);
    }

    public void setMessageText(String message) {
      args.putString(KEY_MESSAGE_TEXT, message);
    }

    public void setPositiveButton(@StringRes int text) {
      args.putInt(KEY_POSITIVE, text);
    }

    public void setNegativeButton(@StringRes int text) {
      args.putInt(KEY_NEGATIVE, text);
    }

    /** Called with the pressed button after any bound args. */
    public void setCallback(Callback callback) {
      args.putParcelable(KEY_CALLBACK, callback);
    }

    public void show(FragmentManager fm) {
      AlternativeDialogFragment f = createFragment();
      f.setArguments(args);
      f.show(fm, TAG);
    }
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = requireArguments();
    ThemedDialogBuilder builder = new ThemedDialogBuilder(requireContext());
    // A missing int key reads as 0, so 0 means "not set": any title, message or button whose id is
    // 0 is left out of the dialog.
    if (args.getInt(KEY_TITLE) != 0) {
      builder.setTitle(args.getInt(KEY_TITLE));
    }
    // If both message setters were called, the text from setMessageText is shown and the resource
    // id is ignored.
    if (args.getString(KEY_MESSAGE_TEXT) != null) {
      builder.setMessage(args.getString(KEY_MESSAGE_TEXT));
    } else if (args.getInt(KEY_MESSAGE) != 0) {
      builder.setMessage(args.getInt(KEY_MESSAGE));
    }
    // Each button is added only when its label is set. Both buttons report to this fragment's
    // onClick.
    if (args.getInt(KEY_POSITIVE) != 0) {
      builder.setPositiveButton(args.getInt(KEY_POSITIVE), this);
    }
    if (args.getInt(KEY_NEGATIVE) != 0) {
      builder.setNegativeButton(args.getInt(KEY_NEGATIVE), this);
    }
    return builder.create();
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    onButtonClicked(which);
  }

  /**
   * Receives the value onClick got, for example DialogInterface.BUTTON_POSITIVE (-1) for the
   * positive button.
   */
  protected void onButtonClicked(int chosenButtonResId) {
    // The callback is read at click time, so it comes from the arguments restored with the
    // fragment. When no callback was set, the click only closes the dialog.
    Callback callback = requireArguments().getParcelable(KEY_CALLBACK);
    if (callback != null) {
      callback.invoke(getActivity(), chosenButtonResId);
    }
  }
}
