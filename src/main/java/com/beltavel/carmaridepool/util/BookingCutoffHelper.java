/*
 * Decides whether a booking may still be made for a corridor trip, and builds the texts shown
 * around booking. validateBookingCutoffTime compares a button-press time with the trip's cutoff
 * timestamp. It picks the corridor's general or driver cutoff by whether the trip already has a
 * driver booking. The two public getCutoffExceededBookingMessage overloads read two effective
 * times and a cutoff time of day, from either the corridor and trip or a REST cutoff exception,
 * and then share one private formatter. getBookingDialogInfo reads the current user from the
 * injected UsersService and chooses the confirm dialog's texts and flags.
 */
package com.beltavel.carmaridepool.util;

import android.content.Context;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.User;
import com.beltavel.carmaridepool.rest.CarmaBookingCutoffRESTException;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.dates.DayOfTheWeek;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;

import java.util.Calendar;

import javax.inject.Inject;

public class BookingCutoffHelper {

    /**
     * Immutable result of getBookingDialogInfo: four display strings plus whether booking may go
     * ahead and whether a driver check may be started. cancelButton is null when the dialog offers
     * only an OK button.
     */
    public static class BookingDialogInfo {
        private final String dialogTitle;
        private final String dialogBody;
        private final String okButton;
        private final String cancelButton;
        private final boolean bookingAllowed;
        private final boolean checkrAllowed;

        public String getDialogTitle() {
            return dialogTitle;
        }

        public String getDialogBody() {
            return dialogBody;
        }

        public String getOkButton() {
            return okButton;
        }

        public String getCancelButton() {
            return cancelButton;
        }

        public boolean isBookingAllowed() {
            return bookingAllowed;
        }

        public boolean isCheckrAllowed() {
            return checkrAllowed;
        }

        public BookingDialogInfo(String dialogTitle, String dialogBody, String okButton, String cancelButton, boolean bookingAllowed, boolean checkrAllowed) {
            this.dialogTitle = dialogTitle;
            this.dialogBody = dialogBody;
            this.okButton = okButton;
            this.cancelButton = cancelButton;
            this.bookingAllowed = bookingAllowed;
            this.checkrAllowed = checkrAllowed;
        }
    }

    /**
     * Filled by IOCProvider in the constructor; the current user and the driver-booking
     * requirement both come from it.
     */
    @Inject
    UsersService usersService;

    public static enum BookingCutoffDay {
        TODAY, YESTERDAY, PREV_WEEKDAY, RELATIVE_TO_BOOKING
    }

    /**
     * Injection happens here, so usersService is ready as soon as the object exists. The adapter's
     * get path sets the field again after construction.
     */
    public BookingCutoffHelper() {
        IOCProvider.getInstance().inject(this);
    }

    /**
     * Uses the current wall-clock time as the button-press time.
     */
    public boolean validateBookingCutoffTime(Corridor corridor, CorridorTrip corridorTrip) {
        return validateBookingCutoffTime(corridor, corridorTrip, System.currentTimeMillis());
    }

