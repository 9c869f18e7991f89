/*
 * Mutable period exposing a prepared flag and its track groups, both set directly by callers.
 */
package source;

import player.TrackGroupList;

public class MediaSourcePeriod implements player.TrackSource {
    public boolean prepared;
    public TrackGroupList trackGroups;

    /**
     * Goes through core.KeyMaterial.checkState, which MediaTest sees throw IllegalStateException
     * while prepared is false.
     */
    public void ensurePrepared() {
        core.KeyMaterial.checkState(prepared);
    }

    @Override
    public TrackGroupList getTrackGroups() {
        return trackGroups;
    }
}
