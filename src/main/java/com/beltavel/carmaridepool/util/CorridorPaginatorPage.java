/*
 * Renders one page of the schedule pager. setup injects the services and views and keeps a weak
 * reference to the SchedulesActivity. It then fills the header row with the corridor's destination
 * and the first trip's date, and rebuilds the list of trip rows, each with a departure time, a
 * seat button and a driver status. An empty list gets an offline row or an empty-message row, and
 * a non-empty list ends with a fill-space row. Most steps first check isActivityDestroyed and stop
 * once the activity is gone.
 */
package com.beltavel.carmaridepool.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.SchedulesActivity;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.CorridorTripList;
import com.beltavel.carmaridepool.model.Price;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.dates.DayOfTheWeek;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;
import com.beltavel.carmaridepool.util.ui.SingleLineTextView;
import com.beltavel.carmaridepool.util.ui.UI;

import io.intercom.android.sdk.Intercom;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

public class CorridorPaginatorPage extends RelativeLayout {

    /**
     * Reset by setup and set to true by any row whose bookings include the current user. It is
     * read only when a seat button is clicked, so a booking on any trip of the page affects the
     * click on every trip.
     */
    private boolean existBooking = false;
    @Inject Context context;
    @Inject CurrentUserService currentUserService;
    @Inject UsersService usersService;

    @InjectView(R.id.schedule_date_textview) SingleLineTextView departureStringTextView;
    @InjectView(R.id.schedule_corridor_info) SingleLineTextView corridorInfoStringTextView;
    @InjectView(R.id.schedules_list_container) LinearLayout schedulesListLinearLayout;

    /**
     * Held weakly so this view does not keep the activity alive; getActivity returns null once the
     * activity has been collected.
     */
    private WeakReference<SchedulesActivity> activityWeakReference;

    public CorridorPaginatorPage(Context context) {
        super(context);
    }

    public CorridorPaginatorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the page is shown, because the injected and bound fields are filled
     * here and not in the constructors. Returns this so the call can be chained.
     */
    public CorridorPaginatorPage setup(CorridorTripList corridorTripList, SchedulesActivity activity) {
        IOCProvider.getInstance().inject(this);
        ButterKnife.inject(this);
        // Set before the render steps, because each of them calls isActivityDestroyed, which
        // dereferences this reference.
        activityWeakReference = new WeakReference<SchedulesActivity>(activity);
        // Cleared so that a page set up again does not keep the booking flag from its previous
        // list.
        existBooking = false;
        populateBlueRow(corridorTripList);
        renderSchedules(corridorTripList);

        return this;
    }

    private void populateBlueRow(CorridorTripList corridorTripList) {
        if (!isActivityDestroyed()) {
            corridorInfoStringTextView.setText(createDestinationAddress(context, getActivity().getCorridor()));

            departureStringTextView.setText(createDepartureDate(context, corridorTripList));
        }
    }

    private void renderSchedules(CorridorTripList corridorTripList) {
        // Old rows are removed before the destroyed check, so a stale list is cleared even when
        // nothing new is rendered.
        schedulesListLinearLayout.removeAllViews();
        if (isActivityDestroyed()) {
            return;
        }
        // A null trip list and an empty one both take the else branch and get a single message
        // row.
        if (corridorTripList.getTrips() != null && corridorTripList.getTrips().size() != 0) {
            List<CorridorTrip> tripList = corridorTripList.getTrips();
            int tripListSize = tripList.size();
            for (int index = 0; index < tripListSize; index++) {
                schedulesListLinearLayout.addView(createSchedulesRow(tripList.get(index)));
            }
            schedulesListLinearLayout.addView(createFillSpaceRow());
        } else {
            schedulesListLinearLayout.addView(createEmptySchedulesRow(corridorTripList.isOffline()));
        }
    }

    private View createEmptySchedulesRow(boolean isOffline) {
        RelativeLayout relativeLayout = null;

        if (isActivityDestroyed()) {
            return relativeLayout;
        }

        // The offline layout is used as it is; only the empty layout gets its texts and the chat
        // button listener.
        if (isOffline) {
            relativeLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.schedule_offline, schedulesListLinearLayout, false);
        } else {
            relativeLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.schedule_empty, schedulesListLinearLayout, false);
            ((TextView) relativeLayout.findViewById(R.id.schedules_empty_message_title)).setText(R.string.schedules_empty_title);
            ((TextView) relativeLayout.findViewById(R.id.schedules_empty_message_body)).setText(R.string.schedules_empty_message);

