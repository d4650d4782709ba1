/*
 * Factory contract that hands out a ClassDao bound to one Model subclass, giving callers typed
 * storage through getClassDao.
 */
package com.beltavel.carmaridepool.dao;

import com.beltavel.carmaridepool.persist.Model;

public interface Dao {

    // ========================================================================

    <T extends Model> ClassDao<T> getClassDao(Class<T> theClass);

    // ========================================================================

}
