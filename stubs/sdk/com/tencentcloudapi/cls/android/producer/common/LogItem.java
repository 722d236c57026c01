/*
 * Stand-in for Tencent Cloud CLS's LogItem, not the real SDK: one log entry, its time and its
 * key-value contents in the order they were pushed.
 */
package com.tencentcloudapi.cls.android.producer.common;

import java.util.ArrayList;
import java.util.List;

public class LogItem {

    private final long time = System.currentTimeMillis() / 1000;
    private final List<String[]> contents = new ArrayList<>();

    public void PushBack(String key, String value) {
        contents.add(new String[]{key, value});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("time=").append(time);
        for (String[] content : contents) {
            sb.append(' ').append(content[0]).append('=').append(content[1]);
        }
        return sb.toString();
    }
}
