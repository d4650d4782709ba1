/*
 * Stores Model objects as strings in one Store, keyed by the model's id. Each record is the
 * object's runtime class name, a '|' and the object's Gson JSON. A read splits the record at the
 * first '|', loads the named class and lets Gson rebuild the object, so a record can hold a
 * subclass of T. Failures from the store, from reflection or from Gson are rethrown as
 * DaoException.
 */
package com.beltavel.carmaridepool.dao.worm;

import com.beltavel.carmaridepool.dao.ClassDao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.persist.Model;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.persist.Store;
import com.beltavel.carmaridepool.persist.StoreFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

public class WormClassDao<T extends Model> implements ClassDao<T> {
    /**
     * Resolved from the most recent record read, then reused while later records name the same class.
     */
    private Class objectClass; // will be null on first run
    private final Gson gson = new GsonBuilder().create();
    private final Store store;

    // ========================================================================

    public WormClassDao(StoreFactory storeFactory, String prefix) {
        store = storeFactory.getStore(prefix);
    }

    // ========================================================================

    public T getObject(int id) throws DaoException {
        // Numeric ids become decimal strings, so getObject(7), getObject(7L) and getObject("7")
        // all read the same key.
        return getObject(Integer.toString(id));
    }

    // ========================================================================

    public T getObject(long id) throws DaoException {
        return getObject(Long.toString(id));
    }

    // ========================================================================

    public T getObject(String id) throws DaoException {
        try {
            String stream = store.getString(id);
            return readObject(stream);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    // ========================================================================

    public void deleteObject(String id) throws DaoException {
        try {
            store.deleteValue(id);
        } catch (PersistException e) {
            throw new DaoException(e);
        }
    }

    // ========================================================================

    public void persistObject(T model) throws DaoException {
        try {
            // The name comes from the runtime class rather than T, so a model of class a.b.Car is
            // stored as a.b.Car|{json} under its own id.
            String stream = model.getClass().getName() + "|" + gson.toJson(model);
            store.putValue(model.getId(), stream);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    // ========================================================================

    private T readObject(String stream) throws DaoException {
        try {
            int pos = stream.indexOf('|');
            if (pos < 0) {
                // A record without a separator yields this DaoException, which the catch below
                // wraps in a further DaoException.
                throw new DaoException(new PersistException(new IOException("Not found")));
            }
            Class recordClass = objectClass;
            // The cached class is reused only when its name matches the record's prefix exactly.
            // Otherwise the named class is loaded and replaces the cache, so records of mixed
            // classes still read correctly.
            if (null == recordClass || !recordClass.getName().equals(stream.substring(0, pos))) {
                recordClass = Class.forName(stream.substring(0, pos));
                objectClass = recordClass;
            }
            // Splitting at the first '|' holds because class names contain no '|', while the JSON
            // after it may.
            return (T) gson.fromJson(stream.substring(pos + 1), recordClass);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    // ========================================================================

}
