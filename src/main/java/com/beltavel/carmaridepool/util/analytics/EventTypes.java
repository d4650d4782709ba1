/*
 * Lists the event kinds that Analytics.track can record. Each constant carries a lowercase,
 * hyphen-separated label, and toString returns that label, so track writes the label rather than
 * the constant name into the eventType property of the logged JSON.
 */
package com.beltavel.carmaridepool.util.analytics;

/**
 * Enum types which represents all of the Events which we need to track
 * Names should be as they are needed
 */
public enum EventTypes {

    /**
     * Changing a label changes what is logged for that event, while renaming only the constant
     * does not.
     */
    PAGE_HIT("page-hit"),
    APP_LAUNCH("app-launch"),
    APP_CLOSE("app-close"),

    ALLOW_ACCESS("allow-access"),

    LOGIN_CLICKED("login-clicked"),
    CREATE_ACCOUNT("create-account"),

    LOGIN_SUCCESSFUL("login-successful"),
    LOGIN_FAILED("login-failed"),
    CREATE_ACCOUNT_SUCCESSFUL("create-account-successful"),
    CREATE_ACCOUNT_FAILED("create-account-failed"),

    ADD_PHOTO_CLICKED("add-photo-clicked"),

    PHOTO_SAVED("photo-saved"),
    PHOTO_CANCELLED("photo-cancelled"),

    PAYMENT_SKIPPED("payment-skipped"),
    CREDIT_CARD_ADDED("credit-card-added"),
    SCAN_CLICKED("scan-clicked"),

    LICENSE_SKIPED("license-skiped"),
    LICENSE_ADDED("license-added"),

    MAP_ZOOM("map-zoom"),
    MAP_MOVE("map-move"),
    NEXT_BOOKING_CLICKED("next-booking-clicked"),

    DATE_CHANGE("date-change"),
    BOOKING_CLICKED("booking-clicked"),

    CANCEL_CLICKED("cancel-clicked"),
    RESERVE_CLICKED("reserve-clicked"),

    INFORMATION_ICON_CLICKED("information-icon-clicked"),
    IMAGE_CLICKED("image-clicked"),
    RETURN_TRIP_CLICKED("return-trip-clicked"),

    OK_CLICKED("ok-clicked"),

    MENU_OPENED("menu-opened"),
    MENU_CLOSED("menu-closed"),
    MENU_PROFILE_LOGOUT_CLICKED("menu-profile-logout-clicked"),
    MENU_PROFILE_VERIFICATION_CLICKED("menu-profile-verification-clicked"),
    MENU_PROFILE_PICTURE_EDITED("menu-profile-picture-edited"),

    ADDRESS_CLICKED("address-clicked"),
    NUMBER_OF_BOOKINGS("number-of-bookings"),
    CALL_CLICKED("call-clicked"),

    EMAIL_CLICKED("email-clicked"),
    SOCIAL_NETWORK_CLICKED("social-network-clicked"),

    ABOUT_ICON_CLICKED("about-icon-clicked"),

    TOS_CLICKED("tos-clicked"),
    PRIVACY_CLICKED("privacy-clicked");

    /**
     * Set once per constant by the constructor and not reassigned anywhere in this enum.
     */
    private String eventType;

    EventTypes(String eventTypes) {
        this.eventType = eventTypes;
    }


    /**
     * Overrides Enum.toString, so string concatenation and the addProperty calls in Analytics get
     * the label; name() still returns the constant name, such as PAGE_HIT for "page-hit".
     */
    public String toString() {
        return eventType;
    }
}
