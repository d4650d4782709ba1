package com.beltavel.carmaridepool.model;

/**
 * Response of a call whose body carries nothing the app reads.
 */
public class EmptyModel {
}
