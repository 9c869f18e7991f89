/*
 * Single-method callback applied to one untyped listener, so any listener type fits.
 */
package util;

public interface ListenerEvent {
    void invoke(Object listener);
}
