/*
 * Stand-in for Alibaba EMAS network monitor's Logger, not the real SDK: a sink that network reports
 * are also written to.
 */
package com.alibaba.sdk.android.networkmonitor.utils;

public interface Logger {

    void logi(String tag, String message);
}
