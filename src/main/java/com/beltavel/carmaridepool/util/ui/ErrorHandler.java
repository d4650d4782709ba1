/*
 * Turns errors into user-facing dialogs through static helpers. Each handleError overload returns
 * early when the activity is null, then most of them ask checkOfflineError whether the failure is
 * a network problem; if so, a no-connection dialog is shown instead and nothing else happens.
 * Otherwise the message text is resolved from a resource id, a literal string, or a string
 * resource looked up by name as prefix plus key, with fallbacks. That text goes to displayError,
 * which pairs it with a title in ErrorStrings and shows an OkCancelDialog, running an optional
 * callback on dismiss. The static test-mode fields, shared by every call, make displayError record
 * messages instead of showing dialogs.
 */
package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.rest.CarmaBookingCutoffRESTException;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.util.BookingCutoffHelper;
import com.beltavel.carmaridepool.util.CarmaException;
import com.beltavel.carmaridepool.util.ExceptionUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.walkercrou.places.exception.GooglePlacesException;

public class ErrorHandler {

    private static final Logger log = LoggerFactory.getLogger(ErrorHandler.class);

    public static void logError(String error) {
        log.error(error);
    }

    public static void logError(String context, Throwable throwable) {
        // The throwable is appended through its toString, so a context of "load failed" with an
        // IOException whose message is "x" logs "load failed java.io.IOException: x".
        logError(context + " " + throwable);
    }

    public static void handleError(final Activity activity, final int errorMessageId) {
        if (activity == null) {
            return;
        }
        displayError(activity, activity.getString(errorMessageId), null);
    }

    /**
     * The offline check runs before the resource message, so a network failure shows only the
     * no-connection dialog and the given message id is never displayed.
     */
    public static void handleError(final Activity activity, final int errorMessageId, final Throwable exc) {
        if (activity == null) {
            return;
        } else if (checkOfflineError(activity, exc)) {
            return;
        }
        handleError(activity, errorMessageId);
    }

    public static void handleError(final Activity activity, final String errorMessage) {
        if (activity == null) {
            return;
        }
        displayError(activity, errorMessage, null);
    }

    /**
     * A null exception skips the offline check. The title comes from the given ErrorStrings rather
     * than the default error title.
     */
    public static void handleError(final Activity activity, final ErrorStrings errorStrings, final Exception exception) {
        if (activity == null) {
            return;
        } else if (exception != null && checkOfflineError(activity, exception)) {
            return;
        }
        displayError(activity, errorStrings, null);
    }

    /**
     * The callback is run when the error dialog is dismissed.
     */
    public static void handleError(final Activity activity, final String errorMessage, final Runnable callback) {
        if (activity == null) {
            return;
        }
        displayError(activity, errorMessage, callback);
    }

    /**
     * The message is the string resource named prefix plus key. For example, prefix
     * "booking_error_" and key "full" look up "booking_error_full", falling back to the generic
     * default error string.
     */
    public static void handleError(final Activity activity, final String errorIdPrefix, final String errorKey) {
        if (activity == null) {
            return;
        }
        String errorMessage = extractStringError(activity, errorIdPrefix, errorKey);
        displayError(activity, errorMessage, null);
    }

    public static void handleError(final Activity activity, final String errorIdPrefix, final String errorKey, final Exception exception) {
        if (activity == null) {
            return;
        } else if (checkOfflineError(activity, exception)) {
            return;
        }
        handleError(activity, errorIdPrefix, errorKey);
    }

    public static void handleError(final Activity activity, final CarmaException exception, final String errorIdPrefix) {
        if (activity == null) {
            return;
        }
        if (checkOfflineError(activity, exception)) {
            return;
        }
        // The cast to Runnable makes the call select the callback overload rather than the varargs
        // String overload, which a bare null would also match.
        handleError(activity, exception, errorIdPrefix, (Runnable) null);
    }

