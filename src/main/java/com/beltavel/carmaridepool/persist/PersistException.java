package com.beltavel.carmaridepool.persist;

/**
 * A Store could not read or write a value. The original exception is kept as the cause.
 */
public class PersistException extends Exception {

    // ========================================================================

    public PersistException(Exception cause) {
        super(cause);
    }

    // ========================================================================

}
