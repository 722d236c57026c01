/*
 * Request step event whose kind picks both its name and the JSON key for its one string value.
 * Kind 1 is encounterException (msg), 2 is requestHeadersStart (method), 3 is secureConnectionEnd
 * (tlsVersion), and 0 is domainLookupStart (domain).
 */
package app.zenrilix;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestStepEvent extends TimedEvent {
    public final int kind;

    public String value;

    public RequestStepEvent(int kind, long timestamp) {
        super(
            kind == 1
                ? "encounterException"
                : (kind == 2 ? "requestHeadersStart" :
                    (kind == 3 ? "secureConnectionEnd" : "domainLookupStart")),
            timestamp
        );
        this.kind = kind;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (this.kind) {
            case 0:
                JSONObject json = super.toJson();
                json.put("domain", this.value);
                return json;
            case 1:
                JSONObject json2 = super.toJson();
                // An empty or null message leaves out the msg key.
                if (!TextUtils.isEmpty(this.value)) {
                    json2.put("msg", this.value);
                }
                return json2;
            case 2:
                JSONObject json3 = super.toJson();
                json3.put("method", this.value);
                return json3;
            default:
                JSONObject json4 = super.toJson();
                json4.put("tlsVersion", this.value);
                return json4;
        }
    }

    public final void setValue(String value) {
        // Every branch stores the value the same way, so kind has no effect on it.
        switch (this.kind) {
            case 0:
                this.value = value;
                return;
            case 1:
                this.value = value;
                return;
            case 2:
                this.value = value;
                return;
            default:
                this.value = value;
                return;
        }
    }
}
