/*
 * Dao over a StoreFactory that gives each Model class its own store, named from the repository
 * prefix and the class.
 */
package com.beltavel.carmaridepool.dao.worm;

import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.persist.Model;
import com.beltavel.carmaridepool.persist.StoreFactory;

public class WormDao implements Dao {
    private final StoreFactory storeFactory;
    private final String prefix;

    // ========================================================================

    public WormDao(StoreFactory storeFactory, String prefix) {
        this.storeFactory = storeFactory;
        this.prefix = prefix + "_";
    }

    // ========================================================================

    public <T extends Model> ClassDao<T> getClassDao(Class<T> objectClass) {
        // The store name joins the prefix, the underscore added in the constructor and the
        // upper-cased canonical class name. For example, WORM_SHARED_REPO with class a.b.Car gives
        // WORM_SHARED_REPO_A.B.CAR.
        return new WormClassDao<T>(storeFactory, prefix + objectClass.getCanonicalName().toUpperCase());
    }

    // ========================================================================

}
