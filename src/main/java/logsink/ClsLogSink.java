/*
 * Sends an event's field map to a CLS topic through the Tencent Cloud CLS Android async producer.
 * init must run first: it marks the sink configured, stores the topic id and builds the client
 * that resetToken and sendLogs both use. send forwards only while the sink is configured and not
 * reporting, and only if the producer class can be loaded. sendLogs packs all entries into one
 * LogItem and queues it with a callback holding the map.
 */
package logsink;

import android.content.Context;

import com.tencentcloudapi.cls.android.producer.AsyncProducerClient;
import com.tencentcloudapi.cls.android.producer.AsyncProducerConfig;
import com.tencentcloudapi.cls.android.producer.common.LogItem;
import com.tencentcloudapi.cls.android.producer.errors.ProducerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClsLogSink extends BaseLogSink {

    public String topicId;
    public AsyncProducerClient client;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final void init(Context context, String topicId, String endPoint) {
        this.configured = true;
        this.topicId = topicId;
        AsyncProducerConfig requestConfig = new AsyncProducerConfig(context.getApplicationContext(),
                endPoint,
                "secretId",
                "secretKey",
                "",
                null);
        this.client = new AsyncProducerClient(requestConfig);
    }

    /**
     * Updates credentials on the existing client's config in place; calling it before init fails
     * because client is still null.
     */
    public final void resetToken(String id, String key) {
        AsyncProducerConfig requestConfig = client.getProducerConfig();
        requestConfig.resetSecurityToken(id, key, "");
    }


    @Override
    public final void send(String eventCode, Map<String, Object> primaryValueMap) {
        if (!this.reporting && this.configured) {

            // Only send when the CLS producer library is present at runtime.
            boolean classNotFound = true;
            try {
                Class.forName("com.tencentcloudapi.cls.android.producer.AsyncProducerClient");
                classNotFound = false;
            } catch (ClassNotFoundException ignored) {
            }
            if (!classNotFound) {
                this.sendLogs(primaryValueMap);
            }
        }
    }

    public final void sendLogs(Map<String, Object> primaryValueMap) {
        final List<LogItem> logGroup = new ArrayList<>();
        LogItem logItem = new LogItem();
        for (String key : primaryValueMap.keySet()) {
            // Each value is cast to String, so a non-String value throws ClassCastException and
            // nothing is queued.
            logItem.PushBack(key, (String) primaryValueMap.get(key));
        }
        logGroup.add(logItem);

        try {
            client.putLogs(this.topicId, logGroup,
                    new LogFieldsCallback(primaryValueMap)
            );
        } catch (InterruptedException | ProducerException e) {
            // Restores the interrupt flag so callers can still see it; either exception is only
            // printed, so send's caller never learns that the put failed.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
    }

}
