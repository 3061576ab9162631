/*
 * Gathers text, size, colour and padding through chained setters, then build() applies them to a
 * new TextView; each build() call makes a fresh view from the current settings.
 */
package ui.widget.text.builder;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Builds a plain TextView with text, size (sp), colour and padding set. */
public class TextViewBuilder {
  private final Context context;
  private CharSequence text;
  /**
   * Left at 0 unless set; build() applies only a positive size, so 0 or less keeps the view's
   * default size.
   */
  private float textSize;
  /**
   * Boxed so that null means no colour was chosen; 0 is then a real colour.
   */
  private Integer textColor;
  private int padding;

  public TextViewBuilder(Context context) {
    this.context = context;
  }

  public TextViewBuilder setText(CharSequence text) {
    this.text = text;
    return this;
  }

  public TextViewBuilder setTextSize(float sp) {
    textSize = sp;
    return this;
  }

  public TextViewBuilder setTextColor(int color) {
    textColor = color;
    return this;
  }

  /** The same padding on all four sides, in pixels. */
  public TextViewBuilder setPadding(int px) {
    padding = px;
    return this;
  }

  public TextView build() {
    TextView view = new TextView(context);
    view.setText(text);
    if (textSize > 0) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
    if (textColor != null) {
      view.setTextColor(textColor);
    }
    view.setPadding(padding, padding, padding, padding);
    return view;
  }
}
