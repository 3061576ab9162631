package com.garlevio.android.voicestorm.generated.callback;

import android.widget.CompoundButton;

/** A category check box's listener: hands the change to its binding with the expression's id. */
public final class CategoryCheckAdapter implements CompoundButton.OnCheckedChangeListener {
  private final CategoryCheckListener listener;
  private final int sourceId;

  public CategoryCheckAdapter(CategoryCheckListener listener, int sourceId) {
    this.listener = listener;
    this.sourceId = sourceId;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    listener.onCategoryCheckedChanged(sourceId, button, isChecked);
  }

  public interface CategoryCheckListener {
    void onCategoryCheckedChanged(int sourceId, CompoundButton button, boolean isChecked);
  }
}
