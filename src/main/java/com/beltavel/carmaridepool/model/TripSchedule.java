package com.beltavel.carmaridepool.model;

import java.io.Serializable;

/**
 * When a trip runs. effectiveTime is the departure in epoch ms; baseEffectiveTime identifies the
 * departure to the server when booking. daysOfOperation has 7 entries, Sunday first.
 */
public class TripSchedule implements Serializable {
    private long effectiveTime;
    private Long baseEffectiveTime;
    private boolean[] daysOfOperation;

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public Long getBaseEffectiveTime() {
        return baseEffectiveTime;
    }

    public boolean[] getDaysOfOperation() {
        return daysOfOperation;
    }
}
