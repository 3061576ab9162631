/*
 * Declares the typed view holder for the fragment_survey_questions layout: paging arrows, a submit
 * button, a page indicator strip and a NoSwipingViewPager. It also has three bindable inputs: the
 * owning fragment, the current question index and the survey with its answers. The setters are
 * abstract for a subclass to implement, while getQuestionIndex and getSurvey read the protected
 * fields directly. inflate builds an instance by inflating the layout through ViewDataBinding, and
 * the shorter overload uses the default binding component.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

public abstract class FragmentSurveyQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final DsButton submitButton;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final HorizontalScrollView indicatorScroll;

  @NonNull
  public final NoSwipingViewPager viewPager;

  @Bindable
  protected SurveyQuestionsFragment surveyQuestionsFragment;

  /**
   * Primitive int, so the index reads 0 until a subclass assigns it.
   */
  @Bindable
  protected int questionIndex;

  @Bindable
  protected DsApiSurveyWithAnswers survey;

  /**
   * Parameter names differ from the fields they fill: buttonSubmit goes to submitButton,
   * pagerIndicatorLayout to indicatorLayout, layoutContent to contentLayout, pagerIndicatorScroll
   * to indicatorScroll and pager to viewPager. The order of the arguments, not their names,
   * decides which view lands in each field.
   */
  protected FragmentSurveyQuestionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView leftArrow, ImageView rightArrow, DsButton buttonSubmit,
      LinearLayout pagerIndicatorLayout, RelativeLayout layoutContent,
      HorizontalScrollView pagerIndicatorScroll, NoSwipingViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftArrow = leftArrow;
    this.rightArrow = rightArrow;
    this.submitButton = buttonSubmit;
    this.indicatorLayout = pagerIndicatorLayout;
    this.contentLayout = layoutContent;
    this.indicatorScroll = pagerIndicatorScroll;
    this.viewPager = pager;
  }

  public abstract void setSurveyQuestionsFragment(
      @Nullable SurveyQuestionsFragment surveyQuestionsFragment);

  public abstract void setQuestionIndex(int questionIndex);

  public int getQuestionIndex() {
    return questionIndex;
  }

  public abstract void setSurvey(@Nullable DsApiSurveyWithAnswers survey);

  @Nullable
  public DsApiSurveyWithAnswers getSurvey() {
    return survey;
  }

  @NonNull
  public static FragmentSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentSurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_survey_questions, root, attachToRoot, component);
  }
}
