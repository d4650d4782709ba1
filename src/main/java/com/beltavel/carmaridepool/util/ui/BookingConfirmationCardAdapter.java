/*
 * Feeds a RecyclerView with booking cards built from a booking list, or with one empty card when
 * there are no bookings. getItemViewType picks one of three card kinds from the list size and
 * position. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * dispatches on the holder class to fill it. In booking-list mode, the default, the last position
 * is drawn as a note card showing a phone number instead of a booking. The corridor constructor
 * turns that mode off. Bookings missing trip, corridor, schedule or vehicle data blank the card
 * and report an error.
 */
package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.beltavel.carmaridepool.BookingListActivity;
import com.beltavel.carmaridepool.CarmaActivityInterface;
import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.BookingList;
import com.beltavel.carmaridepool.model.Corridor;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.Position;
import com.beltavel.carmaridepool.model.TelephoneNumber;
import com.beltavel.carmaridepool.model.TripSchedule;
import com.beltavel.carmaridepool.model.Vehicle;
import com.beltavel.carmaridepool.service.ImageLoadingResult;
import com.beltavel.carmaridepool.util.GoogleMapsApp;
import com.beltavel.carmaridepool.util.Predicate;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.dates.DayOfTheWeek;
import com.beltavel.carmaridepool.util.dates.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookingConfirmationCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by the IOC provider in the constructor, and used by the address and phone click
     * handlers.
     */
    @Inject Analytics analytics;
    private final Logger log = LoggerFactory.getLogger(BookingConfirmationCardAdapter.class);
    /**
     * Layout inflated for ordinary booking cards; onCreateViewHolder rejects 0.
     */
    private int defaultCardResID = 0;
    /**
     * True unless the corridor constructor cleared it. It decides whether the last position
     * becomes a note card, whether addresses show, and how the return and ok layouts are hidden.
     */
    private boolean bookingListActivity=true;
    /**
     * The list returned by the BookingList passed in. Positions map into it directly, including
     * the note card's position, and deleteBooking edits it in place.
     */
    private List<Booking> bookingList;
    private CarmaActivityInterface carmaActivity;

    /**
     * Injection runs first, so analytics is set before any holder exists. A null booking list
     * becomes an empty one, so getItemCount reports 1 and a single empty card is shown.
     */
    public BookingConfirmationCardAdapter( int layoutResID, BookingList bookingList, CarmaActivityInterface carmaActivity) {
        IOCProvider.getInstance().inject(this);
        if (bookingList == null) {
            bookingList = new BookingList();
            bookingList.setBookings(new ArrayList<Booking>());
        }
        this.defaultCardResID = layoutResID;
        this.bookingList = bookingList.getBookings();
        this.carmaActivity = carmaActivity;
    }

    public boolean isBookingListActivity() {
        return bookingListActivity;
    }

    public void setBookingListActivity(boolean bookingListActivity) {
        this.bookingListActivity = bookingListActivity;
    }

    /**
     * Behaves like the three-argument constructor but leaves booking-list mode. As a result no
     * note card is produced, addresses are hidden and the ok layout is shown. The corridor
     * argument is not stored.
     */
    public BookingConfirmationCardAdapter( int layoutResID, BookingList bookingList, Corridor corridor, CarmaActivityInterface carmaActivity) {
        this(layoutResID, bookingList, carmaActivity);
        setBookingListActivity(false);
    }


    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class BookingCardViewHolder extends RecyclerView.ViewHolder {


        //////////////////////////////////////////////////////
        //Bound data fields
        //////////////////////////////////////////////////////
        @InjectView(R.id.departure_time)
        TextView departureTime;

        @InjectView(R.id.departure_date)
        TextView departureDate;

        @InjectView(R.id.booking_subtitle_origin)
        TextView departureAddressSubTitle;

        @InjectView(R.id.booking_value_origin)
        TextView departureAddress;

        @InjectView(R.id.booking_subtitle_destination)
        TextView arrivalAddressSubTitle;

        @InjectView(R.id.booking_value_destination)
        TextView arrivalAddress;

        @InjectView(R.id.booking_value_triprow)
        LinearLayout tripLayout;
        @InjectView(R.id.booking_value_tripcost)
        TextView tripCost;
        @InjectView(R.id.booking_title_tripcost)
        TextView tripCostTitle;

        @InjectView(R.id.carImageView)
        ImageView carImageView;

        /**
         * Optional views may be absent from a layout and then stay null; clearUI and
         * onBindViewHolder check each one before use.
         */
        @Optional
        @InjectView(R.id.carImageLayout)
        View carImageLayout;

        @Optional
        @InjectView(R.id.car_card)
        RelativeLayout card;

        @Optional
        @InjectView(R.id.booking_return)
        LinearLayout bookReturnLayout;

        @Optional
        @InjectView(R.id.booking_ok)
        LinearLayout okLayout;

        @Optional
        @InjectView(R.id.booking_cancel_button)
        TextView cancelBookingTextView;


        /**
         * The corridor id
         */
        int corridorId;

        /**
         * Called from onBindViewHolder with the trip's corridor id, which has already been checked
         * to be neither null nor 0.
         */
        public void setCorridorId(int corridorId) {
            this.corridorId = corridorId;
        }

        //////////////////////////////////////////////////////
        //  METHODS
        //////////////////////////////////////////////////////

        public BookingCardViewHolder(View v) {
            super(v);
            // Fills every annotated field from v, so a layout lacking a required id fails here,
            // while onCreateViewHolder runs.
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class CardNoteViewHolder extends RecyclerView.ViewHolder
    {

        //////////////////////////////////////////////////////
        //Bound data fields
        //////////////////////////////////////////////////////
        @InjectView(R.id.booking_value_phone_number) TextView phone;

        //////////////////////////////////////////////////////
        //  METHODS
        //////////////////////////////////////////////////////
        public  @OnClick(R.id.booking_value_phone_number) void onPhoneClick(View view)
        {
            // The call is tracked even when the activity is already destroyed; only the dial is
            // skipped then.
            analytics.track(EventTypes.CALL_CLICKED, ScreenNames.MENU_BOOKINGS);

            if (!carmaActivity.isActivityDestroyed())
                Share.dial(carmaActivity.getActivity(), phone.getText().toString());
        }


        public CardNoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Provide a reference to an empty view
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        int layout;

        // EMPTY_VIEW and CARD_NOTE_VIEW use fixed layouts. Any other type, which is the default
        // type 0, uses defaultCardResID.
        if (viewType == EMPTY_VIEW)
            layout = R.layout.activity_booking_empty_card;
       else
        if (viewType == CARD_NOTE_VIEW)
            layout = R.layout.activity_booking_note_card;
        else
            layout =  this.defaultCardResID;


        // Stops inflation when the adapter was built with layout id 0 and a booking card is
        // needed.
        Predicate.isTrue(layout!=0, "layout == 0");

        // Inflated without attaching to the parent, because RecyclerView attaches item views
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Predicate.isNotNull(v, "ViewHolder view v is null");

        RecyclerView.ViewHolder cardView;

        if (viewType == EMPTY_VIEW)
            cardView = new EmptyViewHolder(v);
        else
        if (viewType == CARD_NOTE_VIEW) {
            // getItemViewType returns CARD_NOTE_VIEW only in booking-list mode, and this check
            // restates that rule.
            Predicate.isTrue(isBookingListActivity(), "Note card should be visible only in booking list");
            cardView = new CardNoteViewHolder(v);
        }
        else
            cardView = new BookingCardViewHolder(v);

        return cardView;
    }

    /**
     * Blanks every text field of a booking card and hides the optional ok and return layouts. The
     * car image and the price row keep whatever state they had.
     */
    private void clearUI(BookingCardViewHolder holder)
    {
        holder.departureTime.setText(EMPTY );
        holder.departureDate.setText(EMPTY );

        holder.departureAddress.setText(EMPTY );
        holder.departureAddressSubTitle.setText(EMPTY );

        holder.arrivalAddress.setText(EMPTY );
        holder.arrivalAddressSubTitle.setText(EMPTY );

        holder.tripCost.setText(EMPTY);

        if (holder.okLayout != null)
            holder.okLayout.setVisibility(View.GONE);

        if (holder.bookReturnLayout != null)
            holder.bookReturnLayout.setVisibility(View.GONE);
    }

    /**
     * Runs whenever a booking lacks required data. It blanks the card, then shows the bad-data
     * error only if an activity is still available.
     */
    private void onBadData(BookingCardViewHolder holder)
    {
        if (holder != null)
            clearUI(holder);

        final Activity activity = carmaActivity.getActivity();

        if (activity != null)
            ErrorHandler.handleError(activity, R.string.booking_error_bad_data);
    }

    /**
     * Fills the note card, which sits at the last position and reads that booking's telephone
     * number. When there is no telephone number, or its national form is null or empty, the app's
     * default number string is shown instead.
     */
    private void onBindCardNoteHolder(final CardNoteViewHolder holder, final int position) {
        Booking booking = this.bookingList.get(position);
        TelephoneNumber telephoneNumber = booking.getTelephoneNumber();
        String defaultPhoneNumber = (carmaActivity.getActivity().getString(R.string.carma_phone_number));

        // The SPANNABLE buffer type makes getText return a Spannable, which the cast below relies
        // on.
        holder.phone.setText (
                (telephoneNumber != null )?
                        StringUtils.defaultIfNullOrEmpty(telephoneNumber.getNational(), defaultPhoneNumber):
                        defaultPhoneNumber,
                TextView.BufferType.SPANNABLE);

        // Underlines are stripped and the view is shown only for non-empty text; otherwise its
        // visibility stays as the layout set it.
        if (!StringUtils.isNullOrEmpty(holder.phone.getText().toString())) {
            StringUtils.removeUnderlines((Spannable) holder.phone.getText());
            holder.phone.setVisibility(View.VISIBLE);
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Null holders and empty-card holders need no binding.
        if (viewHolder == null)
            return;

        if (viewHolder instanceof EmptyViewHolder)
            return;

        if (viewHolder instanceof CardNoteViewHolder) {
            onBindCardNoteHolder((CardNoteViewHolder)viewHolder, position);
            return;
        }

        Predicate.isTrue(viewHolder instanceof BookingCardViewHolder, "viewHolder is not a BookingCardViewHolder");
        final BookingCardViewHolder holder = (BookingCardViewHolder)viewHolder;
        // In booking-list mode both layouts are GONE. Otherwise the return layout is INVISIBLE,
        // keeping its space, and the ok layout is VISIBLE.
        if (holder.bookReturnLayout != null )
            holder.bookReturnLayout.setVisibility(isBookingListActivity() ? View.GONE : View.INVISIBLE);

        if (holder.okLayout != null )
            holder.okLayout.setVisibility(isBookingListActivity() ? View.GONE : View.VISIBLE);

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Predicate.isTrue(position < getItemCount(), "invalid dataset size (0 maybe?) in onBindViewHolder");
        final Booking booking = this.bookingList.get(position);
        Predicate.isNotNull(booking, "booking is null");
        final Activity activity = carmaActivity.getActivity();
        // Each missing piece (trip, corridor id, schedule or vehicle) blanks the card through
        // onBadData and stops binding. Schedule and vehicle are checked after the addresses have
        // been filled, which is why clearUI also clears the addresses.
        CorridorTrip trip = booking.getTrip();
        if (trip == null)
        {
            onBadData(holder);
            return;
        }

        Integer tripCorridorId = trip.getCorridorId();
        // A corridor id of 0 is treated the same as a missing one.
        if (tripCorridorId == null || tripCorridorId == 0)
        {
            onBadData(holder);
            return;
        }

        holder.setCorridorId(tripCorridorId);

        ///////////////////////////////////////////////////////////////////////////
        //  DEPARTURE / ARRIVAL
        ///////////////////////////////////////////////////////////////////////////
        final Position origin = trip.getOrigin();
        if (origin != null)
        {
            holder.departureAddress.setText(StringUtils.defaultIfNullOrEmpty(origin.getAddress(), EMPTY));
            holder.departureAddressSubTitle.setText(StringUtils.defaultIfNullOrEmpty(origin.getAlias(), EMPTY));

            // The listener captures origin and the activity from this binding. On a tap it tracks
            // the coordinates and address, then opens the map at the origin.
            holder.departureAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.track(EventTypes.ADDRESS_CLICKED, ScreenNames.MENU_BOOKINGS, Analytics.addExtra(
                            new String[]{"originLat", "originLon", "address"},
                            new String[]{String.valueOf(origin.getLatitude()),
                                    String.valueOf(origin.getLongitude()),
                                    origin.getAddress()
                            }));
                    GoogleMapsApp.open(activity, origin.getLatitude(), origin.getLongitude());
                }
            });

        }
        else
        {
            holder.departureAddress.setText(EMPTY);
            holder.departureAddressSubTitle.setText(EMPTY);
        }

        final Position arrival = trip.getDestination();
        if (arrival != null)
        {
            holder.arrivalAddress.setText(StringUtils.defaultIfNullOrEmpty(arrival.getAddress(), EMPTY));
            holder.arrivalAddressSubTitle.setText(StringUtils.defaultIfNullOrEmpty(arrival.getAlias(), EMPTY));

            // Mirrors the origin listener, using destination-keyed extras and the destination's
            // coordinates.
            holder.arrivalAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.track(EventTypes.ADDRESS_CLICKED, ScreenNames.MENU_BOOKINGS, Analytics.addExtra(new String[]{"destinationLat", "destinationLon", "address"},
                            new String[]{String.valueOf(arrival.getLatitude()),
                                    String.valueOf(arrival.getLongitude()),
                                    arrival.getAddress()
                            }));
                    GoogleMapsApp.open(activity, arrival.getLatitude(), arrival.getLongitude());

                }
            });


        }
        else
        {
            holder.arrivalAddress.setText(EMPTY);
            holder.arrivalAddressSubTitle.setText(EMPTY);
        }

        ///////////////////////////////////////////////////////////////////////////
        //  SCHEDULE
        ///////////////////////////////////////////////////////////////////////////
        TripSchedule schedule = trip.getSchedule();
        if (schedule == null)
        {
            onBadData(holder);
            return;
        }

        // The effective time may be null, and then both time and date show empty text instead of
        // failing the card.
        Long scheduleTime = schedule.getEffectiveTime();
        holder.departureTime.setText(scheduleTime == null ? EMPTY : TimeFormatter.toHourAndMinute(activity,scheduleTime));
        holder.departureDate.setText(scheduleTime == null ? EMPTY : DayOfTheWeek.scheduleDate(activity, scheduleTime));

        Vehicle vehicle = trip.getVehicle();
        if (vehicle == null)
        {
            onBadData(holder);
            return;
        }

        // A new downloader is built for each bind.
        ImageDownloaderInterface imageDownloader = ImageDownloaderBuilder.create();

        // Car image takes half of the card width
        if (holder.carImageLayout != null && holder.card != null)
        {
            // A new card is bound before its first layout, so its width is taken once it is known.
            // For example, a card 720 px wide gives the image 360 px.
            ViewMetrics.getMetrics(holder.card, new ViewMetrics.ViewMetricsCallback() {
                @Override
                public void call(int width, int height) {
                    ViewGroup.LayoutParams params = holder.carImageLayout.getLayoutParams();
                    // Integer division rounds down, so a 721 px card gives a 360 px image area.
                    params.width =  width/2;
                    holder.carImageLayout.setLayoutParams(params);
                }
            });
        }

        // Without an image URL nothing is loaded, and the image view keeps its current drawable
        // and visibility. A failed load falls back to the bundled car drawable. Both outcomes make
        // the view visible.
        if (!StringUtils.isNullOrEmpty(vehicle.getImageUrl1()))
        {

            imageDownloader.load(carmaActivity, vehicle.getImageUrl1(), holder.carImageView, new ImageLoadingResult() {
                @Override
                public void onSuccess() {
                    holder.carImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception ex) {
                    holder.carImageView.setImageResource(R.drawable.car);
                    holder.carImageView.setVisibility(View.VISIBLE);
                }
            });
        }

        ///////////////////////////////////////////////////////////////////////////
        // PRICE
        ///////////////////////////////////////////////////////////////////////////
        if (booking.getPrice() != null)
        {
            // getTotal must be non-null whenever a price is present, because its formatted amount
            // is read directly.
            holder.tripCost.setText(booking.getPrice().getTotal().getFormattedAmount());
            holder.tripLayout.setVisibility(View.VISIBLE);
            holder.tripCostTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hide tripRow if we have no price
            holder.tripLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the title's space in the layout while the row
            // itself is removed.
            holder.tripCostTitle.setVisibility(View.INVISIBLE);
        }

        ///////////////////////////////////////////////////////////////////////////
        // ADDRESS
        ///////////////////////////////////////////////////////////////////////////
        if (!isBookingListActivity())
        {
            // Only the address lines are hidden outside booking-list mode; their subtitles are
            // left as they are.
            holder.departureAddress.setVisibility(View.GONE);
            holder.arrivalAddress.setVisibility(View.GONE);
        }
        else
        {
            holder.departureAddress.setVisibility(View.VISIBLE);
            holder.arrivalAddress.setVisibility(View.VISIBLE);
        }

        ///////////////////////////////////////////////////////////////////////////
        //  CANCEL HANDLER
        ///////////////////////////////////////////////////////////////////////////
        if (holder.cancelBookingTextView != null)
            holder.cancelBookingTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Bounces the view, then runs the cancel after the standard start delay. The
                    // delayed call casts the activity to BookingListActivity, so cancel views must
                    // only appear in cards shown there. It passes the booking captured by this
                    // binding.
                    UI.Bounce(activity, v);

                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((BookingListActivity)activity).onCancelButtonClick(booking);
                        }
                    }, UI.getStartActivityDelayMS());
                }
            });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        Predicate.isNotNull(bookingList, "getItemCount bookingList is null");
        // An empty list still reports one item so the empty card can show. Otherwise the count
        // equals the list size, with the note card included.
        return bookingList.size() > 0 ? bookingList.size() : 1;
    }

    private static final String EMPTY = "";

    //Cards
    private static final int  EMPTY_VIEW = 10;
    /**
     * Both values differ from the default type 0 that super.getItemViewType returns, so ordinary
     * booking cards never collide with them.
     */
    private static final int  CARD_NOTE_VIEW = 20;

    @Override
    public int getItemViewType(int position) {
        Predicate.isNotNull(bookingList, "getItemViewType bookingList is null");
        // For example, three entries in booking-list mode give types 0, 0 and CARD_NOTE_VIEW for
        // positions 0 to 2. Outside that mode all three are 0. An empty list gives EMPTY_VIEW at
        // its single position.
        return bookingList.size() == 0 ? EMPTY_VIEW :
               isBookingListActivity() && bookingList.size() - 1 == position ? CARD_NOTE_VIEW : super.getItemViewType(position);
    }

    public void deleteBooking(Booking booking) {
        // With two entries, removing one would leave only the last, which booking-list mode draws
        // as the note card. So the list is cleared and the empty card shows instead. Otherwise the
        // booking is removed by equality.
        if (bookingList.size() == 2)
            bookingList.clear();
        else
            bookingList.remove(booking);
    }
}
