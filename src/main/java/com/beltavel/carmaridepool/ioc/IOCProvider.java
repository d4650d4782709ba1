/*
 * Holds one process-wide Dagger object graph in a static field; getInstance returns null until
 * setInstance runs, and setting it again requires resetInstance first.
 */
package com.beltavel.carmaridepool.ioc;

import dagger.ObjectGraph;

public class IOCProvider {
    private static ObjectGraph instance = null;

    public static void resetInstance() {
        instance = null;
    }

    public static ObjectGraph getInstance() {
        return instance;
    }

    public static void setInstance(ObjectGraph graph) {
        if (instance != null) {
            throw new RuntimeException("Trying to set IOCProvider when it is already set");
        }
        instance = graph;
    }
}
