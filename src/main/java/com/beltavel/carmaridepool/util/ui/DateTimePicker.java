package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.beltavel.carmaridepool.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * {@link DateTimePicker} shows the date/time picker dialog. Has a customized {@link DatePicker} and {@link TimePicker}.
 * Validates that the picked date and time is not earlier than the current time minus the given offset.
 */
public class DateTimePicker {

    private Context context;
    private String title;
    private View dialogView;
    /**
     * The initial value shown is in ms. offsetMS is how far before the current time a selection
     * may reach.
     */
    private long displayTimestamp = 0; // Field for binding state
    private long offsetMS = 0; // Field for binding state
    private DateTimePickerCallback callback;

    public DateTimePicker(Context context, String title, long displayTimestamp, long offsetMS, DateTimePickerCallback callback) {
        this.context = context;
        this.title = title;
        this.displayTimestamp = displayTimestamp;
        this.offsetMS = offsetMS;
        this.callback = callback;
    }

    /**
     * Inflates a fresh view on every call, so values picked in an earlier dialog are not kept.
     */
    public void show() {
        dialogView = View.inflate(context, R.layout.date_time_picker, null);
        // Apply the time bind if needed
        setupDatePicker(displayTimestamp);

        // Build the dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(R.string.ok_button, null)
                .create();
        // The OK handler is set on the button in onShow rather than through setPositiveButton. The
        // default button handler always dismisses the dialog, and getButton returns null before
        // show. This keeps the dialog open on invalid input.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (validateDate()) {
                            // Seconds and milliseconds are zero, since the GregorianCalendar
                            // constructor sets them to 0.
                            callback.onSelectedDate(getDialogViewTimestamp());
                            alertDialog.setOnShowListener(null); // Remove current listener before dismiss
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(context, R.string.date_picker_date_invalid, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /*  Private methods */

    /**
     * Setup date and time pickers by specifying current timestamp
     *
     * @param timestamp
     */
    private void setupDatePicker(long timestamp) {
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);

        long currentTime = System.currentTimeMillis();
        // With offsetMS 3600000 at 12:00, the minimum is 11:00. setMinDate restricts the day only,
        // so an earlier time on that day is still pickable and is rejected by validateDate.
        long minValidTimeCutoff = currentTime - offsetMS;
        datePicker.setMinDate(minValidTimeCutoff);

        // Fall back to the current time if the given timestamp is before the allowed minimum
        Calendar c = Calendar.getInstance();
        long calendarTime = timestamp < minValidTimeCutoff ? currentTime : timestamp;
        c.setTimeInMillis(calendarTime);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
    }

    /**
     * Date timestamp should be later than the current time minus the offset.
     *
     * @return true if selected date is valid
     */
    private boolean validateDate() {
        // The check is strictly greater and uses the clock at click time. A choice valid when the
        // dialog opened can fail if it is confirmed later.
        return getDialogViewTimestamp() > (System.currentTimeMillis() - offsetMS);
    }

    private long getDialogViewTimestamp() {
        // fetch timestamp
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
        // DatePicker months are 0-based like Calendar's, and the result is interpreted in the
        // default time zone.
        Calendar pickerCalendar = new GregorianCalendar(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        return pickerCalendar.getTimeInMillis();
    }

    /**
     * Callback receiving the selected date after successful validation.
     */
    public interface DateTimePickerCallback {
        void onSelectedDate(long timestamp);
    }
}
