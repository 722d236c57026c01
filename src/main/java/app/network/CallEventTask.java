/*
 * Handles two call-level events for NetworkEventReporter. callStart creates and registers the
 * CallProcedure that every later task for the same call looks up, and connectFailed appends a
 * failure event to an existing procedure. The other tasks silently skip calls with no registered
 * procedure, so callStart must run before them for anything to be recorded. The first callStart
 * that wins the reporter's started flag also schedules the reporter's flush task.
 */
package app.network;

import app.zenrilix.ConnectFailedEvent;
import app.zenrilix.TimedEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class CallEventTask implements Runnable {

    /**
     * Type 0 is connectFailed, and any other value is callStart.
     */
    public final int type;
    public final NetworkEventReporter listener;
    public final Object call;
    public final long timestamp;
    public final String url;
    /**
     * extra and detail change meaning with type: for connectFailed they hold the socket address
     * and the IOException, and for callStart two strings that are copied into the procedure.
     */
    public final java.io.Serializable extra;
    public final java.io.Serializable detail;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                NetworkEventReporter reporter = this.listener;
                Object call = this.call;
                CallProcedure procedure = reporter.getProcedure(call);
                if (procedure != null) {
                    ConnectFailedEvent connectFailedEvent = new ConnectFailedEvent(this.timestamp);
                    connectFailedEvent.protocolName = this.url;
                    // The address is cast to InetSocketAddress and the error to IOException, so
                    // callers of type 0 must pass those types or null.
                    connectFailedEvent.ip = NetworkEventReporter.resolveHostAddress(reporter, (InetSocketAddress) this.extra);
                    connectFailedEvent.error = (IOException) this.detail;
                    procedure.addEvent(connectFailedEvent);
                    ViewClicks.log(reporter.getTagName(), "connectFailed: call = " + call.toString() + ", protocol = " + this.url);
                    return;
                }
                return;
            }
            default: {
                ViewClicks.log(this.listener.getTagName(), "callStart: call = " + this.call.toString());
                CallProcedure procedure = new CallProcedure();
                procedure.callStartTime = this.timestamp;
                procedure.lastEventTime = this.timestamp;
                procedure.url = this.url;
                procedure.callExtra = (String) this.extra;
                procedure.callDetail = (String) this.detail;
                procedure.addEvent(new TimedEvent("fetchStart", this.timestamp));
                // The procedure is registered only after its start time and first "fetchStart"
                // event are set, so later lookups see it already filled.
                this.listener.putProcedure(this.call, procedure);
                // Schedule the periodic flush only once
                if (NetworkEventReporter.getStarted(this.listener).compareAndSet(false, true)) {
                    // The delay is 300000 ms, which is five minutes. compareAndSet lets only the
                    // caller that flips the shared flag from false to true post the task, and
                    // while the flag stays true later callStarts skip posting.
                    dispatch.MainThread.instance.handler.postDelayed(NetworkEventReporter.getFlushTask(this.listener), 300000);
                    return;
                }
                return;
            }
        }
    }

    public CallEventTask(NetworkEventReporter listener, Object call, long timestamp, String url, java.io.Serializable extra, java.io.Serializable detail, int type) {
        this.type = type;
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.url = url;
        this.extra = extra;
        this.detail = detail;
    }
}
