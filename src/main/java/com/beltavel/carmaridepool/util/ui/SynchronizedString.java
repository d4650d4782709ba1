/*
 * Wraps one string whose getter and setter lock the instance, so threads read the latest value
 * set.
 */
package com.beltavel.carmaridepool.util.ui;

public final class SynchronizedString {
    private String s = null;

    public SynchronizedString(String s) {
        this.s = s;
    }

    public SynchronizedString() {
        this(null);
    }

    synchronized public String getValue() {
        return s;
    }

    synchronized public void setValue(String s) {
        this.s = s;
    }
}
