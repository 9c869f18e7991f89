/*
 * Holds the TimeSource it is constructed with, and nothing else.
 */
package analytics;

public final class DefaultEventCollector {
    public final util.TimeSource clock;

    public DefaultEventCollector(util.TimeSource clock) {
        this.clock = clock;
    }
}
