package com.garlevio.android.voicestorm.submit.model;

import androidx.databinding.ObservableBoolean;

import java.util.HashMap;
import java.util.Map;

/** The categories picked for a submitted post, each watched by its row's check box. */
public class CategorySelectViewModel {
  private final Map<Long, ObservableBoolean> selected = new HashMap<>();

  public ObservableBoolean getCategorySelected(long categoryId) {
    ObservableBoolean flag = selected.get(categoryId);
    if (flag == null) {
      flag = new ObservableBoolean();
      selected.put(categoryId, flag);
    }
    return flag;
  }

  public void setCategorySelected(long categoryId, boolean isSelected) {
    getCategorySelected(categoryId).set(isSelected);
  }
}
