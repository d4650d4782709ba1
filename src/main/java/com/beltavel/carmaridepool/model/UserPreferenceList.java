package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings, cached as a single record. A new list is empty.
 */
public class UserPreferenceList implements Model {
    private List<UserPreference> preferences = new ArrayList<>();

    public List<UserPreference> getPreferences() {
        return preferences;
    }

    /**
     * Position of the first preference with this name, or -1.
     */
    public int indexOf(String name) {
        for (int i = 0; i < preferences.size(); i++) {
            if (preferences.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
