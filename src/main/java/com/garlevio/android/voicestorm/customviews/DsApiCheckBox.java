/*
 * Swaps the check box's accessibility description between two texts as its checked state changes.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** Check box that announces a different content description while checked. */
public class DsApiCheckBox extends AppCompatCheckBox {
  private CharSequence uncheckedDescription;
  private String checkedDescription;

  public DsApiCheckBox(Context context) {
    super(context);
  }

  public DsApiCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DsApiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setContentDescriptionForCheckedState(String description) {
    // Whatever description is current at this call becomes the unchecked one, so the plain
    // description must be set first.
    uncheckedDescription = getContentDescription();
    checkedDescription = description;
    applyDescription();
  }

  @Override
  public void setChecked(boolean checked) {
    // Check changes from code and from taps both pass here, keeping the description in step.
    super.setChecked(checked);
    applyDescription();
  }

  private void applyDescription() {
    // Called from the super constructor too, before the descriptions exist.
    if (checkedDescription != null) {
      setContentDescription(isChecked() ? checkedDescription : uncheckedDescription);
    }
  }
}
