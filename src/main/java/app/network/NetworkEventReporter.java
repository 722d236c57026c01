/*
 * Turns network call lifecycle callbacks into tasks posted to MonitorDispatcher's handler, so the
 * work runs on the handler's thread rather than the caller's. Most notify methods read
 * elapsedRealtime at call time and pass it, with the call object, to a task class plus an int that
 * tells apart the callers sharing that class. Subclasses supply per-call Procedure storage, expiry
 * and a tag name. reportProcedure serializes a procedure once, writes it to every registered
 * logger and sends it through the monitor manager's sender.
 */
package app.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;
import com.ut.device.UTDevice;

import app.logging.LogUtils;
import app.monitor.MonitorDispatcher;
import app.procedure.Procedure;
import app.tasks.UiTaskRunnable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkEventReporter {
    /**
     * Built once in the constructor from this reporter and the code 8, and shared through
     * getFlushTask.
     */
    private final Runnable flushTask;
    /**
     * Starts false; being atomic, it can be tested and set from several threads without a lock.
     */
    private final AtomicBoolean started;

    /**
     * Static accessors give the private flag and task to code that holds only a reporter
     * reference.
     */
    public static AtomicBoolean getStarted(NetworkEventReporter reporter) {
        return reporter.started;
    }
    public static Runnable getFlushTask(NetworkEventReporter reporter) {
        return reporter.flushTask;
    }

    /**
     * Lookup, storage and removal of the Procedure tied to a call object are left to subclasses;
     * CachingNetworkReporter keys them in a concurrent map.
     */
    public abstract Procedure getProcedure(Object call);

    /**
     * Gives the suffix of the "EmasNetwork." log tag and the LogUtils tag used when reporting
     * fails.
     */
    public abstract String getTagName();

    /**
     * CachingNetworkReporter drops procedures older than five minutes here and reports each one.
     */
    public abstract void evictExpired();
    public abstract void putProcedure(Object call, Procedure prod);
    public abstract Procedure removeProcedure(Object call);

    /**
     * Both fields exist before any subclass constructor body runs, so notify calls made from it
     * already have them.
     */
    public NetworkEventReporter(){
        flushTask = new UiTaskRunnable(this, 8);
        started = new AtomicBoolean(false);
    }

    /**
     * A null procedure is ignored. Any Throwable, including a failed cast or a null sender, is
     * caught and only its message is logged, so reporting never propagates to callers such as
     * evictExpired.
     */
    public void reportProcedure(Procedure prod){
        if(prod != null){
            try {
                final String data = prod.toString();
                String tag = getTagName();
                List<com.alibaba.sdk.android.networkmonitor.utils.Logger> loggers =
                        ((com.alibaba.sdk.android.networkmonitor.a)
                                NetworkMonitorManager.getInstance()).a_9();
                // A null logger list skips logging but not the send below.
                if(loggers != null){
                    for(com.alibaba.sdk.android.networkmonitor.utils.Logger l : loggers){
                        l.logi("EmasNetwork."+tag, data);
                    }
                }
                com.alibaba.sdk.android.networkmonitor.a anm=
                        (com.alibaba.sdk.android.networkmonitor.a) NetworkMonitorManager.getInstance();
                // Stamped with wall-clock time from currentTimeMillis, unlike the elapsedRealtime
                // stamps of the notify methods; the path argument embeds the value
                // UTDevice.getUtdid returns for a_8().
                anm.a_10().send(System.currentTimeMillis(), null, 61004, "AliHANetwork", data,
                        "ALI_APM/"+UTDevice.getUtdid(anm.a_8())+"/monitor/procedure/network", null);
            } catch (Throwable e) {
                // getMessage may be null, as for a bare NullPointerException, and is passed on as
                // is.
                LogUtils.log(getTagName(), e.getMessage());
            }
        }
    }

    /**
     * The timestamp is read here on the calling thread, so it records when the callback fired
     * rather than when the handler runs. RequestEventTask codes used by this class: 0 created, 1
     * response, 2 started, 3 finished, 4 error.
     */
    public void notifyStarted(Object message, String host){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new RequestEventTask(this, message, ts, host, 2);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * Passes the duration itself where the other PhaseEventTask calls pass a timestamp; no clock
     * is read.
     */
    public void notifyTimeout(Object message, long dur){
        final Runnable w = new PhaseEventTask(this, message, dur, 1);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyCreated(Object message, String host){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new RequestEventTask(this, message, ts, host, 0);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyFinished(Object message, String host){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new RequestEventTask(this, message, ts, host, 3);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * PhaseEventTask codes used by this class: 0 connected, 1 timeout, 2 reset, 3 cancelled, 4
     * closed, 5 end, 6 paused, 7 retry.
     */
    public void notifyCancelled(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 3);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyRetry(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 7);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * Carries no timestamp; the boolean goes to MiscTask as given, with code 0.
     */
    public void notifyCacheHit(Object message, boolean miss){
        MonitorDispatcher.instance.handler.post(new MiscTask(this, message, miss, 0));
	}

    public void notifyResponse(Object message, String stats){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new RequestEventTask(this, message, ts, stats, 1);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * Shares BodyEndTask with notifySize: code 1 here carries the delay, and code 0 there carries
     * the size, each with the current timestamp.
     */
    public void notifyDelay(Object message, long delay){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new BodyEndTask(this, message, ts, delay, 1);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyConnected(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 0);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyClosed(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 4);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * Returns the literal IP text, or null when the socket address is null or unresolved, since
     * getAddress returns null for an unresolved InetSocketAddress.
     */
    public static String resolveHostAddress(NetworkEventReporter reporter, InetSocketAddress addr) {
        if(addr != null) {
            InetAddress ad = addr.getAddress();
            if (ad != null) {
                return ad.getHostAddress();
            }
        }
        return null;
    }

    public void notifyReset(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 2);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * CallEventTask code 1 takes three strings here; notifyConnectFailed uses code 0 with the
     * resolver name, socket address and IOException.
     */
    public void notifyRequestHeaders(Object message, String host, String host2, String host3){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new CallEventTask(this, message, ts, host, host2, host3, 1);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyPaused(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 6);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so such stats post nothing;
     * otherwise f_2 is built with code 5 and this reporter.
     */
    public void postNonEmpty(Object message, String stats){
		if (TextUtils.isEmpty(stats)) {
            return;
        }

		final Runnable w = new android.support.v4.media.f_2(5, this, message, stats);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * ConnectEventTask is used in three forms: code 1 with a host and an address list, code 0 with
     * a resolver name and a socket address, and a form without a code that takes the socket
     * address and proxy.
     */
    public void notifyListed(Object message, String host, List<InetAddress> list){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ConnectEventTask(this, message, ts, host, list, 1);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyConnecting(Object message, InetSocketAddress host, Proxy proxy){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ConnectEventTask(this, message, ts, host, proxy);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyConnectStart(Object message, InetSocketAddress host, Proxy proxy, String resolverName){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ConnectEventTask(this, message, ts, resolverName, host, 0);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyConnectFailed(Object message, InetSocketAddress host, Proxy proxy, String resolverName, IOException error){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new CallEventTask(this, message, ts, resolverName, host, error, 0);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * The argument order changes here: host2, host3 and host4 come before the timestamp, and host
     * follows it, next to code.
     */
    public void notifyRequestData(Object message, String host, String host2, String host3, String host4, int code){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ConnectionAcquiredTask(this, message, host2, host3, host4, ts, host, code);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * The status code goes to ConnectionReleasedTask together with the timestamp.
     */
    public void notifyStatusCode(Object message, int code){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ConnectionReleasedTask(this, message,ts, code);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifySize(Object message, long size){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new BodyEndTask(this, message, ts, size, 0);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * The response text, the status code and the second message string are posted together with
     * the timestamp.
     */
    public void notifyResponseCode(Object message, String resp, int code, String message2){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ResponseHeadersTask(this, message, ts, resp, code, message2);
        MonitorDispatcher.instance.handler.post(w);
	}

    public void notifyEnd(Object message){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new PhaseEventTask(this, message, ts, 5);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * RequestEventTask code 4 carries the Throwable in place of a host string.
     */
    public void notifyError(Object message, Throwable e){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new RequestEventTask(this, message, ts, e, 4);
        MonitorDispatcher.instance.handler.post(w);
	}

    /**
     * ExceptionTask takes the throwable before the timestamp and the cancelled flag last.
     */
    public void notifyFailure(Object message, boolean cancelled, Throwable e){
		final long ts = SystemClock.elapsedRealtime();
        final Runnable w = new ExceptionTask(this, message, e, ts, cancelled);
        MonitorDispatcher.instance.handler.post(w);
	}
}
