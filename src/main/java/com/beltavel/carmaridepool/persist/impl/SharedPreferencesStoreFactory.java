package com.beltavel.carmaridepool.persist.impl;

import com.beltavel.carmaridepool.persist.Store;
import com.beltavel.carmaridepool.persist.StoreFactory;

/**
 * Each store is a SharedPreferences file named after it, e.g. LOGIN_STATE.
 */
public class SharedPreferencesStoreFactory implements StoreFactory {

    // ========================================================================

    public Store getStore(String name) {
        return new SharedPreferencesStore(name);
    }

    // ========================================================================

}
