/*
 * Binds navigation for the survey question screen. Three setters store the fragment, the current
 * question index and the survey; each sets one dirty bit, notifies its property id and requests a
 * rebind. executeBindings wires the left arrow, right arrow and submit button to the fragment's
 * previous, next and submit calls. It shows each button according to where the index sits among
 * the survey's questions.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

/**
 * Concrete binding for fragment_survey_questions: the left arrow shows after the first question,
 * the right arrow before the last, Submit on the last; each calls the fragment.
 */
public class FragmentSurveyQuestionsBindingImpl extends FragmentSurveyQuestionsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.survey_indicator_layout, 4);
    sViewsWithIds.put(R.id.survey_content_layout, 5);
    sViewsWithIds.put(R.id.survey_indicator_scroll, 6);
    sViewsWithIds.put(R.id.survey_view_pager, 7);
  }

  private long mDirtyFlags = -1L;

  public FragmentSurveyQuestionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root, the three buttons in slots 1 to 3, and the four ids from the table in
    // slots 4 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentSurveyQuestionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (DsButton) bindings[3],
        (LinearLayout) bindings[4], (RelativeLayout) bindings[5], (HorizontalScrollView) bindings[6], (NoSwipingViewPager) bindings[7]);
    ((View) bindings[0]).setTag(null);
    // The buttons carry bindings, so their layout tags are cleared like the root's.
    leftArrow.setTag(null);
    rightArrow.setTag(null);
    submitButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone forces a full pass because both masks in executeBindings include it.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 80, 81 and 82 select the fragment, index and survey setters, and any other id returns false.
    // A null value for 81 throws when it is unboxed to int.
    if (variableId == 80) {
      setSurveyQuestionsFragment((SurveyQuestionsFragment) variable);
    } else if (variableId == 81) {
      setQuestionIndex((Integer) variable);
    } else if (variableId == 82) {
      setSurvey((DsApiSurveyWithAnswers) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setSurveyQuestionsFragment(@Nullable SurveyQuestionsFragment surveyQuestionsFragment) {
    this.surveyQuestionsFragment = surveyQuestionsFragment;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }

  @Override
  public void setQuestionIndex(int questionIndex) {
    this.questionIndex = questionIndex;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(81);
    super.requestRebind();
  }

  @Override
  public void setSurvey(@Nullable DsApiSurveyWithAnswers survey) {
    this.survey = survey;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(82);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshot and reset under the lock, so bits set by a setter during the pass survive for the
    // next one.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Captured in a local so the lambdas call the fragment that was current for this pass, even if
    // a later setter replaces the field.
    SurveyQuestionsFragment fragment = this.surveyQuestionsFragment;
    // 0x9 means fragment or full pass. A null fragment removes the three click listeners.
    if ((dirtyFlags & 0x9L) != 0) {
      leftArrow.setOnClickListener(fragment == null ? null : v -> fragment.onPreviousClick());
      rightArrow.setOnClickListener(fragment == null ? null : v -> fragment.onNextClick());
      submitButton.setOnClickListener(fragment == null ? null : v -> fragment.onSubmitClick());
    }
    // 0xe means index, survey or full pass; the fragment bit alone does not change visibility.
    if ((dirtyFlags & 0xeL) != 0) {
      // A null survey or null question list counts as zero questions.
      int count = survey == null || survey.questions == null ? 0 : survey.questions.size();
      // With 3 questions, index 0 shows only the right arrow, index 1 shows both arrows, and index
      // 2 shows the left arrow and Submit. With 0 questions, count - 1 is -1, so last is true and
      // no button shows.
      boolean last = questionIndex >= count - 1;
      ChannelIconBinder.setVisible(leftArrow, questionIndex > 0);
      ChannelIconBinder.setVisible(rightArrow, !last);
      ChannelIconBinder.setVisible(submitButton, count > 0 && last);
    }
  }
}
