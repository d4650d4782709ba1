/*
 * Keeps each store's string values in a private SharedPreferences file named after the store, and
 * reads numbers back by parsing their decimal text. The constructor injects the Context before
 * opening the file. Every write goes through commit, which writes synchronously and turns a failed
 * write into a PersistException.
 */
package com.beltavel.carmaridepool.persist.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.persist.Store;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Keeps a Store in the private SharedPreferences file of the same name. Writes are committed at
 * once, so a failed write is reported to the caller.
 */
public class SharedPreferencesStore implements Store {

    @Inject
    Context context;

    private final SharedPreferences preferences;

    // ========================================================================

    public SharedPreferencesStore(String name) {
        // Must come before the next line: the context field is null until injection fills it.
        IOCProvider.getInstance().inject(this);
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ========================================================================

    public String getString(String key) throws PersistException {
        // A null default makes a missing key return null, as Store requires.
        return preferences.getString(key, null);
    }

    // ========================================================================

    public long getLong(String key, long defaultValue) throws PersistException {
        String value = preferences.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // "42" gives 42, but "4.2", "" or " 42" throw NumberFormatException, which reaches the
            // caller as a PersistException.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new PersistException(e);
        }
    }

    // ========================================================================

    public void putValue(String key, String value) throws PersistException {
        // SharedPreferences removes a key whose new value is null.
        commit(preferences.edit().putString(key, value), key);
    }

    // ========================================================================

    public void deleteValue(String key) throws PersistException {
        // Removing a key that has no value still commits and succeeds.
        commit(preferences.edit().remove(key), key);
    }

    // ========================================================================

    private void commit(SharedPreferences.Editor editor, String key) throws PersistException {
        // commit() returns false when the file could not be written; the message names only the
        // key, never the value.
        if (!editor.commit()) {
            throw new PersistException(new IOException("Could not write " + key));
        }
    }

    // ========================================================================

}
