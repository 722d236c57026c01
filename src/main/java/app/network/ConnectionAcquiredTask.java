/*
 * Applies a connectionAcquired event to the call's CallProcedure. run copies the destination IP,
 * protocol and TLS version onto the procedure, appends a ConnectAcquiredEvent carrying the URL, IP
 * and connection id, then logs all of them. Calls without a registered procedure are skipped.
 */
package app.network;

import app.zenrilix.ConnectAcquiredEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

public final class ConnectionAcquiredTask implements Runnable {

    public final NetworkEventReporter listener;
    public final Object call;
    public final String destinationIp;
    public final String protocol;
    public final String tlsVersion;
    public final long timestamp;
    public final String connectionUrl;
    public final int connectionId;

    @Override
    public final void run() {
        NetworkEventReporter reporter = this.listener;
        Object call = this.call;
        CallProcedure procedure = reporter.getProcedure(call);
        if (procedure != null) {
            // These three fields are overwritten without checks, so null arguments replace values
            // set by earlier connect events. Unlike most other phase tasks, this one leaves
            // lastEventTime untouched.
            procedure.destinationIp = this.destinationIp;
            procedure.protocol = this.protocol;
            procedure.tlsVersion = this.tlsVersion;
            ConnectAcquiredEvent connectAcquiredEvent = new ConnectAcquiredEvent(this.timestamp);
            connectAcquiredEvent.url = this.connectionUrl;
            connectAcquiredEvent.ip = this.destinationIp;
            connectAcquiredEvent.connectionId = this.connectionId;
            procedure.addEvent(connectAcquiredEvent);
            ViewClicks.log(reporter.getTagName(), "connectionAcquired: call = " + call.toString() + ", connectionUrl = " + this.connectionUrl + ", destinationIp = " + this.destinationIp + ", protocol = " + this.protocol + ", tlsVersion = " + this.tlsVersion + ", connection = " + this.connectionId);
        }
    }

    public ConnectionAcquiredTask(NetworkEventReporter listener, Object call, String destinationIp, String protocol, String tlsVersion, long timestamp, String connectionUrl, int connectionId) {
        this.listener = listener;
        this.call = call;
        this.destinationIp = destinationIp;
        this.protocol = protocol;
        this.tlsVersion = tlsVersion;
        this.timestamp = timestamp;
        this.connectionUrl = connectionUrl;
        this.connectionId = connectionId;
    }
}
