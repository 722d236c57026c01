/*
 * Applies a responseHeadersEnd event to the call's CallProcedure. run stamps the end time and
 * lastEventTime, adds the header size to the response header byte total and stores the status code
 * and message. It then appends a ResponseHeadersEvent with the headers and code and logs. Calls
 * without a registered procedure are skipped.
 */
package app.network;

import android.text.TextUtils;

import app.zenrilix.ResponseHeadersEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

public final class ResponseHeadersTask implements Runnable {

    public final NetworkEventReporter listener;
    public final Object call;
    public final long timestamp;
    public final String headers;
    public final int code;
    public final String message;

    @Override
    public final void run() {
        NetworkEventReporter reporter = this.listener;
        Object call = this.call;
        CallProcedure procedure = reporter.getProcedure(call);
        if (procedure != null) {
            procedure.responseHeadersEndTime = this.timestamp;
            procedure.lastEventTime = this.timestamp;
            String str = this.headers;
            // Null or empty headers add nothing; otherwise the size in default-charset bytes is
            // added, so a 12-character ASCII header string adds 12.
            if (!TextUtils.isEmpty(str)) {
                procedure.responseHeaderBytes += (long) this.headers.getBytes().length;
            }
            // The code and message are overwritten on each call, so only the last
            // responseHeadersEnd for a call is kept.
            procedure.responseCode = this.code;
            procedure.responseMessage = this.message;
            ResponseHeadersEvent responseHeadersEvent = new ResponseHeadersEvent("responseHeadersEnd", this.timestamp);
            responseHeadersEvent.headers = this.headers;
            responseHeadersEvent.httpCode = this.code;
            procedure.addEvent(responseHeadersEvent);
            ViewClicks.log(reporter.getTagName(), "responseHeadersEnd: call = " + call.toString() + ", headers = " + this.headers + ",code = " + this.code);
        }
    }

    public ResponseHeadersTask(NetworkEventReporter listener, Object call, long timestamp, String headers, int code, String message) {
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.headers = headers;
        this.code = code;
        this.message = message;
    }
}
