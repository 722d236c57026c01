/*
 * Connection event named connectAcquired. Its JSON adds url and ip after the connection id written
 * by ConnectionEvent; org.json drops either key when its value is null.
 */
package app.zenrilix;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectAcquiredEvent extends ConnectionEvent {
    public ConnectAcquiredEvent(long timestamp) {
        super("connectAcquired", timestamp);
    }

    public String url;

    public String ip;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("url", this.url);
        json.put("ip", this.ip);
        return json;
    }
}
