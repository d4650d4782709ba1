package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server-side switches, cached as a single record. A switch is on when its value is 1; the update
 * keys hold build timestamps in seconds.
 */
public class FeatureToggleList implements Model {

    /**
     * Used for a key found in neither cached list. Every switch is off and no update is announced,
     * so nothing is required or offered until the server says so.
     */
    public static final Map<String, Long> defaultFeatureToggleValues = new HashMap<>();
    static {
        defaultFeatureToggleValues.put("requirePaymentCardEntry", 0L);
        defaultFeatureToggleValues.put("requireDriverLicenseEntry", 0L);
        defaultFeatureToggleValues.put("requireCommuteEntry", 0L);
        defaultFeatureToggleValues.put("driverBookingRequired", 0L);
        defaultFeatureToggleValues.put("bluetoothUnlockAvailable", 0L);
        defaultFeatureToggleValues.put("carmaForceUpdateTsAndroid", 0L);
        defaultFeatureToggleValues.put("carmaOptionalUpdateTsAndroid", 0L);
    }

    public static class FeatureToggle {
        private String featureName;
        private long value;

        public String getFeatureName() {
            return featureName;
        }

        public long getValue() {
            return value;
        }
    }

    private List<FeatureToggle> featureToggles;

    public List<FeatureToggle> getFeatureToggles() {
        return featureToggles;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
