/*
 * Handles the single-timestamp phases of a call for NetworkEventReporter, chosen by type. The
 * types are 0 requestBodyStart, 1 adding request body bytes, 2 requestBodyEnd, 3
 * responseHeadersStart, 4 responseBodyStart, 5 callEnd, 6 forceEnd and 7 secureConnectionStart;
 * any other value delays and runs a wrapped Runnable. The phase branches fetch the call's
 * CallProcedure, stamp a time field and lastEventTime, and append a TimedEvent. The two end
 * branches instead remove the procedure and pass it to reportProcedure, so later tasks for that
 * call find nothing. Types 1 and 2 work as a pair: byte counts build up before the end branch
 * reports the total.
 */
package app.network;

import app.zenrilix.ResponseLengthEvent;
import app.zenrilix.TimedEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

import io.reactivex.internal.schedulers.p_2;

import java.util.concurrent.TimeUnit;

public final class PhaseEventTask implements Runnable {

    public final int type;
    /**
     * Holds the reporter for every phase branch; the default branch only requires it to be
     * non-null.
     */
    public final Object target;
    public final Object call;
    /**
     * Usually a time, but for type 1 it is a byte count and for the default branch the wall-clock
     * millisecond at which the wrapped task should run.
     */
    public final long timestamp;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                NetworkEventReporter reporter = (NetworkEventReporter) this.target;
                Object call = this.call;
                CallProcedure procedure = reporter.getProcedure(call);
                if (procedure != null) {
                    procedure.requestBodyStartTime = this.timestamp;
                    procedure.lastEventTime = this.timestamp;
                    procedure.addEvent(new TimedEvent("requestBodyStart", this.timestamp));
                    ViewClicks.log(reporter.getTagName(), "requestBodyStart: call = " + this.call.toString());
                    return;
                }
                return;
            }
            case 1: {
                // Here the timestamp field carries a byte count
                CallProcedure procedure = ((NetworkEventReporter) this.target).getProcedure(this.call);
                if (procedure != null && this.timestamp > 0) {
                    // For example, chunks of 512 and 300 bytes make requestBodyBytes 812, which
                    // type 2 then reports.
                    procedure.requestBodyBytes += this.timestamp;
                    return;
                }
                return;
            }
            case 2: {
                NetworkEventReporter reporter2 = (NetworkEventReporter) this.target;
                Object call2 = this.call;
                CallProcedure procedure2 = reporter2.getProcedure(call2);
                if (procedure2 != null) {
                    // Unlike BodyEndTask, no count is passed in: the end event carries the total
                    // built up by type 1 tasks.
                    long byteCount = procedure2.requestBodyBytes;
                    procedure2.requestBodyEndTime = this.timestamp;
                    procedure2.lastEventTime = this.timestamp;
                    ResponseLengthEvent responseLengthEvent = new ResponseLengthEvent("requestBodyEnd", this.timestamp);
                    responseLengthEvent.byteLength = byteCount;
                    procedure2.addEvent(responseLengthEvent);
                    ViewClicks.log(reporter2.getTagName(), "requestBodyEnd: call = " + call2.toString() + ", byteCount = " + byteCount);
                    return;
                }
                return;
            }
            case 3: {
                NetworkEventReporter reporter3 = (NetworkEventReporter) this.target;
                Object call3 = this.call;
                CallProcedure procedure3 = reporter3.getProcedure(call3);
                if (procedure3 != null) {
                    procedure3.responseHeadersStartTime = this.timestamp;
                    procedure3.lastEventTime = this.timestamp;
                    procedure3.addEvent(new TimedEvent("responseHeadersStart", this.timestamp));
                    ViewClicks.log(reporter3.getTagName(), "responseHeadersStart: call = " + this.call.toString());
                    return;
                }
                return;
            }
            case 4: {
                NetworkEventReporter reporter4 = (NetworkEventReporter) this.target;
                Object call4 = this.call;
                CallProcedure procedure4 = reporter4.getProcedure(call4);
                if (procedure4 != null) {
                    procedure4.responseBodyStartTime = this.timestamp;
                    procedure4.lastEventTime = this.timestamp;
                    procedure4.addEvent(new TimedEvent("responseBodyStart", this.timestamp));
                    ViewClicks.log(reporter4.getTagName(), "responseBodyStart: call = " + this.call.toString());
                    return;
                }
                return;
            }
            case 5: {
                NetworkEventReporter reporter5 = (NetworkEventReporter) this.target;
                Object call5 = this.call;
                // The procedure is removed even when followUp is set, so a follow-up call is
                // dropped here without a report.
                CallProcedure procedure5 = reporter5.removeProcedure(call5);
                if (procedure5 != null && !(procedure5.followUp)) {
                    procedure5.callEndTime = this.timestamp;
                    procedure5.addEvent(new TimedEvent("callEnd", this.timestamp));
                    ViewClicks.log(reporter5.getTagName(), "callEnd: call = " + this.call.toString());
                    reporter5.reportProcedure(procedure5);
                    return;
                }
                return;
            }
            case 6: {
                NetworkEventReporter reporter6 = (NetworkEventReporter) this.target;
                Object call6 = this.call;
                // forceEnd ignores followUp and always reports any procedure it finds.
                CallProcedure procedure6 = reporter6.removeProcedure(call6);
                if (procedure6 != null) {
                    procedure6.callEndTime = this.timestamp;
                    procedure6.addEvent(new TimedEvent("callEnd", this.timestamp));
                    ViewClicks.log(reporter6.getTagName(), "forceEnd: call = " + this.call.toString());
                    reporter6.reportProcedure(procedure6);
                    return;
                }
                return;
            }
            case 7: {
                NetworkEventReporter reporter7 = (NetworkEventReporter) this.target;
                Object call7 = this.call;
                CallProcedure procedure7 = reporter7.getProcedure(call7);
                if (procedure7 != null) {
                    procedure7.secureConnectStartTime = this.timestamp;
                    procedure7.lastEventTime = this.timestamp;
                    procedure7.addEvent(new TimedEvent("secureConnectionStart", this.timestamp));
                    ViewClicks.log(reporter7.getTagName(), "secureConnectStart: call = " + this.call.toString());
                    return;
                }
                return;
            }
            default: {
                // Wait until the scheduled time, then run the wrapped task
                this.target.getClass();
                // Converting milliseconds to milliseconds leaves the current time unchanged.
                long convert = TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                // A target time that has already passed runs the task at once; a timestamp of
                // 10500 at a current time of 10000 sleeps 500 ms first.
                if (this.timestamp > convert) {
                    try {
                        Thread.sleep(this.timestamp - convert);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag lets the running thread still see the
                        // interruption. The wrapped task is then skipped, and the error goes to
                        // ViewClicks.onError.
                        Thread.currentThread().interrupt();
                        ViewClicks.onError(e);
                        return;
                    }
                }
                // The null check on target is repeated after the wait, and the call field must
                // hold the Runnable to run.
                this.target.getClass();
                ((Runnable) this.call).run();
                return;
            }
        }
    }

    public PhaseEventTask(NetworkEventReporter target, Object call, long timestamp, int type) {
        this.type = type;
        this.target = target;
        this.call = call;
        this.timestamp = timestamp;
    }
}
