/*
 * Single-method callback receiving an untyped listener and a common.EventFlags value.
 */
package util;

public interface IterationFinishedEvent {
    void onIterationFinished(Object listener, common.EventFlags flags);
}
