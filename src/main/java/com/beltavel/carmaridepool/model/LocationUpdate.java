package com.beltavel.carmaridepool.model;

/**
 * Body of the location upload. Nothing in the app sends one.
 */
public class LocationUpdate {
}
