/*
 * Holds a list of track groups as given, without copying it.
 */
package player;

import java.util.List;

public final class TrackGroupList {
    public final List<?> groups;

    public TrackGroupList(List<?> groups) {
        this.groups = groups;
    }
}
