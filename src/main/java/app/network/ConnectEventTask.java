/*
 * Records connection-setup milestones for a call: type 0 is connectEnd, type 1 is dnsEnd, and any
 * other type is connectStart, which the second constructor always selects with type 2. Each branch
 * finds the call's CallProcedure through NetworkEventReporter, stamps the matching time and
 * lastEventTime, appends a ConnectStepEvent and logs. The event's first argument marks the step: 0
 * for connectEnd, 1 for connectStart and 2 for dnsEnd. A call with no registered procedure is
 * ignored.
 */
package app.network;

import app.zenrilix.ConnectStepEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public final class ConnectEventTask implements Runnable {

    public final int type;
    public final NetworkEventReporter listener;
    public final Object call;
    public final long timestamp;
    // InetSocketAddress for connect events, List of addresses for dnsEnd
    public final Object socketAddress;
    // protocol String, or the Proxy for connectStart
    public final Object extra;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.connectEndTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    // A null protocol keeps whatever protocol was stored earlier, while the event
                    // below still receives the null value.
                    if (this.extra != null) {
                        procedure.protocol = (String) this.extra;
                    }
                    ConnectStepEvent connectStepEvent = new ConnectStepEvent(0, this.timestamp);
                    connectStepEvent.target = (InetSocketAddress) this.socketAddress;
                    connectStepEvent.value = (String) this.extra;
                    procedure.addEvent(connectStepEvent);
                    ViewClicks.log(this.listener.getTagName(), "connectEnd: call = " + this.call.toString() + ", protocol = " + this.extra);
                    return;
                }
                return;
            }
            case 1: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.dnsEndTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    ConnectStepEvent connectStepEvent2 = new ConnectStepEvent(2, this.timestamp);
                    connectStepEvent2.value = (String) this.extra;
                    // The list must be non-null, because the log line below reads its size.
                    connectStepEvent2.target = (List) this.socketAddress;
                    procedure.addEvent(connectStepEvent2);
                    ViewClicks.log(this.listener.getTagName(), "dnsEnd: call = " + this.call.toString() + ", domainName = " + this.extra + ", ip num = " + ((List) this.socketAddress).size());
                    return;
                }
                return;
            }
            default: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.connectStartTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    InetSocketAddress inetSocketAddress = (InetSocketAddress) this.socketAddress;
                    // An unresolved InetSocketAddress returns null from getAddress(), so the
                    // destination IP is taken only when both the socket address and its address
                    // exist; otherwise the earlier value stays.
                    if (!(inetSocketAddress == null || inetSocketAddress.getAddress() == null)) {
                        procedure.destinationIp = inetSocketAddress.getAddress().getHostAddress();
                    }
                    ConnectStepEvent connectStepEvent3 = new ConnectStepEvent(1, this.timestamp);
                    connectStepEvent3.target = inetSocketAddress;
                    connectStepEvent3.value = (Proxy) this.extra;
                    procedure.addEvent(connectStepEvent3);
                    // The null checks let the log line handle a missing address or proxy instead
                    // of dereferencing it.
                    ViewClicks.log(this.listener.getTagName(), "connectStart: call = " + this.call.toString() + ", inetSocketAddress = " + (inetSocketAddress == null ? "null" : inetSocketAddress.getAddress()) + ", proxy = " + (this.extra == null ? "null" : this.extra.toString()));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Used for connectEnd (type 0) and dnsEnd (type 1). The protocol string goes into extra and
     * the address or address list into socketAddress, so the caller's type must match what run
     * casts them to.
     */
    public ConnectEventTask(NetworkEventReporter listener, Object call, long timestamp, String protocol, Object socketaddress, int type) {
        this.type = type;
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.extra = protocol;
        this.socketAddress = socketaddress;
    }

    /**
     * Always builds a connectStart task, with the Proxy stored in extra for the event's value.
     */
    public ConnectEventTask(NetworkEventReporter listener, Object call, long timestamp, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.type = 2;
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.socketAddress = inetSocketAddress;
        this.extra = proxy;
    }
}
