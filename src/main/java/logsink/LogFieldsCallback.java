/*
 * Callback handed to the CLS producer with each put; it holds that event's field map and declares
 * nothing else.
 */
package logsink;

import com.tencentcloudapi.cls.android.producer.Callback;

import java.util.Map;

public final class LogFieldsCallback implements Callback {
    public final Map<String, Object> fields;

    public LogFieldsCallback(Map<String, Object> fields){
        super();
        this.fields = fields;
    }

}
