/*
 * Builds Retrofit clients for the server interfaces from a caller-supplied RestAdapter, with an
 * optional mock layer. Each create method asks the adapter for a proxy. If the matching static
 * factory field is set, it passes the proxy through that factory and returns whatever the factory
 * gives back. The factory fields start null, so callers get the real proxies unless something
 * assigns a factory. formatDateForServer renders a date as year-month-day text and returns null
 * for null.
 */
package com.beltavel.carmaridepool.carmaapi;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.RestAdapter;

public class CarmaAPI {

    /**
     * Hook that receives the real client and returns the instance to use in its place, for example
     * a wrapper or test double.
     */
    public static interface MockedAPIClientClassFactory<T> {
        T mock(T object);
    }

    /**
     * Null means no mocking, and createUsersAPIClient then returns the real proxy. The other four
     * factory fields work the same way for their own create method.
     */
    private static MockedAPIClientClassFactory<Users> mockedUsersClientCF = null;

    private static MockedAPIClientClassFactory<CreditManagementAPI> mockedCreditManagementClientCF = null;

    /**
     * Despite its name, this is the factory that createBookingAPIClient applies.
     */
    private static MockedAPIClientClassFactory<BookingAPI> mockedBookingConfirmationClientCF = null;

    private static MockedAPIClientClassFactory<CommuteAPI> mockedCommuteAPIClientCF = null;

    private static MockedAPIClientClassFactory<CorridorAPI> mockedCorridorAPIClientCF = null;

    public static Users createUsersAPIClient(RestAdapter restAdapter) {
        Users result = restAdapter.create(Users.class);
        if (CarmaAPI.mockedUsersClientCF != null)
            result = CarmaAPI.mockedUsersClientCF.mock(result);
        return result;
    }

    public static CreditManagementAPI createCreditManagementAPIClient(RestAdapter restAdapter) {
        CreditManagementAPI result = restAdapter.create(CreditManagementAPI.class);
        if (CarmaAPI.mockedCreditManagementClientCF != null)
            result = CarmaAPI.mockedCreditManagementClientCF.mock(result);
        return result;
    }

    public static BookingAPI createBookingAPIClient(RestAdapter restAdapter) {
        BookingAPI result = restAdapter.create(BookingAPI.class);
        if (CarmaAPI.mockedBookingConfirmationClientCF != null)
            result = CarmaAPI.mockedBookingConfirmationClientCF.mock(result);
        return result;
    }

    public static CommuteAPI createCommuteAPI(RestAdapter restAdapter) {
        CommuteAPI result = restAdapter.create(CommuteAPI.class);
        if (CarmaAPI.mockedCommuteAPIClientCF != null)
            result = CarmaAPI.mockedCommuteAPIClientCF.mock(result);
        return result;
    }

    public static CorridorAPI createCorridorAPI(RestAdapter restAdapter) {
        CorridorAPI result = restAdapter.create(CorridorAPI.class);
        if (CarmaAPI.mockedCorridorAPIClientCF != null)
            result = CarmaAPI.mockedCorridorAPIClientCF.mock(result);
        return result;
    }

    /**
     * A new SimpleDateFormat is built on every call because instances are not thread-safe, so
     * concurrent calls don't share one. Formatting uses the default time zone, so the day shown
     * follows the device's zone and not UTC.
     */
    public static String formatDateForServer(Date date) {
        return date == null ?
                null :
                new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


}
