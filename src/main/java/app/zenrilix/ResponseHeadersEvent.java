/*
 * Event that records raw response headers and an HTTP status code, each written only when present.
 */
package app.zenrilix;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHeadersEvent extends TimedEvent {
    protected ResponseHeadersEvent() {
        super(null, 0);
    }

    public int httpCode;

    public String headers;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        String headersStr = this.headers;
        if (headersStr != null) {
            json.put("headers", headersStr);
            // The length is the header text's byte count in the platform default charset, not its
            // character count.
            json.put("length", this.headers.getBytes().length);
        }
        // Codes of zero or below, including the unset default 0, are left out.
        if (this.httpCode > 0) {
            json.put("httpCode", this.httpCode);
        }
        return json;
    }
}
