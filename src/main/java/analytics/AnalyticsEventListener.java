/*
 * Declares a listener type with no methods, so it works only as a marker.
 */
package analytics;

public interface AnalyticsEventListener {
}
