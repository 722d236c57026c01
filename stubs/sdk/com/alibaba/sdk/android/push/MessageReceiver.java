/*
 * Stand-in for Aliyun mobile push's MessageReceiver, not the real SDK. The real SDK broadcasts what
 * its push channel receives; with no push channel here, whoever stands for it (a test, a runner)
 * sends the same broadcasts with the extras defined below, and onReceive hands them to the
 * callbacks, as the real receiver does:
 * - ACTION_RECEIVE with EXTRA_TYPE "message": onMessage with a CPushMessage (EXTRA_MESSAGE_ID,
 *   EXTRA_TITLE, EXTRA_CONTENT);
 * - ACTION_RECEIVE with EXTRA_TYPE "notification": onNotification (EXTRA_TITLE, EXTRA_SUMMARY,
 *   EXTRA_EXTRA_MAP as a JSON object of strings), or onNotificationReceivedInApp when EXTRA_IN_APP
 *   is true (with EXTRA_OPEN_TYPE, EXTRA_OPEN_ACTIVITY, EXTRA_OPEN_URL);
 * - ACTION_NOTIFICATION_OPENED: onNotificationOpened with the extras JSON text, or
 *   onNotificationClickedWithNoAction when EXTRA_OPEN_TYPE is OPEN_TYPE_NO_ACTION;
 * - ACTION_NOTIFICATION_REMOVED: onNotificationRemoved with EXTRA_MESSAGE_ID.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    public static final String EXTRA_IN_APP = "inApp";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";

    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final int OPEN_TYPE_NO_ACTION = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
            } else if (TYPE_NOTIFICATION.equals(intent.getStringExtra(EXTRA_TYPE))) {
                String title = intent.getStringExtra(EXTRA_TITLE);
                String summary = intent.getStringExtra(EXTRA_SUMMARY);
                Map<String, String> extraMap = toMap(intent.getStringExtra(EXTRA_EXTRA_MAP));
                if (intent.getBooleanExtra(EXTRA_IN_APP, false)) {
                    onNotificationReceivedInApp(context, title, summary, extraMap,
                            intent.getIntExtra(EXTRA_OPEN_TYPE, 1), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                            intent.getStringExtra(EXTRA_OPEN_URL));
                } else {
                    onNotification(context, title, summary, extraMap);
                }
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            String title = intent.getStringExtra(EXTRA_TITLE);
            String summary = intent.getStringExtra(EXTRA_SUMMARY);
            String extraMap = intent.getStringExtra(EXTRA_EXTRA_MAP);
            if (intent.getIntExtra(EXTRA_OPEN_TYPE, 1) == OPEN_TYPE_NO_ACTION) {
                onNotificationClickedWithNoAction(context, title, summary, extraMap);
            } else {
                onNotificationOpened(context, title, summary, extraMap);
            }
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    /** The extras JSON object as a map of strings; null or unreadable text gives an empty map. */
    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, object.optString(key));
                }
            } catch (JSONException ignored) {
            }
        }
        return map;
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
}
