package com.beltavel.carmaridepool.persist;

/**
 * Opens the Store with the given name. The same name always reaches the same values.
 */
public interface StoreFactory {

    // ========================================================================

    Store getStore(String name);

    // ========================================================================

}
