/*
 * Checks that the SubscriptionButton walks through four states, each with its own text from the
 * subscription_state array, text colour, background and optional start icon. Toggling moves 0 to 1
 * to 2, and setIsAssigned(true) forces state 3, which toggling cannot leave.
 */
package com.garlevio.android.voicestorm.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subscription button moves through the states its DsStateButton base applies. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionButtonTest {
  /**
   * Wrapping the application in AppTheme lets the button's themed attributes and colours resolve
   * as they do in the app.
   */
  private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

  @Test
  public void statesApplyTheirTextColourBackgroundAndIcon() {
    SubscriptionButton button = new SubscriptionButton(context);
    // The assertions index this array by state: texts[n] is the label of state n, for n from 0 to
    // 3.
    String[] texts = context.getResources().getStringArray(R.array.subscription_state);
    int white = ContextCompat.getColor(context, R.color.white);

    assertEquals(0, button.getCurrentState());
    assertEquals(texts[0], button.getText().toString());
    assertEquals(white, button.getCurrentTextColor());
    assertNull(button.getCompoundDrawablesRelative()[0]);
    // Kept so the subscribed state can be checked to swap in a different Drawable object, compared
    // by identity rather than by content.
    Drawable subscribeBackground = button.getBackground();

    // The start icon is absent until this is switched on, so the null check above is the default.
    button.setStateIcon(true);
    assertNotNull(button.getCompoundDrawablesRelative()[0]);

    // The first toggle goes from state 0 to the subscribed state, which uses texts[1] and another
    // background and leaves the button enabled.
    button.toggle();
    assertTrue(button.isSubscribed());
    assertEquals(texts[1], button.getText().toString());
    assertNotSame(subscribeBackground, button.getBackground());
    assertTrue(button.isEnabled());

    // The second toggle does not return to 0. It lands on state 2, which is not subscribed and
    // uses white text like state 0.
    button.toggle();
    assertFalse(button.isSubscribed());
    assertEquals(2, button.getCurrentState());
    assertEquals(texts[2], button.getText().toString());
    assertEquals(white, button.getCurrentTextColor());

    // Assigned locks the button: disabled, no icon, and toggling keeps it assigned.
    button.setIsAssigned(true);
    assertEquals(texts[3], button.getText().toString());
    assertEquals(ContextCompat.getColor(context, R.color.disabled), button.getCurrentTextColor());
    assertFalse(button.isEnabled());
    assertNull(button.getCompoundDrawablesRelative()[0]);
    // While assigned, toggle is ignored and the state stays at 3.
    button.toggle();
    assertEquals(3, button.getCurrentState());
  }
}