            attachChatWithUsClickListener(relativeLayout.findViewById(R.id.chat_with_us_image_view));
        }

        return relativeLayout;
    }

    private View createFillSpaceRow() {
        RelativeLayout relativeLayout = null;

        if (isActivityDestroyed()) {
            return relativeLayout;
        }

        // Reuses the empty-message layout with the fill-space texts, so the end of a non-empty
        // list carries the same chat button.
        relativeLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.schedule_empty, schedulesListLinearLayout, false);
        ((TextView) relativeLayout.findViewById(R.id.schedules_empty_message_title)).setText(R.string.schedules_fill_space_title);
        ((TextView) relativeLayout.findViewById(R.id.schedules_empty_message_body)).setText(R.string.schedules_fill_space_message);

        attachChatWithUsClickListener(relativeLayout.findViewById(R.id.chat_with_us_image_view));

        return relativeLayout;
    }

    private void attachChatWithUsClickListener(final View v) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UI.Bounce(getContext(), v);
                // The conversation list opens after the start-activity delay so the bounce can
                // play first; the activity is checked again because it may be destroyed during
                // that delay.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityDestroyed()) {
                            Intercom intercom = Intercom.client();
                            // When Intercom.client() returns null, the click does nothing.
                            if (intercom != null) {
                                intercom.displayConversationsList();
                            }
                        }
                    }
                }, UI.getStartActivityDelayMS());
            }
        });
    }

    private View createSchedulesRow(final CorridorTrip trip) {
        View v = null;

        if (isActivityDestroyed()) {
            return v;
        }

        // Inflated against the list for its layout params but not attached; renderSchedules adds
        // the returned row.
        v = getActivity().getLayoutInflater().inflate(R.layout.schedule_row, schedulesListLinearLayout, false);

        Long departureTime = trip.getSchedule().getEffectiveTime();
        TextView departureTimeTextView = (TextView) v.findViewById(R.id.schedule_departure_time_textview);
        departureTimeTextView.setText(createDepartureTime(context, departureTime));

        TextView availableButton = (TextView) v.findViewById(R.id.schedule_available_seats_button);
        SingleLineTextView driverStatusTextView = (SingleLineTextView) v.findViewById(R.id.schedule_driver_status_textview);

        // A departed trip gets an invisible seat button with no click listener and shows the
        // departed label instead.
        if (trip.isDeparted()) {
            availableButton.setVisibility(INVISIBLE);
            availableButton.setText("\n\n");
            // if trip is departed, show the departed label
            v.findViewById(R.id.schedule_departed_textview).setVisibility(VISIBLE);

            hideDriverStatusTextView(driverStatusTextView, departureTimeTextView);
        } else {
            int availableSeats = trip.getAvailableSeats();
            // Only an active trip with at least one free seat gets a click listener. Otherwise the
            // button reads as zero seats and uses the no-seats background.
            if (availableSeats > 0 && trip.isActive()) {
                availableButton.setText(getAvailableSeatsString(availableSeats));
                addClickListener(availableButton, trip);
            } else {
                availableButton.setText(getAvailableSeatsString(0));
                availableButton.setBackgroundResource(R.drawable.layout_no_available_seats_button);
            }

            // When the user does not need driver booking, the status view is hidden; the booking
            // block below may still set its text, but it stays GONE.
            if (!usersService.isDriverBookingRequired()) {
                hideDriverStatusTextView(driverStatusTextView, departureTimeTextView);
            }
        }

        // A booking by the current user replaces the seat text and background with the booked
        // look, even after the no-seats styling above. The driver status is confirmed only when a
        // booking with a driver exists; otherwise the driver-required text is used.
        if (trip.getBookingsV2() != null && trip.getBookingsV2().size() > 0) {
            for (Booking booking: trip.getBookingsV2()) {
                if (booking.getUser() != null && booking.getUser().getUserId() == currentUserService.getUserId()){
                    availableButton.setBackgroundResource(R.drawable.layout_booked_seats_button);
                    availableButton.setText(context.getString(R.string.schedules_one_seat_booked));
                    existBooking = true;
                }
            }

            boolean driverExist = trip.isThereABookingWithDriver();
            if (driverExist) {
                driverStatusTextView.setText(context.getString(R.string.schedules_driver_confirmed));
                driverStatusTextView.setTextColor(context.getResources().getColor(R.color.carma_blue));
            } else {
                renderDriverRequiredText(trip, driverStatusTextView);
            }
        } else {
            renderDriverRequiredText(trip, driverStatusTextView);
        }

        return v;
    }

    /**
     * Starts from the plain driver-required text and switches to the discount text for each DRIVER
     * discount. The loop never breaks, so when several DRIVER discounts exist, the last one
     * decides.
     */
    private void renderDriverRequiredText(CorridorTrip trip, TextView driverStatusTextView) {
        String driverStatusText = context.getString(R.string.schedules_driver_required);
        Price driverPrice = trip.getDriverPrice();

        if (driverPrice != null) {
            for (Price.DiscountAmount discountAmount : driverPrice.getDiscounts()) {
                if (discountAmount.getType().equals("DRIVER")) {
                    String discountString;
                    if (discountAmount.getSourceFactor() != null) {
                        // The factor is a fraction and the percent is truncated, so 0.25 gives "25%" and
                        // 0.155 gives "15%".
                        discountString = new BigDecimal(String.valueOf(discountAmount.getSourceFactor())).movePointRight(2).intValue() + "%";
                    } else {
                        // Without a source factor, the discount is shown as its already formatted
                        // amount.
                        discountString = discountAmount.getFormattedAmount();
                    }
                    driverStatusText = context.getString(R.string.schedules_driver_required_discount, discountString);
                }
            }
        }

        driverStatusTextView.setText(driverStatusText);
    }

    /**
     * Only exactly 1 uses the singular string, so 0 and 3 both use the plural format, e.g. 3 is
     * formatted into the plural string with the number 3.
     */
    public String getAvailableSeatsString(int availableSeats) {

        int seatsStringResId = (availableSeats == 1) ? R.string.schedules_singular_seats_available : R.string.schedules_plural_seats_available;

        return String.format(getResources().getString(seatsStringResId), availableSeats);
    }

    private void addClickListener(View view, final CorridorTrip corridorTrip) {

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // existBooking is read at click time, after every row of the page has been
                // rendered.
                if (!isActivityDestroyed()) {
                    getActivity().onTripClick(corridorTrip, existBooking);
                }
            }
        });
    }

    private boolean isActivityDestroyed() {
        SchedulesActivity activity = activityWeakReference.get();
        // True both when the activity has been collected and when it reports itself destroyed.
        return activity == null || activity.isActivityDestroyed();
    }

    private SchedulesActivity getActivity() {
        return activityWeakReference.get();
    }

    public static String createDestinationAddress(Context context, Corridor corridor) {
        return String.format(context.getString(R.string.schedules_departures_extras), corridor.getDestinationAlias());
    }

    /**
     * Returns an empty string when the list or its current time window is null. With trips, it
     * formats the first trip's effective time and appends that trip's total amount in parentheses.
     * Without trips, it formats the window's start time with no suffix.
     */
    public static String createDepartureDate(Context context, CorridorTripList corridorTripList) {
        String departureDate = "";
        if (corridorTripList != null && corridorTripList.getCurrentTimeWindow() != null) {
            long effectiveTime;
            String amount = "";
            if (corridorTripList.getTrips() != null && corridorTripList.getTrips().size() != 0) {
                CorridorTrip trip = corridorTripList.getTrips().get(0);
                effectiveTime = trip.getSchedule().getEffectiveTime();
                amount = " (" + trip.getTotalAmount() + ")";
            } else {
                effectiveTime = corridorTripList.getCurrentTimeWindow().getFrom();
            }

            departureDate = DayOfTheWeek.scheduleDate(context, effectiveTime) + amount;
        }

        return departureDate;
    }

    public static String createDepartureTime(Context context, Long departureTimestamp) {
        return TimeFormatter.toHourAndMinute(context, departureTimestamp);
    }

    private void hideDriverStatusTextView(TextView driverStatusTextView, TextView departureTimeTextView) {
        // hide driver status
        driverStatusTextView.setVisibility(GONE);
        // move departure hour to vertical center
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) departureTimeTextView.getLayoutParams();
        // Setting the params again is what makes the view lay itself out anew.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        departureTimeTextView.setLayoutParams(layoutParams);
    }
}
