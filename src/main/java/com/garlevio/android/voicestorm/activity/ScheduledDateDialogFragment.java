/*
 * Shows a calendar-style date picker dialog that edits the day of a scheduled date kept in its
 * arguments bundle. onCreateDialog reads the starting date, from saved state when that holds the
 * key and otherwise from the arguments, and builds the picker. On OK, onClick writes the picked
 * year, month and day into the arguments, keeping the earlier time of day, before handing the
 * click to the parent class and closing the dialog.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.android.voicestorm.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

public class ScheduledDateDialogFragment extends GenericDialogFragment implements DialogInterface.OnClickListener {
    public static final String fragmentTag = ScheduledDateDialogFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * The date the picker opens on; when neither bundle holds it, this is the current time.
     */
    private Date
            selectedDate;

    private DatePicker
            datePicker;

    private Bundle buildDateArguments(Bundle oldArgs) {
        final Calendar calendar = DateFormatter.newCalendar();
        // Starting from the stored date keeps its hour, minute and seconds, so only the day
        // changes: stored 3 May 14:30 with 10 June picked gives 10 June 14:30.
        calendar.setTime(ScheduledOptionsDialogFragment.getScheduledDate(oldArgs));
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return ScheduledOptionsDialogFragment.putScheduledDate(calendar.getTime(), oldArgs);
    }

    @TargetApi(11)
    private static void configureDatePicker(DatePicker datePicker) {
        CalendarView calendarView = null;
        // Both values are captured before setMinDate moves the calendar, so the pre-Lollipop
        // branch below can restore them.
        long minDate = 0;
        int firstDay = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            calendarView = datePicker.getCalendarView();
            if (calendarView != null) {
                minDate = calendarView.getDate();
                firstDay = calendarView.getFirstDayOfWeek();
            }
        }
        // Hides the spinners so only the calendar view is shown.
        datePicker.setSpinnersShown(false);
        datePicker.setCalendarViewShown(true);
        // Any time during today can be picked.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && calendarView != null) {
            // Move the calendar 40 days ahead and shift the first weekday,
            // then restore both values.
            calendarView.setDate(minDate + (1000L * 60 * 60 * 24 * 40), false, true);
            calendarView.setFirstDayOfWeek((firstDay + 1) % 7);
            calendarView.setDate(minDate, false, true);
            calendarView.setFirstDayOfWeek(firstDay);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Prefer a date kept in the saved state over the one in the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey(ScheduledOptionsDialogFragment.scheduledDateKey)) {
            selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(savedInstanceState);
        } else {
            selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
        }
        final Calendar c = DateFormatter.newCalendar();
        c.setTime(selectedDate);
        datePicker = new DatePicker(getActivity());
        // A view id lets the platform save and restore the picker's state along with the dialog.
        datePicker.setId(1);
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), null);
        // configureDatePicker uses calls added in API 11, hence the version check.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            configureDatePicker(datePicker);
        }
        ThemedDialogBuilder builder = new ThemedDialogBuilder(getContext());
        builder.setView(datePicker);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setCancelable(true);
        return builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The new day is merged into the arguments before the parent class handles the click,
            // so they already hold it then; cancel leaves the arguments unchanged.
            getArguments().putAll(buildDateArguments(getArguments()));
        }
        super.onClick(dialog, which);
        dismiss();
    }
}
