/*
 * Stand-in for Tencent Cloud CLS's producer Callback, not the real SDK. The app's callback
 * implements no method, so the stand-in's has none: it only marks who a log group was sent for.
 */
package com.tencentcloudapi.cls.android.producer;

public interface Callback {
}