    /**
     * The resolved message is used as a format pattern. For example, a resource "Seat %s
     * unavailable" with parameter "3" displays "Seat 3 unavailable".
     */
    public static void handleError(final Activity activity, final CarmaException exception, final String errorIdPrefix, final String... parameters) {
        if (activity == null) {
            return;
        }
        if (checkOfflineError(activity, exception)) {
            return;
        }
        String errorMessage = extractStringError(activity, exception, errorIdPrefix);
        // The cast passes the array elements as separate format arguments.
        errorMessage = String.format(errorMessage, (Object[]) parameters);
        displayError(activity, errorMessage, null);
    }

    /**
     * The same callback is handed to the no-connection dialog and to the error dialog, so the
     * caller is notified on either path.
     */
    public static void handleError(final Activity activity, final CarmaException exception, final String errorIdPrefix, final Runnable callback) {
        if (activity == null) {
            return;
        }

        if (checkOfflineError(activity, exception, callback)) {
            return;
        }
        String errorMessage = extractStringError(activity, exception, errorIdPrefix);
        displayError(activity, errorMessage, callback);
    }

    /**
     * Uses the places-specific offline rule. The error key is always "default", so only the prefix
     * changes the message.
     */
    public static void handleError(final Activity activity, final GooglePlacesException exc, final String errorIdPrefix) {
        if (activity == null) {
            return;
        }
        if (checkOfflineError(activity, exc)) {
            return;
        }
        String errorMessage = extractStringError(activity, errorIdPrefix, "default");
        displayError(activity, errorMessage, null);
    }

    /**
     * Only a REST exception can carry cutoff details. When parsing finds none, or the exception is
     * another CarmaException, the generic booking error with prefix "booking_error_" is shown.
     */
    public static void handleCutoffError(Activity activity, CarmaException exc) {
        if (exc instanceof CarmaRESTException) {
            CarmaRESTException carmaRESTException = (CarmaRESTException) exc;
            CarmaBookingCutoffRESTException cutoffException = ExceptionUtils.parseCutoffException(carmaRESTException);
            if (cutoffException == null) {
                ErrorHandler.handleError(activity, exc, "booking_error_");
            } else {
                ErrorHandler.handleCutoffError(activity, cutoffException);
            }
        } else {
            ErrorHandler.handleError(activity, exc, "booking_error_");
        }
    }

    public static void handleCutoffError(Activity activity, CarmaBookingCutoffRESTException exc) {
        // The message body comes from BookingCutoffHelper and is shown under the booking-failed
        // title. It still passes through the offline check of the ErrorStrings overload.
        String bookingDetails = new BookingCutoffHelper().getCutoffExceededBookingMessage(activity, exc);
        ErrorHandler.ErrorStrings errorStrings = new ErrorStrings(activity.getString(R.string.booking_failed_title), bookingDetails);
        ErrorHandler.handleError(activity, errorStrings, exc);
    }

    private static void displayError(Activity activity, String errorMessage, final Runnable callback) {
        // A plain message always gets the generic error title.
        final ErrorStrings errorStrings = new ErrorStrings(activity.getString(R.string.error_title), errorMessage);
        displayError(activity, errorStrings, callback);
    }

