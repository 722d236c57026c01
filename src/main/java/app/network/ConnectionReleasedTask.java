/*
 * Appends a "connectReleased" ConnectionEvent carrying the connection id to a call's CallProcedure
 * and logs the release.
 */
package app.network;

import app.zenrilix.ConnectionEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

public final class ConnectionReleasedTask implements Runnable {

    public final NetworkEventReporter listener;
    public final Object call;
    public final long timestamp;
    public final int connectionId;

    @Override
    public final void run() {
        NetworkEventReporter reporter = this.listener;
        Object call = this.call;
        CallProcedure procedure = reporter.getProcedure(call);
        // Only an event is added here; no timing field and no lastEventTime on the procedure
        // changes, and a call with no registered procedure is ignored.
        if (procedure != null) {
            ConnectionEvent connectionEvent = new ConnectionEvent("connectReleased", this.timestamp);
            connectionEvent.connectionId = this.connectionId;
            procedure.addEvent(connectionEvent);
            ViewClicks.log(reporter.getTagName(), "connectionReleased: call = " + call.toString() + ", connection = " + this.connectionId);
        }
    }

    public ConnectionReleasedTask(NetworkEventReporter listener, Object call, long timestamp, int connectionId) {
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.connectionId = connectionId;
    }
}
