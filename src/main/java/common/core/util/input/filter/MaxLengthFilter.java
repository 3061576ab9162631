package common.core.util.input.filter;

import android.text.InputFilter;

/** Keeps text at most max characters long. */
public class MaxLengthFilter extends InputFilter.LengthFilter {
  public MaxLengthFilter(int max) {
    super(max);
  }
}
