/*
 * Holds one track group object as an immutable public field.
 */
package common;

public final class TrackGroupEntry {
    public final Object group;

    public TrackGroupEntry(Object group) {
        this.group = group;
    }
}