    /**
     * Returns false when the current user cannot be loaded, so a lookup failure counts as a failed
     * check.
     */
    public boolean validateBookingCutoffTime(Corridor corridor, CorridorTrip corridorTrip, long buttonPressTime) {
        User user;
        try {
            user = usersService.getCurrentUser();
        } catch(DaoException e) {
            e.printStackTrace();
            return false;
        }

        boolean success = true;

        // With a driver already booked, the corridor's general cutoff applies. Without one, the
        // driver cutoff applies, and a trusted driver skips the check and passes.
        if (corridorTrip.isThereABookingWithDriver()) {
            boolean cutoffExceeded = isCutoffTimeExceeded(corridor.getBookingCutoffDay(), corridor.getBookingCutoffTimeOfDay(), corridorTrip, buttonPressTime);
            if (cutoffExceeded) {
                success = false;
            }
        } else {
            if (!user.isTrustedCarmaDriver()) {
                boolean driverCutoffExceeded = isCutoffTimeExceeded(corridor.getDriverBookingCutoffDay(), corridor.getDriverBookingCutoffTimeOfDay(), corridorTrip, buttonPressTime);
                if (driverCutoffExceeded) {
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * The boundary counts as on time: with a cutoff timestamp of 1000, a press at 1000 passes and
     * a press at 1001 exceeds it.
     */
    private boolean isCutoffTimeExceeded(BookingCutoffDay bookingCutoffDay, long bookingCutoffTimeOfDay, CorridorTrip corridorTrip, long buttonPressTime) {
        long tripCutoffTimestamp = corridorTrip.getCutoffTimeForTrip(bookingCutoffDay, bookingCutoffTimeOfDay);
        return buttonPressTime > tripCutoffTimestamp;
    }

    /**
     * Picks the cutoff time of day by the same driver-booked test as validateBookingCutoffTime, so
     * the message shows the cutoff of the branch that applied.
     */
    public String getCutoffExceededBookingMessage(Context context, Corridor corridor, CorridorTrip corridorTrip) {
        long effectiveTime = corridorTrip.getSchedule().getEffectiveTime();
        long nextEffectiveTime = corridorTrip.getNextEffectiveTime();
        int bookingCutoffTimeOfDay = corridor.getBookingCutoffTimeOfDay();
        if (!corridorTrip.isThereABookingWithDriver()) {
            bookingCutoffTimeOfDay = corridor.getDriverBookingCutoffTimeOfDay();
        }

        return getCutoffExceededBookingMessage(context, effectiveTime, nextEffectiveTime, bookingCutoffTimeOfDay);
    }

    /**
     * Used when the server rejects a booking; the exception carries the same three values that the
     * corridor overload reads locally.
     */
    public String getCutoffExceededBookingMessage(Context context, CarmaBookingCutoffRESTException exception) {
        long effectiveTime = exception.getEffectiveTime();
        long nextEffectiveTime = exception.getNextEffectiveTime();
        int bookingCutoffTimeOfDay = exception.getBookingCutoffTimeOfDay();

        return getCutoffExceededBookingMessage(context, effectiveTime, nextEffectiveTime, bookingCutoffTimeOfDay);
    }

    /**
     * Chooses the template by the hour of effectiveTime in the device's default time zone. A trip
     * at 08:30 gives the morning text with three arguments, and a trip at 17:00 gives the evening
     * text with two.
     */
    private String getCutoffExceededBookingMessage(Context context, long effectiveTime, long nextEffectiveTime, int bookingCutoffTimeOfDay) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(effectiveTime);
        int resourceErrorId;
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            resourceErrorId = R.string.booking_error_cutoff_exceeded_morning;
        } else {
            resourceErrorId = R.string.booking_error_cutoff_exceeded_evening;
        }

        // The cutoff time of day is formatted by TimeFormatter.fromMinutesToHourAndMinute, which
        // takes the context.
        String cutOffTime = TimeFormatter.fromMinutesToHourAndMinute(context, bookingCutoffTimeOfDay);

        String day;
        // The next available day is the localized word for tomorrow, lowercased, when
        // nextEffectiveTime falls tomorrow. Otherwise it is the weekday name, looked up from
        // Calendar.DAY_OF_WEEK with the SUNDAY first-day option and wrapped in the next_week_day
        // template.
        if (DayOfTheWeek.isTomorrow(nextEffectiveTime)) {
            day = context.getString(R.string.tomorrow).toLowerCase();
        } else {
            Calendar nextAvailableTripCalendar = Calendar.getInstance();
            nextAvailableTripCalendar.setTimeInMillis(nextEffectiveTime);
            day = DayOfTheWeek.getDayOfTheWeek(context, nextAvailableTripCalendar.get(Calendar.DAY_OF_WEEK), DayOfTheWeek.FirstWeekDay.SUNDAY);
            day = context.getString(R.string.next_week_day, day.toLowerCase());
        }
        String errorMessage;
        // Only the morning text takes the extra argument saying whether the missed trip is today's
        // or tomorrow's, decided by DayOfTheWeek.isToday on effectiveTime.
        if (resourceErrorId == R.string.booking_error_cutoff_exceeded_morning) {
            String forWhom;
            if (DayOfTheWeek.isToday(effectiveTime)) {
                forWhom = context.getString(R.string.this_word);
            } else {
                forWhom = context.getString(R.string.tomorrow).toLowerCase();
            }
            errorMessage = context.getString(R.string.booking_error_cutoff_exceeded_morning, cutOffTime, forWhom, day);
        } else {
            errorMessage = context.getString(resourceErrorId, cutOffTime, day);
        }
        return errorMessage;
    }

    /**
     * Returns null when the current user cannot be loaded, so callers must handle a missing
     * result.
     */
    public BookingDialogInfo getBookingDialogInfo(Context context, CorridorTrip corridorTrip, String bookingPrice, String creditCardString) {
        User user;
        try {
            user = usersService.getCurrentUser();
        } catch(DaoException e) {
            e.printStackTrace();
            return null;
        }

        BookingDialogInfo bookingInfo;
        // The driver rules apply only when UsersService requires a driver booking and nobody has
        // booked this trip as driver yet. Otherwise the plain book-seat dialog is used.
        if (usersService.isDriverBookingRequired() && !corridorTrip.isThereABookingWithDriver()) {

            String licenseStatus = null;
            // A user without a driver license leaves licenseStatus null. Because a verified driver
            // passes the first test whatever the status, a verified user whose license is still
            // PENDING gets the bookable driver-seat dialog.
            if (user.getDriverLicense() != null) {
                licenseStatus = user.getDriverLicense().getLicenseCheckStatus();
            }

            // driver required to book this trip
            if ((licenseStatus != null && licenseStatus.equals("OK")) ||
                (user.getValidations() != null && user.getValidations().isVerifiedDriver())) {
                // no driver, but have a driver license with 'OK' status
                // or already verified as a driver
                bookingInfo = new BookingDialogInfo(
                        context.getString(R.string.schedules_confirm_booking_book_driver_seat),
                        context.getString(R.string.schedules_confirm_booking_body2, bookingPrice, creditCardString),
                        context.getString(R.string.button_i_drive),
                        context.getString(R.string.cancel_button),
                        true,   // booking allowed flag
                        false   // Checkr not allowed flag
                );
            } else if (licenseStatus != null && licenseStatus.equals("PENDING")) {
                // still processing (pending) the driver license
                bookingInfo = new BookingDialogInfo(
                        context.getString(R.string.schedules_confirm_booking_no_driver),
                        context.getString(R.string.schedules_confirm_booking_body3),
                        context.getString(R.string.ok_button),
                        null,
                        false,  // don't allow booking
                        false   // Checkr not allowed flag
                );
            } else {
                // Statuses are compared exactly and case-sensitively. Any status other than OK,
                // PENDING, FAILED, TIMED_OUT or UNAVAILABLE, including null, reaches the apply
                // branch below.
                if (licenseStatus != null && (licenseStatus.equals("FAILED") || licenseStatus.equals("TIMED_OUT") || licenseStatus.equals("UNAVAILABLE"))) {
                    // driver license check has failed, timed out, or unavailable
                    bookingInfo = new BookingDialogInfo(
                            context.getString(R.string.schedules_confirm_booking_no_driver),
                            context.getString(R.string.schedules_confirm_booking_body4),
                            context.getString(R.string.ok_button),
                            null,
                            false,  // don't allow booking
                            false   // Checkr not allowed flag
                    );
                } else {
                    // no driver and no checked driver license, so they must do one of
                    // two things:
                    //   1) decide to no longer proceed with the booking, or
                    //   2) apply for a driver check.
                    bookingInfo = new BookingDialogInfo(
                            context.getString(R.string.schedules_confirm_booking_no_driver),
                            context.getString(R.string.schedules_confirm_booking_body5),
                            context.getString(R.string.button_apply),
                            context.getString(R.string.cancel_button),
                            false,  // don't allow booking
                            true    // Checkr is allowed
                    );
                }
            }
        } else {
            // Both bookable dialogs put bookingPrice and creditCardString into their body text.
            bookingInfo = new BookingDialogInfo(
                    context.getString(R.string.schedules_confirm_booking_book_seat),
                    context.getString(R.string.schedules_confirm_booking_body1, bookingPrice, creditCardString),
                    context.getString(R.string.button_book),
                    context.getString(R.string.cancel_button),
                    true,    // booking allowed flag
                    false // Checkr not allowed flag
            );
        }

        return bookingInfo;
    }
}
