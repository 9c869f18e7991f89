package player;

import java.util.List;

public final class TrackGroupList {
    public static final TrackGroupList EMPTY = new TrackGroupList(List.of());

    public final List<?> groups;

    public TrackGroupList(List<?> groups) {
        this.groups = groups;
    }
}
