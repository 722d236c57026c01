/*
 * Base for events that belong to a connection; its JSON adds the connectionId under "connection"
 * after the name and timestamp.
 */
package app.zenrilix;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionEvent extends TimedEvent {
    protected ConnectionEvent() {
        // No name and a zero timestamp, for subclasses that build it empty.
        super(null, 0);
    }

    public ConnectionEvent(String eventName, long timestamp) {
        super(eventName, timestamp);
    }

    /**
     * Stays 0 until a caller sets it, and 0 is written as is.
     */
    public int connectionId;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("connection", this.connectionId);
        return json;
    }
}
