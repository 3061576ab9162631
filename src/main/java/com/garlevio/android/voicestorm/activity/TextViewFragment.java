/*
 * Fragment that shows one block of text, given either as a string resource id or as a character
 * sequence. Each factory stores its value in the arguments; onCreate reads both back, and
 * onCreateView prefers the text, then the resource id, and otherwise leaves the layout's own text.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsg.mobile.dsgconnect.R;

public class TextViewFragment extends Fragment {
    private CharSequence message;
    private int resId;

    public static TextViewFragment fromResId(int resId) {
        final TextViewFragment fragment = new TextViewFragment();
        Bundle args = new Bundle();
        args.putInt("com.garlevio.android.voicestorm.ResId", resId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TextViewFragment fromMessage(CharSequence message) {
        final TextViewFragment fragment = new TextViewFragment();
        Bundle args = new Bundle();
        args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
            // A missing id reads as 0, which onCreateView treats as no resource.
            resId = args.getInt("com.garlevio.android.voicestorm.ResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_text_view, container, false);
        final TextView txt = view.findViewById(R.id.text_view_message);
        // Text wins when both values are set, since the resource id is checked only in the else
        // branch.
        if (this.message != null) {
            txt.setText(this.message);
        } else if (this.resId != 0) {
            txt.setText(this.resId);
        }
        return view;
    }
}
