/*
 * Configures a DsStateButton with four subscription states, each tied to a drawable, a text color,
 * a label and an optional icon. The per-state arrays are static: the first button constructed
 * builds them, and every later button shares them. Custom attributes can start a button
 * subscribed, assigned or showing icons. The assigned state turns the button off through
 * refreshState.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.StyleableAttrs;

/**
 * A {@link DsStateButton} customized for subscriptions.
 */
public class SubscriptionButton extends DsStateButton
{
	/**
	 * Each per-state array below lists its entries in this same order: default, subscribed,
	 * unsubscribed, assigned.
	 */
	private static int stateDefault = 0, stateSubscribed = 1, stateUnsubscribed = 2, stateAssigned = 3;
		private static final int[] states = { stateDefault, stateSubscribed, stateUnsubscribed, stateAssigned };
	private static String[] stateTexts;
	private static Integer[] stateColors;
	/**
	 * Rewritten by every constructor call, but read only when the shared drawables and colors are
	 * first built.
	 */
	private static Integer strokeColor;
	private static Drawable[] stateIcons;

	private static LayerDrawable[] stateDrawables;
	private static LayerDrawable subscribeDrawable, subscribedDrawable, assignedDrawable;

	public SubscriptionButton (Context context) { super(context); initAttributes(context, null, 0); }
	public SubscriptionButton (Context context, AttributeSet attrs) { super(context, attrs); initAttributes(context, attrs, 0); }
	public SubscriptionButton (Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initAttributes(context, attrs, defStyleAttr); }

	protected void initAttributes (Context context, AttributeSet attrs, int defStyleAttr)
	{
		// read custom attributes
		TypedArray typedAttrs = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SubscriptionButton, defStyleAttr, 0);
		// Index 0 is the stroke color, defaulting to the theme color. Index 1 marks assigned, 2
		// marks subscribed and 3 shows state icons.
		strokeColor = typedAttrs.getInt(0, ViewUtils.getThemeColor(this));

		if (assignedDrawable == null || subscribeDrawable == null || subscribedDrawable == null)
		{
			// TODO: probably need to re-initialize these drawables if strokeColor changes
			GradientDrawable gradientDrawable = (GradientDrawable)((LayerDrawable)Utilities.getDrawable(getContext(), R.drawable.ic_subscribed)).findDrawableByLayerId(R.id.subscribed);
			gradientDrawable.setStroke(Utilities.dpToPx(getContext(), 1f), strokeColor);
			assignedDrawable = Utilities.getDrawable(getContext(), R.drawable.ic_assigned);
			subscribeDrawable = Utilities.getDrawable(getContext(), R.drawable.ic_subscribe);
			subscribedDrawable = Utilities.getDrawable(getContext(), R.drawable.ic_subscribed);
			subscribeDrawable.setTint(strokeColor);

			// Default and unsubscribed share the subscribe drawable, the white text color and the
			// add icon. Assigned has no icon.
			stateDrawables = new LayerDrawable[]{ subscribeDrawable, subscribedDrawable, subscribeDrawable, assignedDrawable };
			stateColors = new Integer[]{ ContextCompat.getColor(getContext(), R.color.white), strokeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.disabled) };
			stateTexts = getResources().getStringArray(R.array.subscription_state);
			stateIcons = new Drawable[]{
					ContextCompat.getDrawable(getContext(), R.drawable.ic_add),
					ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white),
					ContextCompat.getDrawable(getContext(), R.drawable.ic_add),
					null };
		}

		setStates(states);
		setDrawableForStates(stateDrawables);
		setColorForStates(stateColors);
		setTextForStates(stateTexts);

		// Starts from default and applies subscribed before assigned, so a button given both
		// attributes ends up assigned.
		setCurrentState(stateDefault);

		if (typedAttrs.getBoolean(2, false))
		{
			setIsSubscribed(true);
		}

		if (typedAttrs.getBoolean(1, false))
		{
			setIsAssigned(true);
		}

		if (typedAttrs.getBoolean(3, false))
		{
			setStateIcon(true);
		}

		typedAttrs.recycle();
	}

	@Override
	protected void refreshState ()
	{
		super.refreshState();

		// Every state other than assigned re-enables the button, so moving out of assigned through
		// setCurrentState makes it usable again.
		if (getCurrentState() == stateAssigned)
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(true);
		}
	}

	public boolean isSubscribed ()
	{
		return getCurrentState() == stateSubscribed;
	}

	/**
	 * Set whether this subscription is assigned or not.
	 * This will make the button immutable.
	 */
	public void setIsAssigned (boolean assigned)
	{
		// Clearing the assigned flag leaves the current state unchanged.
		int nextState = assigned ? stateAssigned : getCurrentState();
		// Passing false while assigned therefore leaves the button assigned.
		setCurrentState(nextState);
	}

	/**
	 * Set whether this subscription is subscribed or not.
	 */
	public void setIsSubscribed (boolean subscribed)
	{
		// False moves to unsubscribed, never back to default.
		int nextState = subscribed ? stateSubscribed : stateUnsubscribed;
		setCurrentState(nextState);
	}

	public void setStateIcon (boolean show)
	{
		setIconForStates(show ? stateIcons : null);
	}

	public void toggle ()
	{
		// Assigned never changes. Subscribed becomes unsubscribed, and default or unsubscribed
		// becomes subscribed.
		int nextState = getCurrentState() == stateAssigned ? stateAssigned : getCurrentState() == stateSubscribed ? stateUnsubscribed : stateSubscribed;
		setCurrentState(nextState);
	}
}
