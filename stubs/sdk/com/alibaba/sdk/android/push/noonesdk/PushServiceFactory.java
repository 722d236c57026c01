/*
 * Stand-in for Aliyun mobile push's PushServiceFactory, not the real SDK. The real one loads native
 * channel libraries and keeps a connection to the push servers; this one opens no connection.
 * init(Context) gives this install its device id: made once from a random UUID, kept in the
 * application context's SharedPreferences, and the same on every later start.
 * getCloudPushService() answers that id (null before init, as the real service has no id before
 * it registers).
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public class PushServiceFactory {

    private static volatile String deviceId;

    private static final CloudPushService SERVICE = () -> deviceId;

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences("alicloud_push_device", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
