package com.beltavel.carmaridepool.util;

/**
 * Neither method reads its arguments or throws, whatever is passed.
 */
public class Predicate {
    /**
     * No-op check that the supplied condition is true
     *
     * @param condition
     * @param message
     */
    public static void isTrue(boolean condition, String message) {
    }

    /**
     * No-op check that the supplied object is not null
     *
     * @param object
     * @param message
     */
    public static void isNotNull(Object object, String message) {
    }
}
