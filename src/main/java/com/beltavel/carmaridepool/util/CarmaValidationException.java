/*
 * A validation failure as a CarmaException: the message is wrapped in a plain Exception and passed
 * to CarmaException.
 */
package com.beltavel.carmaridepool.util;

public class CarmaValidationException extends CarmaException {
    public CarmaValidationException(String errorMessage) {
        super(new Exception(errorMessage));
    }
}
