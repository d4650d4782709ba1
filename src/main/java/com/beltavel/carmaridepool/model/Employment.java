package com.beltavel.carmaridepool.model;

import java.io.Serializable;

/**
 * The user's job title at an employer. Either part may be missing.
 */
public class Employment implements Serializable {
    private String position;
    private Employer employer;

    public Employment(String position, Employer employer) {
        this.position = position;
        this.employer = employer;
    }

    public String getPosition() {
        return position;
    }

    public Employer getEmployer() {
        return employer;
    }
}
