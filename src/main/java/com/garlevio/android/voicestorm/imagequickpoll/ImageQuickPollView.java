/*
 * Shows a post's image quick poll as a question line above a PollOptionGroupView of picture
 * options. bindPost fills both from the post, and the click listener and showResults calls pass
 * straight through to the option group.
 */
package com.garlevio.android.voicestorm.imagequickpoll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** A post's image quick poll: the question over the picture options. */
public class ImageQuickPollView extends LinearLayout {
  private TextView questionView;
  private PollOptionGroupView optionsView;

  public ImageQuickPollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    // Inflating with this as the parent adds the layout's views to this view, so the findViewById
    // calls below must come after it.
    inflate(context, R.layout.view_image_quick_poll, this);
    questionView = findViewById(R.id.image_quick_poll_question);
    optionsView = findViewById(R.id.image_quick_poll_options);
  }

  public void bindPost(DsApiPost post) {
    // A post without a survey leaves the question empty.
    questionView.setText(post.survey != null ? post.survey.title : null);
    optionsView.bind(new ImageQuickPollViewModel(post));
  }

  public void setOnItemPollOptionImageClickLister(PollOptionGroupView.OnPollOptionImageClickListener listener) {
    optionsView.setListener(listener);
  }

  public void showResults() {
    optionsView.showResults();
  }
}
