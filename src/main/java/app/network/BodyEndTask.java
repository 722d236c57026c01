/*
 * Records the end of a request or response body on the CallProcedure that NetworkEventReporter
 * keeps for each call. The constructor captures the call, the time and the byte count. Later, run
 * looks the procedure up, stamps the end time and lastEventTime, adds the count to the running
 * byte total, appends a "requestBodyEnd" or "responseBodyEnd" length event and logs. If no
 * procedure is registered for the call, run does nothing, for example when callStart never ran or
 * the call has already been removed.
 */
package app.network;

import app.zenrilix.ResponseLengthEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

public final class BodyEndTask implements Runnable {

    /**
     * Selects the side: 0 means the request body, and any other value means the response body.
     */
    public final int type;
    public final NetworkEventReporter listener;
    public final Object call;
    public final long timestamp;
    public final long byteCount;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.requestBodyEndTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    // Only positive counts feed the total, so a count of 0 or -1 leaves it
                    // unchanged while the event below still records the raw value; totals of 100
                    // followed by a count of -1 stay at 100.
                    if (this.byteCount > 0) {
                        procedure.requestBodyBytes += this.byteCount;
                    }
                    ResponseLengthEvent responseLengthEvent = new ResponseLengthEvent("requestBodyEnd", this.timestamp);
                    responseLengthEvent.byteLength = this.byteCount;
                    procedure.addEvent(responseLengthEvent);
                    ViewClicks.log(this.listener.getTagName(), "requestBodyEnd: call = " + this.call.toString() + ", byteCount = " + this.byteCount);
                    return;
                }
                return;
            }
            default: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.responseBodyEndTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    // Same rule as the request side: non-positive counts reach the event but never
                    // the responseBodyBytes total.
                    if (this.byteCount > 0) {
                        procedure.responseBodyBytes += this.byteCount;
                    }
                    ResponseLengthEvent responseLengthEvent2 = new ResponseLengthEvent("responseBodyEnd", this.timestamp);
                    responseLengthEvent2.byteLength = this.byteCount;
                    procedure.addEvent(responseLengthEvent2);
                    ViewClicks.log(this.listener.getTagName(), "responseBodyEnd: call = " + this.call.toString() + ", byteCount = " + this.byteCount);
                    return;
                }
                return;
            }
        }
    }

    public BodyEndTask(NetworkEventReporter listener, Object call, long timestamp, long byteCount, int type) {
        this.type = type;
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.byteCount = byteCount;
    }
}
