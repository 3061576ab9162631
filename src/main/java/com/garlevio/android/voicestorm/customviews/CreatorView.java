/*
 * Shows a creator's user overview and a date through a data-bound layout inflated in the
 * constructor. In the layout editor it shows a placeholder label with the class name and an icon
 * instead, which leaves the binding null, so setDate and setUserOverview work only at runtime.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.binding.CreatorViewBinding;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import ui.widget.text.builder.TextViewBuilder;

import java.util.Date;

public class CreatorView extends LinearLayout {
	private CreatorViewBinding binding;

	public CreatorView(Context context) {
		this(context, null);
	}

	public CreatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CreatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * A null date gives an empty string; formatting uses the application instance as context, so
	 * no view is needed.
	 */
	public static CharSequence formatDate(Date date) {
		return date != null ? DateFormatter.formatDate(VoiceStormApp.getInstance(),
				  date.getTime()) : "";
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (!isInEditMode()) {
			binding = CreatorViewBinding.inflate(inflater, this, true);
		} else {
			TextView textView = new TextViewBuilder(getContext()).build();
			textView.setText(CreatorView.class.getSimpleName());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// The padding value of 15 is in pixels, not dp.
			textView.setCompoundDrawablePadding(15);
			textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
							  .getDrawable(getContext(), R.drawable.channel_drupal), null,
					  null, null);
			addView(textView);
		}
	}

	public void setDate(Date date) {
		binding.setDate(date);
	}

	public void setUserOverview(DsApiUserOverview userOverview) {
		binding.setUserOverview(userOverview);
	}

}
