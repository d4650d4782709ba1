package com.beltavel.carmaridepool.service;

import com.beltavel.carmaridepool.carmaapi.BookingAPI;
import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Booking;
import com.beltavel.carmaridepool.model.BookingDeletion;
import com.beltavel.carmaridepool.model.BookingList;
import com.beltavel.carmaridepool.model.CorridorTrip;
import com.beltavel.carmaridepool.model.UnlockToken;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;

import rx.Observable;

/**
 * Thin wrapper over BookingAPI. User-scoped calls read the id from currentUserService at call
 * time, so they follow whoever is logged in then.
 */
public class BookingService {
  private static final Logger log = LoggerFactory.getLogger (BookingService.class);

  @Inject RestAdapter restAdapter;
  @Inject UsersService usersService;
  @Inject CurrentUserService currentUserService;

  /**
   * IOCProvider fills the injected fields here, so they can be used as soon as construction
   * returns.
   */
  public BookingService() {
    IOCProvider.getInstance().inject(this);
  }

  public Observable<BookingList> getBookings () {
    BookingAPI bookingAPI = CarmaAPI.createBookingAPIClient(restAdapter);
    // The three lists name the booking, trip and vehicle fields to return. createBookingForTrip
    // sends the same lists, so keep them in step.
    return bookingAPI.getBookings(currentUserService.getUserId(),
        "TRIP,STATE,CONTACT_DETAILS,PAYMENT_STATE,COST,ROLE,CANCEL_RULE",
        "EFFECTIVE_TIME,VEHICLE,PRICE,LOCATIONS,LOCATION_ADDRESSES,CORRIDOR,LOCATION_ALIASES",
        "MAKE_MODEL,NUMBER,CAPACITY,IMAGES,DESCRIPTION");
  }

  public Observable<Booking> getBookingPaymentState (int bookingId) {
    BookingAPI bookingAPI = restAdapter.create(BookingAPI.class);
    // Asks for PAYMENT_STATE only, leaving the trip and vehicle lists empty. Unlike the other
    // calls, no user id is passed.
    return bookingAPI.getBooking(bookingId, "PAYMENT_STATE", "", "");
  }


  /**
   * Request a booking from the server for a particular trip
   */
  public Observable<Booking> createBookingForTrip(CorridorTrip corridorTrip, boolean testMode) {

    String role = null;

    //If DriverBookingIsRequired (for a corridor trip) then decide which role needs to be selected
    //otherwise leave the role as null when loading the request and let the server decide what is
    //appropriate
    if ( usersService.isDriverBookingRequired() ) {
      // Precedence is the trip's own role, then RIDER if a driver is already booked, else DRIVER.
      if (corridorTrip.getRole() != null) {
        // If the trip already carries a role then pass it on to the API
        role = corridorTrip.getRole();
      } else if (corridorTrip.isThereABookingWithDriver()) {
        // This booking has a driver so this one must be rider
        role = "RIDER";
      } else {
        //Otherwise assume we are a driver
        role = "DRIVER";
      }
    }

    // getSchedule() must be non-null, or this throws NullPointerException before any request is
    // made.
    BookingData bookingData = new BookingData(corridorTrip.getId(), role, corridorTrip.getSchedule().getBaseEffectiveTime());

    BookingAPI bookingAPI = restAdapter.create(BookingAPI.class);

    return bookingAPI.createBooking(currentUserService.getUserId(), bookingData,
        "TRIP,STATE,CONTACT_DETAILS,PAYMENT_STATE,COST,ROLE,CANCEL_RULE",
        "EFFECTIVE_TIME,VEHICLE,PRICE,LOCATIONS,LOCATION_ADDRESSES,CORRIDOR,LOCATION_ALIASES",
        "MAKE_MODEL,NUMBER,CAPACITY,IMAGES,DESCRIPTION",
        testMode);
  }

  public Observable<UnlockToken> getBookingUnlockToken(long bookingId) {
    BookingAPI bookingAPI = restAdapter.create(BookingAPI.class);
    return bookingAPI.getBookingUnlockToken(currentUserService.getUserId(), bookingId);
  }

  public Observable<BookingDeletion> cancelBooking(int bookingID) {
    BookingAPI bookingAPI = CarmaAPI.createBookingAPIClient(restAdapter);
    return bookingAPI.cancelBooking(bookingID);
  }


  /**
   * Internal Request Object used to load booking
   */
  static public class BookingData {
    public int tripId;
    public long baseEffectiveTime;
    /**
     * Null whenever usersService.isDriverBookingRequired() was false.
     */
    public String role;

    public BookingData(int tripId, String role, long baseEffectiveTime) {
      this.tripId = tripId;
      this.role = role;
      this.baseEffectiveTime = baseEffectiveTime;
    }
  }


}
