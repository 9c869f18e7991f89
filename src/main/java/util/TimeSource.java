/*
 * Empty marker interface. MediaTest passes an anonymous instance and checks the same object ends
 * up as a collector's clock.
 */
package util;

public interface TimeSource {
}
