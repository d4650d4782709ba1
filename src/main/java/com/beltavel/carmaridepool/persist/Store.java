package com.beltavel.carmaridepool.persist;

/**
 * A named set of string values kept across app restarts. Numbers are written as their decimal
 * text and read back with getLong.
 */
public interface Store {

    // ========================================================================

    /**
     * Returns null when the key has no value.
     */
    String getString(String key) throws PersistException;

    // ========================================================================

    /**
     * Returns defaultValue when the key has no value. A value that is not a whole number throws.
     */
    long getLong(String key, long defaultValue) throws PersistException;

    // ========================================================================

    /**
     * A null value removes the key.
     */
    void putValue(String key, String value) throws PersistException;

    // ========================================================================

    void deleteValue(String key) throws PersistException;

    // ========================================================================

}
