package com.beltavel.carmaridepool.util.CreditCardUtils;

/**
 * Class which contains all "the usual" credit card types.
 *
 **/
public enum CardTypes {
    VISA("Visa"), MASTER("MasterCard"), AMEX("American Express"), DINER("Diners Club"), DISCOVER("Discover"), JCB("JCB");

    private final String cardName;

    CardTypes(String name) {
        cardName = name;
    }

    /**
     * Returns the display name rather than the constant name, e.g. "American Express" for AMEX.
     */
    public String toString() {
        return cardName;
    }
}
