/*
 * Stand-in for Aliyun mobile push's AndroidPopupActivity, not the real SDK. The real one is opened
 * by a vendor-channel notification and hands the notice to onSysNoticeOpened. This one does the
 * same with the intent it is started with: when the intent carries a push notice (the extras of
 * MessageReceiver: EXTRA_TITLE, EXTRA_SUMMARY, EXTRA_EXTRA_MAP as a JSON object of strings), it
 * calls onSysNoticeOpened(title, summary, extras), a missing title or summary given as "".
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra(MessageReceiver.EXTRA_TITLE);
        String summary = intent.getStringExtra(MessageReceiver.EXTRA_SUMMARY);
        String extras = intent.getStringExtra(MessageReceiver.EXTRA_EXTRA_MAP);
        if (title != null || summary != null || extras != null) {
            Map<String, String> extMap = MessageReceiver.toMap(extras);
            onSysNoticeOpened(title != null ? title : "", summary != null ? summary : "", extMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
