/*
 * Empty class. MediaTest checks that one dispatcher kind hands an instance back unchanged.
 */
package tracks;

public class TrackItem {
}
