/*
 * Declares an empty class with no fields or methods.
 */
package com.beltavel.carmaridepool.util;

public class VehicleFormatter {
}
