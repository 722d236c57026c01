/*
 * Base event holding an immutable name and timestamp. toJson writes them as "id" and "ts", and
 * subclasses call it first and then add their own keys.
 */
package app.zenrilix;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedEvent {

    public final String eventName;

    public final long timestamp;

    public TimedEvent(String eventName, long timestamp) {
        this.eventName = eventName;
        this.timestamp = timestamp;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops the key when the name is null, as it is for events made through the
        // protected no-arg constructors.
        json.put("id", this.eventName);
        json.put("ts", this.timestamp);
        return json;
    }
}
