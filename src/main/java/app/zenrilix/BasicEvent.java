/*
 * Event with no name and a zero timestamp that adds nothing to TimedEvent's JSON.
 */
package app.zenrilix;

public final class BasicEvent extends TimedEvent {

    protected BasicEvent() {
        super(null, 0);
    }
}
