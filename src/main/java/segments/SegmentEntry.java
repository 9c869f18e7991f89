/*
 * Immutable pair of a time and a value, the two keys the segment orderings compare.
 */
package segments;

public final class SegmentEntry {
    public final long timeUs;
    public final long value;

    public SegmentEntry(long timeUs, long value) {
        this.timeUs = timeUs;
        this.value = value;
    }
}
