package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

/**
 * Button with indexed states. states[i] is a state id; the background, text colour, text and
 * start icon of that state are element i of the matching arrays (a null array leaves that
 * property alone, a null icon array removes the icon). Every change re-applies the current state.
 */
public class DsStateButton extends DsButton {
  private int[] states = new int[0];
  private Drawable[] drawables;
  private Integer[] colors;
  private String[] texts;
  private Drawable[] icons;
  private int currentState;

  public DsStateButton(Context context) {
    super(context);
    init();
  }

  public DsStateButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DsStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The state drawables carry their own colours; a theme tint would cover them.
    ViewCompat.setBackgroundTintList(this, null);
  }

  /** Hook for subclasses that build their states from the view's attributes. */
  protected void initStates(Context context, AttributeSet attrs, int defStyleAttr) {
  }

  public void setStates(int[] states) {
    this.states = states;
    refreshState();
  }

  public void setDrawableForStates(Drawable[] drawables) {
    this.drawables = drawables;
    refreshState();
  }

  public void setColorForStates(Integer[] colors) {
    this.colors = colors;
    refreshState();
  }

  public void setTextForStates(String[] texts) {
    this.texts = texts;
    refreshState();
  }

  public void setIconForStates(Drawable[] icons) {
    this.icons = icons;
    refreshState();
  }

  public void setCurrentState(int state) {
    currentState = state;
    refreshState();
  }

  public int getCurrentState() {
    return currentState;
  }

  /** Applies the current state's background, text colour, text and icon. */
  protected void refreshState() {
    int index = indexOfState(currentState);
    if (index < 0) {
      return;
    }
    if (drawables != null && index < drawables.length) {
      setBackground(drawables[index]);
    }
    if (colors != null && index < colors.length && colors[index] != null) {
      setTextColor(colors[index]);
    }
    if (texts != null && index < texts.length) {
      setText(texts[index]);
    }
    Drawable icon = icons != null && index < icons.length ? icons[index] : null;
    setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
  }

  private int indexOfState(int state) {
    for (int i = 0; i < states.length; i++) {
      if (states[i] == state) {
        return i;
      }
    }
    return -1;
  }
}
