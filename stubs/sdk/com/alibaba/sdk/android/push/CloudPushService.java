/*
 * Stand-in for Aliyun mobile push's CloudPushService, not the real SDK. It keeps the one member the
 * app calls: the device id this install is known by (see PushServiceFactory).
 */
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    String getDeviceId();
}
