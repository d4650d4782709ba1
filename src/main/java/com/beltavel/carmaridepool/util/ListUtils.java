package com.beltavel.carmaridepool.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListUtils {

    /**
     * Creates an immutable list of strings from the passed in array
     *
     * @param values
     */
    public static List<String> createList(String ... values) {
        // The list is backed by the caller's array, so later writes to that array still show
        // through.
        return Collections.unmodifiableList(Arrays.asList(values));
    }

}
