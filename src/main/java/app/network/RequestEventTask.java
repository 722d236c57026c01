/*
 * Handles the string- or error-carrying events of a call, chosen by type: 0 requestHeadersStart, 1
 * requestHeadersEnd, 2 dnsStart, 3 secureConnectEnd, and any other value callFailed. Each phase
 * branch finds the call's CallProcedure, stamps its time field and lastEventTime, appends an event
 * and logs. callFailed instead removes the procedure, stores the error and passes it to
 * reportProcedure. Every branch ignores calls with no registered procedure.
 */
package app.network;

import android.text.TextUtils;

import app.zenrilix.RequestStepEvent;
import app.zenrilix.ResponseHeadersEvent;
import app.zenrilix.TimedEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public final class RequestEventTask implements Runnable {

    public final int type;
    public final NetworkEventReporter listener;
    public final Object call;
    public final long timestamp;
    /**
     * Holds a String for types 0 to 3 and the Throwable for callFailed; run casts it to the
     * matching type.
     */
    public final Serializable data;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.requestHeadersStartTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    // RequestStepEvent codes used across these tasks are 0 dnsStart, 1 exception
                    // (ExceptionTask), 2 requestHeadersStart and 3 secureConnectEnd.
                    RequestStepEvent requestStepEvent = new RequestStepEvent(2, this.timestamp);
                    requestStepEvent.setValue((String) this.data);
                    procedure.addEvent(requestStepEvent);
                    ViewClicks.log(this.listener.getTagName(), "requestHeadersStart: call = " + this.call.toString());
                    return;
                }
                return;
            }
            case 1: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.requestHeadersEndTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    String str = (String) this.data;
                    // TextUtils.isEmpty covers null and "", so missing headers add nothing.
                    // Otherwise the size is counted in default-charset bytes, UTF-8 on Android:
                    // "Host: a" adds 7, and a two-byte UTF-8 character counts twice.
                    if (!TextUtils.isEmpty(str)) {
                        procedure.requestHeaderBytes += (long) str.getBytes().length;
                    }
                    ResponseHeadersEvent responseHeadersEvent = new ResponseHeadersEvent("requestHeadersEnd", this.timestamp);
                    responseHeadersEvent.headers = str;
                    procedure.addEvent(responseHeadersEvent);
                    ViewClicks.log(this.listener.getTagName(), "requestHeadersEnd: call = " + this.call.toString() + ", headers: " + str);
                    return;
                }
                return;
            }
            case 2: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.dnsStartTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    RequestStepEvent requestStepEvent2 = new RequestStepEvent(0, this.timestamp);
                    requestStepEvent2.setValue((String) this.data);
                    procedure.addEvent(requestStepEvent2);
                    ViewClicks.log(this.listener.getTagName(), "dnsStart: call = " + this.call.toString() + ", domainName = " + this.data);
                    return;
                }
                return;
            }
            case 3: {
                CallProcedure procedure = this.listener.getProcedure(this.call);
                if (procedure != null) {
                    procedure.secureConnectEndTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    RequestStepEvent requestStepEvent3 = new RequestStepEvent(3, this.timestamp);
                    requestStepEvent3.setValue((String) this.data);
                    procedure.addEvent(requestStepEvent3);
                    ViewClicks.log(this.listener.getTagName(), "secureConnectEnd: call = " + this.call.toString() + ", tlsVersion = " + this.data);
                    return;
                }
                return;
            }
            default: {
                // Because the procedure is removed rather than read, any task that arrives for
                // this call after callFailed finds nothing to update.
                CallProcedure procedure = this.listener.removeProcedure(this.call);
                if (procedure != null) {
                    procedure.callEndTime = this.timestamp;
                    procedure.addEvent(new TimedEvent("callFailed", this.timestamp));
                    String tagName = this.listener.getTagName();
                    String message = "callFailed: call = " + this.call.toString() + ", exception = ";
                    // data is cast to Throwable, and printStackTrace below needs it to be
                    // non-null.
                    Throwable throwable = (Throwable) this.data;
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    String stackTrace;
                    // The full trace is rendered into a string so the log gets the stack, not just
                    // the message; the finally block closes the writer even if printing throws.
                    try {
                        throwable.printStackTrace(printWriter);
                        stackTrace = stringWriter.toString();
                    } finally {
                        printWriter.close();
                    }
                    ViewClicks.log(tagName, message + stackTrace);
                    procedure.error = throwable;
                    this.listener.reportProcedure(procedure);
                    return;
                }
                return;
            }
        }
    }

    public RequestEventTask(NetworkEventReporter listener, Object call, long timestamp, Serializable data, int type) {
        this.type = type;
        this.listener = listener;
        this.call = call;
        this.timestamp = timestamp;
        this.data = data;
    }
}
