/*
 * Builds one row per option of an ImageQuickPollViewModel and keeps that model for voting and
 * results. bind adds the rows in option order, loads each picture with Glide, and wires the
 * picture tap to the listener and the text tap to vote. vote disables the group while the view
 * model sends the vote. showResults then rewrites each row's text with its share of the votes.
 */
package com.garlevio.android.voicestorm.imagequickpoll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import java.util.List;

/**
 * The options of an image quick poll, one row each: the picture (a tap opens it large), and the
 * option's text, which votes before the member has voted and shows its share of the votes after.
 */
public class PollOptionGroupView extends LinearLayout {
  public interface OnPollOptionImageClickListener {
    void onPollOptionImageClick(PollOptionGroupView groupView, long optionId, int clickedItemPosition);
  }

  private ImageQuickPollViewModel viewModel;
  private OnPollOptionImageClickListener listener;

  public PollOptionGroupView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public ImageQuickPollViewModel getImageQuickPollViewModel() {
    return viewModel;
  }

  void setListener(OnPollOptionImageClickListener listener) {
    this.listener = listener;
  }

  void bind(ImageQuickPollViewModel model) {
    viewModel = model;
    removeAllViews();
    List<DsApiOption> options = model.getOptions();
    // getImages maps each option to one URL in the same order, so images.get(i) belongs to option
    // i; the screen width in pixels chooses the size.
    List<String> images = model.getImages(getResources().getDisplayMetrics().widthPixels);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    for (int i = 0; i < options.size(); i++) {
      DsApiOption option = options.get(i);
      View row = inflater.inflate(R.layout.item_poll_option_image, this, false);
      ImageView image = row.findViewById(R.id.poll_option_image);
      // An empty URL means no picture was found for the option, so the image view is left blank.
      if (!images.get(i).isEmpty()) {
        Glide.with(image).load(images.get(i)).into(image);
      }
      // i changes with the loop, so the lambda captures this copy.
      int index = i;
      image.setOnClickListener(v -> {
        if (listener != null) {
          listener.onPollOptionImageClick(this, option.optionId, index);
        }
      });
      row.findViewById(R.id.poll_option_text).setOnClickListener(v -> vote(option.optionId));
      addView(row);
    }
    // A post the member has already voted on shows its percentages as soon as it is bound.
    showResults();
  }

  private void vote(long optionId) {
    // A disabled group means a vote is in flight, so a second tap sends nothing.
    if (viewModel.getHasVoted() || !isEnabled()) {
      return;
    }
    setEnabled(false);
    viewModel.vote(optionId, ok -> {
      setEnabled(true);
      showResults();
      // The Kotlin callback returns Unit; returning null from Java satisfies it.
      return null;
    });
  }

  /** Each option's text, with its percentage of the votes once the member has voted. */
  void showResults() {
    if (viewModel == null) {
      return;
    }
    List<DsApiOption> options = viewModel.getOptions();
    DsApiSurveyResults results = viewModel.getHasVoted() ? viewModel.getResults() : null;
    // Only the first question's answers are read, matching the view model, which takes its options
    // from the first question.
    List<DsApiSurveyAnswerResults> answers = results == null || results.questions == null || results.questions.isEmpty()
        ? null : results.questions.get(0).answers;
    int total = 0;
    if (answers != null) {
      for (DsApiSurveyAnswerResults a : answers) {
        total += a.count;
      }
    }
    // Both bounds keep the loop inside the rows built by bind if the option list has changed since
    // then.
    for (int i = 0; i < options.size() && i < getChildCount(); i++) {
      DsApiOption option = options.get(i);
      TextView text = getChildAt(i).findViewById(R.id.poll_option_text);
      int count = 0;
      if (answers != null) {
        for (DsApiSurveyAnswerResults a : answers) {
          // An option with no answer entry keeps a count of 0.
          if (a.optionId == option.optionId) {
            count = a.count;
          }
        }
        // Example: counts of 3 and 1 give a total of 4, so 75 and 25; three options with 1 vote
        // each give 33 apiece. A total of 0 shows 0.
        text.setText(option.text + " · " + getContext().getString(R.string.quick_poll_percent, total == 0 ? 0 : Math.round(100f * count / total)));
      } else {
        text.setText(option.text);
      }
    }
  }
}
