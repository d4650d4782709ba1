package com.beltavel.carmaridepool.util;

import java.util.List;

public class USStates {

    /**
     * Two-letter codes of the US states and the District of Columbia, as licences carry them in
     * the DAJ element.
     */
    public static List<String> getStates() {
        return ListUtils.createList("AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA",
                "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO",
                "MS", "MT", "NC", "ND", "NE", "NH", "NJ", "NM", "NV", "NY", "OH", "OK", "OR", "PA",
                "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT", "WA", "WI", "WV", "WY");
    }
}
