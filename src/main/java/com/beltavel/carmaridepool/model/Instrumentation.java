package com.beltavel.carmaridepool.model;

/**
 * Contents of instrument.json, which can override the environment the app talks to.
 */
public class Instrumentation {
    private String environment;

    public String getEnvironment() {
        return environment;
    }
}
