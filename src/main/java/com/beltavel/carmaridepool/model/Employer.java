/*
 * Serializable holder for an employer name, set by the constructor and only read afterwards.
 */
package com.beltavel.carmaridepool.model;

import java.io.Serializable;

public class Employer implements Serializable {
    private String name;

    public Employer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
