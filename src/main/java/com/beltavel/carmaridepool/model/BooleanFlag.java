/*
 * Holds one named boolean that can be stored. The name is also the id it is stored under, so each
 * name has one flag.
 */
package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

/**
 * A stored yes/no value, keyed by its name.
 */
public class BooleanFlag implements Model {
    private String key;
    private boolean flag;

    public BooleanFlag(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public String getId() {
        return key;
    }
}
