/*
 * Abstract base for log sinks: subclasses supply send, and three public flags all start false, of
 * which reset clears only enabled.
 */
package logsink;

import java.util.Map;

public abstract class BaseLogSink {

    public boolean enabled;

    public boolean reporting;

    public boolean configured;

    public BaseLogSink() {
        this.enabled = false;
        this.reporting = false;
        this.configured =false;
    }

    public abstract void send(String eventCode, Map<String, Object> primaryValueMap);

    public final boolean getEnabled() {
        return this.enabled;
    }

    public void reset() {
        this.enabled = false;
    }

}
