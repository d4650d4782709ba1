/*
 * Per-class storage contract for Model objects: records are fetched by int, long or String id,
 * deleted by String id and saved from the model itself, with failures surfacing as DaoException.
 */
package com.beltavel.carmaridepool.dao;

import com.beltavel.carmaridepool.persist.Model;

public interface ClassDao<T extends Model> {

    // ========================================================================

    T getObject(int id) throws DaoException;

    // ========================================================================

    T getObject(long id) throws DaoException;

    // ========================================================================

    T getObject(String id) throws DaoException;

    // ========================================================================

    void deleteObject(String id) throws DaoException;

    // ========================================================================

    void persistObject(T model) throws DaoException;

    // ========================================================================

}
