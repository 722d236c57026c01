/*
 * Event whose JSON adds a byte count under "length", written even when it is 0.
 */
package app.zenrilix;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseLengthEvent extends TimedEvent {
    protected ResponseLengthEvent() {
        super(null, 0);
    }

    public long byteLength;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("length", this.byteLength);
        return json;
    }
}
