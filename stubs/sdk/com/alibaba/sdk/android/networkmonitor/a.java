/*
 * Stand-in for Alibaba EMAS network monitor's NetworkMonitorManager implementation (obfuscated
 * name a, members a, a_8, a_9, a_10 as the app's network reporters name them), not the real SDK.
 * a(reporter) registers a network reporter; a_8() is the application context; a_9() the loggers
 * that reports are also written to; a_10() the sender of monitor reports, which here writes each
 * report to android.util.Log (tag "NetworkMonitor") instead of posting it to the APM servers.
 */
package com.alibaba.sdk.android.networkmonitor;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.networkmonitor.utils.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a extends NetworkMonitorManager {

    static final a INSTANCE = new a();

    private final List<Object> reporters = new CopyOnWriteArrayList<>();
    private final List<Logger> loggers = new CopyOnWriteArrayList<>();

    private a() {
    }

    public void a(Object reporter) {
        reporters.add(reporter);
    }

    /** The running application (the real monitor is handed it at start). */
    public Context a_8() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public List<Logger> a_9() {
        return loggers;
    }

    public a a_10() {
        return this;
    }

    public void send(long time, String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        Log.i("NetworkMonitor", time + " " + eventId + " " + arg1 + " " + arg3 + " " + arg2);
    }
}
