/*
 * Fragment that shows a progress indicator with an optional message, both set through its
 * arguments bundle. newInstanceWithMessage writes the message and hide flag, onCreate reads them
 * along with an optional message resource id, and onCreateView applies them to the inflated
 * layout.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;

public class ProgressBarFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = ProgressBarFragment.class.getName()+ ".FRAGMENT_TAG";
    public static final String HIDE_PROGRESS_KEY = FRAGMENT_TAG + ".BUNDLE_HIDE_PROGRESS";

    private CharSequence message;
    private int messageResId;
    private boolean hideProgress;

    public static ProgressBarFragment newInstance() {
        return new ProgressBarFragment();
    }

    /**
     * Passing null for hideProgress throws a NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static ProgressBarFragment newInstanceWithMessage(CharSequence message, Boolean hideProgress) {
        ProgressBarFragment newFragment = new ProgressBarFragment();

        Bundle bundle = new Bundle();
        bundle.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        bundle.putBoolean(HIDE_PROGRESS_KEY, hideProgress);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArgumentsBundle();
        this.message = bundle.getCharSequence("com.garlevio.android.voicestorm.Message");
        this.hideProgress = bundle.getBoolean(HIDE_PROGRESS_KEY, false);
        // getInt returns 0 when the key is absent, and onCreateView treats 0 as no resource
        // message.
        this.messageResId = bundle.getInt("com.garlevio.android.voicestorm.ResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_progress_bar, container, false);
        TextView messageView = view.findViewById(R.id.progress_bar_message);
        ProgressBar progressView = view.findViewById(R.id.progress_bar);

        // A text message takes precedence over the resource id; with neither, the layout's own
        // text stays.
        if(this.message != null)
            messageView.setText(this.message);
        else if(this.messageResId != 0)
            messageView.setText(this.messageResId);

        // GONE removes the spinner from the layout entirely, so only the message takes up space.
        progressView.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        return view;
    }
}
