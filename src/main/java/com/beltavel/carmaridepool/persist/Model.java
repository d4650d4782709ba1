package com.beltavel.carmaridepool.persist;

/**
 * An object a ClassDao can store. The id is the key it is stored under, so single-instance models
 * return a fixed id such as "<SINGLETON_INSTANCE>".
 */
public interface Model {

    // ========================================================================

    String getId();

    // ========================================================================

}
