/*
 * Stand-in for Tencent Cloud CLS's AsyncProducerClient, not the real SDK. The real client batches
 * log groups on sender threads and posts them to the CLS endpoint; there is no CLS here, so
 * putLogs writes each log item to android.util.Log (tag "CLS", one line per item, with the
 * endpoint and topic) and returns.
 */
package com.tencentcloudapi.cls.android.producer;

import android.util.Log;

import com.tencentcloudapi.cls.android.producer.common.LogItem;
import com.tencentcloudapi.cls.android.producer.errors.ProducerException;

import java.util.List;

public class AsyncProducerClient {

    private final AsyncProducerConfig producerConfig;

    public AsyncProducerClient(AsyncProducerConfig producerConfig) {
        this.producerConfig = producerConfig;
    }

    public AsyncProducerConfig getProducerConfig() {
        return producerConfig;
    }

    public void putLogs(String topicId, List<LogItem> logItems, Callback callback)
            throws InterruptedException, ProducerException {
        if (topicId == null || logItems == null) {
            throw new ProducerException("topicId and logItems are required");
        }
        for (LogItem item : logItems) {
            Log.i("CLS", producerConfig.getEndpoint() + " topic=" + topicId + " " + item);
        }
    }
}
