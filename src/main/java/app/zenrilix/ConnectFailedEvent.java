/*
 * Event named connectFailed whose JSON adds the peer ip, the protocol name and the error message,
 * each only when it has a value.
 */
package app.zenrilix;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectFailedEvent extends TimedEvent {
    public ConnectFailedEvent(long timestamp) {
        super("connectFailed", timestamp);
    }

    public String ip;

    public String protocolName;

    public Throwable error;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // An ip that is null or empty leaves the key out; org.json also drops the protocol name
        // when it is null.
        if (!TextUtils.isEmpty(this.ip)) {
            json.put("ip", this.ip);
        }
        json.put("networkProtocolName", this.protocolName);
        Throwable exc = this.error;
        if (exc != null) {
            json.put("msg", exc.getMessage());
        }
        return json;
    }
}
