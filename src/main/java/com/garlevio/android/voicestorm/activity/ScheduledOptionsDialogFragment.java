/*
 * Dialog for choosing the date and time of a scheduled item, with a date button, a time picker, an
 * optional message and the device time zone. The scheduled date travels as epoch milliseconds
 * under scheduledDateKey in the arguments bundle, and the static helpers read and write it,
 * falling back to the current time. Tapping the date button first saves the picked time into the
 * arguments, then opens ScheduledDateDialogFragment with them; its OK result comes back through
 * onDialogButtonPressed. Saving rejects a time in the past and leaves the dialog open; otherwise
 * the time is stored in the arguments before the parent class handles the click.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * For editing time options.
 */
public class ScheduledOptionsDialogFragment extends GenericDialogFragment implements View.OnClickListener, GenericDialogFragment.DialogCallback {
    /**
     * Bundle keys, made distinct by the class-name prefix; the date is stored as a long of epoch
     * milliseconds.
     */
    public static final String
            fragmentTag = ScheduledOptionsDialogFragment.class.getName() + ".FRAGMENT_TAG",
            scheduledDateKey = fragmentTag + ".SCHEDULED_DATE",
            scheduledMessageKey = fragmentTag + ".SCHEDULED_MSG";

    private Button
            dateButton;

    private Date
            scheduledDate;

    private TimePicker
            timePicker;

    /**
     * Writes the picker's hour and minute into the stored date and returns the same bundle
     * updated; seconds and milliseconds come from the stored date, e.g. 09:15:42 with 10:00 picked
     * gives 10:00:42.
     */
    private Bundle applyPickedTime(Bundle oldArgs) {
        timePicker.clearFocus();
        final Calendar calendar = DateFormatter.newCalendar();
        calendar.setTime(getScheduledDate(oldArgs));
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return putScheduledDate(calendar.getTime(), oldArgs);
    }

    /**
     * Daylight-time short name in US English, then the zone ID in parentheses and a trailing
     * space, e.g. "PDT (America/Los_Angeles) ".
     */
    private String formatTimeZone(TimeZone timeZone) {
        return timeZone.getDisplayName(true, 0, Locale.US) +
                " (" + timeZone.getID() + ") ";
    }

    /**
     * A null bundle or an absent key gives the current time rather than null, so callers always
     * get a date.
     */
    public static Date readDate(Bundle args, String key) {
        if (args != null && args.containsKey(key)) {
            return new Date(args.getLong(key));
        } else {
            return new Date();
        }
    }

    public static Date getScheduledDate(Bundle args) {
        return readDate(args, scheduledDateKey);
    }

    /**
     * Same calculation as applyPickedTime but leaves the arguments untouched, so onClick can check
     * the time before saving it.
     */
    private long getPickedTimeMillis(Bundle oldArgs) {
        timePicker.clearFocus();
        Calendar calendar = DateFormatter.newCalendar();
        calendar.setTime(getScheduledDate(oldArgs));
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return calendar.getTimeInMillis();
    }

    public static Dialog setOutsideTouchCancelable(Dialog dialog, boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Edits and returns the given bundle, or a new one when it is null; a null date is stored as
     * the current time.
     */
    public static Bundle putDate(Date date, Bundle bundle, String key) {
        final Bundle editable = (bundle != null ? bundle : new Bundle());
        final Date saved = date != null ? date : new Date();
        editable.putLong(key, saved.getTime());
        return editable;
    }

    public static Bundle putScheduledDate(Date date, Bundle bundle) {
        return putDate(date, bundle, scheduledDateKey);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set: the message lookup below dereferences them, even though
        // getScheduledDate would accept null.
        scheduledDate = getScheduledDate(getArguments());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        final View v = inflater.inflate(R.layout.scheduled_options, null);

        dateButton = v.findViewById(R.id.scheduled_options_date);
        dateButton.setText(DateFormatter.formatDay(scheduledDate) + ", " + DateFormatter.formatDate(scheduledDate));
        dateButton.setOnClickListener(this);

        Calendar calendar = DateFormatter.newCalendar();
        calendar.setTime(scheduledDate);
        timePicker = v.findViewById(R.id.scheduled_options_time_picker);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Follows the device's 12- or 24-hour setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        TextView textView = v.findViewById(R.id.scheduled_options_message);
        if (getArguments().getString(scheduledMessageKey) != null && !getArguments().getString(scheduledMessageKey).isEmpty()) {
            textView.setText(getArguments().getString(scheduledMessageKey));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        TextView timeZoneView = v.findViewById(R.id.scheduled_options_timezone);
        timeZoneView.setText(formatTimeZone(calendar.getTimeZone()));

        ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
        builder.setView(v);
        // positiveButtonText comes from the parent class; null or empty falls back to the save
        // label.
        builder.setPositiveButton(TextUtils.isEmpty(positiveButtonText) ? getString(R.string.scheduled_options_save) : positiveButtonText, this);
        builder.setNegativeButton(R.string.cancel, this);
        // Together with the outside-touch setting, back presses and taps outside do not close the
        // dialog, leaving only the buttons to do so.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        setOutsideTouchCancelable(dialog, false);
        // The dialog would close itself on any button; the positive one goes through onClick,
        // which keeps it open on a past time.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(b -> onClick(dialog, DialogInterface.BUTTON_POSITIVE)));
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Any moment before now is rejected, including the current minute once the clock
            // passes the stored seconds; the error dialog appears and this dialog stays open
            // because dismiss is not reached.
            final long pickedTime = getPickedTimeMillis(getArguments());
            if (pickedTime < System.currentTimeMillis()) {
                GenericDialogFragment.showMessageDialog(getActivity(), getString(R.string.scheduled_date_past_date_error), false);
                return;
            }
            getArguments().putAll(applyPickedTime(getArguments()));
        }
        super.onClick(dialog, which);
        dismiss();
    }

    @Override
    public void onDialogButtonPressed(Bundle result) {
        if (result.getInt(GenericDialogFragment.KEY_WHICH_BUTTON) == DialogInterface.BUTTON_POSITIVE) {
            // The result bundle carries the date under the same key; copying it into the arguments
            // makes a later save or date-button tap start from it.
            Date date = getScheduledDate(result);
            putScheduledDate(date, getArguments());
            dateButton.setText(DateFormatter.formatDate(date));
        }
    }

    @Override
    public void onClick(View v) {
        final ScheduledDateDialogFragment dialog = new ScheduledDateDialogFragment();
        // Saving the picked time first carries it into the date dialog, which keeps the time of
        // day while changing the day.
        dialog.setArguments(applyPickedTime(getArguments()));
        dialog.setDialogCallback(this, this);
        dialog.show(getFragmentManager(), ScheduledDateDialogFragment.fragmentTag);
    }
}
