/*
 * Supplies the TrackGroupList of available track groups.
 */
package player;

public interface TrackSource {
    TrackGroupList getTrackGroups();
}
