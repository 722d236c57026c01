/*
 * Appends an exception step to a call's CallProcedure as a RequestStepEvent with step code 1 that
 * carries the throwable's message, then logs it together with the coverable flag.
 */
package app.network;

import app.zenrilix.RequestStepEvent;
import common.ViewClicks;
import netmonitor.CallProcedure;

public final class ExceptionTask implements Runnable {

    public final NetworkEventReporter listener;
    public final Object call;
    public final Throwable throwable;
    public final long timestamp;
    /**
     * This flag is only written to the log and is not stored on the procedure.
     */
    public final boolean coverable;

    @Override
    public final void run() {
        NetworkEventReporter reporter = this.listener;
        Object call = this.call;
        CallProcedure procedure = reporter.getProcedure(call);
        // A null throwable makes run do nothing, which also keeps getMessage from being called on
        // null; the message itself may still be null.
        if (procedure != null && this.throwable != null) {
            RequestStepEvent requestStepEvent = new RequestStepEvent(1, this.timestamp);
            requestStepEvent.setValue(this.throwable.getMessage());
            procedure.addEvent(requestStepEvent);
            ViewClicks.log(reporter.getTagName(), "encounterException: call = " + call.toString() + ", exception = " + this.throwable.getMessage() + ", coverable = " + this.coverable);
        }
    }

    public ExceptionTask(NetworkEventReporter listener, Object call, Throwable throwable, long timestamp, boolean coverable) {
        this.listener = listener;
        this.call = call;
        this.throwable = throwable;
        this.timestamp = timestamp;
        this.coverable = coverable;
    }
}
