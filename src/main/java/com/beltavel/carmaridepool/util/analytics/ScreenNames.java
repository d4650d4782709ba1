/*
 * Lists the screens an analytics event can be tied to. Each constant holds a hyphenated label that
 * toString returns, and Analytics.track stores that label under the screenName property of the
 * logged JSON.
 */
package com.beltavel.carmaridepool.util.analytics;

/**
 * Values which describe all view names
 */
public enum ScreenNames {

    INTRO_1("intro-1"),
    INTRO_2("intro-2"),
    INTRO_3("intro-3"),
    INTRO_4("intro-4"),
    INTRO_5("intro-5"),
    INTRO_6("intro-6"),

    SIGNUP("signup"),
    CONFIRM_DETAILS("confirm-details"),
    EDIT_PHOTO("edit-photo"),
    ADD_PAYMENT_SIGNUP("add-payment-signup"),
    SCAN_PAYMENT_SIGNUP("scan-payment-signup"),
    ADD_LICENSE_SIGNUP("add-license-signup"),
    SCAN_LICENSE_SIGNUP("scan-license-signup"),
    ENTER_LICENSE_MANUAL("enter-license-manual"),
    LICENCE_CONFIRMATION("licence-confirmation"),
    SET_COMMUTE("set-commute"),
    SET_ORIGIN("set-origin"),
    SET_DESTINATION("set-destination"),
    HOME("home"),
    POTENTIAL_HUB("potential-hub"),
    DEPARTURES("departures"),
    STOP_INFO("stop-info"),
    BOOKING_CONFIRMATION("booking-confirmation"),
    BOOKING_CONFIRMATION_STEP_2("booking-confirmation-step-2"),

    MENU("menu"),
    MENU_PROFILE("menu-profile"),
    MENU_PROFILE_EDIT("menu-profile-edit"),
    MENU_BOOKINGS("menu-bookings"),
    MENU_PAYMENTS("menu-payments"),
    MENU_LICENCE("menu-licence"),
    MENU_ABOUT("menu-about"),
    MENU_TERMS("menu-terms"),
    MENU_PRIVACY("menu-privacy"),
    MENU_FAQ("menu-faq"),

    BOOKINGS("bookings"),
    TYPE_CREDIT_CARD("type-credit-card"),

    CORRIDOR_INFORMATION("corridor-information"),

    /**
     * A screen added after NONE needs a comma after NONE; the semicolon below closes the constant
     * list.
     */
    NONE("none")
    ;


    /**
     * Assigned only by the constructor.
     */
    private String screenName;

    ScreenNames(String screenNames) {
        this.screenName = screenNames;
    }

    /**
     * Returns the label, for example "menu-profile-edit" for MENU_PROFILE_EDIT; name() still gives
     * the constant name.
     */
    public String toString() {
        return screenName;
    }
}
