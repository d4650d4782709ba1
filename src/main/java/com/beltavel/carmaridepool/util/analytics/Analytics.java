package com.beltavel.carmaridepool.util.analytics;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.util.log.CarmaLogForwarder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.inject.Inject;

public class Analytics {


    @Inject
    CarmaLogForwarder carmaLogForwarder;

    /**
     * Injection happens here, so carmaLogForwarder is set as soon as the object is built, even
     * outside Dagger.
     */
    public Analytics(){
        IOCProvider.getInstance().inject(this);
    }


    /**
     * This is analytics helpers which is supposed to handle all Analytics events , and it is
     * using CarmaLogForwarder to send this events to logging facility.
     **/


    public void track(EventTypes eventType, ScreenNames screenName) {

        JsonObject jObj = new JsonObject();
        jObj.addProperty("eventType", eventType.toString());
        jObj.addProperty("screenName", screenName.toString());
        // All event data travels in the JSON object; the message text is empty. eventType and
        // screenName must be non-null, since toString is called on both.
        carmaLogForwarder.log("", 5, jObj);
    }

    public void track(EventTypes eventType, ScreenNames screenName, JsonObject extras) {

        JsonObject jObj = new JsonObject();
        jObj.addProperty("eventType", eventType.toString());
        jObj.addProperty("screenName", screenName.toString());

        // copy all extras into the event object
        for (Map.Entry<String, JsonElement> entry : extras.entrySet()) {
            jObj.add(entry.getKey(), entry.getValue());
        }

        carmaLogForwarder.log("", 5, jObj);


    }

    /**
     * Convenience function which will transform key - value argument to JsonObject representing
     * extras which will be handled by other track method.
     * @param key
     * @param value
     * @return
     */
    public static JsonObject addExtra(String key, String value) {
        JsonObject extra = new JsonObject();
        extra.addProperty(key, value);
        return extra;
    }

    /**
     * Convenience method which will transform multiple key - value arguments to JsonObject
     * representing extras which will be handled by other track method
     * @param keys
     * @param values
     * @return
     */
    public static JsonObject addExtra(String[] keys, String[] values) {
        // Stays null when either array is null or their lengths differ. Empty arrays give an empty
        // object.
        JsonObject extra = null;
        if (keys != null && values!= null && keys.length == values.length) {
            extra = new JsonObject();
            for (int i = 0; i < keys.length; i++) {
                extra.addProperty(keys[i], values[i]);
            }
        }
        return extra;
    }
}
