/*
 * Keeps the Procedure of each network call in a concurrent map keyed by the call object, and
 * implements the storage hooks that NetworkEventReporter declares. The constructor hands the
 * reporter to the network monitor manager. Foreground and background switches are posted to the
 * dispatcher handler as ForegroundSwitchTask runs, and each run adds one event to every stored
 * procedure. evictExpired removes procedures older than five minutes and passes them to
 * reportProcedure.
 */
package app.network;

import android.os.SystemClock;

import app.monitor.AppStateListener;
import app.monitor.MonitorDispatcher;
import app.zenrilix.BasicEvent;
import app.procedure.Procedure;

import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CachingNetworkReporter extends NetworkEventReporter implements AppStateListener{
	/**
	 * A ConcurrentHashMap lets broadcastEvent and evictExpired iterate while other threads put or
	 * remove entries, and its iterators never throw ConcurrentModificationException.
	 */
	private ConcurrentHashMap<Object, Procedure> procedures;

	public CachingNetworkReporter(){
        this.procedures = null;
		this.procedures = new ConcurrentHashMap<Object, Procedure>();
        ((com.alibaba.sdk.android.networkmonitor.a) NetworkMonitorManager.getInstance()).a(this);
	}

    @Override
    public void onEnterBackground(long ts) {
        // Code 1 makes the task record forground2background; onEnterForeground uses 0.
        final Runnable w = new ForegroundSwitchTask(this, ts,1);
        MonitorDispatcher.instance.handler.post(w);
    }

    @Override
    public void onEnterForeground(long ts) {
        final Runnable w = new ForegroundSwitchTask(this, ts,0);
        MonitorDispatcher.instance.handler.post(w);
    }

    /**
     * The same event object is added to each procedure, and the map's iterator may or may not see
     * entries added during the loop.
     */
    public static void broadcastEvent(CachingNetworkReporter reporter, BasicEvent evt) {
        ConcurrentHashMap<Object, Procedure> map = reporter.procedures;
        Iterator iterator = map.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            Procedure p = (Procedure) ((Map.Entry) iterator.next()).getValue();
            p.addEvent(evt);
        }
    }

    /**
     * Drops procedures started more than five minutes ago and reports them.
     */
    @Override
    public void evictExpired() {
		// 300000 ms is five minutes on the elapsedRealtime clock, so startTime must come from that
		// clock: at 1,000,000 the cutoff is 700,000, and a procedure started at 650,000 is removed
		// and reported.
		long threshold = SystemClock.elapsedRealtime() - 300000;
		Iterator<Map.Entry<Object, Procedure>> iterator = this.procedures.entrySet().iterator();

		while(true) {
			while(iterator.hasNext()) {
				Procedure p = iterator.next().getValue();
				if(p == null) {
					iterator.remove();
				} else if (p.startTime < threshold) {
					// The entry is removed before reporting, so a later pass cannot find and
					// report the same procedure again.
					iterator.remove();
					this.reportProcedure(p);
				}
			}

			return;
		}
	}

    public Procedure getProcedure(Object request) {
        ConcurrentHashMap<Object, Procedure> map = this.procedures;
		// An empty map returns null without a lookup.
		return map != null && !map.isEmpty() ? this.procedures.get(request) : null;
	}

    public void putProcedure(Object request, Procedure procedure) {
		this.procedures.put(request, procedure);
	}

    public Procedure removeProcedure(Object request) {
		return this.procedures.remove(request);
	}
}
