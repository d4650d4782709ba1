/*
 * Data-access failure that carries the underlying exception as its cause, so ClassDao callers have
 * one type to catch.
 */
package com.beltavel.carmaridepool.dao;

import com.beltavel.carmaridepool.util.CarmaException;

public class DaoException extends CarmaException {

    // ========================================================================

    public DaoException(Exception cause) {
        super(cause);
    }

    // ========================================================================

}