    private static void displayError(Activity activity, final ErrorStrings errorStrings, final Runnable callback) {
        if (activity == null) {
            return;
        }
        // In test mode no dialog is shown and nothing is logged. The body is only recorded and the
        // displayed flag is set.
        if (testMode) {
            errorMessages.add(errorStrings.getErrorBody());
            errorDisplayed = true;
        } else {
            new OkCancelDialog(activity, errorStrings.getErrorTitle(), errorStrings.getErrorBody(), activity.getString(R.string.ok_button), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }).show();
            logError(errorStrings.getErrorBody());
        }
    }

    /**
     * Lookup order is prefix+errorCode, then prefix+"default", then the exception's description,
     * then the generic default string. For example, prefix "booking_error_" and code "expired" try
     * "booking_error_expired", then "booking_error_default". A null prefix or code is replaced
     * before lookup.
     */
    private static String extractStringError(Context context, CarmaException exc, String errorIdPrefix) {
        String errorKey = exc.getErrorCode();
        if (errorKey == null) {
            errorKey = "default";
        }
        if (errorIdPrefix == null) {
            errorIdPrefix = "default_prefix_error_";
        }
        String errorMessage = getString(context, errorIdPrefix + errorKey);
        if (errorMessage == null) {
            errorMessage = getString(context, errorIdPrefix + "default");
            errorMessage = (errorMessage == null) ? ((exc.getDescription() != null) ? exc.getDescription() : context.getString(R.string.default_prefix_error_default)) : errorMessage;
        }
        return errorMessage;
    }

    /**
     * Has only two steps: prefix plus key, then the generic default string. The exception
     * description is never consulted here.
     */
    private static String extractStringError(Context context, String errorIdPrefix, String errorKey) {
        if (errorIdPrefix == null) {
            errorIdPrefix = "default_prefix_error_";
        }
        if (errorKey == null) {
            errorKey = "default";
        }
        String errorMessage = getString(context, errorIdPrefix + errorKey);
        if (errorMessage == null) {
            errorMessage = context.getString(R.string.default_prefix_error_default);
        }
        return errorMessage;
    }

    private static int getResourceId(Context context, String resourceName) {
        // getIdentifier returns 0 when no string resource has that name.
        return context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
    }

    /**
     * A missing resource yields null instead of an exception, so callers can fall through to their
     * next candidate.
     */
    private static String getString(Context context, int stringId) {
        String str = null;
        try {
            str = context.getResources().getString(stringId);
        } catch (Resources.NotFoundException nfe) {
        }
        return str;
    }

    private static String getString(Context context, String stringName) {
        int stringId = getResourceId(context, stringName);
        // An id of 0 means the name was not found, so null is returned without a resource lookup.
        return stringId == 0 ? null : getString(context, stringId);
    }

    /**
     * Shows the no-connection dialog and returns true only when ExceptionUtils classifies the
     * throwable as a network error. Callers stop on true.
     */
    public static boolean checkOfflineError(final Activity activity, final Throwable e, final Runnable onOkClick) {
        boolean isOffline = false;
        if (ExceptionUtils.isNetworkError(e)) {
            isOffline = true;
            NoConnectionDialog.show(activity, onOkClick);
        }
        return isOffline;
    }

    public static boolean checkOfflineError(final Activity activity, final Throwable e) {
        return checkOfflineError(activity, e, null);
    }

    //TODO : Move it inside exception utils
    public static boolean checkOfflineError(final Activity activity, final GooglePlacesException exc) {
        boolean isOffline = false;

        // An unknown host wrapped in an IOException means there is no connection
        final Throwable exceptionCause = exc.getCause();
        // Only the cause chain IOException caused by UnknownHostException counts as offline. Every
        // other places failure returns false, and the dialog here gets no callback.
        if (exceptionCause instanceof IOException) {
            if (exceptionCause.getCause() instanceof UnknownHostException) {
                isOffline = true;
                NoConnectionDialog.show(activity);
            }
        }
        return isOffline;
    }

    /**
     * These test-mode fields are static and shared across all activities. While testMode is true,
     * each displayed body is appended to errorMessages.
     */
    private static boolean testMode = false;
    private static List<String> errorMessages = new ArrayList<>();
    private static boolean errorDisplayed = false;

    /**
     * An immutable pair of dialog title and body.
     */
    public static class ErrorStrings {
        private final String errorTitle;
        private final String errorBody;

        public String getErrorTitle() {
            return this.errorTitle;
        }

        public String getErrorBody() {
            return this.errorBody;
        }

        public ErrorStrings(String errorTitle, String errorBody) {
            this.errorTitle = errorTitle;
            this.errorBody = errorBody;
        }
    }
}
