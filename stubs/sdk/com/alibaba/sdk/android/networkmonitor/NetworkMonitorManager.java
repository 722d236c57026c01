/*
 * Stand-in for Alibaba EMAS network monitor's NetworkMonitorManager, not the real SDK: the entry
 * point; getInstance() gives the one monitor, whose implementation (obfuscated name a) the app's
 * network reporters cast it to.
 */
package com.alibaba.sdk.android.networkmonitor;

public abstract class NetworkMonitorManager {

    public static NetworkMonitorManager getInstance() {
        return a.INSTANCE;
    }
}
