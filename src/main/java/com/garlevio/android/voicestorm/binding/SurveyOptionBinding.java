/*
 * Binds one survey answer option from two variables: the question type and a DsApiOption. The
 * question type decides which input control is made visible: the checkbox, the radio button, or
 * the ranking icon and spinner. The option's image map decides the action image's visibility and
 * what it loads. setQuestionType and setOption each set their own dirty bit and request a rebind.
 * executeBindings snapshots and clears the bits, then recomputes and applies only the groups those
 * bits touch; invalidateAll's bit forces both groups.
 */
package com.garlevio.android.voicestorm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.ChannelIconBinder;
import com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class SurveyOptionBinding extends SurveyOptionItemBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// The container, text, prefix, edit container and edit field fill slots 6 to 10. Slots 1
		// to 5 are the five controls cleared with setTag(null) in the constructor.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.survey_question_option_container, 6);
		sViewsWithIds.put(R.id.survey_question_option_text, 7);
		sViewsWithIds.put(R.id.survey_question_option_prefix, 8);
		sViewsWithIds.put(R.id.survey_question_option_edit_container, 9);
		sViewsWithIds.put(R.id.survey_question_option_edit, 10);
	}

	@NonNull
	private final TouchEventInterceptableRelativeLayout mRoot;
	private long mDirtyFlags = -1;

	public SurveyOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
	}

	private SurveyOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Argument order is the base constructor's. For example, the checkbox from slot 5 comes
		// first and the text view from slot 7 comes last.
		super(bindingComponent, root, 0, (CheckBox) bindings[5], (LinearLayout) bindings[6], (ImageView) bindings[1],
		      (EditText) bindings[10], (LinearLayout) bindings[9], (ImageView) bindings[2], (FrameLayout) bindings[8],
		      (RadioButton) bindings[4], (Spinner) bindings[3], (DsTextView) bindings[7]);
		this.mRoot = (TouchEventInterceptableRelativeLayout) bindings[0];
		this.mRoot.setTag(null);
		this.checkBox.setTag(null);
		this.iconImage.setTag(null);
		this.actionImage.setTag(null);
		this.radioButton.setTag(null);
		this.spinner.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Id 55 is the question type and id 47 the option; other ids return false.
		if (55 == variableId) {
			setQuestionType((DsApiEnums.SurveyQuestionTypeEnum) variable);
		} else if (47 == variableId) {
			setOption((DsApiOption) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setQuestionType(@Nullable DsApiEnums.SurveyQuestionTypeEnum QuestionType) {
		this.mQuestionType = QuestionType;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(55);
		super.requestRebind();
	}

	@Override
	public void setOption(@Nullable DsApiOption Option) {
		this.mOption = Option;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(47);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Reading and zeroing the flags under the lock means a setter running during this pass
		// sets its bit on the fresh zero. Its change is then handled on the next pass rather than
		// lost.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// questionType
		DsApiEnums.SurveyQuestionTypeEnum questionType = mQuestionType;
		// option
		DsApiOption option = mOption;
		// questionType == Ranking
		boolean questionTypeRanking = false;
		// questionType == MultipleChoice
		boolean questionTypeMultipleChoice = false;
		// questionType == MultiSelect
		boolean questionTypeMultiSelect = false;
		// option.images
		Map<String, DsApiImageInfo> optionImages = null;
		// option.images != null
		boolean optionImagesJavaUtilMapNull = false;

		// Mask 0x5 covers the questionType bit and the invalidate-all bit. For example, after only
		// setOption the flags are 0x2, 0x2 & 0x5 is 0, and the control visibilities are left as
		// they were.
		if ((dirtyFlags & 0x5L) != 0) {
			questionTypeRanking = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.Ranking);
			questionTypeMultipleChoice = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice);
			questionTypeMultiSelect = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.MultiSelect);
		}
		// Mask 0x6 covers the option bit and the invalidate-all bit. A null option leaves
		// optionImages null, so the flag below is false.
		if ((dirtyFlags & 0x6L) != 0) {
			if (option != null) {
				// read option.images
				optionImages = option.images;
			}
			optionImagesJavaUtilMapNull = (optionImages) != (null);
		}
		if ((dirtyFlags & 0x5L) != 0) {
			// A null or unmatched question type gives false for all four controls. Ranking is the
			// only type that enables two views, the icon and the spinner.
			ChannelIconBinder.setVisible(this.checkBox, questionTypeMultiSelect);
			ChannelIconBinder.setVisible(this.iconImage, questionTypeRanking);
			ChannelIconBinder.setVisible(this.radioButton, questionTypeMultipleChoice);
			ChannelIconBinder.setVisible(this.spinner, questionTypeRanking);
		}
		if ((dirtyFlags & 0x6L) != 0) {
			ChannelIconBinder.setVisible(this.actionImage, optionImagesJavaUtilMapNull);
			// The image map is passed even when null; in that case the visibility call above was
			// given false.
			ChannelIconBinder.loadImage(this.actionImage, optionImages, null, null, 0L, false, null,
			                                 0);
		}
	}

	/* flag mapping
        flag 0 (0x1L): questionType
        flag 1 (0x2L): option
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
