/*
 * Poll-option button that works on four numbered states of the DsStateButton base, each paired
 * with a drawable and a text color. The drawables and colors sit in static fields, so the first
 * construction builds them from its own context and theme color, and every later instance reuses
 * them. Each constructor goes through initStates, which registers the states and then applies the
 * active and inactive boolean attributes from XML. setActiveState, setInactiveState and toggle
 * only pick among the four ids: the active pair is 2 and 3, the inactive pair 0 and 1.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.StyleableAttrs;
import com.garlevio.android.voicestorm.customviews.DsStateButton;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;

public class QuickPollButton extends DsStateButton {

    private static final int ID_UNSELECTED = 0;
    private static final int ID_SELECTED = 1;
    private static final int ID_DISABLED = 2;
    private static final int ID_SPINNER = 3;

    /**
     * State ids in the order given to setStates; stateDrawables and stateColors each list four
     * entries in this same position order.
     */
    private static final int[] stateIds = new int[]{
            ID_UNSELECTED, 
            ID_SELECTED, 
            ID_DISABLED, 
            ID_SPINNER, 
    };
    /**
     * Shared by every instance; a null in any of the four makes initStates rebuild all of them.
     */
    private static LayerDrawable inactiveSelectedDrawable = null;
    private static LayerDrawable inactiveUnselectedDrawable = null;
    private static LayerDrawable activeSelectedDrawable = null;
    private static LayerDrawable activeUnselectedDrawable = null;

    private static LayerDrawable[] stateDrawables;
    private static Integer[] stateColors;

    public QuickPollButton(Context context) {
        super(context);
        initStates(context, null, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStates(context, attrs, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStates(context, attrs, defStyleAttr);
    }

    @Override 
    protected void initStates(Context context, AttributeSet attrs, int defStyleAttr) {
        // Because the fields are static this usually runs once per process, so the theme color
        // read here colors all buttons created later.
        if (inactiveUnselectedDrawable == null || activeSelectedDrawable == null || activeUnselectedDrawable == null || inactiveSelectedDrawable == null) {
            LayerDrawable activeUnselectedDrawableTmp = Utilities.getDrawable(getContext(), R.drawable.quick_poll_active_unselected);
            GradientDrawable shape = (GradientDrawable) activeUnselectedDrawableTmp.findDrawableByLayerId(R.id.layer);
            shape.setStroke(Utilities.dpToPx(getContext(), 1.0F), ViewUtils.getThemeColor(this));
            inactiveUnselectedDrawable = Utilities.getDrawable(getContext(), R.drawable.quick_poll_inactive_unselected);
            activeSelectedDrawable = Utilities.getDrawable(getContext(), R.drawable.quick_poll_active_selected);
            activeUnselectedDrawable = Utilities.getDrawable(getContext(), R.drawable.quick_poll_active_unselected);
            inactiveSelectedDrawable = Utilities.getDrawable(getContext(), R.drawable.quick_poll_inactive_selected);

            // The tint changes the shared drawable, so it affects every button that shows it.
            activeSelectedDrawable.setTint(ViewUtils.getThemeColor(this));
            inactiveSelectedDrawable.setTint(getResources().getColor(R.color.primary_gray));

            stateDrawables = new LayerDrawable[]{
                    inactiveSelectedDrawable, 
                    inactiveUnselectedDrawable, 
                    activeSelectedDrawable, 
                    activeUnselectedDrawable, 
            };

            stateColors = new Integer[]{
                    ContextCompat.getColor(getContext(), R.color.white), 
                    ContextCompat.getColor(getContext(), R.color.disabled),
                    ContextCompat.getColor(getContext(), R.color.white),
                    ViewUtils.getThemeColor(this),
            };
        }

        // Registration runs on every construction, even when the static arrays already exist, so
        // each instance gets the same four states.
        setStates(stateIds);
        setDrawableForStates(stateDrawables);
        setColorForStates(stateColors);

        // Index 0 is read as active and index 1 as inactive, following the order of
        // QUICK_POLL_BUTTON_ATTRS; both default to false, which leaves the current state
        // untouched.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.QUICK_POLL_BUTTON_ATTRS, defStyleAttr, 0);
        boolean active = a.getBoolean(0, false);
        if (active) {
            setActiveState(true);
        }
        boolean inactive = a.getBoolean(1, false);
        a.recycle();
        // This is applied after the active attribute, so when both are true the button ends in
        // ID_SELECTED.
        if (inactive) {
            setInactiveState(true);
        }
    }

    /**
     * true selects ID_SPINNER, false ID_DISABLED.
     */
    public void setActiveState(boolean percent) {
        setCurrentState(percent ? ID_SPINNER : ID_DISABLED);
    }

    /**
     * true selects ID_SELECTED, false ID_UNSELECTED.
     */
    public void setInactiveState(boolean disabled) {
        setCurrentState(disabled ? ID_SELECTED : ID_UNSELECTED);
    }

    /**
     * Flips within a pair, 0 with 1 and 2 with 3, so a toggle never moves a button between the
     * active and inactive pairs; an unknown current id falls back to ID_UNSELECTED.
     */
    public void toggle() {
        int newState;
        switch (getCurrentState()) {
            case ID_UNSELECTED:
                newState = ID_SELECTED;
                break;
            case ID_SELECTED:
                newState = ID_UNSELECTED;
                break;
            case ID_DISABLED:
                newState = ID_SPINNER;
                break;
            case ID_SPINNER:
                newState = ID_DISABLED;
                break;
            default:
                newState = ID_UNSELECTED;
                break;
        }
        setCurrentState(newState);
    }
}
